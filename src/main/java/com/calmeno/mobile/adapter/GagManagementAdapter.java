/*
 * Supplies fixed sample data for an expandable list: five groups, each backed by a two-entry
 * string array, with matching child arrays of two strings each. Counts and item lookups read
 * straight from the two arrays by position. Both view methods return null, so no rows are built
 * here.
 */
package com.calmeno.mobile.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public class GagManagementAdapter extends BaseExpandableListAdapter {
    /**
     * Each inner array holds one group's data, and getGroup returns that whole array rather than a
     * single string.
     */
    String[][] groupstrs = {
            { "测试主播",
                    "王小明",
            },
            { "测试主播",
                    "王小明",
            },
            { "测试主播",
                    "王小明",
            },
            { "测试主播",
                    "王小明",
            },
            { "测试主播",
                    "王小明",
            }
    };
    /**
     * Indexed first by group position, then by child position; the length of each row sets that
     * group's child count, two in every case.
     */
    String[][] childstrs = {
            { "15",
                      "王小明 ( 23145789 )",
            },
            { "15",
                    "王小明 ( 23145789 )",
            },
            {
                    "15",
                    "王小明 ( 23145789 )",

            },
            {
                    "15",
                    "王小明 ( 23145789 )",

            },
            {
                    "15",
                    "王小明 ( 23145789 )",

            }
    };

    @Override
    public int getGroupCount() {
        return groupstrs.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group reports the length of its own row in childstrs.
        return childstrs[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupstrs[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child positions must stay below two, the length of every row.
        return childstrs[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
