/*
 * Binds each game cell in GameActivity's grid. The cell shows the game's cname as text and loads
 * its images URL into the logo view through the host activity's image loader.
 */
package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.GameBean;
import com.calmeno.mobile.utils.Utils;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

/**
 * GameActivity's game cells: picture and name.
 */
class GameAdapter extends QuickAdapter<GameBean> {
    private final GameActivity host;

    GameAdapter(Context context, GameActivity host, int layout) {
        super(context, layout);
        this.host = host;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, GameBean item) {
        helper.setText(R.id.game_name_tv, item.getCname());
        // Loading is asynchronous and uses the shared game display options; the recycled cell's
        // view is passed in so the picture lands in the cell now being shown.
        host.imageLoader.displayImage(item.getImages(), (ImageView) helper.getView(R.id.game_logo_iv), Utils.getGameOption());
    }
}
