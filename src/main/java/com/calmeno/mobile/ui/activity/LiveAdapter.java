/*
 * Binds LiveActivity's list of game sections. Each section shows the game's name and icon, and a
 * "more" link that opens AllGameRoomActivity for that game. It also fills a nested two-column grid
 * whose LiveItemAdapter is given the section's room list.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.LiveItemAdapter;
import com.calmeno.mobile.bean.GameRoomBean;
import com.calmeno.mobile.ui.weight.MyGridView;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * LiveActivity's game sections: icon, name, "more" (the game's room list) and a two-column grid
 * of its rooms.
 */
class LiveAdapter extends QuickAdapter<GameRoomBean> {
    private final LiveActivity host;

    LiveAdapter(Context context, LiveActivity host, int layout) {
        super(context, layout);
        this.host = host;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final GameRoomBean item) {
        helper.setText(R.id.title_name_tv, item.getCname());
        host.imageLoader.displayImage(item.getIcon(), (ImageView) helper.getView(R.id.title_icon_iv));
        // The listener is set again on every bind, so a recycled row always opens the game it
        // currently shows. item is final so the click sees that section.
        helper.getView(R.id.more_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("game_name", item.getCname());
                bundle.putString("gid", item.getGid());
                // The "bundle_live" flag and gid go to AllGameRoomActivity along with the game
                // name for its title.
                bundle.putString("flag", "bundle_live");
                Utils.startActivity(host, AllGameRoomActivity.class, bundle);
            }
        });
        MyGridView grid = helper.getView(R.id.gridview);
        grid.setNumColumns(2);
        // Each bind creates a new room adapter for the nested grid, so nothing from a recycled
        // row's previous game remains. setList is called after setAdapter.
        LiveItemAdapter rooms = new LiveItemAdapter(host);
        grid.setAdapter(rooms);
        rooms.setList(item.getData());
    }
}
