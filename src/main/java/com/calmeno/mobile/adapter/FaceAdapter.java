/*
 * Builds one page of the face grid. The constructor copies this page's slice of the application's
 * face-map values, and getView draws a face resource in each cell of the slice, a blank past its
 * end, and the delete icon in the last cell. The cell count is fixed at NUM + 1, so a short final
 * page still shows the delete cell in the same place.
 */
package com.calmeno.mobile.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页表情: the page's NUM faces (in the face map's order) and a delete cell at position NUM.
 */
public class FaceAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Integer> faces = new ArrayList<Integer>();

    public FaceAdapter(Activity activity, int page) {
        this.activity = activity;
        List<Integer> all = new ArrayList<Integer>(MainApplication.getInstance().getmFaceMap().values());
        // The slice is [page*NUM, min(size, (page+1)*NUM)); if NUM were 20 with 45 faces, page 2
        // would take indices 40 to 44, five faces.
        for (int i = page * MainApplication.NUM; i < Math.min(all.size(), (page + 1) * MainApplication.NUM); i++) {
            faces.add(all.get(i));
        }
    }

    @Override
    public int getCount() {
        return MainApplication.NUM + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < faces.size() ? faces.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView == null ? new ImageView(activity) : (ImageView) convertView;
        int size = Utils.dp2Px(activity, 30);
        iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        if (position == MainApplication.NUM) {
            iv.setImageResource(R.drawable.emotion_del);
        } else if (position < faces.size()) {
            iv.setImageResource(faces.get(position));
        } else {
            iv.setImageDrawable(null);
        }
        return iv;
    }
}
