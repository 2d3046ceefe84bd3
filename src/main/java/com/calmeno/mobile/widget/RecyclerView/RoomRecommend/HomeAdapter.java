/*
 * Binds a list of room recommendations to rows inflated from one layout, loading each cover
 * through the given image loader. A row click goes to an optional listener with the row's current
 * position and the data it was bound with; the listener is read at click time, so it may be set
 * before or after binding.
 */
package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.RoomRecommendInfoData;
import com.calmeno.mobile.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the room recommendation popup: cover, room name, anchor and viewers; a tap reports the
 * room.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.Holder> {
    /**
     * Used as given; null counts as an empty list.
     */
    private final List<RoomRecommendInfoData> list;
    private final ImageLoader imageLoader;
    /**
     * Optional; while null, row clicks are ignored.
     */
    private OnItemClickLitener onItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, RoomRecommendInfoData data);

        void onItemLongClick(View view, int position, RoomRecommendInfoData data);
    }

    public HomeAdapter(List<RoomRecommendInfoData> list, ImageLoader imageLoader) {
        this.list = list;
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_recommend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RoomRecommendInfoData data = list.get(position);
        imageLoader.displayImage(data.getImage(), holder.roomImg, Utils.getOptionNoLoadingImage());
        holder.roomName.setText(data.getChannel());
        // Username and view count separated by two spaces, e.g. "host  120".
        holder.audienceNum.setText(data.getUsername() + "  " + data.getViews());
        // The click listener is replaced on every bind, so a recycled row never reports the room
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) {
                    // getAdapterPosition is read at click time and follows later moves, while data
                    // is the item captured at bind time.
                    onItemClickLitener.onItemClick(v, holder.getAdapterPosition(), data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView roomImg;
        final TextView roomName;
        final TextView audienceNum;

        /**
         * Views are looked up once per inflated row and reused on every later bind.
         */
        Holder(View view) {
            super(view);
            roomImg = (ImageView) view.findViewById(R.id.roomImg);
            roomName = (TextView) view.findViewById(R.id.roomName);
            audienceNum = (TextView) view.findViewById(R.id.audienceNum);
        }
    }
}
