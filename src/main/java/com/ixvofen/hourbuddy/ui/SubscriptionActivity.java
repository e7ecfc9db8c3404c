/*
 * Shows the user's current subscription as read through BillingHelper: its name, its order id and,
 * when auto-renew is off, a resubscribe button and an explanation. BillingHelper is created in
 * onCreate and receives onResume and onDestroy. Its refresh callback calls refresh, which reads
 * the purchase and fills the views. With no purchase, the screen opens the store's subscription
 * list and closes. The manage button opens the store page for the held product, so it depends on
 * refresh having set purchase.
 */
package com.ixvofen.hourbuddy.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.helpers.BillingHelper;

import java.util.List;

public class SubscriptionActivity extends AppCompatActivity {
    BillingHelper billingHelper;
    Activity activity;

    /**
     * Starts the screen from any Context without extras.
     */
    public static void openActivity(Context context){
        Intent intent=new Intent(context,SubscriptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);


        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes this screen directly.
                finish();
            }
        });

        memberShipName = findViewById(R.id.membership_name);
        membershipCode = findViewById(R.id.membership_code);
        cancelDesc = findViewById(R.id.cancel_desc);
        resubscribeBtn = findViewById(R.id.resubscribe_btn);

        resubscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resubscribing is done through PremiumActivity.
                Intent intent=new Intent(activity,PremiumActivity.class);
                startActivity(intent);
            }
        });

        MaterialButton manage=findViewById(R.id.manage);
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGooglePlaySubscriptionDetail(purchase);
            }
        });

        //billing helper
        billingHelper = new BillingHelper(this, new BillingHelper.RefreshListener() {
            @Override
            public void onRefresh(boolean result) {
                refresh();
            }

            @Override
            public void onSetup(List<SkuDetails> skuDetailsList) {

            }
        });
    }

    /**
     * Looked up in onCreate and filled in by refresh.
     */
    TextView memberShipName, membershipCode,cancelDesc;
    MaterialButton resubscribeBtn;

    /**
     * Set by refresh and null until the first refresh runs.
     */
    Purchase purchase;

    public void refresh() {
        purchase = BillingHelper.getPurchaseDetails(this);

        // With no purchase, the user is sent to the store's subscription list and this screen
        // closes.
        if (purchase == null) {
            //not subscribed
            openAllGooglePlaySubscriptionDetail();
            finish();
            return;
        }
        //auto renewal disabled?
        if (!purchase.isAutoRenewing()){
            // Shown when the subscription will not renew.
            resubscribeBtn.setVisibility(View.VISIBLE);
            cancelDesc.setVisibility(View.VISIBLE);
        }

        // The two known product ids get readable names, and any other id is shown as its raw
        // string.
        if (purchase.getSku().equals("premium_monthly")) {
            memberShipName.setText(getString(R.string.monthly_premium));
        } else if (purchase.getSku().equals("premium_yearly")) {
            memberShipName.setText(getString(R.string.yearly_premium));
        } else {
            memberShipName.setText(purchase.getSku());
        }
        membershipCode.setText(purchase.getOrderId());

    }

    public void openAllGooglePlaySubscriptionDetail() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
        startActivity(browserIntent);
    }

    public void openGooglePlaySubscriptionDetail(Purchase purchase) {
        // The store link carries the product id and the package name as query parameters.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + purchase.getSku() + "&package=" + this.purchase.getPackageName()));
        startActivity(browserIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the lifecycle call to BillingHelper.
        billingHelper.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle call to BillingHelper.
        billingHelper.onResume();
    }
}
