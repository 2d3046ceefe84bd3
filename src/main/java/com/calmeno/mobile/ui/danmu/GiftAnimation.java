/*
 * Shows incoming gift messages in three on-screen slots (positions 0, 1 and 2), each with a rising
 * count, and queues messages that arrive while all three are busy. sendGiftAnimation builds a key
 * from the gift and uid, records its start and latest counts, and either extends a slot already
 * showing that key, fills a free slot through giftAnimation, or queues the key for
 * giftAnimationRepeat. Filling a slot runs execute, which binds the views and starts a MyTime task
 * on its own Timer. That task posts one count step to the handler about every 330 ms, then a hide
 * message that frees the slot. The slot, count and queue maps are static, so every instance shares
 * them.
 */
package com.calmeno.mobile.ui.danmu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.ContentBean;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.http.URLHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("UseSparseArrays")
public class GiftAnimation {

    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Layouts A, B and C are slots 0, 1 and 2; every lookup below maps a position to one of these
     * and its child views.
     */
    private RelativeLayout giftRLA, giftRLB, giftRLC;
    private ImageView img1A, img2A, img3A, img4A, giftImgA, imgMutiple, userImgA;
    private ImageView img1B, img2B, img3B, img4B, giftImgB, imgMutipleB, userImgB;
    private ImageView img1C, img2C, img3C, img4C, giftImgC, imgMutipleC, userImgC;
    private TextView usernameTVA, giftinfoTVA, usernameTVB, giftinfoTVB, usernameTVC, giftinfoTVC;

    /**
     * Needed as an Activity so giftAnimationRepeat can post work with runOnUiThread.
     */
    private Activity aContext;
    private View rootView;
    /**
     * Holds only the Timer of the most recently started slot; the hide handler cancels it once no
     * slot is in use.
     */
    public Timer timer;
    /**
     * One Animation object of each kind is shared by all three slots and all digit views.
     */
    private Animation giftAnimIn, giftAnimOut, giftNumAnim;

    /**
     * Written by initData and read at once by rlAdapter, so these always hold the data of the last
     * message passed to execute.
     */
    private String username, gift_name, head_img, gift_url;
    /**
     * Set by initData; each slot's counting task keeps its own counts.
     */
    private int giftBefore, giftLast;
    //普通数组
    public static Map<String, Integer> giftIdMaxNum = new ConcurrentHashMap<String, Integer>();
    /**
     * giftIdBeforeNum is set only when a key has no entry, while giftIdMaxNum is overwritten on
     * every send; MyTime removes both once that key's count ends.
     */
    public static Map<String, Integer> giftIdBeforeNum = new ConcurrentHashMap<String, Integer>();
    //礼物动画队列
    public static Map<Integer, String> giftIdPosMap = new ConcurrentHashMap<Integer, String>();

    //等待队列list
    public static LinkedList<String> giftIdList = new LinkedList<String>();
    //等待队列map
    public static Map<String, PomeloMessageBean> waitGiftData = new HashMap<String, PomeloMessageBean>();

    /**
     * Key of the latest send, also reused by giftAnimationRepeat for the key it takes off the
     * queue.
     */
    private static String giftIdStr;

    /**
     * 初始化礼物动画
     *
     * @param view
     * @param context
     */
    public GiftAnimation(View view, Context context) {

        rootView = view;
        // The cast fails with ClassCastException unless an Activity is passed.
        aContext = (Activity) context;

        giftNumAnim = AnimationUtils.loadAnimation(context, R.anim.number_translate);
        giftAnimOut = AnimationUtils.loadAnimation(context, R.anim.menu_bottombar_out);
        giftAnimIn = AnimationUtils.loadAnimation(context, R.anim.menu_bottombar_in);

        // Must run before any execute call, because the slot and digit fields it fills are used
        // without null checks.
        initView(rootView, context);

    }

    /**
     * 送礼物
     *
     * @param item 礼物数据
     */
    public void sendGiftAnimation(PomeloMessageBean item) {

        // Snapshot of busy slots taken before this message is placed; giftAnimation picks its
        // branch from this value, not from a fresh count.
        int animtionSize = giftIdPosMap.size();
        //礼物动画序列，礼物gid+uid
        giftIdStr = item.getMsg_content().getGift() + "/" + item.getMsg_content().getUid();

        //添加送礼数量
        if (!(giftIdBeforeNum.get(giftIdStr) instanceof Integer))
            giftIdBeforeNum.put(giftIdStr, item.getMsg_content().getSend_gift_bef_num());
        // A repeat send raises the target of a running count. For example, a first send with
        // before 0 and now 3, then another with now 5 while slot 0 counts: the start stays 0 and
        // the count continues to 5.
        giftIdMaxNum.put(giftIdStr, item.getMsg_content().getSend_gift_now_num());
        //判断队列是否已经存在禮物ID
        if (!isAnimContianId(giftIdPosMap, giftIdStr)) {
            //判断礼物动画队列是否超过三个
            if (animtionSize == 3) {
                //如果等待队列size==0，就添加礼物；
                if (giftIdList.size() == 0) {
                    // Only the first send's data is stored for a queued key; later sends for it
                    // only update giftIdMaxNum.
                    giftIdList.add(giftIdStr);
                    waitGiftData.put(giftIdStr, item);
                } else {
                    //等待队列中不存ID是才添加礼物;
                    if (!isWaitContainId(giftIdList, giftIdStr)) {
                        giftIdList.add(giftIdStr);
                        waitGiftData.put(giftIdStr, item);
                    }
                }
                // Each send that finds all slots full starts a new polling thread here.
                giftAnimationRepeat(waitGiftData, animtionSize);
            } else {
                // Fewer than three slots are in use, so a slot is filled directly. Any waiting
                // key goes first and the new key joins the queue.
                giftAnimation(item, animtionSize, giftIdStr);
            }
        }

    }

    /**
     * 展示礼物动画
     *
     * @param poeItem
     */
    public void execute(PomeloMessageBean poeItem, int position) {

        // Any position other than 0, 1 or 2 shows nothing and starts no count.
        if (position == 0) {
            execute(poeItem, giftRLA, 0);
        } else if (position == 1) {
            execute(poeItem, giftRLB, 1);
        } else if (position == 2) {
            execute(poeItem, giftRLC, 2);
        }

    }

    private void execute(PomeloMessageBean item, RelativeLayout rlLayout, int position) {

        // initData must run before rlAdapter, since rlAdapter reads the fields initData fills.
        initData(item);
        rlAdapter(rlLayout);
        rlLayout.startAnimation(giftAnimIn);
        rlLayout.setVisibility(View.VISIBLE);
        rlLayout.invalidate();

        // The count task reads its key from giftIdPosMap at this position, so callers put the key
        // there before calling execute.
        autoAddNum(rlLayout, position);
    }

    private void rlAdapter(RelativeLayout rlLayout) {

        // Slots are matched by reference to the layouts found in initView.
        if (rlLayout == giftRLA) {
            imageLoader.displayImage(head_img, userImgA);
            imageLoader.displayImage(gift_url, giftImgA);
            usernameTVA.setText(username);
            giftinfoTVA.setText(gift_name);
        } else if (rlLayout == giftRLB) {
            imageLoader.displayImage(head_img, userImgB);
            imageLoader.displayImage(gift_url, giftImgB);
            usernameTVB.setText(username);
            giftinfoTVB.setText(gift_name);
        } else if (rlLayout == giftRLC) {
            imageLoader.displayImage(head_img, userImgC);
            imageLoader.displayImage(gift_url, giftImgC);
            usernameTVC.setText(username);
            giftinfoTVC.setText(gift_name);
        }

    }

    private synchronized void autoAddNum(RelativeLayout rlLayout, int position) {

        // Each slot gets its own Timer, so the three slots can count and hold at the same time.
        final Timer slotTimer = new Timer();
        timer = slotTimer;
        // A delay of 0 starts the task at once on the new Timer's thread.
        timer.schedule(new MyTime(rlLayout, position) {
            @Override
            public void run() {
                super.run();
                // Ends this slot's Timer thread once its count and hold are done.
                slotTimer.cancel();
            }
        }, 0);
    }

    public class MyTime extends TimerTask {

        /**
         * Passed back through each Message so the handler knows which slot to update.
         */
        private RelativeLayout rlLayout;
        private int position;

        public MyTime(RelativeLayout rlLayout, int position) {
            this.rlLayout = rlLayout;
            this.position = position;
        }

        @Override
        public void run() {

            // The start is read once when the task starts. The max is read again after each step,
            // so raising giftIdMaxNum for this key while the count runs lengthens it.
            int giftBefore = giftIdBeforeNum.get(giftIdPosMap.get(position)).intValue();
            // Both reads expect giftIdPosMap to hold a key at this position and both count maps to
            // hold that key.
            int giftLast = giftIdMaxNum.get(giftIdPosMap.get(position)).intValue();

            try {
                //给礼物数量打气
                while (giftBefore <= giftLast) {
                    // The loop includes both ends. For example, before 3 and max 5 post counts 3,
                    // 4 and 5, roughly 990 ms in all.
                    Message msg = new Message();
                    msg.arg1 = giftBefore;
                    msg.what = 1;
                    msg.obj = rlLayout;
                    handler.sendMessage(msg);
                    // This pause sets the pace of the count; it runs on the Timer thread, not the
                    // UI thread.
                    Thread.sleep(330);
                    giftBefore++;
                    giftLast = giftIdMaxNum.get(giftIdPosMap.get(position)).intValue();
                }

                // Removing the start lets the next send for this key record a fresh start count.
                giftIdBeforeNum.remove(giftIdPosMap.get(position));
                giftIdMaxNum.remove(giftIdPosMap.get(position));
                Message msg = new Message();
                msg.what = 0;
                msg.obj = rlLayout;
                // The last count stays visible for 1.5 s before the hide message is posted.
                Thread.sleep(1500);
                handler.sendMessage(msg);

            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("error", e.getMessage().toString());
            }

        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //礼物数量动画
                case 1:
                    // what 1 carries the count to show in arg1; what 0 means hide and free the
                    // slot.
                    RelativeLayout giftRL = (RelativeLayout) msg.obj;
                    int gift_number = msg.arg1;
                    // Each decimal digit drives one image. For example, 120 becomes '1', '2', '0'.
                    // Only four digit views exist per slot, so larger counts show as 9999.
                    char[] array = String.valueOf(Math.min(gift_number, 9999)).toCharArray();
                    // The array has one to four digits, matching the digit views posToIV returns
                    // for indexes 0 to 3.
                    startGiftNumAnim(giftRL, array);
                    break;
                case 0:
                    //消失后的位置重置，以便副用；
                    RelativeLayout rlLayout = (RelativeLayout) msg.obj;
                    // The out-animation plays on the layout while it is set invisible, and the
                    // slot is freed in the same step.
                    rlLayout.startAnimation(giftAnimOut);
                    rlLayout.setVisibility(View.INVISIBLE);
                    resetRL(rlLayout);
                    // Only the shared timer field is checked, so this cancels the latest slot's
                    // Timer and only when all slots are free.
                    if (timer != null)
                        if (giftIdPosMap.size() == 0) {
                            timer.cancel();
                        }
                    break;
            }
        }

        private void startGiftNumAnim(RelativeLayout giftRL, char[] array) {

            if (giftRL == giftRLA) {
                // Digit views past the number's length keep their old image; counts only grow
                // within a slot, and resetRL clears all four on hide.
                for (int i = 0; i < array.length; i++) {
                    int numToResource = numToResource(Integer.parseInt(String.valueOf(array[i])));
                    ImageView imgView = posToIV(i);
                    imgView.setImageResource(numToResource);
                    imgView.startAnimation(giftNumAnim);
                }
                // The multiplier image pulses together with the digits on every step.
                imgMutiple.startAnimation(giftNumAnim);

            } else if (giftRL == giftRLB) {
                for (int i = 0; i < array.length; i++) {
                    int numToResource = numToResource(Integer.parseInt(String.valueOf(array[i])));
                    ImageView imgView = posToIVB(i);
                    imgView.setImageResource(numToResource);
                    imgView.startAnimation(giftNumAnim);
                }

                imgMutipleB.startAnimation(giftNumAnim);

            } else if (giftRL == giftRLC) {
                for (int i = 0; i < array.length; i++) {
                    int numToResource = numToResource(Integer.parseInt(String.valueOf(array[i])));
                    ImageView imgView = posToIVC(i);
                    imgView.setImageResource(numToResource);
                    imgView.startAnimation(giftNumAnim);
                }

                imgMutipleC.startAnimation(giftNumAnim);
            }

        }

        private void resetRL(RelativeLayout rlLayout) {

            if (rlLayout == giftRLA) {
                // Removing the position frees the slot, so giftIdPosMap.size() drops and the next
                // send or queue pass can fill it.
                giftIdPosMap.remove(0);
                img1A.setImageDrawable(null);
                img2A.setImageDrawable(null);
                img3A.setImageDrawable(null);
                img4A.setImageDrawable(null);
            } else if (rlLayout == giftRLB) {
                giftIdPosMap.remove(1);
                img1B.setImageDrawable(null);
                img2B.setImageDrawable(null);
                img3B.setImageDrawable(null);
                img4B.setImageDrawable(null);
            } else if (rlLayout == giftRLC) {
                giftIdPosMap.remove(2);
                img1C.setImageDrawable(null);
                img2C.setImageDrawable(null);
                img3C.setImageDrawable(null);
                img4C.setImageDrawable(null);
            }

        }

    };

    private void initData(PomeloMessageBean item) {

        // A null item leaves the previous values in place, so the slot would show the earlier
        // message's names and images.
        if (item != null) {

            ContentBean msg_content = item.getMsg_content();
            giftBefore = msg_content.getSend_gift_bef_num();
            giftLast = msg_content.getSend_gift_now_num();
            // The gift image path from the message is appended to the URLHelper base; the head
            // image is used as given.
            gift_url = URLHelper.url + msg_content.getGift_url();
            head_img = msg_content.getHead_img();
            username = msg_content.getUsername();
            gift_name = msg_content.getGift_name();

        }

    }

    /**
     * Returns null for any index outside 0 to 3; posToIVB and posToIVC below do the same for slots
     * B and C.
     */
    private ImageView posToIV(int pos) {
        ImageView img = null;
        switch (pos) {
            case 0:
                img = img1A;
                break;
            case 1:
                img = img2A;
                break;
            case 2:
                img = img3A;
                break;
            case 3:
                img = img4A;
                break;
            default:
                break;
        }
        return img;
    }

    private ImageView posToIVB(int pos) {
        ImageView img = null;
        switch (pos) {
            case 0:
                img = img1B;
                break;
            case 1:
                img = img2B;
                break;
            case 2:
                img = img3B;
                break;
            case 3:
                img = img4B;
                break;
            default:
                break;
        }
        return img;
    }

    private ImageView posToIVC(int pos) {
        ImageView img = null;
        switch (pos) {
            case 0:
                img = img1C;
                break;
            case 1:
                img = img2C;
                break;
            case 2:
                img = img3C;
                break;
            case 3:
                img = img4C;
                break;
            default:
                break;
        }
        return img;
    }

    /**
     * Any value outside 0 to 9 yields resource id 0.
     */
    private int numToResource(int num) {
        int resourceId = 0;
        switch (num) {
            case 0:
                resourceId = R.drawable.num_0;
                break;
            case 1:
                resourceId = R.drawable.num_1;
                break;
            case 2:
                resourceId = R.drawable.num_2;
                break;
            case 3:
                resourceId = R.drawable.num_3;
                break;
            case 4:
                resourceId = R.drawable.num_4;
                break;
            case 5:
                resourceId = R.drawable.num_5;
                break;
            case 6:
                resourceId = R.drawable.num_6;
                break;
            case 7:
                resourceId = R.drawable.num_7;
                break;
            case 8:
                resourceId = R.drawable.num_8;
                break;
            case 9:
                resourceId = R.drawable.num_9;
                break;
            default:
                break;
        }
        return resourceId;
    }

    /**
     * @param giftIdPosMap
     * @param id           判断队列中存在相同的礼物id
     * @return
     */
    public boolean isAnimContianId(Map<Integer, String> giftIdPosMap, String id) {
        // Sorting by slot does not change the result; the scan only asks whether any slot's value
        // equals id.
        Map.Entry[] set = getSortedHashtable(giftIdPosMap);
        for (int i = 0; i < set.length; i++) {
            if (set[i].getValue().toString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param giftIdList
     * @param id         判断等待队列中有没有相同的礼物id
     * @return
     */
    public boolean isWaitContainId(LinkedList<String> giftIdList, String id) {
        // Linear scan of the wait queue; keys are compared with equals.
        for (int i = 0; i < giftIdList.size(); i++) {
            if (giftIdList.get(i).equals(id))
                return true;
        }
        return false;
    }

    /**
     * 对显示队列按照key值由小到大排序
     *
     * @param h
     * @return
     */
    public static Map.Entry[] getSortedHashtable(Map h) {
        Set set = h.entrySet();
        // Copies the entries into an array so sorting does not touch the map.
        Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set.size()]);
        Arrays.sort(entries, new Comparator() {
            @SuppressWarnings("unchecked")
            public int compare(Object arg0, Object arg1) {
                Object key1 = ((Map.Entry) arg0).getKey();
                Object key2 = ((Map.Entry) arg1).getKey();
                // Keys must be mutually Comparable, as the Integer slot positions of giftIdPosMap
                // are.
                return ((Comparable) key1).compareTo(key2);
            }
        });
        return entries;
    }

    /**
     * 礼物动画
     *
     * @param item
     * @param animtionSize
     * @param giftIdStr
     */
    private synchronized void giftAnimation(PomeloMessageBean item, int animtionSize, String giftIdStr) {
        //第一次送礼物或一个显示块
        if (animtionSize == 0) {
            // When keys are waiting, the new key joins the queue and the oldest one is taken off
            // it and shown in this slot.
            if (GiftAnimation.giftIdList.size() > 0) {
                // For example, with k1 waiting and new key k2: the queue becomes k1, k2, k1 is
                // taken and shown here, and k2 stays queued.
                giftIdStr = takeWaitingId(item, giftIdStr);
                item = waitGiftData.get(giftIdStr);
            }
            // With no slot in use, slot 0 is always the one filled.
            GiftAnimation.giftIdPosMap.put(0, giftIdStr);
            execute(item, 0);

        } else if (animtionSize == 1) {
            if (GiftAnimation.giftIdList.size() > 0) {
                giftIdStr = takeWaitingId(item, giftIdStr);
                item = waitGiftData.get(giftIdStr);
            }

            //优先放在前面显示的块中；
            if (GiftAnimation.giftIdPosMap.get(0) == null) {
                // The first free slot from 0 upward is chosen; with one slot busy at least one of
                // the three is free.
                GiftAnimation.giftIdPosMap.put(0, giftIdStr);
                execute(item, 0);

            } else if (GiftAnimation.giftIdPosMap.get(1) == null) {
                GiftAnimation.giftIdPosMap.put(1, giftIdStr);
                execute(item, 1);

            } else if (GiftAnimation.giftIdPosMap.get(2) == null) {
                GiftAnimation.giftIdPosMap.put(2, giftIdStr);
                execute(item, 2);

            }

        } else if (animtionSize == 2) {
            if (GiftAnimation.giftIdList.size() > 0) {
                giftIdStr = takeWaitingId(item, giftIdStr);
                item = waitGiftData.get(giftIdStr);
            }
            // With two slots busy, if 0 and 1 are both taken then slot 2 is the free one, so the
            // last branch needs no check.
            if (GiftAnimation.giftIdPosMap.get(0) == null) {
                GiftAnimation.giftIdPosMap.put(0, giftIdStr);
                execute(item, 0);

            } else if (GiftAnimation.giftIdPosMap.get(1) == null) {
                GiftAnimation.giftIdPosMap.put(1, giftIdStr);
                execute(item, 1);

            } else {

                // Overwrites slot 2 without checking it, relying on the snapshot size of 2 from
                // sendGiftAnimation.
                GiftAnimation.giftIdPosMap.put(2, giftIdStr);
                execute(item, 2);
            }

        }

    }

    /**
     * Queues the new key with its data unless it already waits, then takes the oldest key off the
     * queue.
     */
    private String takeWaitingId(PomeloMessageBean item, String giftIdStr) {
        // A key already waiting is not added again and keeps the data stored on its first
        // queueing.
        if (!isWaitContainId(giftIdList, giftIdStr)) {
            giftIdList.add(giftIdStr);
            waitGiftData.put(giftIdStr, item);
        }
        // Removes and returns the head of the queue, which may be the key just added when the
        // queue was empty.
        return giftIdList.remove(0);
    }

    /**
     * 重复排队动画
     *
     * @param waitGiftData
     * @param animtionSize
     */
    private synchronized void giftAnimationRepeat(final Map<String, PomeloMessageBean> waitGiftData, int animtionSize) {

        // A background thread only paces the passes; every change to the maps happens in the
        // posted runnables.
        new Thread(new Runnable() {

            public void run() {
                // Loops while keys wait, one pass about every 1.5 s; a pass that finds all three
                // slots busy changes nothing and waits for a slot to be freed.
                while (GiftAnimation.giftIdList.size() > 0) {
                    // Each pass runs on the UI thread, like sendGiftAnimation and the hide
                    // handler, so passes never overlap them or each other.
                    aContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                    // The queue may have emptied between posting and running this pass, so the
                    // pass ends early then.
                    if (GiftAnimation.giftIdList.size() == 0)
                        return;
                    // Each pass moves at most one key, the head of the queue, into the first free
                    // slot.
                    if (GiftAnimation.giftIdPosMap.size() == 0) {
                        if (GiftAnimation.giftIdList.size() > 0) {
                            GiftAnimation.giftIdStr = GiftAnimation.giftIdList.get(0);
                            GiftAnimation.giftIdList.remove(0);
                        }
                        // The posted runnable reads the key its slot holds, not the static
                        // giftIdStr, which may have moved on by then.
                        GiftAnimation.giftIdPosMap.put(0, GiftAnimation.giftIdStr);
                        aContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // waitGiftData keeps the message stored when the key was queued.
                                execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(0)), 0);

                            }
                        });

                    } else if (GiftAnimation.giftIdPosMap.size() == 1) {
                        // Same as the branch above, but the free slot may be 0, 1 or 2 depending
                        // on which slot the hide handler freed.
                        if (GiftAnimation.giftIdList.size() > 0) {
                            GiftAnimation.giftIdStr = GiftAnimation.giftIdList.get(0);
                            GiftAnimation.giftIdList.remove(0);
                        }

                        if (GiftAnimation.giftIdPosMap.get(0) == null) {
                            GiftAnimation.giftIdPosMap.put(0, GiftAnimation.giftIdStr);
                            aContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(0)), 0);

                                }
                            });

                        } else if (GiftAnimation.giftIdPosMap.get(1) == null) {
                            GiftAnimation.giftIdPosMap.put(1, GiftAnimation.giftIdStr);
                            aContext.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(1)), 1);

                                }
                            });

                        } else if (GiftAnimation.giftIdPosMap.get(2) == null) {

                            GiftAnimation.giftIdPosMap.put(2, GiftAnimation.giftIdStr);
                            aContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(2)), 2);

                                }
                            });

                        }

                    } else if (GiftAnimation.giftIdPosMap.size() == 2) {
                        // With two slots busy, exactly one of the three positions is free and the
                        // checks below find it.
                        if (GiftAnimation.giftIdList.size() > 0) {
                            GiftAnimation.giftIdStr = GiftAnimation.giftIdList.get(0);
                            GiftAnimation.giftIdList.remove(0);
                        }
                        if (GiftAnimation.giftIdPosMap.get(0) == null) {
                            GiftAnimation.giftIdPosMap.put(0, GiftAnimation.giftIdStr);
                            aContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(0)), 0);

                                }
                            });

                        } else if (GiftAnimation.giftIdPosMap.get(1) == null) {
                            GiftAnimation.giftIdPosMap.put(1, GiftAnimation.giftIdStr);
                            aContext.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(1)), 1);

                                }
                            });

                        } else if (GiftAnimation.giftIdPosMap.get(2) == null) {

                            GiftAnimation.giftIdPosMap.put(2, GiftAnimation.giftIdStr);
                            aContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    execute(waitGiftData.get(GiftAnimation.giftIdPosMap.get(2)), 2);

                                }
                            });

                        }

                    }
                        }
                    });
                    // 等待队列的ID全部移动到展示队列后，跳出循环。
                    if (GiftAnimation.giftIdList.size() == 0)
                        break;

                    // This check runs right after posting, before the pass may have run, so the
                    // thread may sleep and loop once more.
                    try {
                        // The 1.5 s gap spaces new slots apart when several keys wait.
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }

    /**
     * Binds every slot's views once; all later code reaches them through these fields.
     */
    private void initView(View rootView, final Context context) {

        // The three slot containers share the same child ids, so each child below is looked up
        // inside its own container.
        giftRLA = (RelativeLayout) rootView.findViewById(R.id.vedioPlay_RL0);
        giftRLB = (RelativeLayout) rootView.findViewById(R.id.vedioPlay_RL1);
        giftRLC = (RelativeLayout) rootView.findViewById(R.id.vedioPlay_RL2);

        img1A = (ImageView) giftRLA.findViewById(R.id.num1);
        img2A = (ImageView) giftRLA.findViewById(R.id.num2);
        img3A = (ImageView) giftRLA.findViewById(R.id.num3);
        img4A = (ImageView) giftRLA.findViewById(R.id.num4);
        userImgA = (ImageView) giftRLA.findViewById(R.id.user_logo_iv);
        usernameTVA = (TextView) giftRLA.findViewById(R.id.username);
        giftinfoTVA = (TextView) giftRLA.findViewById(R.id.giftinfo);
        // The multiplier image is animated next to the digits on every count step.
        imgMutiple = (ImageView) giftRLA.findViewById(R.id.send_chenhao);
        giftImgA = (ImageView) giftRLA.findViewById(R.id.giftImg);

        img1B = (ImageView) giftRLB.findViewById(R.id.num1);
        img2B = (ImageView) giftRLB.findViewById(R.id.num2);
        img3B = (ImageView) giftRLB.findViewById(R.id.num3);
        img4B = (ImageView) giftRLB.findViewById(R.id.num4);
        userImgB = (ImageView) giftRLB.findViewById(R.id.user_logo_iv);
        usernameTVB = (TextView) giftRLB.findViewById(R.id.username);
        giftinfoTVB = (TextView) giftRLB.findViewById(R.id.giftinfo);
        imgMutipleB = (ImageView) giftRLB.findViewById(R.id.send_chenhao);
        giftImgB = (ImageView) giftRLB.findViewById(R.id.giftImg);

        img1C = (ImageView) giftRLC.findViewById(R.id.num1);
        img2C = (ImageView) giftRLC.findViewById(R.id.num2);
        img3C = (ImageView) giftRLC.findViewById(R.id.num3);
        img4C = (ImageView) giftRLC.findViewById(R.id.num4);

        userImgC = (ImageView) giftRLC.findViewById(R.id.user_logo_iv);
        usernameTVC = (TextView) giftRLC.findViewById(R.id.username);
        giftinfoTVC = (TextView) giftRLC.findViewById(R.id.giftinfo);
        imgMutipleC = (ImageView) giftRLC.findViewById(R.id.send_chenhao);
        giftImgC = (ImageView) giftRLC.findViewById(R.id.giftImg);

    }

}
