/*
 * Builds one row per room manager. It reuses the recycled view or inflates the layout, reads the
 * row's RoomManageDataBean from the list it inherits, and shows the nickname. The row's button
 * hands that manager's uid to RoomManagementActivity.cancelMaster.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.base.BaseMyAdapter;
import com.calmeno.mobile.bean.RoomManageDataBean;
import com.calmeno.mobile.utils.Utils;

/**
 * 房管列表: each row shows a manager's nickname and a button that cancels that manager
 * (RoomManagementActivity.cancelMaster).
 */
public class RoomManagerAdapter extends BaseMyAdapter {
    private final RoomManagementActivity activity;
    private final int layout;

    public RoomManagerAdapter(Context context, RoomManagementActivity activity, int layout) {
        // The context is stored in the inherited field, and getView inflates rows with it, so it
        // must be set before the first getView.
        this.context = context;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : Utils.inflater(context, layout);
        // Final so the click listener captures this row's bean. The cast expects the list to hold
        // only RoomManageDataBean items.
        final RoomManageDataBean item = (RoomManageDataBean) list.get(position);
        ((TextView) view.findViewById(R.id.master_name_tv)).setText(item.getNickname());
        ((Button) view.findViewById(R.id.cancel_master_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.cancelMaster(item.getUid());
            }
        });
        return view;
    }
}
