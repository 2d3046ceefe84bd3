/*
 * Backs a list of subscribed channel rows: each SubscribeInfoBean is bound into a recycled row
 * view showing channel, nickname, view count, a cover image sized from the screen width and a
 * not-live overlay. Turning the delete mode on shows an unsubscribe button per row. Tapping it
 * sends the unsubscribe request through AllDao, with the hosting context as the reply callback,
 * and drops the row locally. getResult shows the server's message when a code-100 reply with
 * status 1 arrives.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.SubscribeInfoBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter implements IResultCallBack {

    private Context context;
    /**
     * The adapter owns this copy; setList replaces its contents rather than keeping the caller's
     * list, so later changes to the caller's list are not seen.
     */
    private List<SubscribeInfoBean> list = new ArrayList<SubscribeInfoBean>();
    private boolean isDisplayDeleteBtn = false;
    private ImageLoader imageLoader;

    public SubscribeAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setList(List<SubscribeInfoBean> list) {
        // Clearing first means a null argument empties the rows before addAll throws.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Every visible row is rebound so each one's button visibility follows the new flag.
     */
    public void isDisplayDeleteBtn(boolean isDisplayDeleteBtn) {
        this.isDisplayDeleteBtn = isDisplayDeleteBtn;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; only a new row is inflated, so every field below must be
        // reset on each bind.
        if (convertView == null) {
            view = Utils.inflater(context, R.layout.layout_room_item1);
        }
        final SubscribeInfoBean item = list.get(position);
        TextView channel_tv = ViewHolder.get(view, R.id.channel_tv);
        TextView anchor_name_tv = ViewHolder.get(view, R.id.anchor_name_tv);
        TextView views_tv = ViewHolder.get(view, R.id.views_tv);
        ImageView room_picture_iv = ViewHolder.get(view, R.id.room_picture_iv);
        final ImageView subscribe_un_buttom_iv = ViewHolder.get(view, R.id.subscribe_un_buttom_iv);
        if (isDisplayDeleteBtn) {
            subscribe_un_buttom_iv.setVisibility(View.VISIBLE);
        } else {
            subscribe_un_buttom_iv.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind so a recycled button acts on the row it now shows.
        subscribe_un_buttom_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cid = "" + item.getId();
                String tid = "" + item.getUid();
                followAuthor(cid, tid);
                // The row is dropped from this adapter's own copy straight away when the network
                // call was sent, whether or not it succeeded. position is the index captured when
                // this row was bound.
                if (Utils.isNetworkAvailable(context)) {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        channel_tv.setText(item.getChannel());
        anchor_name_tv.setText(item.getNickname());
        views_tv.setText("" + item.getViews());
        int screenWidth = Utils.getScreenWidth(context);
        // Works in 240-wide units: with screenWidth 1080 and an offset of 44 px, scaleWidth is
        // (1080 - 22) / 240 ≈ 4.408.
        float scaleWidth = (screenWidth - Utils.dp2Px(context, 15) / 2) / 240f;
        float scaleHeight = scaleWidth * 135f;
        float width = scaleWidth * 240;
        imageLoader.displayImage(item.getImage(), room_picture_iv, Utils.getLiveOption());
        // Continuing the example, width 1058 and height ≈ 595.1 are cast to int and halved to 529
        // by 297, keeping the 240:135 ratio.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) width / 2, (int) scaleHeight / 2);
        room_picture_iv.setLayoutParams(param);
        TextView is_live_tv = ViewHolder.get(view, R.id.is_live_tv);
        // Any value other than 1 counts as not live, and the overlay is given the picture's size
        // so it covers it exactly.
        if (item.getIs_live() != 1) {
            is_live_tv.setVisibility(View.VISIBLE);
            is_live_tv.setLayoutParams(new FrameLayout.LayoutParams((int) width / 2, (int) scaleHeight / 2));
        } else {
            is_live_tv.setVisibility(View.GONE);
        }
        return view;
    }

    private void followAuthor(String cid, String tid) {
        boolean netFlag = Utils.isNetworkAvailable(context);
        if (netFlag) {
            // The screen receives the reply (execute code 2) and reloads its list from the server.
            AllDao allDao = new AllDao((IResultCallBack) context, 2);
            allDao.desrcChannel(cid, tid);
        } else {
            // With no network nothing is sent, and the click handler then also keeps the row.
            Utils.showToast(context, "网络无连接");
        }
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        switch (code) {
            case 100://返回取消关注结果
                PhoneTestBean ptb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                // Any other status is ignored without a message.
                if (ptb.getStatus() == 1) {
                    Utils.showToast(context, ptb.getMessage());
                }
                break;
        }
    }
}
