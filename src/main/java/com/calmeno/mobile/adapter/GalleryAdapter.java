/*
 * Binds the hot labels to a RecyclerView: each cell's TextView shows a label name and is marked
 * selected when its position equals the stored index. Clicks go to the optional listener with the
 * holder's current adapter position, and setSelected changes the index and rebinds every cell.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.GalleryLabelBean;

import java.util.List;

/**
 * The hot-label strip: one cell per label name. A tap reports the cell and its position; the
 * selected label is drawn in its selected state.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.LabelHolder> {
    private Context context;
    private List<GalleryLabelBean.DataBean> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * -1 means no label is selected, since no position matches it.
     */
    private int selected = -1;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public GalleryAdapter(Context context, List<GalleryLabelBean.DataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Marks the label at position as the selected one. */
    public void setSelected(int position) {
        selected = position;
        // A full rebind, so that both the previously selected cell and the new one update their
        // state.
        notifyDataSetChanged();
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(context).inflate(R.layout.item_gallery_label, parent, false));
    }

    @Override
    public void onBindViewHolder(final LabelHolder holder, int position) {
        holder.labelTv.setText(datas.get(position).getLabelname());
        holder.labelTv.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, not when the cell was bound, so
                    // it stays right after items move; it can be NO_POSITION (-1) if the item was
                    // removed before a layout pass.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        TextView labelTv;

        LabelHolder(View itemView) {
            super(itemView);
            // The inflated layout's root is taken to be the TextView itself.
            labelTv = (TextView) itemView;
        }
    }
}
