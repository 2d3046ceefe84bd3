/*
 * Shows system messages in a QuickAdapter list, filling each item_message row with the item's
 * title and time.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.MessageInfoBean;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

/**
 * The system message rows: title and time.
 */
public class MessageAdapter extends QuickAdapter<MessageInfoBean> {

    public MessageAdapter(Context context) {
        super(context, R.layout.item_message);
    }

    public void setData(List<MessageInfoBean> list) {
        // replaceAll drops the current items before adding these, so each call shows only the new
        // list.
        replaceAll(list);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MessageInfoBean item) {
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setText(R.id.time_tv, item.getTime());
    }
}
