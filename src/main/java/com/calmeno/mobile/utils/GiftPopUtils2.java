/*
 * Builds a gift picker for a live channel and shows it as a bottom PopupWindow, either as a
 * portrait layout driven by a grid adapter or as a landscape layout with six fixed slots, then
 * sends the chosen gift to the server. The caller supplies the anchor view and the gift data
 * before showing; each show method inflates a fresh view, rebinds the shared view fields and keeps
 * the window so isHorizontalOrPortrait can dismiss it. Picking a gift stores its id and pos in
 * fields, and the send button checks login and self-gifting, builds a key-sorted parameter map and
 * hands the resulting URL to SendGiftV. The reply updates the balance labels and the money cached
 * in the gift data. The recharge and login paths pass the channel id and gid on to the next
 * activity in a Bundle.
 */
package com.calmeno.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.GiftInfoAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.GetBeanBean;
import com.calmeno.mobile.bean.GiftInfoBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.SendGiftBean;
import com.calmeno.mobile.callback.ICountDownTypeCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity;
import com.calmeno.mobile.ui.activity.IosVerticalPlayerActivity1;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.PayActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 礼物Utils类
 */
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class GiftPopUtils2 {
    // Used for inflating, toasts and starting activities; the constructor also keeps it cast as an
    // Activity in the activity field.
    private Context context;
    private LiveBean lb;
    private View view;
    // Last landscape and portrait windows shown; each show call replaces its field, and
    // isHorizontalOrPortrait dismisses whichever is set.
    private PopupWindow giftWindow_h;
    private PopupWindow giftWindow_v;
    // Quantity text read from et_count at send time and sent as the t_count parameter.
    private String count;
    private ImageView gift_image7_bc, gift_image6_bc, gift_image5_bc,
            gift_image4_bc, gift_image3_bc, gift_image1_bc;
    // SendGiftV adds to this queue without a null check, so one of the two view builders must have
    // run before any send.
    private RequestQueue mQueue;
    private GiftInfoAdapter giftInfoAdapter;
    // cid is reread from the application on every build and goes into the send parameters and the
    // pay and login bundles; url keeps the last send URL built.
    private String url,cid;
    // Set by the caller and only forwarded as intGid in the bundles for the pay and login
    // activities.
    private String gid;
    // True from the moment either window is shown until that window's dismiss listener runs.
    private boolean isOpenPopWindow = false;
    private boolean isCountDown = false;
    private int getGiftTime = MainApplication.getGiftTime;
    // 记录点击了多少次赠送
    private int sendCount = 0;
    // 是否可以赠送
    private boolean isCanSend = true;
    private int sendBeansCount = 0;
    private int getBeansCount = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    // Text colour of unselected count chips; the selected chip gets white instead.
    int gray = Color.parseColor("#6F6F6F");
    Handler handler = null;
    // Recharge entry of the portrait layout; the landscape layout uses btn_recharge for the same
    // flow.
    private LinearLayout pay_ll;
    private int num;
    private PlayerActivity playerActivity;
    private PlayerActivity1 playerActivity1;
    // Shared by both layouts, so the send handlers and chip listeners read and write the quantity
    // field of whichever view was built last.
    private EditText et_count;
    private Button btn_recharge;
    private Button btn_sendgift;
    private TextView text_bean;
    private TextView text_money;
    private TextView text_1_count;
    private TextView text_2_count;
    private TextView text_3_count;
    private TextView text_1_count_v;
    private TextView text_2_count_v;
    private TextView text_3_count_v;
    // Id of the chosen gift. Each builder resets it to 100, and every send and chip handler treats
    // 100 as nothing chosen and shows a toast instead of acting.
    private int giftid;
    private LinearLayout ll_gift1,ll_gift3,ll_gift4,ll_gift5,ll_gift6,ll_gift7,ll_gift_vertical;
    private ImageView gift_image1,gift_image3,gift_image4,gift_image5,gift_image6,gift_image7;
    private GridView gift_grid;
    private TextView gift_name1,gift_name3,gift_name4,gift_name5,gift_name6,gift_name7;
    private TextView gift_price1,gift_price3,gift_price4,gift_price5,gift_price6,gift_price7;

    // Last parsed send reply; each builder and each SendGiftV call first replace it with an empty
    // bean.
    private SendGiftBean sendGiftBean;
    private TextView countdown_time_iv,gift_getbeans_tv,remain_beans_tv,send_tv,gift_tv;
    private ICountDownTypeCallBack iCountDownTypeCallBack;
    private ImageView gift_reddot_iv;
    private CountdownTimer cdt;
    private GetBeanBean cb;
    private LinearLayout gift_btn;
    // Gift list plus money balances. It must be set through setLiveBean before either builder
    // runs, because both call getMoney() and getData() on it immediately; SendGiftV writes new
    // balances back into it.
    private GiftInfoBean giftInfoBean;
    // getPos() of the chosen entry, sent with the gift as pos; it keeps its last value when a new
    // window is built.
    private int pos;

    private Activity activity;


    // The context must be an Activity, or the cast throws ClassCastException. Both fields then
    // refer to the same object: activity serves the request queue, the focus lookup, response
    // toasts and dialogs.
    public GiftPopUtils2(Context context) {
        this.context = context;
        activity = (Activity) context;
    }

    // Anchor for showAtLocation in both show methods; it must be set before showing.
    public void setView(View view) {
        this.view = view;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
    public void setActivityNum(int num) {
        this.num = num;
    }
    public void setPlayerActivity(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }
    public void setPlayerActivity1(PlayerActivity1 playerActivity1) {
        this.playerActivity1 = playerActivity1;
    }
    // Stores the gift data that both builders read and that SendGiftV updates; call it before
    // either show method.
    public  void setLiveBean(GiftInfoBean giftInfoBean){
        this.giftInfoBean = giftInfoBean;
    }

    public void setData(int poor, int ye) {

    }
    /**
     * 竖屏礼物
     *
     * @return
     */
    @SuppressLint("InflateParams")
    public View getShowGiftViewV() {
        // The layout is inflated with a null parent, so its root layout attributes are not
        // applied; the PopupWindow sizes it to full width and wrapped height instead.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_chat_gift1, null);
        sendGiftBean = new SendGiftBean();
        // The request queue is created on the first build and reused by later ones. Each build
        // rebinds the view fields, and SendGiftV updates the labels of the view built last.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
            mQueue.start();
        }
        Log.e("fasdfasdfasdfasdf",MainApplication.getInstance().getCid()+"");
        // These lookups overwrite the view fields bound by any earlier build, portrait or
        // landscape.
        et_count =  v.findViewById(R.id.et_count);
        btn_sendgift =  v.findViewById(R.id.btn_sendgift);
        pay_ll =  v.findViewById(R.id.pay_ll);
        text_bean =  v.findViewById(R.id.text_bean);
        text_money =  v.findViewById(R.id.text_money);
        text_1_count =  v.findViewById(R.id.text_1_count);
        text_2_count =  v.findViewById(R.id.text_2_count);
        text_3_count =  v.findViewById(R.id.text_3_count);
        // The portrait layout hides its three preset count chips, so here the quantity is the 1
        // set on selection or whatever is typed into et_count.
        text_1_count.setVisibility(View.GONE);
        text_2_count.setVisibility(View.GONE);
        text_3_count.setVisibility(View.GONE);
        cid = MainApplication.getInstance().getCid();
        // Resetting to the 100 marker means a reopened window starts with nothing chosen, even if
        // a gift was picked in an earlier window.
        giftid = 100;
        Log.e("fasdfasdfasdfasdf",giftInfoBean+"");
        // Balances are shown exactly as stored; after a successful send, SendGiftV has written the
        // new figures into giftInfoBean, so the next build shows them.
        text_money.setText(giftInfoBean.getMoney().getMoney_one());
        text_bean.setText(giftInfoBean.getMoney().getMoney_two());

        gift_grid = v.findViewById(R.id.gift_grid);
        // Three columns with a transparent selector, so the only visible highlight is the one the
        // adapter draws for the position given to setSeclection.
        gift_grid.setNumColumns(3);
        gift_grid.setVerticalSpacing(10);
        gift_grid.setSelector (new ColorDrawable(Color.TRANSPARENT));
        giftInfoAdapter = new GiftInfoAdapter(giftInfoBean,activity);
        gift_grid.setAdapter(giftInfoAdapter);
        gift_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the tapped position and redraws. giftid and pos come from the
                // same list entry, e.g. tapping position 2 takes getData().get(2).getId() and
                // getPos(). The quantity then returns to 1 and the chips lose their highlight.
                giftInfoAdapter.setSeclection(position);
                giftInfoAdapter.notifyDataSetChanged();
                giftid = giftInfoBean.getData().get(position).getId();
                et_count.setText("1");
                pos = giftInfoBean.getData().get(position).getPos();
                clearTextVertical();
            }
        });

        btn_sendgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: without a uid the login dialog opens; a uid equal to the
                // channel owner's uid is refused with a toast; then a gift must be chosen. The
                // request is built only when all three pass.
                if(MainApplication.getInstance().getUid() != null){
                    if(MainApplication.getInstance().getUid().equals(MainApplication.getInstance().getChannel_uid())){
                        Utils.showToast(context,"不能给自己的房间赠送礼物哦~~");
                    }else{
                        if(giftid != 100){
                            // A null Editable falls back to a count of 1; otherwise the trimmed
                            // text is sent exactly as typed.
                            if(et_count.getText() == null){
                                count = "1";
                            }else{
                                count = et_count.getText().toString().trim();
                            }
                            // A TreeMap iterates keys in sorted order, so getUrlNew receives cid,
                            // gift, mp_openid, msg_level, msg_type, pos, t_count and uid in that
                            // order whatever the insertion order.
                            Map<String, String> map = new TreeMap<String, String>();
                            map.put("uid", MainApplication.getInstance().getUid());
                            map.put("msg_type", "gift");
                            map.put("t_count", count);
                            map.put("cid", cid);
                            map.put("msg_level", "channel");
                            map.put("gift", giftid+"");
                            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                            map.put("pos", pos+"");
                            url = URLHelper.getInstance().getUrlNew("user", "sendGift", map);
                            SendGiftV(url);
                        }else{
                            Utils.showToast(context, "请选择要赠送的礼物");
                        }
                    }
                }else{
                    loginDialog();
                }
            }
        });

        // With a uid, the intent number is set to 1, cid, gid and number 1 go into the bundle, the
        // player activity matching getActivityNum is finished and startClearAllActivity opens
        // PayActivity. Without a uid the recharge login prompt is shown instead.
        pay_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MainApplication.getInstance()
                        .getUid() != null) {
                    MainApplication.getInstance().getSpUtil().setIntentNum(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("intCid", cid);
                    bundle.putString("intGid", gid);
                    bundle.putInt("number", 1);
                    // Values 0 to 3 select PlayerActivity, PlayerActivity1,
                    // IosVerticalPlayerActivity1 and IosVerticalPlayerActivity; any other value
                    // finishes nothing. Each branch dereferences that class's static instance.
                    if (MainApplication.getInstance().getActivityNum() == 0) {
                        PlayerActivity.instance.finish();
                    } else if (MainApplication.getInstance().getActivityNum() == 1) {
                        PlayerActivity1.instance.finish();
                    } else if (MainApplication.getInstance().getActivityNum() == 2) {
                        IosVerticalPlayerActivity1.instance.finish();
                    } else if (MainApplication.getInstance().getActivityNum() == 3) {
                        IosVerticalPlayerActivity.instance.finish();
                    }
                    Utils.startClearAllActivity(context, PayActivity.class, bundle);
                } else {
                    rechargeDialog();
                }
            }
        });

        // Each chip copies its own displayed text into et_count and marks itself with the true
        // stroke and white text while the other two get the false stroke and gray, so exactly one
        // chip looks selected.
        text_1_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(giftid != 100){
                    text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_true);
                    et_count.setText(text_1_count.getText());
                    text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
                    text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_false);

                    text_1_count.setTextColor(Color.WHITE);
                    text_2_count.setTextColor(gray);
                    text_3_count.setTextColor(gray);
                } else {
                    Utils.showToast(context, "请选择要赠送的礼物");
                }

            }
        });
        text_2_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(giftid != 100){
                    text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
                    text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_true);
                    et_count.setText(text_2_count.getText());
                    text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_false);

                    text_2_count.setTextColor(Color.WHITE);
                    text_1_count.setTextColor(gray);
                    text_3_count.setTextColor(gray);
                } else {
                    Utils.showToast(context, "请选择要赠送的礼物");
                }

            }
        });
        text_3_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(giftid != 100){
                    text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
                    text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
                    et_count.setText(text_3_count.getText());
                    text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_true);

                    text_3_count.setTextColor(Color.WHITE);
                    text_2_count.setTextColor(gray);
                    text_1_count.setTextColor(gray);
                } else {
                    Utils.showToast(context, "请选择要赠送的礼物");
                }
            }
        });

        // Touching the field hides the soft keyboard for whichever view holds focus and clears the
        // chip highlights without resetting the typed count. Returning false leaves the touch to
        // the EditText itself, so it still takes focus.
        et_count.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    ((InputMethodManager) activity.
                            getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    focus.getWindowToken(), 0);
                }
                clearCountVertical();
                return false;
            }
        });


        // showGiftIsV uses this view directly as its PopupWindow content.
        return v;
    }

    /**
     * 横屏礼物
     *
     * @return
     */
    public View getShowGiftViewH() {
        // Builds the landscape picker with six fixed slots. getData() must hold at least six
        // entries: the slots read indices 0 to 5 and List.get throws IndexOutOfBoundsException
        // past the end.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.layout_horizontal_chat_gift, null);
        sendGiftBean = new SendGiftBean();
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(activity);
            mQueue.start();
        }
        et_count =  v.findViewById(R.id.et_count);
        btn_sendgift =  v.findViewById(R.id.btn_sendgift);
        // btn_recharge exists only in this layout and takes the place of pay_ll from the portrait
        // one.
        btn_recharge =  v.findViewById(R.id.btn_recharge);
        text_bean =  v.findViewById(R.id.text_bean);
        text_money =  v.findViewById(R.id.text_money);
        // Here the chips go into the _v fields, separate from the portrait builder's chip fields,
        // and they are left visible.
        text_1_count_v =  v.findViewById(R.id.text_1_count);
        text_2_count_v =  v.findViewById(R.id.text_2_count);
        text_3_count_v =  v.findViewById(R.id.text_3_count);

        cid = MainApplication.getInstance().getCid();
        giftid = 100;
        Log.e("fasdfasdfasdfasdf",giftInfoBean+"");
        text_money.setText(giftInfoBean.getMoney().getMoney_one());
        text_bean.setText(giftInfoBean.getMoney().getMoney_two());
        ll_gift7 = (LinearLayout) v.findViewById(R.id.ll_gift7);
        // Same flow as pay_ll in the portrait view, with the activity number also logged before
        // the matching player activity is finished.
        btn_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainApplication.getInstance()
                        .getUid() != null) {
                    MainApplication.getInstance().getSpUtil().setIntentNum(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("intCid", cid);
                    bundle.putString("intGid", gid);
                    bundle.putInt("number", 1);
                    Log.e("直播標籤",MainApplication.getInstance().getActivityNum()+"");
                    if (MainApplication.getInstance().getActivityNum() == 0) {
                        PlayerActivity.instance.finish();
                    } else if (MainApplication.getInstance().getActivityNum() == 1) {
                        PlayerActivity1.instance.finish();
                    } else if (MainApplication.getInstance().getActivityNum() == 2) {
                        IosVerticalPlayerActivity1.instance.finish();
                    } else if (MainApplication.getInstance().getActivityNum() == 3) {
                        IosVerticalPlayerActivity.instance.finish();
                    }
                    Utils.startClearAllActivity(context, PayActivity.class, bundle);
                } else {
                    rechargeDialog();
                }
            }
        });
        // Slots map to entries in reverse of their numbers: ll_gift7 takes entry 0, ll_gift6 entry
        // 1, ll_gift5 entry 2, ll_gift4 entry 3, ll_gift3 entry 4 and ll_gift1 entry 5. The
        // images, names and prices set further down follow the same mapping.
        ll_gift7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_count.setText("1");
                // Each horizontal slot takes the gift id and pos of the entry it displays, as the
                // vertical grid does.
                giftid = giftInfoBean.getData().get(0).getId();
                pos = giftInfoBean.getData().get(0).getPos();
                // The tapped slot's overlay shows the box_chongzhi frame and the other five
                // overlays are hidden. These overlay fields are assigned later in this method,
                // which works because the listener only reads them on a tap, after the method has
                // returned.
                gift_image7_bc.setVisibility(View.VISIBLE);
                gift_image7_bc.setImageResource(R.drawable.box_chongzhi);
                gift_image6_bc.setVisibility(View.GONE);
                gift_image5_bc.setVisibility(View.GONE);
                gift_image4_bc.setVisibility(View.GONE);
                gift_image3_bc.setVisibility(View.GONE);
                gift_image1_bc.setVisibility(View.GONE);
                // Clears the chip highlights but leaves et_count at the 1 set at the top of this
                // handler.
                clearTextHorizontal();
            }
        });
        ll_gift6 = (LinearLayout) v.findViewById(R.id.ll_gift6);
        ll_gift6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_count.setText("1");
                giftid = giftInfoBean.getData().get(1).getId();
                pos = giftInfoBean.getData().get(1).getPos();
                gift_image7_bc.setVisibility(View.GONE);
                gift_image6_bc.setImageResource(R.drawable.box_chongzhi);
                gift_image6_bc.setVisibility(View.VISIBLE);
                gift_image5_bc.setVisibility(View.GONE);
                gift_image4_bc.setVisibility(View.GONE);
                gift_image3_bc.setVisibility(View.GONE);
                gift_image1_bc.setVisibility(View.GONE);
                clearTextHorizontal();
            }
        });
        ll_gift5 = (LinearLayout) v.findViewById(R.id.ll_gift5);
        ll_gift5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_count.setText("1");
                giftid = giftInfoBean.getData().get(2).getId();
                pos = giftInfoBean.getData().get(2).getPos();
                gift_image7_bc.setVisibility(View.GONE);
                gift_image6_bc.setVisibility(View.GONE);
                gift_image5_bc.setImageResource(R.drawable.box_chongzhi);
                gift_image5_bc.setVisibility(View.VISIBLE);
                gift_image4_bc.setVisibility(View.GONE);
                gift_image3_bc.setVisibility(View.GONE);
                gift_image1_bc.setVisibility(View.GONE);
                clearTextHorizontal();
            }
        });
        ll_gift4 = (LinearLayout) v.findViewById(R.id.ll_gift4);
        ll_gift4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_count.setText("1");
                giftid = giftInfoBean.getData().get(3).getId();
                pos = giftInfoBean.getData().get(3).getPos();
                gift_image7_bc.setVisibility(View.GONE);
                gift_image6_bc.setVisibility(View.GONE);
                gift_image5_bc.setVisibility(View.GONE);
                gift_image4_bc.setImageResource(R.drawable.box_chongzhi);
                gift_image4_bc.setVisibility(View.VISIBLE);
                gift_image3_bc.setVisibility(View.GONE);
                gift_image1_bc.setVisibility(View.GONE);
                clearTextHorizontal();
            }
        });
        ll_gift3 = (LinearLayout) v.findViewById(R.id.ll_gift3);
        ll_gift3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_count.setText("1");
                giftid = giftInfoBean.getData().get(4).getId();
                pos = giftInfoBean.getData().get(4).getPos();
                gift_image7_bc.setVisibility(View.GONE);
                gift_image6_bc.setVisibility(View.GONE);
                gift_image5_bc.setVisibility(View.GONE);
                gift_image4_bc.setVisibility(View.GONE);
                gift_image3_bc.setImageResource(R.drawable.box_chongzhi);
                gift_image3_bc.setVisibility(View.VISIBLE);
                gift_image1_bc.setVisibility(View.GONE);
                clearTextHorizontal();
            }
        });
        ll_gift1 = (LinearLayout) v.findViewById(R.id.ll_gift1);
        ll_gift1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_count.setText("1");
                giftid = giftInfoBean.getData().get(5).getId();
                pos = giftInfoBean.getData().get(5).getPos();
                gift_image7_bc.setVisibility(View.GONE);
                gift_image6_bc.setVisibility(View.GONE);
                gift_image5_bc.setVisibility(View.GONE);
                gift_image4_bc.setVisibility(View.GONE);
                gift_image3_bc.setVisibility(View.GONE);
                gift_image1_bc.setImageResource(R.drawable.box_chongzhi);
                gift_image1_bc.setVisibility(View.VISIBLE);
                clearTextHorizontal();
            }
        });

        // Same selection pattern as the portrait chips, using the stroke drawables with the 1
        // suffix, and also guarded by the 100 marker.
        text_1_count_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(giftid != 100) {
                    text_1_count_v.setBackgroundResource(R.drawable.gift_text_stroke_true1);
                    text_2_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
                    et_count.setText(text_1_count_v.getText());
                    text_3_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);

                    text_1_count_v.setTextColor(Color.WHITE);
                    text_2_count_v.setTextColor(gray);
                    text_3_count_v.setTextColor(gray);
                } else {
                    Utils.showToast(context, "请选择要赠送的礼物");
                }
            }
        });

        text_2_count_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(giftid != 100) {
                    text_1_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
                    text_2_count_v.setBackgroundResource(R.drawable.gift_text_stroke_true1);
                    et_count.setText(text_2_count_v.getText());
                    text_3_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);

                    text_2_count_v.setTextColor(Color.WHITE);
                    text_1_count_v.setTextColor(gray);
                    text_3_count_v.setTextColor(gray);
                } else {
                    Utils.showToast(context, "请选择要赠送的礼物");
                }

            }
        });
        text_3_count_v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(giftid != 100) {
                    text_1_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
                    text_2_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
                    et_count.setText(text_3_count_v.getText());
                    text_3_count_v.setBackgroundResource(R.drawable.gift_text_stroke_true1);

                    text_3_count_v.setTextColor(Color.WHITE);
                    text_1_count_v.setTextColor(gray);
                    text_2_count_v.setTextColor(gray);
                } else {
                    Utils.showToast(context, "请选择要赠送的礼物");
                }
            }
        });

        // Universal Image Loader fetches each slot's picture by URL with the shared live options;
        // loading is asynchronous, so a slot can stay blank until its image arrives.
        gift_image7 = (ImageView) v.findViewById(R.id.gift_image7);
        imageLoader.displayImage(giftInfoBean.getData().get(0).getImg(),gift_image7, Utils.getLiveOption());
        gift_image6 = (ImageView) v.findViewById(R.id.gift_image6);
        imageLoader.displayImage(giftInfoBean.getData().get(1).getImg(),gift_image6, Utils.getLiveOption());
        gift_image5 = (ImageView) v.findViewById(R.id.gift_image5);
        imageLoader.displayImage(giftInfoBean.getData().get(2).getImg(),gift_image5, Utils.getLiveOption());
        gift_image4 = (ImageView) v.findViewById(R.id.gift_image4);
        imageLoader.displayImage(giftInfoBean.getData().get(3).getImg(),gift_image4, Utils.getLiveOption());
        gift_image3 = (ImageView) v.findViewById(R.id.gift_image3);
        imageLoader.displayImage(giftInfoBean.getData().get(4).getImg(),gift_image3, Utils.getLiveOption());
        gift_image1 = (ImageView) v.findViewById(R.id.gift_image1);
        imageLoader.displayImage(giftInfoBean.getData().get(5).getImg(),gift_image1, Utils.getLiveOption());

        // Names follow the reverse mapping: gift_name1 shows entry 5 and gift_name7 shows entry 0.
        gift_name1 = (TextView) v.findViewById(R.id.gift_name1);
        gift_name1 .setText(giftInfoBean.getData().get(5).getName());
        gift_name3 = (TextView) v.findViewById(R.id.gift_name3);
        gift_name3 .setText(giftInfoBean.getData().get(4).getName());
        gift_name4 = (TextView) v.findViewById(R.id.gift_name4);
        gift_name4 .setText(giftInfoBean.getData().get(3).getName());
        gift_name5 = (TextView) v.findViewById(R.id.gift_name5);
        gift_name5 .setText(giftInfoBean.getData().get(2).getName());
        gift_name6 = (TextView) v.findViewById(R.id.gift_name6);
        gift_name6 .setText(giftInfoBean.getData().get(1).getName());
        gift_name7 = (TextView) v.findViewById(R.id.gift_name7);
        gift_name7 .setText(giftInfoBean.getData().get(0).getName());

        gift_image7_bc = (ImageView) v.findViewById(R.id.gift_image7_bc);
        gift_image6_bc = (ImageView) v.findViewById(R.id.gift_image6_bc);
        gift_image5_bc = (ImageView) v.findViewById(R.id.gift_image5_bc);
        gift_image4_bc = (ImageView) v.findViewById(R.id.gift_image4_bc);
        gift_image3_bc = (ImageView) v.findViewById(R.id.gift_image3_bc);
        gift_image1_bc = (ImageView) v.findViewById(R.id.gift_image1_bc);
        // Each price label lists the nonzero prices among price1, price2 and price3, each followed
        // by its unit and joined by the character for "or". Prices 10, 0 and 5 give 10猫币或5仙豆. A
        // price counts as zero only when its string equals "0". When all three are zero, no text
        // is set and the label keeps its layout text.
        gift_price1 =  v.findViewById(R.id.gift_price1);
        if (!giftInfoBean.getData().get(5).getPrice1().equals("0")){
            if (!giftInfoBean.getData().get(5).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(5).getPrice3().equals("0")){
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()+"猫币或"+giftInfoBean.getData().get(5).getPrice2()+"猫豆或"+giftInfoBean.getData().get(5).getPrice3()+"仙豆");
                }else {
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()+"猫币或"+giftInfoBean.getData().get(5).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(5).getPrice3().equals("0")){
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()+"猫币或"+giftInfoBean.getData().get(5).getPrice3()+"仙豆");
                }else {
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()+"猫币");
                }
            }
        }else {
            if (!giftInfoBean.getData().get(5).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(5).getPrice3().equals("0")){
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice2()+"猫豆或"+giftInfoBean.getData().get(5).getPrice3()+"仙豆");
                }else {
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(5).getPrice3().equals("0")){
                    gift_price1.setText(giftInfoBean.getData().get(5).getPrice3()+"仙豆");
                }
            }
        }
        // Same rule for entry 4, the entry that ll_gift3 selects.
        gift_price3 =  v.findViewById(R.id.gift_price3);
        if (!giftInfoBean.getData().get(4).getPrice1().equals("0")){
            if (!giftInfoBean.getData().get(4).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(4).getPrice3().equals("0")){
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()+"猫币或"+giftInfoBean.getData().get(4).getPrice2()+"猫豆或"+giftInfoBean.getData().get(4).getPrice3()+"仙豆");
                }else {
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()+"猫币或"+giftInfoBean.getData().get(4).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(4).getPrice3().equals("0")){
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()+"猫币或"+giftInfoBean.getData().get(4).getPrice3()+"仙豆");
                }else {
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()+"猫币");
                }
            }
        }else {
            if (!giftInfoBean.getData().get(4).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(4).getPrice3().equals("0")){
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice2()+"猫豆或"+giftInfoBean.getData().get(4).getPrice3()+"仙豆");
                }else {
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(4).getPrice3().equals("0")){
                    gift_price3.setText(giftInfoBean.getData().get(4).getPrice3()+"仙豆");
                }
            }
        }
        // Same rule for entry 3, the entry that ll_gift4 selects.
        gift_price4 =  v.findViewById(R.id.gift_price4);
        if (!giftInfoBean.getData().get(3).getPrice1().equals("0")){
            if (!giftInfoBean.getData().get(3).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(3).getPrice3().equals("0")){
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()+"猫币或"+giftInfoBean.getData().get(3).getPrice2()+"猫豆或"+giftInfoBean.getData().get(3).getPrice3()+"仙豆");
                }else {
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()+"猫币或"+giftInfoBean.getData().get(3).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(3).getPrice3().equals("0")){
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()+"猫币或"+giftInfoBean.getData().get(3).getPrice3()+"仙豆");
                }else {
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()+"猫币");
                }
            }
        }else {
            if (!giftInfoBean.getData().get(3).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(3).getPrice3().equals("0")){
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice2()+"猫豆或"+giftInfoBean.getData().get(3).getPrice3()+"仙豆");
                }else {
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(3).getPrice3().equals("0")){
                    gift_price4.setText(giftInfoBean.getData().get(3).getPrice3()+"仙豆");
                }
            }
        }
        // Same rule for entry 2, the entry that ll_gift5 selects.
        gift_price5 =  v.findViewById(R.id.gift_price5);
        if (!giftInfoBean.getData().get(2).getPrice1().equals("0")){
            if (!giftInfoBean.getData().get(2).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(2).getPrice3().equals("0")){
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()+"猫币或"+giftInfoBean.getData().get(2).getPrice2()+"猫豆或"+giftInfoBean.getData().get(2).getPrice3()+"仙豆");
                }else {
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()+"猫币或"+giftInfoBean.getData().get(2).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(2).getPrice3().equals("0")){
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()+"猫币或"+giftInfoBean.getData().get(2).getPrice3()+"仙豆");
                }else {
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()+"猫币");
                }
            }
        }else {
            if (!giftInfoBean.getData().get(2).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(2).getPrice3().equals("0")){
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice2()+"猫豆或"+giftInfoBean.getData().get(2).getPrice3()+"仙豆");
                }else {
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(2).getPrice3().equals("0")){
                    gift_price5.setText(giftInfoBean.getData().get(2).getPrice3()+"仙豆");
                }
            }
        }
        // Same rule for entry 1, the entry that ll_gift6 selects.
        gift_price6 =  v.findViewById(R.id.gift_price6);
        if (!giftInfoBean.getData().get(1).getPrice1().equals("0")){
            if (!giftInfoBean.getData().get(1).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(1).getPrice3().equals("0")){
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()+"猫币或"+giftInfoBean.getData().get(1).getPrice2()+"猫豆或"+giftInfoBean.getData().get(1).getPrice3()+"仙豆");
                }else {
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()+"猫币或"+giftInfoBean.getData().get(1).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(1).getPrice3().equals("0")){
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()+"猫币或"+giftInfoBean.getData().get(1).getPrice3()+"仙豆");
                }else {
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()+"猫币");
                }
            }
        }else {
            if (!giftInfoBean.getData().get(1).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(1).getPrice3().equals("0")){
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice2()+"猫豆或"+giftInfoBean.getData().get(1).getPrice3()+"仙豆");
                }else {
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(1).getPrice3().equals("0")){
                    gift_price6.setText(giftInfoBean.getData().get(1).getPrice3()+"仙豆");
                }
            }
        }
        // Same rule for entry 0, the entry that ll_gift7 selects.
        gift_price7 =  v.findViewById(R.id.gift_price7);
        if (!giftInfoBean.getData().get(0).getPrice1().equals("0")){
            if (!giftInfoBean.getData().get(0).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(0).getPrice3().equals("0")){
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()+"猫币或"+giftInfoBean.getData().get(0).getPrice2()+"猫豆或"+giftInfoBean.getData().get(0).getPrice3()+"仙豆");
                }else {
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()+"猫币或"+giftInfoBean.getData().get(0).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(0).getPrice3().equals("0")){
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()+"猫币或"+giftInfoBean.getData().get(0).getPrice3()+"仙豆");
                }else {
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()+"猫币");
                }
            }
        }else {
            if (!giftInfoBean.getData().get(0).getPrice2().equals("0")){
                if (!giftInfoBean.getData().get(0).getPrice3().equals("0")){
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice2()+"猫豆或"+giftInfoBean.getData().get(0).getPrice3()+"仙豆");
                }else {
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice2()+"猫豆");
                }
            }else {
                if (!giftInfoBean.getData().get(0).getPrice3().equals("0")){
                    gift_price7.setText(giftInfoBean.getData().get(0).getPrice3()+"仙豆");
                }
            }
        }

        // Same checks and parameters as the portrait send handler. Both go through SendGiftV,
        // whose reply updates the balance labels of the most recently built view.
        btn_sendgift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MainApplication.getInstance().getUid() != null){
                    if(MainApplication.getInstance().getUid().equals(MainApplication.getInstance().getChannel_uid())){
                        Utils.showToast(context,"不能给自己的房间赠送礼物哦~~");
                    }else{
                        if(giftid != 100){
                            if(et_count.getText() == null){
                                count = "1";
                            }else{
                                count = et_count.getText().toString().trim();
                            }
                            Map<String, String> map = new TreeMap<String, String>();
                            map.put("uid", MainApplication.getInstance().getUid());
                            map.put("msg_type", "gift");
                            map.put("t_count", count);
                            map.put("cid", cid);
                            map.put("msg_level", "channel");
                            map.put("gift", giftid+"");
                            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                            map.put("pos", pos+"");
                            url = URLHelper.getInstance().getUrlNew("user", "sendGift", map);
                            SendGiftV(url);
                        }else{
                            Utils.showToast(context, "请选择要赠送的礼物");
                        }
                    }
                }else{
                    loginDialog();
                }
            }
        });

        // Mirrors the portrait field's touch handler but clears the _v chips; the typed count
        // stays.
        et_count.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    ((InputMethodManager) activity.
                            getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    focus.getWindowToken(), 0);
                }
                clearTextHorizontal();

                return false;
            }
        });

        // showGiftIsH wraps this view in its PopupWindow.
        return v;
    }

    /**
     * 关闭已打开的横屏或竖屏礼物窗口
     */
    public void isHorizontalOrPortrait() {
        // Each dismiss runs that window's dismiss listener, which sets isOpenPopWindow back to
        // false.
        if (giftWindow_v != null) {
            giftWindow_v.dismiss();
        }
        if (giftWindow_h != null) {
            giftWindow_h.dismiss();
        }
    }

    /**
     * 显示横屏礼物
     */
    public void showGiftIsH() {
        // The view is built before the window, so the field rebinding is finished before anything
        // is shown. showAtLocation uses the anchor from setView only for its window token, and
        // Gravity.BOTTOM with zero offsets pins the window to the bottom edge at full width.
        View v = getShowGiftViewH();
        isOpenPopWindow = true;
        giftWindow_h = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A focusable window lets et_count take keyboard input inside the popup.
        giftWindow_h.setFocusable(true);
        // ARGB 0xb0000000 is black at alpha 176 of 255, a translucent backdrop behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        giftWindow_h.setBackgroundDrawable(dw);
        giftWindow_h.setAnimationStyle(R.style.mypopwindow_anim_style);

        giftWindow_h.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
        giftWindow_h.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpenPopWindow = false;
            }
        });
    }

    /**
     * 显示竖屏礼物
     */
    public void showGiftIsV() {
        // The flag is set before the view is built; otherwise the window settings match the
        // landscape version.
        isOpenPopWindow = true;
        giftWindow_v = new PopupWindow(getShowGiftViewV(),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        giftWindow_v.setFocusable(true);
        ColorDrawable dw2 = new ColorDrawable(0xb0000000);
        giftWindow_v.setBackgroundDrawable(dw2);
        giftWindow_v.setAnimationStyle(R.style.mypopwindow_anim_style);
        giftWindow_v.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        giftWindow_v.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpenPopWindow = false;
            }
        });
    }

    /**
     * 发送礼物v版
     * @param url
     */
    public void SendGiftV(String url) {
        // A GET with a null JSON body, so every parameter travels in the URL. Volley delivers both
        // listeners on the main thread, so they can update views directly.
        sendGiftBean = new SendGiftBean();
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, url,
                (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                Gson gson = new Gson();
                try {
                    sendGiftBean = gson.fromJson(response.toString(),
                            SendGiftBean.class);
                    // On success, the reply's money_one_get and money_two_get become both the
                    // visible labels and the cached balances in giftInfoBean, keeping later builds
                    // in step. Either way the server's message is shown as a toast. An exception
                    // thrown while parsing or reading the reply is caught and nothing on screen
                    // changes.
                    if (sendGiftBean.isStatus()) {
                        text_money.setText(sendGiftBean.getMoney().getMoney_one_get());
                        text_bean.setText(sendGiftBean.getMoney().getMoney_two_get());
                        giftInfoBean.getMoney().setMoney_one(sendGiftBean.getMoney().getMoney_one_get());
                        giftInfoBean.getMoney().setMoney_two(sendGiftBean.getMoney().getMoney_two_get());
                        Utils.showToast(activity, sendGiftBean.getMessage());
                    } else {
                        if (!sendGiftBean.isStatus()) {
                            Utils.showToast(activity, sendGiftBean.getMessage());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Only logs the failure; balances and labels keep their previous values.
                Log.e("ERRORTAG", arg0.getMessage(), arg0);
            }
        });
        // Adding to the queue is what sends the request; mQueue must already have been created by
        // a builder.
        mQueue.add(jr);
    }

    // Resets the portrait chips to the unselected look and the count to 1; called after a grid
    // gift is picked.
    private void clearTextVertical(){
        text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
        text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
        text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_false);

        text_1_count.setTextColor(gray);
        text_2_count.setTextColor(gray);
        text_3_count.setTextColor(gray);
        et_count.setText("1");
    }

    // Same chip reset without touching et_count, so anything the user has typed stays in the
    // field.
    private void clearCountVertical(){
        text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
        text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
        text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_false);

        text_1_count.setTextColor(gray);
        text_2_count.setTextColor(gray);
        text_3_count.setTextColor(gray);
    }


    // Landscape counterpart of clearCountVertical. It never changes et_count; the slot handlers
    // set the count to 1 themselves before calling it.
    private void clearTextHorizontal(){
        text_1_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
        text_2_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
        text_3_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);

        text_1_count_v.setTextColor(gray);
        text_2_count_v.setTextColor(gray);
        text_3_count_v.setTextColor(gray);
    }


    // 如果点击没有登录，弹出是否登录Dialog
    private void loginDialog() {
        // Confirm stores intent number 1 and opens LoginActivity with cid, gid and number 1 in the
        // bundle, the same values the pay path sends; cancel only closes the dialog. The last two
        // arguments are the no and yes button labels.
        DialogUtils.showSelectDialog(activity, "没有登录无法送礼,是否去登录",
                new DialogUtils.DialogClickListener() {

                    @Override
                    public void confirm() {
                        MainApplication.getInstance().getSpUtil().setIntentNum(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("intCid",cid);
                        bundle.putString("intGid",gid);
                        bundle.putInt("number",1);
                        Utils.startActivity(context, LoginActivity.class,bundle);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "否", "是");
    }

    // Same confirm and cancel behaviour as loginDialog, but used by the recharge entry points,
    // with a prompt about recharging instead of sending.
    private void rechargeDialog() {
        DialogUtils.showSelectDialog(activity, "没有登录无法充值,是否去登录",
                new DialogUtils.DialogClickListener() {

                    @Override
                    public void confirm() {
                        MainApplication.getInstance().getSpUtil().setIntentNum(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("intCid",cid);
                        bundle.putString("intGid",gid);
                        bundle.putInt("number",1);
                        Utils.startActivity(context, LoginActivity.class,bundle);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "否", "是");
    }
}
