package com.calmeno.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down choice (SpinerPopWindow, DatePickerPPW); the selected row is highlighted.
 */
public class SpinerAdapter extends BaseAdapter {

    /** Receives the position of the row picked in the drop-down. */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private Context context;
    private List<String> list = new ArrayList<String>();
    private int selIndex;

    public SpinerAdapter(Context context, List<String> list) {
        this.context = context;
        refreshData(list, 0);
    }

    public void refreshData(List<String> list, int selIndex) {
        this.list = list;
        this.selIndex = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = Utils.dp2Px(context, 10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(list.get(position));
        tv.setTextColor(position == selIndex ? Color.RED : Color.BLACK);
        return tv;
    }
}
