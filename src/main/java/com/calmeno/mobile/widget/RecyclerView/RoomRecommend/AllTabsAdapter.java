/*
 * Shows a list of channel entries, each with a name and an image loaded by Glide, in item_tabs
 * rows, and reports row clicks through onAllTabsListener. As an OnMoveAndSwipedListener it refuses
 * every move. On dismiss it copies the entry at the given index of the activity's static chosen
 * list onto the end of the static all-tabs list. It uses the account lists when a non-empty uid is
 * set and the network is available, and the default lists otherwise. The rows drawn come from the
 * list passed to the constructor.
 */
package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.FrequentChannelBean;
import com.calmeno.mobile.ui.activity.RegularlyUsedChannelActivity;
import com.calmeno.mobile.utils.Utils;

import java.util.List;

public class AllTabsAdapter extends RecyclerView.Adapter implements OnMoveAndSwipedListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private onAllTabsListener listener;
    private List<FrequentChannelBean.DataBean.SubBean> disSub;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false tells the caller that this list accepts no reordering.
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        // Must run before ChoseTabsAdapter.onItemDismiss for the same position, because it reads
        // choseTabs or defaultChoseTabs at that index, and once the entry is removed there the
        // same index names the next entry.
        if (MainApplication.getInstance().getUid() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUid())&&Utils.isNetworkAvailable(context)) {
            // Adding at index size() appends; with five entries in allTabs the copied entry lands
            // at index 5, which is the index notified below as size() - 1.
            RegularlyUsedChannelActivity.allTabs.add(RegularlyUsedChannelActivity.allTabs.size(), RegularlyUsedChannelActivity.choseTabs.get(position));
            notifyDataSetChanged();
            notifyItemInserted(RegularlyUsedChannelActivity.allTabs.size() - 1);
        }else{
            RegularlyUsedChannelActivity.defaultAllTabs.add(RegularlyUsedChannelActivity.defaultAllTabs.size(), RegularlyUsedChannelActivity.defaultChoseTabs.get(position));
            notifyDataSetChanged();
            notifyItemInserted(RegularlyUsedChannelActivity.defaultAllTabs.size() - 1);
        }
    }


    public interface onAllTabsListener {
        void allTabsItemClick(View view, int position);
    }


    /**
     * Must be called before any row is clicked, since the click handler calls listener without a
     * null check.
     */
    public void setOnItemClickLitener(onAllTabsListener listener) {
        this.listener = listener;
    }


    /**
     * The list is kept by reference, and getItemCount and binding read it directly, so changes to
     * it show once the adapter is notified.
     */
    public AllTabsAdapter(List<FrequentChannelBean.DataBean.SubBean> disSub, Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.disSub = disSub;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AllTabsViewHolder(layoutInflater.inflate(R.layout.item_tabs, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AllTabsViewHolder viewHolder = ((AllTabsViewHolder) holder);
        viewHolder.txt.setText(disSub.get(position).getCname());
        // The same drawable is shown while loading and on failure; DiskCacheStrategy.ALL keeps
        // both the source and the resized image on disk.
        Glide.with(context).load(disSub.get(position).getImages()).placeholder(R.drawable.live_loading_bg).error(R.drawable.live_loading_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.important_iv);
        // The add area is hidden with GONE, so it takes no space in this list; ChoseTabsAdapter
        // toggles it by edit mode instead.
        viewHolder.add_area_layout.setVisibility(View.GONE);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when the row was bound, and it is reported as is,
                // together with the row view.
                listener.allTabsItemClick(viewHolder.itemView, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Both branches give the list size, and an empty list yields 0.
        return disSub.size() != 0 ? disSub.size() : 0;
    }


    public class AllTabsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout add_area_layout;
        private TextView txt;
        private ImageView important_iv;

        /**
         * Looks up the name text, the image and the add area in item_tabs, the same layout that
         * ChoseTabsAdapter inflates.
         */
        public AllTabsViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.tabs_txt);
            important_iv = (ImageView) itemView.findViewById(R.id.important_iv);
            add_area_layout = (LinearLayout) itemView.findViewById(R.id.add_area_layout);
        }
    }

}
