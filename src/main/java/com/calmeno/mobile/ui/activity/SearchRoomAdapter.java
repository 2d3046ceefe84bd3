/*
 * Binds search result cells through RoomAdapter.bind at a fixed width and height, and handles
 * touches on the whole cell. A press darkens the room picture through host.applyColorMatrix(-80).
 * A release sets it back to 0 and opens the room through RoomAdapter.open. A cancel only sets the
 * picture back.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.SearchInfoBean;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * Search result cells: as RoomAdapter's, dimmed through the host's applyColorMatrix.
 */
class SearchRoomAdapter extends QuickAdapter<SearchInfoBean> {
    private final SearchLiveRoomActivity host;
    private final float width, height;

    SearchRoomAdapter(Context context, SearchLiveRoomActivity host, int layout, float width, float height) {
        super(context, layout);
        this.host = host;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final SearchInfoBean item) {
        RoomAdapter.bind(helper.getView(), item, width, height);
        // Set again on every convert, so a recycled cell opens the item it shows now.
        helper.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView image = (ImageView) v.findViewById(R.id.room_picture_iv);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    host.applyColorMatrix(image, -80);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    host.applyColorMatrix(image, 0);
                    RoomAdapter.open(context, item);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    host.applyColorMatrix(image, 0);
                }
                // Returning true takes the whole gesture from ACTION_DOWN on. That is why the
                // later UP and CANCEL events of the same touch reach this listener.
                return true;
            }
        });
    }
}
