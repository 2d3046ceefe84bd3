/*
 * Reuses EmptyAdapter's placeholder row and only turns its text white for the dark background.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * EmptyAdapter for the full-screen rank list on its dark background.
 */
public class OutdoorEmptyAdapter extends EmptyAdapter {
    public OutdoorEmptyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the parent's getView always returns a TextView.
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setTextColor(Color.WHITE);
        return text;
    }
}
