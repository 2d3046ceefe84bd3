package com.calmeno.mobile.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: holds the list, the context, an inflater and the image loader.
 * Subclasses build each row in getView.
 */
public class BaseMyAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List list = new ArrayList();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /** Shows this list (null shows nothing). */
    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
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
        return convertView;
    }
}
