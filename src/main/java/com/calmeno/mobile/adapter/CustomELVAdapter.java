/*
 * Shows muted users for each channel in an expandable list and lets the user lift a mute from a
 * row. Each GagMenagementDataBean is a group headed by its channel, and its bans list supplies the
 * child rows. Tapping a row's delete button sends the cancel request through AllDao and removes
 * the row at once. If the request reports code 101, restoreBan puts the ban back into the group
 * with the same cid. A ban at level 10000 marks a placeholder row that holds a message instead of
 * a user and has no delete button.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.BansBean;
import com.calmeno.mobile.bean.GagMenagementDataBean;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class CustomELVAdapter extends BaseExpandableListAdapter implements
        ExpandableListAdapter, IResultCallBack {
    private static final int CHILD_ITEM_RESOURCE = R.layout.layout_list_item;///Listitem的资源文件
    private static final int GROUP_ITEM_RESOURCE = R.layout.layout_list_group;
    private Context context;
    private LayoutInflater vi;
    /**
     * Holds a copy of the constructor's list, so adding or removing groups here leaves the
     * caller's list unchanged; the beans and their bans lists are still shared, so removing a ban
     * changes those shared lists.
     */
    List<GagMenagementDataBean> list = new ArrayList<>();
    String path;
    /**
     * Holds the last child view returned by getChildView; getGroupView uses its own local variable
     * instead.
     */
    View v;

    public CustomELVAdapter(Context context, List<GagMenagementDataBean> list) {
        this.context = context;
        this.list.clear();
        this.list.addAll(list);
        vi = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//实例化LayoutInflater
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {//设置是否可以选择
        return false;
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        // getChildView uses this only as a null check before binding.
        return list.get(groupPosition).getBans().get(childPosition).getUsername();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getBans().size();
    }

    public String getGroupName(int groupPosition) {
        return list.get(groupPosition).getChannel();
    }

    @Override
    public String getGroup(int groupPosition) {
        // Returns a made-up label rather than the bean; the channel title comes from getGroupName.
        return "group-" + groupPosition;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * ListViewItem的显示
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final String child = getChild(groupPosition, childPosition);
        v = convertView;
        if (v == null) {
            v = vi.inflate(CHILD_ITEM_RESOURCE, null);
        }
        // A new holder is built on every call and never stored in the tag, so findViewById runs
        // each time a child is bound.
        ViewHolder holder = new ViewHolder(v);
        final BansBean childitem = list.get(groupPosition).getBans().get(childPosition);
        if (child != null) {//判断List的text有没有存在Child，避免空数组
            // Level 10000 is the placeholder added when a group runs out of bans: only the text is
            // shown, with no level icon and no delete button.
            if (childitem.getLevel() == 10000) {
                holder.level_iv.setVisibility(View.GONE);
                holder.gag_info.setText(childitem.getUsername());
                holder.gag_delete_btn.setVisibility(View.GONE);
            } else {
                holder.level_iv.setVisibility(View.VISIBLE);
                holder.gag_delete_btn.setVisibility(View.VISIBLE);
                // Real bans show the name with the acount value in parentheses. Level 0 hides the
                // level icon, and any other level picks its drawable through Utils.getLevelId.
                holder.gag_info.setText(childitem.getUsername() + " (" + childitem.getAcount() + " )");
                if (childitem.getLevel() == 0) {
                    holder.level_iv.setVisibility(View.GONE);
                } else {
                    holder.level_iv.setVisibility(View.VISIBLE);
                    holder.level_iv.setImageResource(Utils.getLevelId(childitem.getLevel()));
                }
                holder.gag_delete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // The row is removed right after the request is sent, without waiting for
                        // its result; restoreBan handles the failure case.
                        cancelGag(childitem, list.get(groupPosition).getCid());
                        list.get(groupPosition).getBans().remove(childPosition);
                        // Example: a group with one ban loses it here and its list becomes empty,
                        // so a placeholder with level 10000 is added and the group still shows one
                        // message row.
                        if (list.get(groupPosition).getBans().size() == 0) {
                            BansBean bb = new BansBean();
                            bb.setUsername("暂时没有用户被您禁言");
                            bb.setAcount(123);
                            bb.setUid(123);
                            bb.setLevel(10000);
                            list.get(groupPosition).getBans().add(bb);
                        }
                        // Refreshes counts and views after the removal or the placeholder
                        // insertion.
                        notifyDataSetChanged();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

        }

        return v;
    }

    /**
     * Serves both the group and child layouts. findViewById returns null for ids missing from the
     * inflated layout, so group views use only GroupHead and child views use the other fields.
     */
    public class ViewHolder {
        public RelativeLayout ChildLayout;
        TextView GroupHead;
        TextView gag_info;
        Button gag_delete_btn;
        public ImageView level_iv;

        public ViewHolder(View v) {
            ChildLayout = (RelativeLayout) v.findViewById(R.id.list_Item_layout);
            GroupHead = (TextView) v.findViewById(R.id.lblListHeader);
            gag_info = (TextView) v.findViewById(R.id.gag_info);
            gag_delete_btn = (Button) v.findViewById(R.id.gag_delete_btn);
            level_iv = (ImageView) v.findViewById(R.id.level_iv);
        }
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Unlike child views, group views keep their holder in the tag and reuse it.
        View v = convertView;
        ViewHolder holder = null;
        if (v == null) {
            v = vi.inflate(GROUP_ITEM_RESOURCE, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Skips setting the header when the channel is null, leaving whatever text the recycled
        // view already showed.
        if (getGroupName(groupPosition) != null) {
            holder.GroupHead.setText(getGroupName(groupPosition));
        }
        return v;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    HttpURLConnection connection = null;
    InputStreamReader in = null;

    private void cancelGag(final BansBean ban, final int cid) {
        // This anonymous callback runs first for every result, then passes it on to this adapter's
        // getResult for the user messages.
        new AllDao(new IResultCallBack() {
            @Override
            public void getResult(int what, String result, int code) {
                // Code 101 is the failure path reported to the user by getResult, so the removed
                // ban is put back before the toast appears.
                if (what == 101) {
                    restoreBan(cid, ban);
                }
                CustomELVAdapter.this.getResult(what, result, code);
            }
        }, 2).banUserCancel(ban.getUid(), cid);
    }

    private void restoreBan(int cid, BansBean bean) {
        for (GagMenagementDataBean group : list) {
            // Only the first group with a matching cid is changed.
            if (group.getCid() == cid) {
                List<BansBean> bans = group.getBans();
                // Example: if the group holds only the placeholder, it is cleared so the restored
                // ban becomes the single row instead of sitting beside the message.
                if (bans.size() == 1 && bans.get(0).getLevel() == 10000) {
                    bans.clear();
                }
                bans.add(bean);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void getResult(int what, String result, int code) {
        switch (what) {
            case 100:
                // Code 100 parses the reply as a PhoneTestBean and shows its message only when
                // status is 1; other codes are ignored.
                PhoneTestBean ptb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                if (ptb.getStatus() == 1) {
                    Utils.showToast(context, ptb.getMessage());
                }
                break;
            case 101:
                // Case 101 prints the raw result and tells the user; the row has been put back.
                System.out.println(" FAILD result : " + result);
                Utils.showToast(context, "取消禁言失败");
                break;
        }

    }
}
