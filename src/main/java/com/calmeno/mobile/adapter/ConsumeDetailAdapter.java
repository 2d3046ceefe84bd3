/*
 * Builds a two-level list of consumption records. The group keys are integer time strings, each
 * shown as a day, and the child map links each key to its list of ConsumeBean.DataConsume rows.
 * The group list sets the order and the count of groups. Every child lookup first turns a group
 * position into its key, so both collections must hold the same keys. Child rows reuse views
 * through a ViewHolder kept in the view tag, while group headers are inflated fresh on every call.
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
import com.calmeno.mobile.bean.ConsumeBean;
import com.calmeno.mobile.utils.Utils;

import java.util.List;
import java.util.Map;

public class ConsumeDetailAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Keyed by the same strings held in group; a group key with no entry here makes child lookups
     * fail.
     */
    private Map<String, List<ConsumeBean.DataConsume>> child;
    private List<String> group;
    ConsumeBean.DataConsume dataConsume;

    public ConsumeDetailAdapter(Context context, List<String> group, Map<String, List<ConsumeBean.DataConsume>> child) {
        this.context = context;
        this.group = group;
        this.child = child;

    }

    //返回子项
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The position is mapped to its key first, then to the child list stored under that key.
        String key = group.get(groupPosition);
        return child.get(key).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the raw child positions, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // Delegates to getView, which does all the lookup and binding.
        return getView(groupPosition, childPosition, view, viewGroup);
    }

    //返回子项组中各子项的值
    public View getView(int groupPosition, int childPosition, View view, ViewGroup viewGroup) {
        // Looks up the record the same way getChild does. Views are created and tagged only when
        // no recycled view is passed in; otherwise the holder comes back from the tag.
        String key = group.get(groupPosition);
        final ConsumeBean.DataConsume info = child.get(key).get(childPosition);
        ViewHolder viewHolder;
        if (view == null) {
            view = Utils.inflater(context, R.layout.layout_consume_item);
            viewHolder = new ViewHolder();
            viewHolder.text_record_date = (TextView) view.findViewById(R.id.text_record_date);
            viewHolder.text_give_gift = (TextView) view.findViewById(R.id.text_give_gift);
            viewHolder.give_gift_count = (TextView) view.findViewById(R.id.give_gift_count);
            viewHolder.room_id = (TextView) view.findViewById(R.id.room_id);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // addtime must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise; the value is then formatted down to the minute by
        // Utils.FromYearToHourMinute.
        viewHolder.text_record_date.setText(Utils.FromYearToHourMinute(Integer.parseInt(info.getAddtime())));
        viewHolder.give_gift_count.setText(info.getItem_acount());
        viewHolder.room_id.setText(info.getChannelid());
        // The gift text is the pay type followed by a literal "*", and the count is shown in its
        // own view.
        viewHolder.text_give_gift.setText(info.getMemberpay_type_act() + "*");
        return view;
    }

    //返回组项组中子项目的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // Starts at 0 and stays 0 when the lookup below throws.
        int size = 0;
        // With an empty group list and dataConsume null, the lookup is skipped and 0 is returned.
        if (group.size() != 0 || dataConsume != null) {
            String key = group.get(groupPosition);
            try {
                // A key missing from child makes get return null; the NullPointerException that
                // follows is caught and logged, and the group reports no children.
                size = child.get(key).size();
            } catch (Exception e) {
                Log.e("size0", e.getMessage());
            }

        }
        return size;
    }

    /*
     * 返回该组的数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null instead of indexing when there are no groups.
        return group.size() != 0 ? group.get(groupPosition) : null;
    }

    /*
     * 返回组的数目
     */
    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //返回组项数据
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // A new header layout is inflated on every call, and the recycled view argument is not
        // used.
        LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.layout_account_data, null);
        TextView text_account_data = (TextView) linearLayout.findViewById(R.id.text_account_data);
        ImageView image_account_arrow = (ImageView) linearLayout.findViewById(R.id.image_account_arrow);
        //展开时箭头朝下，收起时朝上
        if (isExpanded) {
            image_account_arrow.setBackgroundResource(R.drawable.arrow_black_down);
        } else {
            image_account_arrow.setBackgroundResource(R.drawable.arrow_black_up);
        }
        // The group key itself is parsed as an integer and formatted as a date by
        // Utils.FromYearToDay, so a non-numeric key throws here.
        text_account_data.setText(Utils.FromYearToDay(Integer.parseInt(group.get(groupPosition))));
        return linearLayout;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 子项是否可选中
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the four row views, so findViewById runs once per inflated row.
     */
    class ViewHolder {
        private TextView text_record_date;
        private TextView text_give_gift;
        private TextView give_gift_count;
        private TextView room_id;
    }
}
