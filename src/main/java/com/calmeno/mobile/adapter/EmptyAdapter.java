/*
 * Supplies a list with a single placeholder row: getCount is fixed at one, and getView builds a
 * new centered, padded TextView with the empty-rank message on every call, without reusing
 * convertView.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The one row a rank list shows when nobody is on it.
 */
public class EmptyAdapter extends BaseAdapter {
    protected final Context context;

    public EmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row whatever the data, since this adapter holds no list at all.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 48, 0, 48);
        text.setText("暂无粉丝上榜");
        return text;
    }
}
