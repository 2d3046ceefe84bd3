/*
 * Binds gift entries like GiftInfoAdapter does, but always uses the chat_gift_item layout and
 * marks the choice with a background on the gift image itself rather than an overlay.
 * setSeclection stores the chosen position, and getView compares each row's position with it. The
 * price text is built from the three price strings, skipping any that equal "0".
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.GiftInfoBean;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftInfoAdapterH extends BaseAdapter {
    private GiftInfoBean giftInfos;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * Holds -1 for no selection, since no position is negative.
     */
    private int clickTemp = -1;

    public GiftInfoAdapterH(GiftInfoBean giftInfos, Context context) {
        this.giftInfos = giftInfos;
        this.context = context;
    }

    /**
     * Stores the choice only; it appears once the rows are bound again.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        return giftInfos.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return giftInfos.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftInfoBean.Data giftData = (GiftInfoBean.Data) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is fixed here, unlike in GiftInfoAdapter, and no overlay view is looked
            // up.
            convertView = Utils.inflater(context, R.layout.chat_gift_item);
            viewHolder = new ViewHolder();
            viewHolder.gift_image = (ImageView) convertView.findViewById(R.id.gift_image);
            viewHolder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.gift_price = (TextView) convertView.findViewById(R.id.gift_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reloads the image on every bind, so a recycled row shows the current gift.
        imageLoader.displayImage(giftData.getImg(), viewHolder.gift_image, Utils.getLiveOption());
        // The chosen row gets the gridview_img background; other rows are set transparent so a
        // recycled row loses an earlier highlight.
        if (clickTemp == position) {
            viewHolder.gift_image.setBackgroundResource(R.drawable.gridview_img);
        } else {
            viewHolder.gift_image.setBackgroundColor(Color.TRANSPARENT);
        }

        viewHolder.gift_name.setText(giftData.getName());
        // Non-zero prices appear in the order 猫币, 猫豆, 仙豆, joined by "或". For price1 "0", price2
        // "20", price3 "0" the text is "20猫豆".
        if (!giftData.getPrice1().equals("0")) {
            if (!giftData.getPrice2().equals("0")) {
                if (!giftData.getPrice3().equals("0")) {
                    viewHolder.gift_price.setText(giftData.getPrice1() + "猫币" + "或" + giftData.getPrice2()
                            + "猫豆" + "或" + giftData.getPrice3() + "仙豆");
                } else {
                    viewHolder.gift_price.setText(giftData.getPrice1() + "猫币" + "或" + giftData.getPrice2()
                            + "猫豆");
                }
            } else {
                if (!giftData.getPrice3().equals("0")) {
                    viewHolder.gift_price.setText(giftData.getPrice1() + "猫币" + "或" + giftData.getPrice3()
                            + "仙豆");
                } else {
                    viewHolder.gift_price.setText(giftData.getPrice1() + "猫币");
                }
            }
        } else {
            if (!giftData.getPrice2().equals("0")) {
                if (!giftData.getPrice3().equals("0")) {
                    viewHolder.gift_price.setText(giftData.getPrice2() + "猫豆" + "或" + giftData.getPrice3()
                            + "仙豆");
                } else {
                    viewHolder.gift_price.setText(giftData.getPrice2() + "猫豆");
                }
            } else {
                // When all three prices are "0", the price text is cleared.
                if (!giftData.getPrice3().equals("0")) {
                    viewHolder.gift_price.setText(giftData.getPrice3() + "仙豆");
                } else {
                    viewHolder.gift_price.setText("");
                }
            }
        }
        return convertView;
    }

    /**
     * Caches three views per inflated row through the view tag.
     */
    class ViewHolder {
        private ImageView gift_image;
        private TextView gift_name;
        private TextView gift_price;
    }

}
