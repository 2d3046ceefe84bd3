/*
 * A drop-down PopupWindow holding a white ListView. The caller supplies the adapter and the
 * selection listener. A row click closes the window and then reports the row's position.
 * showSpinWindow gives whichever window it is passed the anchor's width and shows it under the
 * anchor. setAreaPhoneHint builds a phone hint from the area text.
 */
package com.calmeno.mobile.ui.weight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.adapter.SpinerAdapter;

/**
 * A drop-down list under a view; picking a row tells the listener its position and closes the list.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private ListView listView;
    private SpinerAdapter.IOnItemSelectListener itemListener;

    public SpinerPopWindow(Context context) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        // Together with focusable and a background, this lets a touch outside close the list.
        setOutsideTouchable(true);
    }

    public void setAdatper(SpinerAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setItemListener(SpinerAdapter.IOnItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    /** Shows window as wide as the anchor, right under it. */
    public void showSpinWindow(PopupWindow window, View anchor) {
        // Before layout the anchor's width is 0, so the window falls back to WRAP_CONTENT. This
        // acts on the window argument, which need not be this one.
        window.setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(anchor);
    }

    /** 按选中的地区提示手机号输入 */
    public void setAreaPhoneHint(Activity activity, TextView area, EditText phone) {
        // The area text is trimmed first. For example, " 香港 " gives the hint "请填写香港手机号".
        phone.setHint("请填写" + area.getText().toString().trim() + "手机号");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The window is closed before the listener runs, so the listener never sees it open.
        dismiss();
        // The listener is optional. Without one, a click only closes the list.
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }
}
