/*
 * Binds each entry of a HostBean's data list to a row showing the anchor's nickname, a note and an
 * on/off toggle. The bean is held by reference, so getCount and getView read its current list on
 * every call. The ListView asks for getCount first, then calls getView only for positions below
 * that count.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.HostBean;
import com.calmeno.mobile.utils.Utils;
import com.zcw.togglebutton.ToggleButton;

public class HostAdapter extends BaseAdapter {
    private HostBean hostBean;
    private Context context;
    private int[] images;

    public HostAdapter(HostBean hostBean, Context context, int[] images) {
        this.hostBean = hostBean;
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list yields 0 rows.
        return hostBean.getData().size() == 0 ? 0 : hostBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return hostBean.getData().get(position) == null ? null : hostBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The holder is local to this call and is never stored as a tag, so it only groups the
        // view lookups below.
        ViewHolder holder = new ViewHolder();
        HostBean.HostDataBean hostDataBean = hostBean.getData().get(position);
        // A fresh row is inflated every time; convertView is not reused.
        View view = Utils.inflater(context, R.layout.layout_i_and_host_item);
        holder.fans_nick = (TextView) view.findViewById(R.id.fans_nick);
        holder.fense_icon = (ImageView) view.findViewById(R.id.fense_icon);
        holder.host_nick = (TextView) view.findViewById(R.id.host_nick);
        holder.toggle_btn = (ToggleButton) view.findViewById(R.id.toggle_btn);
        // is_sel "0" switches the toggle off, and any other value, e.g. "1", switches it on. The
        // value is compared as a string, so it must not be null.
        if (hostDataBean.getIs_sel().equals("0")) {
            holder.toggle_btn.setToggleOff();
        } else {
            holder.toggle_btn.setToggleOn();
        }
        // Both texts are set on every call, so no row shows data from another position.
        holder.fans_nick.setText(hostDataBean.getAnchorNickName());
        holder.host_nick.setText(hostDataBean.getNote());

        return view;
    }


    class ViewHolder {
        private ImageView fense_icon;
        private TextView host_nick;
        private TextView fans_nick;
        private ToggleButton toggle_btn;


    }
}
