/*
 * Binds each RecommendData of a RecommendBean to a grid cell showing the room's channel name and
 * cover image. getView fetches the item through getItem and inflates a cell only when no recycled
 * one is passed in. It keeps a ViewHolder in the view's tag for reuse.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.RecommendBean;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommendAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial bean with the one passed in.
     */
    private RecommendBean recommendBean = new RecommendBean();
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public RecommendAdapter(RecommendBean recommendBean, Context context) {
        this.recommendBean = recommendBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recommendBean.getData().size() == 0 ? 0 : recommendBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        // On an empty list this returns null without indexing. Otherwise position must be below
        // getCount.
        return recommendBean.getData().size() == 0 ? null : recommendBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendBean.RecommendData data = (RecommendBean.RecommendData) getItem(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = Utils.inflater(context, R.layout.layout_horizontal_grid_item);
            viewHolder = new ViewHolder();
            viewHolder.recommendImage = (ImageView) convertView.findViewById(R.id.recommend_image);
            viewHolder.recom_room_name = (TextView) convertView.findViewById(R.id.recom_room_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.recom_room_name.setText(data.getChannel());
        // Universal Image Loader binds the new URL to the reused ImageView, so a recycled cell
        // shows this item's image.
        imageLoader.displayImage(data.getImage(), viewHolder.recommendImage, Utils.getRecomOption());

        // Each bind logs the image URL at error level.
        Log.e("data.getImage()",data.getImage());
        return convertView;
    }

    class ViewHolder {
        ImageView recommendImage;
        TextView recom_room_name;

    }
}
