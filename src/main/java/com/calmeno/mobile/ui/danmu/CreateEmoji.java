/*
 * Builds a paged emoji picker for a text input. The constructor copies the face map's keys into a
 * list, and initFacePage fills a JazzyViewPager with five seven-column grids and links a page
 * indicator. Each grid's click handler either inserts an emoji key at the caret or, at the
 * back-button position, deletes a bracketed tag or one character. The indicator's listener keeps
 * currentPage, which turns a grid position into a key index.
 */
package com.calmeno.mobile.ui.danmu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.calmeno.mobile.adapter.FaceAdapter;
import com.calmeno.mobile.adapter.FacePageAdeapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.weight.CirclePageIndicator;
import com.calmeno.mobile.ui.weight.JazzyViewPager;
import com.calmeno.mobile.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 生成表情:
 * 1、mEffects:表情翻页动画
 * 2、getGridView:创建GridView,处理表情点击事件
 * 3、initFacePage:初始化表情列表
 * 4、forbidenScroll:禁止滑动
 */

public class CreateEmoji {

    private View view;
    private Activity activity;

    private EditText send_et;
    private List<String> keys;

    private SharePreferenceUtil mSpUtil;

    /**
     * 表情翻页动画
     */
    private JazzyViewPager.TransitionEffect[] mEffects = {JazzyViewPager.TransitionEffect.Standard,
            JazzyViewPager.TransitionEffect.Tablet, JazzyViewPager.TransitionEffect.CubeIn,
            JazzyViewPager.TransitionEffect.CubeOut, JazzyViewPager.TransitionEffect.FlipVertical,
            JazzyViewPager.TransitionEffect.FlipHorizontal, JazzyViewPager.TransitionEffect.Stack,
            JazzyViewPager.TransitionEffect.ZoomIn, JazzyViewPager.TransitionEffect.ZoomOut,
            JazzyViewPager.TransitionEffect.RotateUp, JazzyViewPager.TransitionEffect.RotateDown,
            JazzyViewPager.TransitionEffect.Accordion};

    /**
     * 表情当前页码
     */
    private int currentPage = 0;

    /**
     * 表情初始化
     */
    public CreateEmoji(View view, Context context, EditText et) {
        this.view=view;
        // The context must be an Activity, or this cast throws ClassCastException; it is used to
        // build each page's GridView and adapter.
        activity = (Activity) context;
        this.send_et = et;

        mSpUtil = MainApplication.getInstance().getSpUtil();
        Set<String> keySet = MainApplication.getInstance().getmFaceMap().keySet();
        keys = new ArrayList<String>();
        // Keys are copied into a list so the click handler can pick one by flat index; their order
        // is the iteration order of the face map's key set.
        keys.addAll(keySet);
        Log.e("到这了。。。。。", "CreateEmoji: ");
    }

    /**
     * 初始化表情列表
     */
    public void initFacePage(LinearLayout face_layout, JazzyViewPager face_pager, int id) {
        // gridview列表
        List<View> lv = new ArrayList<View>();

        // 生成5页gridview
        for (int i = 0; i < 5; i++) {
            lv.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(lv, face_pager);
        face_pager.setAdapter(adapter);
        // Reopens on the last recorded page, which is 0 on first use.
        face_pager.setCurrentItem(currentPage);
        // The stored effect value indexes the 12-entry mEffects array, so it must lie from 0 to 11
        // or this throws ArrayIndexOutOfBoundsException.
        face_pager.setTransitionEffect(mEffects[mSpUtil.getFaceEffect()]);

        Log.e("到这了。。。。。", "5");
        // The indicator is looked up in the view passed to the constructor, so id must belong to
        // that view's hierarchy.
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(id);
        Log.e("到这了。。。。。", "6");
        indicator.setViewPager(face_pager);
        Log.e("到这了。。。。。", "7");
        adapter.notifyDataSetChanged();
        Log.e("到这了。。。。。", "CreateEmoji: ");
        face_layout.setVisibility(View.GONE);
        Log.e("到这了。。。。。", "CreateEmoji: ");

        // 记录当前所在页码
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps the selected page so the click handler can offset grid positions.
                currentPage = i;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 创建一页表情的GridView
     */
    private GridView getGridView(int i) {
        GridView gv = new GridView(activity);
        gv.setNumColumns(7);
        gv.setVerticalScrollBarEnabled(false);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(0);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(10);

        gv.setLayoutParams(new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdapter(activity, i));
        // Drags are swallowed so the grid itself does not scroll, while taps still reach the item
        // click listener.
        gv.setOnTouchListener(forbidenScroll());



        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == MainApplication.NUM) {
                    // 如果点击了最后一个回退按钮,则调用删除键事件
                    int index = send_et.getSelectionStart();
                    String inputText = send_et.getText().toString();

                    // With the caret at 0 nothing is deleted. Example: "hi[smile]" with the caret
                    // at 9 finds ']' before it and '[' at 2, so 2 to 9 is deleted, leaving "hi";
                    // otherwise only the character before the caret goes.
                    if (index > 0) {
                        String charBeforeCursor = inputText.substring(index - 1, index);
                        int statIndex = inputText.lastIndexOf("[", index - 1);
                        if ("]".equals(charBeforeCursor) && statIndex >= 0) {
                            send_et.getText().delete(statIndex, index);
                        } else {
                            send_et.getText().delete(index-1, index);
                        }

                    }
                } else {
                    // 如果点击了表情,则添加到输入框中
                    int count = currentPage * MainApplication.NUM + position;
                    // count joins the recorded page and the position: page 1, position 3 gives NUM
                    // + 3, so currentPage must match the page on screen.
                    String inputText = send_et.getText().toString();
                    int index = send_et.getSelectionStart();
                    StringBuilder sb = new StringBuilder(inputText);
                    sb.insert(index, keys.get(count));

                    // The text is rebuilt with the key at the caret and the caret moved past it:
                    // "ab" with the caret at 1 and key "[x]" becomes "a[x]b" with the caret at 4.
                    send_et.setText(sb.toString());
                    send_et.setSelection(index+keys.get(count).length());

                }
            }
        });

        return gv;
    }

    /**
     * 禁止滑动
     */
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener forbidenScroll() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true only for ACTION_MOVE consumes drags before the grid handles them;
                // down and up return false and go on to normal click handling.
                return event.getAction() == MotionEvent.ACTION_MOVE;// 禁止滑动
            }
        };
    }

}
