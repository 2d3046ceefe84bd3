/*
 * Shows the chosen channel entries in item_tabs rows, reports long presses through
 * OnChoseTabsLitener, and shows the add area only in edit mode. As an OnMoveAndSwipedListener it
 * reorders or removes entries in the activity's static chosen lists. It uses the account list when
 * a uid and network are present and the default list otherwise, then notifies the view. Binding
 * reads the list given to the constructor, while moves and dismissals edit the static lists.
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

public class ChoseTabsAdapter extends RecyclerView.Adapter implements OnMoveAndSwipedListener {
    private Context context;
    private LayoutInflater layoutInflater;
    private OnChoseTabsLitener mOnItemClickLitener;
    private List<FrequentChannelBean.DataBean.SubBean> isSub;
    /**
     * Read in onBindViewHolder; it starts false, so the add area stays invisible until
     * setEdit(true) is called and rows are rebound.
     */
    private boolean isEdit;


    public interface OnChoseTabsLitener {
        void OnLongClickListener(View view, int position);
    }

    public void setOnItemClickLitener(OnChoseTabsLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public ChoseTabsAdapter(List<FrequentChannelBean.DataBean.SubBean> isSub, Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.isSub = isSub;
    }

    /**
     * Only stores the flag; rows already on screen change only after the caller notifies the
     * adapter and they are bound again.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoseTabsViewHolder(layoutInflater.inflate(R.layout.item_tabs, parent, false));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ChoseTabsViewHolder viewHolder = ((ChoseTabsViewHolder) holder);
        viewHolder.txt.setText(isSub.get(position).getCname());
        Glide.with(context).load(isSub.get(position).getImages()).placeholder(R.drawable.live_loading_bg).error(R.drawable.live_loading_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.important_iv);
        // INVISIBLE in the else branch keeps the add area's space, so rows keep the same size in
        // both modes.
        if (isEdit) {
            viewHolder.add_area_layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.add_area_layout.setVisibility(View.INVISIBLE);
        }
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition gives the row's current index even after drag moves, unlike
                // the position passed in when the row was bound.
                mOnItemClickLitener.OnLongClickListener(viewHolder.itemView, viewHolder.getAdapterPosition());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


    @Override
    public int getItemCount() {
        return isSub.size();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A non-empty uid with network edits the account list; otherwise the default list is
        // edited.
        if (MainApplication.getInstance().getUid() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUid()) && Utils.isNetworkAvailable(context)) {
            // Moving up: a copy is inserted at the target, which shifts the original one place
            // right, so it is removed at fromPosition + 1; with [A,B,C,D,E] and a move from 3 to
            // 1, add(1, D) gives [A,D,B,C,D,E] and remove(4) gives [A,D,B,C,E].
            if (fromPosition > toPosition) {
                RegularlyUsedChannelActivity.choseTabs.add(toPosition, RegularlyUsedChannelActivity.choseTabs.get(fromPosition));
                RegularlyUsedChannelActivity.choseTabs.remove(fromPosition + 1);

            } else {
                // Moving down: the copy is inserted after the target, and then the original, which
                // has not shifted, is removed; with a move from 1 to 3, add(4, B) gives
                // [A,B,C,D,B,E] and remove(1) gives [A,C,D,B,E], leaving B at index 3.
                RegularlyUsedChannelActivity.choseTabs.add(toPosition + 1, RegularlyUsedChannelActivity.choseTabs.get(fromPosition));
                RegularlyUsedChannelActivity.choseTabs.remove(fromPosition);
            }
        } else {
            // The default list uses the same two-step insert and remove, with the same index
            // offsets.
            if (fromPosition > toPosition) {
                RegularlyUsedChannelActivity.defaultChoseTabs.add(toPosition, RegularlyUsedChannelActivity.defaultChoseTabs.get(fromPosition));
                RegularlyUsedChannelActivity.defaultChoseTabs.remove(fromPosition + 1);

            } else {
                RegularlyUsedChannelActivity.defaultChoseTabs.add(toPosition + 1, RegularlyUsedChannelActivity.defaultChoseTabs.get(fromPosition));
                RegularlyUsedChannelActivity.defaultChoseTabs.remove(fromPosition);
            }
        }

        // One notifyItemMoved matches the single-step move made on the list, so the view animates
        // the row from fromPosition to toPosition.
        notifyItemMoved(fromPosition, toPosition);

        return true;// 返回true表示处理了并可以换位置
    }

    @Override
    public void onItemDismiss(int position) {
        // When called from SimpleItemTouchHelperCallback.onSwiped, this runs after
        // AllTabsAdapter.onItemDismiss has copied the same entry.
        if (MainApplication.getInstance().getUid() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUid()) && Utils.isNetworkAvailable(context)) {
            RegularlyUsedChannelActivity.choseTabs.remove(position);
        } else {
            RegularlyUsedChannelActivity.defaultChoseTabs.remove(position);
        }
        // Notifies the removal at the same index that was removed from the list.
        notifyItemRemoved(position);
    }



    public class ChoseTabsViewHolder extends RecyclerView.ViewHolder {
        private TextView txt;
        private LinearLayout add_area_layout;
        private ImageView important_iv;

        /**
         * Looks up the name text, the image and the add area in item_tabs.
         */
        public ChoseTabsViewHolder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.tabs_txt);
            important_iv = (ImageView) itemView.findViewById(R.id.important_iv);
            add_area_layout = (LinearLayout) itemView.findViewById(R.id.add_area_layout);
        }
    }

}
