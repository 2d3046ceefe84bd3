/*
 * Shows the head image of each user in an OutDoorViewsBean as one item of a list. getCount and
 * getView both read the bean's user list afresh on each call. getView inflates a row only when
 * none is recycled and stores its ViewHolder as the view's tag, so later binds skip the
 * findViewById lookup.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.OutDoorViewsBean;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OutDoorViewsAdapter extends BaseAdapter {
    private OutDoorViewsBean outDoorViewsBean;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public OutDoorViewsAdapter(OutDoorViewsBean outDoorViewsBean, Context context) {
        this.outDoorViewsBean = outDoorViewsBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count tracks the bean's current user list, so position is always below this size
        // when getView runs.
        return outDoorViewsBean.getData().getUser().size();
    }

    @Override
    public Object getItem(int position) {
        return outDoorViewsBean.getData().getUser().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = Utils.inflater(context, R.layout.item_hlistview_viewsinfo);
            viewHolder = new ViewHolder();
            viewHolder.ios_vertical_views_headimg = (ImageView) convertView.findViewById(R.id.ios_vertical_views_headimg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Universal Image Loader binds this URL to the reused ImageView, so a recycled row shows
        // the current user's picture instead of the previous one.
        imageLoader.displayImage(outDoorViewsBean.getData().getUser().get(position).getHead_img(), viewHolder.ios_vertical_views_headimg, Utils.getOptionNoLoadingImage());
        return convertView;
    }

    class ViewHolder {
        private ImageView ios_vertical_views_headimg;
    }

}
