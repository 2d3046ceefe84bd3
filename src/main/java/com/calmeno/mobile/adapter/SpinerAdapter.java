/*
 * Lists plain strings as padded TextView rows, coloring the row at selIndex red and the rest
 * black. The constructor starts with row 0 highlighted; refreshData swaps the list and the
 * highlighted index together and then lets setList notify the view.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeno.mobile.base.BaseMyAdapter;
import com.calmeno.mobile.utils.Utils;

import java.util.List;

/**
 * The rows of a drop-down choice (SpinerPopWindow, DatePickerPPW); the selected row is highlighted.
 */
public class SpinerAdapter extends BaseMyAdapter {

    /** Receives the position of the row picked in the drop-down. */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private int selIndex;

    public SpinerAdapter(Context context, List<String> list) {
        this.context = context;
        refreshData(list, 0);
    }

    public void refreshData(List<String> list, int selIndex) {
        this.selIndex = selIndex;
        setList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = Utils.dp2Px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText((String) list.get(position));
        tv.setTextColor(position == selIndex ? Color.RED : Color.BLACK);
        return tv;
    }
}
