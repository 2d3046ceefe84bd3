/*
 * Feeds an expandable list of recharge records grouped by day. group holds the day keys in display
 * order, and child maps each key to that day's records. Every child lookup goes through the key at
 * the group position, so the two must agree. Group rows show the key reformatted with dashes, plus
 * an arrow for the expanded state. Child rows show the account, the amount, a formatted time and a
 * fixed success label.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.RechargeDataBean;
import com.calmeno.mobile.utils.Utils;

import java.util.List;
import java.util.Map;

public class RechargeDetailAdapter extends BaseExpandableListAdapter {
    private Context context;
    private Map<String, List<RechargeDataBean>> child;
    private List<String> group;
    private RechargeDataBean rechargeDataBean;

    public RechargeDetailAdapter(Context context, List<String> group, Map<String, List<RechargeDataBean>> child) {
        this.context = context;
        this.child = child;
        this.group = group;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        int childSize = 0;

        // With a non-empty group list, the records under the key are counted. A key absent from
        // child throws inside the try, is logged, and yields 0 children.
        if (!(group.size() == 0 && rechargeDataBean == null)) {
            String key = group.get(groupPosition);
            try {
                childSize = child.get(key).size();
            } catch (Exception e) {
                Log.e("size1", e.getMessage());
            }
        }
        return childSize;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only an empty list returns null. A non-empty list still needs groupPosition in range.
        return group.size() == 0 ? null : group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = group.get(groupPosition);
        return child.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    /**
     * Child ids are positions inside their own group.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup arg3) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LinearLayout layout = (LinearLayout) View.inflate(context,
                    R.layout.layout_account_data, null);
            convertView = layout;

            viewHolder = new ViewHolder();

            viewHolder.text_account_data = (TextView) layout.findViewById(R.id.text_account_data);
            viewHolder.image_account_arrow = (ImageView) layout.findViewById(R.id.image_account_arrow);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String date = group.get(groupPosition);
        // The key needs at least six characters. The first four become the year, the next two the
        // month and the rest the day, and they are joined by dashes.
        String dateYear = date.substring(0, 4);
        String dateMonth = date.substring(4, 6);
        String dateDay = date.substring(6, date.length());
        viewHolder.text_account_data.setText(dateYear + "-" + dateMonth + "-" + dateDay);


        // Expanded groups get the down arrow and collapsed ones the up arrow. Both branches set
        // it, so a recycled header always matches its state.
        if (isExpanded) {
            viewHolder.image_account_arrow.setBackgroundResource(R.drawable.arrow_black_down);
        } else {
            viewHolder.image_account_arrow.setBackgroundResource(R.drawable.arrow_black_up);

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getView(groupPosition, childPosition, convertView, parent);
    }

    /**
     * Child rows resolve their record the same way getChild does, through the group key and then
     * the child index.
     */
    public View getView(int groupPosition, int childPosition, View convertView,
                        ViewGroup parent) {
        String key = group.get(groupPosition);
        RechargeDataBean info = child.get(key).get(childPosition);

        ViewHolder holder;
        if (convertView == null) {
            convertView = Utils.inflater(context, R.layout.layout_recharge_item);
            holder = new ViewHolder();

            holder.acount_num = (TextView) convertView.findViewById(R.id.acount_num);
            holder.record_money = (TextView) convertView.findViewById(R.id.record_money);
            holder.recharge_time = (TextView) convertView.findViewById(R.id.recharge_time);
            holder.recharge_statue = (TextView) convertView.findViewById(R.id.recharge_statue);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.acount_num.setText(info.getAcount());
        holder.record_money.setText(info.getPay_money());
        // updatets must be a decimal integer string within int range. The parsed value goes to
        // Utils.FromYearToHourMinute for display.
        holder.recharge_time.setText(Utils.FromYearToHourMinute(Integer.parseInt(info.getUpdatets())));
        // The status label is the same fixed text for every record, meaning the recharge
        // succeeded.
        holder.recharge_statue.setText("充值成功");

        Log.e("info", info + "");
        return convertView;
    }

    /**
     * One holder class serves both row kinds: a group row fills only the first two fields, and a
     * child row only the last four.
     */
    class ViewHolder {
        private TextView text_account_data;
        private ImageView image_account_arrow;

        private TextView acount_num;
        private TextView record_money;
        private TextView recharge_time;
        private TextView recharge_statue;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
