package com.calmeno.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.RankListBean;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankListAdapter extends BaseAdapter {

    /**
     * TopLevelColor colors the contribution number of ranks 1 to 3.
     */
    int TopLevelColor = Color.parseColor("#FE361A");
    int CommonLevelColor = Color.parseColor("#febd00");

    private RankListBean weekBeans;
    private Context context;
    private ImageLoader imageloader = ImageLoader.getInstance();
    private int[] images;

    public RankListAdapter(RankListBean weekBeans, Context context) {
        this.weekBeans = weekBeans;
        this.context = context;
        this.images = images;

    }

    @Override
    public int getCount() {
        return weekBeans.getData().size() == 0 ? 0 : weekBeans.getData().size();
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

        RankListBean.Data info = (RankListBean.Data) getItem(position);
        RankListBean.Data data = weekBeans.getData().get(position);
        if (convertView == null) {
            convertView = Utils.inflater(context, R.layout.rank_list_item);
            viewHolder.paihang = (ImageView) convertView.findViewById(R.id.paihang);
            viewHolder.img_rankStatus = (ImageView) convertView.findViewById(R.id.img_rankStatus);
            viewHolder.fense_text = (TextView) convertView.findViewById(R.id.fense_text);
            viewHolder.fense_nick = (TextView) convertView.findViewById(R.id.fense_nick);
            viewHolder.contribute_heat = (TextView) convertView.findViewById(R.id.contribute_heat);
            viewHolder.fense_icon = (ImageView) convertView.findViewById(R.id.fense_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        imageloader.displayImage("drawable://" + String.valueOf(MainApplication.getInstance().getRankLevelMap().get(String.valueOf(info.getPaiming()))), viewHolder.paihang);

        // paiming must parse as an integer: "3" gets TopLevelColor, and "4" and above get gray.
        // Both branches set a color, so a recycled row never keeps the old one.
        if (Integer.parseInt(info.getPaiming()) <= 3) {
            viewHolder.contribute_heat.setTextColor(TopLevelColor);
        } else {
            viewHolder.contribute_heat.setTextColor(Color.GRAY);
        }

        viewHolder.contribute_heat.setText(info.getNum());
        viewHolder.fense_text.setText(info.getFanname());
        viewHolder.fense_nick.setText(info.getNickname());

        // Status 1 shows the up drawable, 2 the down drawable and 3 the ping drawable. Other
        // values set no background, so the row keeps whichever one it already has.
        if (info.getStatus() == 1) {
            viewHolder.img_rankStatus.setBackgroundResource(R.drawable.up);
        } else if (info.getStatus() == 2) {
            viewHolder.img_rankStatus.setBackgroundResource(R.drawable.down);
        } else if (info.getStatus() == 3) {
            viewHolder.img_rankStatus.setBackgroundResource(R.drawable.ping);
        }

        // The int fan level becomes the string key of the fans level map, e.g. level 5 looks up
        // "5".
        imageloader.displayImage("drawable://" + String.valueOf(MainApplication.getInstance().getFansLevelMap().get(String.valueOf(info.getFan_lv()))), viewHolder.fense_icon);
        return convertView;
    }


    class ViewHolder {
        ImageView paihang;
        ImageView fense_icon;
        ImageView img_rankStatus;
        TextView fense_text;
        TextView fense_nick;
        TextView contribute_heat;
    }
}
