/*
 * Binds gift entries from a GiftInfoBean into rows that show an image, a name, a price line and a
 * highlight frame on one chosen position. The caller marks the chosen gift with setSeclection, and
 * getView compares each position with it during binding. Which row layout is inflated depends on
 * the activity number held by MainApplication, read only when a new row is created. Images load
 * through the shared ImageLoader instance with the options from Utils.getLiveOption.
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
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.GiftInfoBean;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftInfoAdapter extends BaseAdapter {
    private GiftInfoBean giftInfos;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    /**
     * Holds -1 when no gift is highlighted, since positions start at 0.
     */
    private int clickTemp = -1;

    public GiftInfoAdapter(GiftInfoBean giftInfos, Context context) {
        this.giftInfos = giftInfos;
        this.context = context;
    }

    /**
     * Only stores the position; rows already on screen change when they are bound again.
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        // Both the count and the items read giftInfos.getData(), so that list must not be null.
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
        // The cast holds because getItem returns entries from GiftInfoBean's data list.
        GiftInfoBean.Data giftData = (GiftInfoBean.Data) getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {

            // The layout is chosen only when a row is first inflated. An activity number of 2
            // or 3 (the portrait phone rooms) gives chat_gift_itemh, and 0 or 1 gives
            // chat_gift_item.
            if (MainApplication.getInstance().getActivityNum() == 2 || MainApplication.getInstance().getActivityNum() == 3) {
                convertView = Utils.inflater(context, R.layout.chat_gift_itemh);
            } else if (MainApplication.getInstance().getActivityNum() == 0
                    || MainApplication.getInstance().getActivityNum() == 1) {
                convertView = Utils.inflater(context, R.layout.chat_gift_item);
            }
            viewHolder = new ViewHolder();
            viewHolder.gift_image = (ImageView) convertView.findViewById(R.id.gift_image);
            viewHolder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            viewHolder.gift_price = (TextView) convertView.findViewById(R.id.gift_price);
            viewHolder.gift_image_bc = (ImageView) convertView.findViewById(R.id.gift_image_bc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the image on every bind, recycled rows included, so a reused view shows the
        // current gift.
        imageLoader.displayImage(giftData.getImg(), viewHolder.gift_image, Utils.getLiveOption());
        // The chosen row shows gift_image_bc with the box_chongzhi frame. Other rows clear the
        // image background and hide that overlay, which recycled views need because they may still
        // carry an earlier highlight.
        if (clickTemp == position) {
            viewHolder.gift_image_bc.setVisibility(View.VISIBLE);
            viewHolder.gift_image_bc.setImageResource(R.drawable.box_chongzhi);
        } else {
            viewHolder.gift_image.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.gift_image_bc.setVisibility(View.GONE);
        }

        viewHolder.gift_name.setText(giftData.getName());
        // Each price is a string and counts only when it is not "0". The non-zero prices are
        // joined with "或" in the order price1 猫币, price2 猫豆, price3 仙豆. Example: price1 "10",
        // price2 "0", price3 "5" gives "10猫币或5仙豆".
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
                // When all three are "0", the price text is cleared.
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
     * Holds the four views, looked up once per inflated row and kept in the view tag.
     */
    class ViewHolder {
        private ImageView gift_image;
        private TextView gift_name;
        private TextView gift_price;
        private ImageView gift_image_bc;
    }

}
