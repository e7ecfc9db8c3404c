// Stand-in for Mobile Ads' RequestConfiguration: keeps the test device ids.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    private List<String> testDeviceIds = new ArrayList<>();


    public static class Builder {
        private final RequestConfiguration c = new RequestConfiguration();

        public Builder setTestDeviceIds(List<String> ids) { c.testDeviceIds = ids; return this; }
        public RequestConfiguration build() { return c; }
    }
}
