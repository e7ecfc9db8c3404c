/*
 * Spinner adapter for date-range labels that marks the ranges reserved for premium users. Each
 * row, whether closed or in the dropdown, is inflated fresh from the given layout and filled with
 * its label. It shows a star when Config.FREE_STATS_DATES is false at that position and
 * BillingHelper reports the user as not premium.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvofen.hourbuddy.Config;
import com.ixvofen.hourbuddy.helpers.BillingHelper;

import me.zhanghai.android.materialprogressbar.R;

public class StatsDateSpinnerAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final String[] items;
    private final int mResource;
    private final LayoutInflater mInflater;


    public StatsDateSpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, 0, objects);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        items = objects;

    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call, and convertView is not reused.
        final View view = mInflater.inflate(mResource, parent, false);

        TextView textView = view.findViewById(R.id.title);
        // items and Config.FREE_STATS_DATES are indexed by the same position, so the flag array
        // needs at least as many entries as there are labels.
        textView.setText(items[position]);

        //date ranges that are not free are for premium members only
        if (!Config.FREE_STATS_DATES[position] && !BillingHelper.isPremium(mContext)){
            //show premium badge
            view.findViewById(R.id.premiumStar).setVisibility(View.VISIBLE);
        }

        return view;
    }

}
