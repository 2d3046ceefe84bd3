/*
 * Lists gift recipients' nicknames with a fixed prompt row first and the send_uids entries
 * following it. getCount, getItem and getView all apply the same one-row offset, so list position
 * n maps to entry n-1. The constructor's type picks between two row layouts, used only when a row
 * is first inflated.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.GiftInfoBean;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NameChooiceAdapter extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private GiftInfoBean giftInfos;
    /**
     * Layout selector: 1 selects the first row layout and any other value selects the alternate
     * one.
     */
    private int type;

    private Context context;
    private int clickTemp=-1;


    public NameChooiceAdapter(GiftInfoBean giftInfos, Context context, int type) {
        this.giftInfos = giftInfos;
        this.context = context;
        this.type=type;
    }
    public void setSeclection(int position){
        clickTemp =  position;
    }

    @Override
    public int getCount() {
        // one extra row for the header at position 0
        return giftInfos.getSend_uids().size()+1;
    }

    @Override
    public Object getItem(int position) {
        // The prompt row has no data item, so callers get null for position 0. For position 3 this
        // returns send_uids entry 2.
        return position == 0 ? null : giftInfos.getSend_uids().get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The layout is chosen only when inflating. A recycled row keeps the layout it was
            // built with, which matches because type is fixed for the adapter's lifetime.
            if (type==1) {
                convertView = Utils.inflater(context, R.layout.chat_gift_name_item);
            }else {
                convertView = Utils.inflater(context, R.layout.chat_gift_name_item_h);
            }
            viewHolder = new ViewHolder();
            viewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 0 always shows the prompt text instead of a nickname.
        if (position==0) {
            viewHolder.item_name.setText(" --- 选择明星 --- ");
        }else {
            viewHolder.item_name.setText(giftInfos.getSend_uids().get(position-1).getNickname());
        }

        return convertView;
	}

	class ViewHolder {
        private TextView item_name;
	}
}
