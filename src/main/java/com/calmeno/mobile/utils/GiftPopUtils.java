/*
 * Builds the bean-gift popup for a live room, where the viewer sends free beans to the host on one
 * tab and claims free beans on the other once a countdown ends. The constructor starts a
 * CountdownTimer; its ticks and finish flip isCountDown and, only while a popup is open, update
 * the claim widgets of the latest inflated panel, then forward events to the
 * ICountDownTypeCallBack. setView and setLiveBean must be called before any show method, because
 * the windows anchor to the stored view and the panel reads counts from lb. A successful claim
 * restarts the countdown with the server's next time; sends go through a Volley queue, and exit
 * stops the timer, queue and handler callback.
 */
package com.calmeno.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.GetBeanBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.SendBean;
import com.calmeno.mobile.callback.ICountDownCallBack;
import com.calmeno.mobile.callback.ICountDownTypeCallBack;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 赠送仙豆的弹出窗口
 */
@SuppressLint("HandlerLeak")
public class GiftPopUtils {
    /**
     * 是否打开 弹出窗口
     */
    private boolean isOpenPopWindow = false;
    /**
     * 是否倒计时结束
     */
    private boolean isCountDown = false;
    /**
     * 免费获取仙豆的时间
     */
    private int getGiftTime = MainApplication.getGiftTime;
    /**
     * Anchor for showAtLocation in every show method; it is never the inflated panel itself.
     */
    private View view;
    /**
     * Must be an Activity, since the constructor casts it.
     */
    private Context context;
    /**
     * 赠送仙豆的数量
     */
    private int sendCount = 0;
    /**
     * Gate for the polling runnable: cleared when it issues a push request and set again when a
     * code-100 result arrives, so only one request is in flight.
     */
    private boolean isCanSend = true;
    /**
     * Live room data; setData and the runnable check it for null, but getShowGiftView, the show
     * methods and the network calls dereference lb.getData() directly.
     */
    private LiveBean lb;
    private TextView send_tv, remain_beans_tv;
    /**
     * The portrait window comes from showGiftIsV and the centred one from both landscape variants;
     * each show replaces the reference, so isHorizontalOrPortrait can only dismiss the latest of
     * each.
     */
    private PopupWindow giftWindow_v,giftWindow_h;
    /**
     * Receives onType(9, null) when the countdown finishes and onType(16, time) on each tick.
     */
    private ICountDownTypeCallBack iCountDownTypeCallBack;
    /**
     * This and the other widget fields point into the most recently inflated panel; countdown
     * callbacks and network results write to them.
     */
    private TextView gift_getbeans_tv;
    private ImageView gift_reddot_iv;
    private TextView gift_tv;
    /**
     * 免费仙豆查询倒计时
     */
    private CountdownTimer cdt;
    /**
     * A TextView, despite the name, that shows the remaining time while the countdown runs.
     */
    private TextView countdown_time_iv;
    /**
     * Last claim response whose body parsed; its status decides whether the countdown restarts.
     */
    private GetBeanBean cb;
    /**
     * Created lazily by getShowGiftView; sendBean adds to it, so a panel must have been built
     * first.
     */
    private RequestQueue mQueue;
    /**
     * 领取仙豆 的按钮
     */
    private LinearLayout gift_btn;


    /**
     * The countdown starts here, before any panel exists; isOpenPopWindow stays false until a show
     * method runs, which keeps the tick callbacks away from the still-null widget fields.
     */
    public GiftPopUtils(Context context, ICountDownTypeCallBack iCountDownTypeCallBack) {
        this.context = context;
        this.iCountDownTypeCallBack = iCountDownTypeCallBack;
        // Assigned before initGiftCountDown because the timer is built with this activity.
        activity = (Activity)context;
        initGiftCountDown();
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setLiveBean(LiveBean lb) {
        this.lb = lb;
    }

    /**
     * Updates the cached poor and ye counts only when lb is set; the texts of a panel already
     * shown are not refreshed, the new values appear in the next inflated panel.
     */
    public void setData(int poor, int ye) {
        if (lb != null) {
            lb.getData().setPoor(poor);
            lb.getData().setYe(ye);
        }
    }

    /**
     * Each call inflates a fresh panel, replaces the widget fields below and creates the Volley
     * queue (once) and starts the queue that sendBean posts to, so the send button only works
     * after this has run.
     */
    @SuppressLint("InflateParams")
    public View getShowGiftView() {
        // One queue per instance, reused across panels.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context);
        }
        // Called on every inflate, so a queue stopped by exit starts again when a panel is
        // reopened.
        mQueue.start();
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; the PopupWindow constructor then sets its size.
        View view = mLayoutInflater.inflate(R.layout.layout_send_bean, null);
        final LinearLayout send_content_ll = (LinearLayout) view.findViewById(R.id.send_content_ll);

        send_tv = (TextView) view.findViewById(R.id.send_tv);
        remain_beans_tv = (TextView) view.findViewById(R.id.remain_beans_tv);
        // Activity numbers 2 and 3 get the alternate background and divider colours, the same ones
        // showGiftIsH always applies.
        if (MainApplication.getInstance().getActivityNum() == 2 || MainApplication.getInstance().getActivityNum() == 3) {
            RelativeLayout root_rl = (RelativeLayout) view.findViewById(R.id.root_rl);
            root_rl.setBackgroundColor(context.getResources().getColor(R.color.gift_v_bg));
            View view_2 = view.findViewById(R.id.view_2);
            view_2.setBackgroundColor(context.getResources().getColor(R.color.gift_v_line));
        }

        // Html.fromHtml colours only the number; with poor 30 the line reads 再送给主播30仙豆就能升级了哦~ with
        // 30 in red.
        send_tv.setText(
                Html.fromHtml("再送给主播<font color=#ff351c>"+lb.getData().getPoor()+"</font>" +
                        "仙豆就能升级了哦~"));
        remain_beans_tv.setText(
                Html.fromHtml("剩余<font color=#ff351c>"+lb.getData().getYe()+"</font>仙豆"));
        Button send_btn = (Button) view.findViewById(R.id.send_btn);

        final LinearLayout gift_content_ll = (LinearLayout) view.findViewById(R.id.gift_content_ll);
        gift_tv = (TextView) view.findViewById(R.id.gift_tv);

        gift_tv.setText("我的仙豆:" + lb.getData().getYe());
        gift_getbeans_tv = (TextView) view.findViewById(R.id.gift_getbeans_tv);

        gift_btn = (LinearLayout) view.findViewById(R.id.gift_btn);

        // A next_times of zero switches the label to the all-claimed text; any other value shows
        // the claim label.
        if (lb.getData().getNext_times() == 0) {
            gift_getbeans_tv.setText("今天已领完");
        } else {
            gift_getbeans_tv.setText("领取");
        }
        // Provisional; the isCountDown branch at the end of this method sets the final selection.
        gift_btn.setSelected(false);
        LinearLayout send_ll = (LinearLayout) view.findViewById(R.id.send_ll);
        final ImageView send_iv = (ImageView) view.findViewById(R.id.send_iv);
        final TextView send_title_tv = (TextView) view.findViewById(R.id.send_title_tv);

        RelativeLayout gift_ll = (RelativeLayout) view.findViewById(R.id.gift_ll);
        final ImageView gift_iv = (ImageView) view.findViewById(R.id.gift_iv);
        final TextView gift_title_tv = (TextView) view.findViewById(R.id.gift_title_tv);
        gift_reddot_iv = (ImageView) view.findViewById(R.id.gift_reddot_iv);
        // The claim state is the countdown's: isCountDown is set only when it finishes.
        gift_reddot_iv.setVisibility(View.VISIBLE);
        countdown_time_iv = (TextView) view.findViewById(R.id.countdown_time_iv);

        // Sending is refused in the viewer's own room, found by comparing the app uid with the
        // host uid turned into a string.
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                    sendBean();
                } else {
                    Utils.showToast(context, "不能给自己的直播间送豆");
                }
                Log.e("isCanSend",isCanSend+"");
            }
        });
        // Clicks before the countdown finishes are ignored, whatever the button looks like.
        gift_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCountDown) {
                    getBeans();
                }
            }
        });
        // The two tabs are exclusive: this one shows the send content, hides the claim content and
        // swaps both tabs' icons and text colours; the claim tab below does the mirror image.
        send_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_content_ll.setVisibility(View.VISIBLE);
                gift_content_ll.setVisibility(View.GONE);
                send_iv.setImageResource(R.drawable.icon_gift_small_down);
                send_title_tv.setTextColor(context.getResources().getColor(R.color.send_gift_tv_down_color));
                gift_iv.setImageResource(R.drawable.icon_send_gift);
                gift_title_tv.setTextColor(context.getResources().getColor(R.color.send_gift_tv_color));
            }
        });
        gift_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_content_ll.setVisibility(View.GONE);
                gift_content_ll.setVisibility(View.VISIBLE);
                gift_iv.setImageResource(R.drawable.icon_send_gift_down);
                gift_title_tv.setTextColor(context.getResources().getColor(R.color.send_gift_tv_down_color));
                send_iv.setImageResource(R.drawable.icon_gift_small);
                send_title_tv.setTextColor(context.getResources().getColor(R.color.send_gift_tv_color));
            }
        });
        // The panel is new while the timer may already have finished, so the claim widgets are
        // synced with the current countdown state here.
        if (isCountDown) {
            gift_reddot_iv.setVisibility(View.VISIBLE);
            countdown_time_iv.setVisibility(View.GONE);
            gift_btn.setSelected(true);
        } else {
            gift_btn.setSelected(false);
            countdown_time_iv.setVisibility(View.VISIBLE);
            gift_reddot_iv.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * 监听横竖屏切换，用来取消dialog
     */
    public void isHorizontalOrPortrait() {
        // Dismissing runs each window's listener, which clears isOpenPopWindow so later ticks stop
        // touching the panel.
        if (giftWindow_v != null) {
            giftWindow_v.dismiss();
        }
        if (giftWindow_h != null) {
            giftWindow_h.dismiss();
        }
    }

    /**
     * Landscape variant that keeps the panel's own colours unless the activity number already
     * changed them.
     */
    public void showGiftIsH1() {
        View view = getShowGiftView();
        view.findViewById(R.id.view_1).setVisibility(View.INVISIBLE);
        // Overrides the selection chosen in getShowGiftView with one based on next_times, so the
        // button can look active during a countdown while clicks stay gated by isCountDown.
        if(lb.getData().getNext_times() == 0){
            gift_getbeans_tv.setText("今天已领完");
            gift_btn.setSelected(false);
        }else{
            gift_getbeans_tv.setText("领取");
            gift_btn.setSelected(true);
        }
        View view_3 = view.findViewById(R.id.view_3);
        view_3.setVisibility(View.VISIBLE);
        // Set before showing so ticks that arrive while the window is up update this panel.
        isOpenPopWindow = true;
        giftWindow_h = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftWindow_h.setFocusable(true);
        // ARGB colour: semi-transparent black behind the panel.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        giftWindow_h.setBackgroundDrawable(dw);
        // Anchored to the view given to setView, centred on screen.
        giftWindow_h.showAtLocation(this.view, Gravity.CENTER, 0, 0);
        // Clearing the flag on dismiss stops countdown callbacks from writing to the widgets of a
        // closed panel.
        giftWindow_h.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpenPopWindow = false;
            }
        });
    }

    /**
     * Same as showGiftIsH1 except it always applies the alternate background and divider colours,
     * whatever the activity number.
     */
    public void showGiftIsH() {
        View view = getShowGiftView();
        RelativeLayout root_rl = (RelativeLayout) view.findViewById(R.id.root_rl);
        root_rl.setBackgroundColor(context.getResources().getColor(R.color.gift_v_bg));
        view.findViewById(R.id.view_1).setVisibility(View.INVISIBLE);
        View view_2 = view.findViewById(R.id.view_2);
        view_2.setBackgroundColor(context.getResources().getColor(R.color.gift_v_line));
        if(lb.getData().getNext_times() == 0){
            gift_getbeans_tv.setText("今天已领完");
            gift_btn.setSelected(false);
        }else{
            gift_getbeans_tv.setText("领取");
            gift_btn.setSelected(true);
        }
        View view_3 = view.findViewById(R.id.view_3);
        view_3.setVisibility(View.VISIBLE);
        isOpenPopWindow = true;
        giftWindow_h = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftWindow_h.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        giftWindow_h.setBackgroundDrawable(dw);
        giftWindow_h.showAtLocation(this.view, Gravity.CENTER, 0, 0);
        giftWindow_h.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpenPopWindow = false;
            }
        });
    }

    /**
     * Portrait variant: full width, pinned to the bottom with its own animation style, and keeps
     * the claim selection from getShowGiftView.
     */
    public void showGiftIsV() {
        isOpenPopWindow = true;
        giftWindow_v = new PopupWindow(getShowGiftView(),
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        giftWindow_v.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        giftWindow_v.setBackgroundDrawable(dw);
        giftWindow_v.setAnimationStyle(R.style.mypopwindow_anim_style);
        giftWindow_v.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        giftWindow_v.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpenPopWindow = false;
            }
        });
    }

    /**
     * Set in the constructor; used to build the timer and to show toasts from network callbacks.
     */
    private Activity activity;
    /**
     * Claim and push counters, mirrored into the shared data bean so a new instance resumes them.
     */
    private int getBeansCount = 0, sendBeansCount = 0;

    /**
     * Restores the claim and send counters from the shared data bean when there is one, then
     * stops any earlier timer and starts a new one from getGiftTime.
     */
    private void initGiftCountDown() {
        // With no shared data bean the counters keep their current values.
        if (MainApplication.getInstance().getDataBean() != null) {
            sendBeansCount = MainApplication.getInstance().getDataBean().getSenBeanCount();
            getBeansCount = MainApplication.getInstance().getDataBean().getBeanCount;
        }
        // Stops the previous timer so only one countdown drives the callbacks after a restart.
        if (cdt != null) {
            cdt.stop();// 只保留一个倒计时
        }
        // Starts from getGiftTime; after reCountTime(120) the new timer is built with 120.
        cdt = new CountdownTimer(activity, getGiftTime);
        cdt.setOnCountdownFinish(new ICountDownCallBack() {
            @Override
            public void onCountdownFinish() {
                // Makes claim clicks effective until a tick or a claim clears it.
                isCountDown = true;
                if (isOpenPopWindow) {
                    gift_reddot_iv.setVisibility(View.VISIBLE);
                    countdown_time_iv.setVisibility(View.GONE);
                    gift_btn.setSelected(true);
                }
                iCountDownTypeCallBack.onType(9, null);
            }

            @Override
            public void onTimeChange(String time) {
                // Decremented once per tick so getGiftTime follows what remains; started at 60, it
                // holds 50 after ten ticks.
                getGiftTime--;

                isCountDown = false;
                if (isOpenPopWindow) {
                    gift_btn.setSelected(false);
                    countdown_time_iv.setVisibility(View.VISIBLE);
                    gift_reddot_iv.setVisibility(View.INVISIBLE);

                    // The remaining time is drawn red, followed by the label in white.
                    String time1 = "<font color=#ff3922>" + time + "</font>" + "<font color=#FFFFFF>后可领仙豆</font>";
                    countdown_time_iv.setText(Html.fromHtml(time1));
                }
                iCountDownTypeCallBack.onType(16, time);
            }
        });
        cdt.start();
    }

    /**
     * Clears claim readiness before restarting so the button cannot claim against the old
     * countdown.
     */
    public void reCountTime(int nextTime) {
        isCountDown = false;
        getGiftTime = nextTime;
        initGiftCountDown();
    }

    /**
     * The counter is raised and stored before the request is sent, so it counts attempts rather
     * than successes; unlike initGiftCountDown, getDataBean is not null-checked here.
     */
    private void getBeans() {
        try {
            getBeansCount++;
            MainApplication.getInstance().getDataBean().setGetBeanCount(getBeansCount);
            // TreeMap keeps the parameters sorted by key when handed to URLHelper.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("stream", lb.getData().getStream_key());
            map.put("channel_uid", lb.getData().getChannel_uid());
            map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
            map.put("cur_group", "1");
            BaseDao baseDao = new BaseDao();
            baseDao.setUrl(URLHelper.getInstance().getUrl("get_min_task", map)).
                    setIResultCallBack(new IResultCallBack() {
                        @Override
                        public void getResult(int resultCode, String result, int executecode) {
                            switch (resultCode) {
                                // Only result code 100 parses the body; 101 only prints it.
                                case 100:
                                    cb = JsonUtil.newInstance().fromJson(result, GetBeanBean.class);
                                    // On status 1 the countdown restarts from the server's
                                    // next_times and the balance updates both in the panel and in
                                    // lb, so the next panel shows it.
                                    if (cb.getStatus() == 1) {
                                        // Cleared before the restart so a click in between does
                                        // not claim again.
                                        isCountDown = false;
                                        getGiftTime = cb.getData().getNext_times();
                                        initGiftCountDown();
                                        gift_btn.setSelected(false);
                                        gift_tv.setText("我的仙豆:" + cb.getData().getYe());
                                        lb.getData().setYe(cb.getData().getYe());
                                    }
                                    break;
                                case 101:
                                    System.out.println(" FAILD : " + result);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).getRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each click asks the server to move a fixed 10 free beans from the viewer to the host through
     * a GET request with no body on the Volley queue.
     */
    private void sendBean() {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("cid", lb.getData().getId() + "");
        map.put("cuid", lb.getData().getChannel_uid());
        map.put("freebean_num", "10");
        // Here the openid comes from URLHelper for the current uid, while getBeans reads it from
        // SpUtil.
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET,
                        URLHelper.getInstance().getUrlNew("user", "sendFreeBean", map),
                        (JSONObject) null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("送豆的json",response.toString());
                                SendBean sb = JsonUtil.newInstance().fromJson(response.toString(), SendBean.class);
                                // Status 1 refreshes the balance texts, the next-level figure and
                                // lb; any other status shows the server's message as a toast.
                                if (sb.getStatus() == 1) {
                                    gift_tv.setText("我的仙豆:" + sb.getData().getUserLeftFreeBean());
                                    send_tv.setText(
                                            Html.fromHtml("再送给主播<font color=#ff3922>" + sb.getData().getNextLVExp() +
                                                    "</font>仙豆就能升级了哦~"));
                                    remain_beans_tv.setText(
                                            Html.fromHtml("剩余<font color=#ff3922>" + sb.getData().getUserLeftFreeBean() +
                                                    "</font>仙豆"));
                                    lb.getData().setYe(sb.getData().getUserLeftFreeBean());
                                    lb.getData().setPoor(sb.getData().getNextLVExp());
                                }else{
                                    Utils.showToast(activity,sb.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the panel keeps its old figures.
                        Log.e("TAG", error.getMessage(), error);
                    }
                });
        // Relies on mQueue created by getShowGiftView.
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Shared between sendBeans, which sets its URL and callback, and the runnable, which fires it.
     */
    BaseDao sendBeanDao = new BaseDao();

    /**
     * Raises and stores the push counter and sets up sendBeanDao, but sends nothing itself; the
     * runnable issues the request.
     */
    private void sendBeans() {
        try {
            sendBeansCount++;
            MainApplication.getInstance().getDataBean().setSenBeanCount(sendBeansCount);
            Map<String, String> map = new TreeMap<String, String>();
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("stream", lb.getData().getStream_key());
            map.put("channel_uid", lb.getData().getChannel_uid());
            map.put("cid", lb.getData().getId() + "");
            map.put("username", MainApplication.getInstance().getUserInfo().getData().getUsername());
            map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
            map.put("cur_group", lb.getData().getCur_group() + "");
            Log.e("sendBeans", URLHelper.getInstance().getUrl("push_dou", map));
            sendBeanDao.setUrl(URLHelper.getInstance().getUrl("push_dou", map)).
                    setIResultCallBack(new IResultCallBack() {
                        @Override
                        public void getResult(int resultCode, String result, int executecode) {
                            switch (resultCode) {
                                case 100:
                                    SendBean sb = JsonUtil.newInstance().fromJson(result, SendBean.class);
                                    isCanSend = true;
                                    Log.e("result",result);
                                    // Each finished request lowers the pending count and reopens
                                    // the gate, letting the runnable issue the next one.
                                    sendCount--;
                                    if (sb.getStatus() == 1) {
                                    } else {
                                        Utils.showToast(activity, sb.getMessage());
                                    }
                                    break;
                                case 101:
                                    System.out.println(" FAILD : " + result);
                                    Log.e("FAILD",result);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception",e.getMessage());
        }
    }

    /**
     * Must be set before the runnable runs, since run reposts itself through it.
     */
    Handler handler = null;

    /**
     * Polls every 50 ms: it issues one request when the previous one has finished, sends are
     * pending and lb is set, then always reposts itself, looping until exit removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isCanSend && sendCount > 0 && lb!=null) {
                isCanSend = false;
                sendBeanDao.getRequest();
            }
            handler.postDelayed(this, 50);
        }
    };

    /**
     * cdt is never null here because the constructor always creates it; pending sends are dropped
     * by zeroing sendCount.
     */
    public void exit() {
        cdt.stop();
        sendCount = 0;
        if (mQueue != null) {
            mQueue.stop();
        }
        if (handler != null && runnable != null) {
            handler
                    .removeCallbacks(runnable);
        }
    }
}
