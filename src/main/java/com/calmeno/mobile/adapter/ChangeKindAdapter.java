/*
 * Lists game kinds from the bean's games list as text chips and highlights the one chosen through
 * setSeclection. The caller sets the chosen position and must get the list redrawn, because the
 * adapter triggers no refresh itself. getView then paints that row as selected and every other row
 * as plain.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.ChangeKindBean;
import com.calmeno.mobile.utils.Utils;

public class ChangeKindAdapter extends BaseAdapter {

    private ChangeKindBean beans;
	/**
	 * Index of the highlighted row. Since -1 matches no position, nothing is highlighted until a
	 * selection is set.
	 */
	private int clickTemp=-1;

    private Context context;

    public ChangeKindAdapter(ChangeKindBean beans, Context context) {
		this.beans = beans;
		this.context = context;
	}

	public void setSeclection(int position){
		clickTemp =  position;
	}
	
	@Override
	public int getCount() {
		return beans.getData().getGamesList().size();
	}

	@Override
	public Object getItem(int position) {
		return beans.getData().getGamesList().get(position) == null ? null : beans.getData().getGamesList()
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the cached one when the row
		// is recycled.
		ViewHolder holder = new ViewHolder();
	      
        if (convertView == null) {  
            convertView = Utils.inflater(context, R.layout.layout_kind_item); 
            holder.tv_kind_all = (TextView) convertView.findViewById(R.id.tv_kind_all);

            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();
        }
    
        holder.tv_kind_all.setText(beans.getData().getGamesList().get(position).getCname());

	    // Both branches set color and background because a recycled row may still carry the
	    // selected look from another position.
	    if (clickTemp==position) {  
	        holder.tv_kind_all.setTextColor(context.getResources().getColor(R.color.white));
	        holder.tv_kind_all.setBackgroundResource(R.drawable.kind_true_shape_corners);  
	    } else {  
	        holder.tv_kind_all.setTextColor(context.getResources().getColor(R.color.default_black));
	        holder.tv_kind_all.setBackgroundResource(R.drawable.shape_changekind_corners);  
	    }  
	      
		return convertView;
	}
	
    class ViewHolder {

		private TextView tv_kind_all;

    }

}
