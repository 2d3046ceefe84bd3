/*
 * Builds one page of a backpack gift grid. The constructor stores the full item list, page index
 * and orientation, and getViews inflates a GridView, picks 3 or 6 columns and gives an adapter
 * this page's six-cell slice. Tapping a cell that has gift info toggles a single highlighted
 * position in the adapter and reports it through the callback from setOnGiftSelectCallBack, which
 * must be set before clicks arrive. setAuthorityDoc and setGradeLevel only take effect if called
 * before getViews, and clearAdapter needs getViews to have run.
 */
package com.calmeno.mobile.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.BackpackGridAdapter;
import com.calmeno.mobile.bean.BackpackBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class BackpackCustomGrideView implements AdapterView.OnItemClickListener {
    private Context ctx;
    private GridView gridView;
    private BackpackGridAdapter grideViewAdapter;//adapter
    private String TAG = BackpackCustomGrideView.class.getSimpleName();
    private List<BackpackBean.DataBean> gift;
    private int pagePosition = 0;
    /**
     * Slice handed to the adapter; getNewGiftList appends to this field rather than building a
     * fresh list.
     */
    private List<BackpackBean.DataBean> newGiftList = new ArrayList<>();
    /**
     * -1 means no highlighted cell, otherwise the grid position of the highlighted cell.
     */
    private int selectId = -1;
    private String authorityDoc;
    /**
     * Grade level read by getNewGiftList: at 15 or above pages are padded with null, below it
     * slots from index 20 on are filled with blank beans.
     */
    private int lid;
    private String screenType;


    /**
     * @param ctx       上下文
     * @param gift      数据集合
     * @param position  对应页的索引
     * @param screenType  横屏竖屏标志
     */
    public BackpackCustomGrideView(Context ctx, List<BackpackBean.DataBean> gift, int position,String screenType) {
        //上下文对象
        this.ctx = ctx;
        this.gift = gift;
        this.pagePosition = position;
        this.screenType = screenType;
    }

    public void setAuthorityDoc(String authorityDoc) {
        this.authorityDoc = authorityDoc;
    }
    public void setGradeLevel(int lid){
        this.lid = lid;
    }

    /**
     * Returns the page index, which the click callback also reports as its type argument.
     */
    public int getType() {
        return this.pagePosition;
    }

    public View getViews() {
        View view = View.inflate(ctx, R.layout.layout_custom_grideview, null);
        gridView = (GridView) view.findViewById(R.id.gv_grideviews);
        // screenType must not be null; values other than these two keep the layout's own column
        // count.
        if(screenType.equals("portrait")){
            gridView.setNumColumns(3);
        }else if(screenType.equals("landscape")){
            gridView.setNumColumns(6);
        }
        List<BackpackBean.DataBean> giftList = getNewGiftList(pagePosition);
        grideViewAdapter = new BackpackGridAdapter(giftList,ctx,screenType,authorityDoc);
        gridView.setAdapter(grideViewAdapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    /**
     * 根据page页获取该页I展示的item数据集合
     */
    private List<BackpackBean.DataBean> getNewGiftList(int page) {
        // Exclusive end index of the page, clamped to gift.size(); for page 2 with 14 items, 18 >
        // 14 so all = 14 and the page shows items 12 and 13.
        int all = 0;
        if (page * 6 + 6 > gift.size()) {
            all = gift.size();
        } else {
            all = (page * 6 + 6);
        }
        // Zero only when the list is empty, giving six null cells.
        if (all == 0) {
            for (int i = 0; i < 6; i++) {
                newGiftList.add(null);
            }
        } else {
            for (int i = page * 6; i < all; i++) {
                newGiftList.add(gift.get(i));
            }
        }

        if (lid >= 15) {
            if (all < page * 6 + 6) {
                for (int i = all; i < page * 6 + 6; i++) {
                    newGiftList.add(null);
                }
            }
        } else {
            // With 19 items on page 3, slot 18 holds an item, slot 19 gets null and slots 20 to 23
            // get blank beans.
            if (all >= 19) {
                if (all == 19) {
                    newGiftList.add(null);
                    all += 1;
                    for (int i = all; i < page * 6 + 6; i++) {
                        newGiftList.add(new BackpackBean.DataBean());
                    }
                } else if(all == 20){
                    for (int i = all; i < page * 6 + 6; i++) {
                        newGiftList.add(new BackpackBean.DataBean());
                    }
                }else {
                    // More than 20 items: rebuild from the page start up to index 20, then blanks;
                    // Math.max makes page 4 with 30 items all six blanks, since the first loop
                    // adds nothing.
                    newGiftList.clear();
                    for (int i = page * 6; i < 20; i++) {
                        newGiftList.add(gift.get(i));
                    }
                    for (int i = Math.max(20, page * 6); i < page * 6 + 6; i++) {
                        newGiftList.add(new BackpackBean.DataBean());
                    }
                }
            } else {
                // Fewer than 19 items: null cells pad the page to six.
                if (all < page * 6 + 6) {
                    for (int i = all; i < page * 6 + 6; i++) {
                        newGiftList.add(null);
                    }
                }

            }
        }


        return newGiftList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        // Null padding cells do nothing; cells whose getGiftInfo is null only trigger a refresh.
        BackpackBean.DataBean itemAtPosition = (BackpackBean.DataBean) adapterView.getItemAtPosition(pos);
        if (itemAtPosition != null) {
            //判断item的礼物是否存在
            BackpackBean.DataBean.GiftInfoBean demoInfo = itemAtPosition.getGiftInfo();
            if (demoInfo != null) {
                //点击取消高亮
                if (selectId == pos) {
                    selectId = -1;
                    //刷新adapter
                    grideViewAdapter.setSelectedId(selectId);
                    onGiftSelectCallBack.effectGiftId(0, 100, demoInfo.getName(),itemAtPosition.getLeftTime(),pagePosition, pos);
                } else {
                    selectId = pos;
                    grideViewAdapter.setSelectedId(selectId);
                    // bag ids of 100000 and above are reported as 10000
                    if(itemAtPosition.getBag_id()!=null){
                        if(Integer.parseInt(itemAtPosition.getBag_id())>=100000){
                            onGiftSelectCallBack.effectGiftId(0, 10000, demoInfo.getName(),itemAtPosition.getLeftTime(),pagePosition, pos);
                        }else{
                            onGiftSelectCallBack.effectGiftId(0, Integer.parseInt(itemAtPosition.getBag_id()), demoInfo.getName(),itemAtPosition.getLeftTime(),pagePosition, pos);
                        }
                    }


                }
            }
            // Redraws the grid so the highlight change shows.
            grideViewAdapter.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    //刷新这个Adapter
    public void clearAdapter(){
        // Clears the highlight without firing the callback.
        selectId = -1;
        grideViewAdapter.setSelectedId(selectId);
        grideViewAdapter.notifyDataSetChanged();
    }
    public EffectGiftCallBack onGiftSelectCallBack;

    public void setOnGiftSelectCallBack(EffectGiftCallBack callBack) {
        this.onGiftSelectCallBack = callBack;
    }

    /**
     * Receives 0 as position, the bag or deselect id, gift name, left time, page index as type and
     * the grid position.
     */
    public interface EffectGiftCallBack {
        void effectGiftId(int position, int id, String name, String leftTime, int type, int pos);
    }
}
