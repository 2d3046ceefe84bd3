/*
 * Renders a ranking list from a rank bean. Each row shows a rank badge, an avatar, a colored
 * score, a fan name, a nickname, a movement arrow and a fan-level badge. Rank and fan-level badges
 * are resolved through maps held by the application instance, keyed by the value as a string, and
 * loaded as drawable URIs by Universal Image Loader. The avatar is loaded by Glide with a
 * placeholder and error image. Rows are recycled through a holder stored in the view tag.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.RankListBean;
import com.calmeno.mobile.ui.weight.CircleImageView;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OutdoorRankListAdapter extends BaseAdapter {
    private RankListBean weekBeans;
    private Context context;
    private int[] images;

    // 前三名颜色
    int TopLevelColor = Color.parseColor("#FE361A");
    int CommonLevelColor = Color.parseColor("#febd00");

    private ImageLoader imageloader = ImageLoader.getInstance();

    public OutdoorRankListAdapter(RankListBean weekBeans, Context context) {
        this.weekBeans = weekBeans;
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return weekBeans.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return weekBeans.getData().get(position) == null ? null : weekBeans.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // datas and bean refer to the same entry for this position; datas feeds the avatar and
        // bean supplies the other fields.
        final RankListBean.Data datas = (RankListBean.Data) getItem(position);
        RankListBean.Data bean = weekBeans.getData().get(position);
        if (convertView == null) {
            convertView = Utils.inflater(context, R.layout.rank_list_item_outdoor);
            viewHolder.paihang = (ImageView) convertView.findViewById(R.id.paihang);
            viewHolder.img_rankStatus = (ImageView) convertView.findViewById(R.id.img_rankStatus);
            viewHolder.fense_text = (TextView) convertView.findViewById(R.id.fense_text);
            viewHolder.fense_nick = (TextView) convertView.findViewById(R.id.fense_nick);
            viewHolder.contribute_heat = (TextView) convertView.findViewById(R.id.contribute_heat);
            viewHolder.fense_icon = (ImageView) convertView.findViewById(R.id.fense_icon);
            viewHolder.user_logo_iv = (CircleImageView) convertView.findViewById(R.id.user_logo_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        imageloader.displayImage("drawable://"+ String.valueOf(MainApplication.getInstance().getRankLevelMap().get(String.valueOf(bean.getPaiming()))), viewHolder.paihang);
        Glide.with(context)
                .load(datas.getHeadimg())
                .placeholder(R.drawable.live_loading_bg)
                .error(R.drawable.live_loading_bg)
                .into(viewHolder.user_logo_iv);
        // Rank is parsed as a number, so a non-numeric value throws. Ranks 1 to 3 get the top
        // color and later ranks gray; for example, rank 3 is red and rank 4 is gray.
        if (Integer.parseInt(bean.getPaiming()) <= 3) {
            viewHolder.contribute_heat.setTextColor(TopLevelColor);
        } else {
            viewHolder.contribute_heat.setTextColor(Color.GRAY);
        }
        viewHolder.contribute_heat.setText(bean.getNum());
        viewHolder.fense_text.setText(bean.getFanname());
        viewHolder.fense_nick.setText(bean.getNickname());
        // Status values 1, 2 and 3 pick the up, down and level arrow; any other value leaves the
        // background as it is.
        if (bean.getStatus() == 1) {
            viewHolder.img_rankStatus.setBackgroundResource(R.drawable.up);
        } else if (bean.getStatus() == 2) {
            viewHolder.img_rankStatus.setBackgroundResource(R.drawable.down);
        } else if (bean.getStatus() == 3) {
            viewHolder.img_rankStatus.setBackgroundResource(R.drawable.ping);
        }
        // Fan level goes through the same map-to-drawable path as the rank badge.
        imageloader.displayImage("drawable://"+ String.valueOf(MainApplication.getInstance().getFansLevelMap().get(String.valueOf(bean.getFan_lv()))), viewHolder.fense_icon);
        return convertView;
    }

    class ViewHolder {
        CircleImageView user_logo_iv;
        ImageView paihang, img_rankStatus, fense_icon;
        TextView fense_text, fense_nick, contribute_heat;
    }

}
