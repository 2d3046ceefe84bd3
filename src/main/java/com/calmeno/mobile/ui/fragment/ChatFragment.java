/*
 * Runs the chat pane of a live room. It loads the room's live info, opens a socket chat
 * connection, and shows incoming chat, gift and system messages in a list capped near 100 rows. It
 * also sends the user's own text. Most server replies come back through getResult, told apart by
 * the tag each request was made with: 1 for live info, 2 for subscribe, 6 for send and 7 for ban
 * status. Socket events enter chatMessage and are passed to eventHandler as what codes 16, 32 and
 * 33. Fields such as lb, DanmuSuccess and isdesrc carry state from those callbacks to the click
 * and visibility handlers.
 */
package com.calmeno.mobile.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.base.BaseFragment2;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.bean.ChatErrorBean;
import com.calmeno.mobile.bean.GiftInfoBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.bean.SysContentBean;
import com.calmeno.mobile.bean.UserStatusBean;
import com.calmeno.mobile.callback.IChatMessageCallBack;
import com.calmeno.mobile.callback.IMessageCallBack;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.pomelo.PomeloSocketConnect;
import com.calmeno.mobile.ui.activity.LoginActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity.PlayerActivity1;
import com.calmeno.mobile.ui.activity.BaseWebViewActivity;
import com.calmeno.mobile.ui.danmu.CreateEmoji;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.ui.weight.JazzyViewPager;
import com.calmeno.mobile.utils.DialogUtils;
import com.calmeno.mobile.utils.GiftPopUtils;
import com.calmeno.mobile.utils.GiftPopUtils1;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 直播Activity各项数据获取显示
 */
@SuppressLint({"InflateParams", "HandlerLeak", "ClickableViewAccessibility", "NewApi", "ResourceAsColor"})
public class ChatFragment extends BaseFragment2 implements IChatMessageCallBack, AbsListView.OnScrollListener, View.OnTouchListener {

    // Row adapter for the message list. Its rows are bound by the convert override built in
    // initView, and eventHandler's what 16 case appends to it and trims it.
    private QuickAdapter<PomeloMessageBean> adapter;
    // Chat socket for the current cid. It is created in getResult when the tag 1 reply with code
    // 100 is parsed, and closed by reGetInfo and onDestroy while it is connected.
    private PomeloSocketConnect pomeloConnect;

    /**
     * 要禁言的用户
     */
    private String gag_uid = null;
    /**
     * 要禁言用户的等级
     */
    private int gag_level = 1;
    /**
     * 要禁言用户的名字
     */
    private String gag_username = null;
    // While true, every row appended in eventHandler scrolls the list to its last item.
    // onScrollStateChanged clears it and eventHandler's what 2 sets it back.
    private boolean isAutoScroll = true;
    // Tracks whether face_layout, the emoji panel, is open. The face_iv click flips it; closeEmoji
    // and the send_et press clear it.
    private boolean isShow = false;

    /* view */
    private View view;
    // Vertical gift button. Its click opens utils1's gift panel only once DanmuSuccess is 1, and
    // otherwise shows a "still connecting" toast.
    private ImageView gift_vertical;
    /* 弹框 **/
    private Dialog dialog;
    /* 软键盘 **/
    private InputMethodManager imm;

    /* view控件 **/
    /**
     * 发送内容
     */
    private EditText send_et;
    /**
     * 表情
     */
    private ImageView face_iv;
    // Holds the emoji pager. It is shown by the face_iv toggle and hidden by that toggle,
    // closeEmoji and the send_et touch handler.
    private LinearLayout face_layout;
    private JazzyViewPager face_pager;
    // The message list carries chatConnectView as a header and, while the chat is disconnected,
    // chatConnectFottomView as a footer. Both were added without item data, so getItemAtPosition
    // returns null for them.
    private ListView listview;
    /**
     * 发送按钮
     */
    private ImageView send_iv;

    private CreateEmoji createEmoji;

    // Volley queue for the gift info request. initGift builds it only when it is still null, so a
    // recreated view reuses it; onDestroy stops it.
    private RequestQueue mQueue;
    /* 状态记录 **/
    private int height = 0;
    // True until sendlayout's first layout change. That first change's top is kept in height as
    // the baseline that later tops are compared with.
    private boolean isFirstOldTop = true;

    // Text last read from send_et for sending. Both the send button and the editor action write it
    // before calling sendMessage.
    private String message;

    /* view动画 **/
    private Animation anim;

    /* 直播界面获取的 **/
    private String gid;
    // Room id taken from the arguments or from reGetInfo. It feeds the socket, the ban-status,
    // send and subscribe requests, and the login bundles.
    private String cid;
    // Set through setCallBack. It receives every non-system "msg" row and the isCanScroll flag
    // from the sendlayout layout listener. That listener calls it without a null check, so it must
    // be set before the first layout.
    private IMessageCallBack iMessageCallBack;

    /* 对应连接view **/
    private View chatConnectView;
    /* 房间连接信息 **/
    private TextView chat_connect_tv;
    // Header line that shows the connecting text. It is hidden wherever chat_connect_tv takes over
    // with the welcome line.
    private TextView chat_connect_tv1;


    /* 获取直播房间信息类 **/
    private LiveBean lb;
    /* 房间欢迎信息 */
    private TextView tv_huanying2;
    // Subscribe prompt banner. The what 32 handler and setUserVisibleHint show it when the user is
    // not subscribed or not logged in. iv_closeRl, view and subscribe2 hide it.
    private RelativeLayout rl_dingyue_tixing;
    // Subscribe toggle whose selected state follows isdesrc == 1. It is set in subscribe2, in the
    // tag 2 failure branch of getResult, and reset in setUserVisibleHint.
    private ImageView iv_dingyue_chat;
    private ImageView iv_closeRl;
    /* 礼物 **/
    private RelativeLayout sendlayout;
    private GiftInfoAdapter giftAdapter;
    // Stays 0 until eventHandler handles what 32, then becomes 1. Sending text and opening the
    // vertical gift panel both wait for it.
    private int DanmuSuccess;

    // Activity banner parts. The banner shows when live info reports is_activity 1. Its image or
    // close button hides it and sets IsShowActivity to 1, and setUserVisibleHint then keeps it
    // hidden.
    private ImageView img_activity;
    private ImageView img_activity_close;
    private RelativeLayout rl_activity;

    /* 礼物对象 **/
    private GiftInfoBean giftBean;

    // Relative gift info endpoint. getResult puts URLHelper.url in front and appends the uid and
    // mp_openid query values before calling getGiftInfo.
    private String url = "index.php?m=api&c=android&a=get_giftinfo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host by MainApplication's activity number: 0 gives PlayerActivity, any other
        // value gives PlayerActivity1. It then calls TrueBaoxiang when a uid is set and
        // cancleBaoxiang when none is. setUserVisibleHint repeats the same choice, and other
        // handlers use the cached reference that matches the number.
        if (MainApplication.getInstance().getUid() != null) {
            if (MainApplication.getInstance().getActivityNum() == 0) {
                playerActivity = (PlayerActivity) getActivity();
                playerActivity.TrueBaoxiang();
            } else {
                playerActivity1 = (PlayerActivity1) getActivity();
                playerActivity1.TrueBaoxiang();
            }

        } else {
            if (MainApplication.getInstance().getActivityNum() == 0) {
                playerActivity = (PlayerActivity) getActivity();
                playerActivity.cancleBaoxiang();
            } else {
                playerActivity1 = (PlayerActivity1) getActivity();
                playerActivity1.cancleBaoxiang();
            }

        }

        // The arguments bundle must hold gid and cid. getInfo then asks for live info with tag 1,
        // and the reply in getResult opens the socket and loads the gifts.
        gid = getArguments().getString("gid");
        cid = getArguments().getString("cid");
        getInfo(gid, cid);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 更换房间，重新获取信息
     * @param gid
     * @param cid
     */
    public void reGetInfo(String gid, String cid) {
        // The old socket is closed; a new one is made when the live info for the new room comes
        // back as executecode 1.
        try {
            this.gid = gid;
            this.cid = cid;
            if (adapter != null) {// 判断，如果聊天对象不为空，则清空消息
                adapter.clear();
            }
            if (pomeloConnect != null && pomeloConnect.isConnect()) {// 判断是否已经连接到服务器
                pomeloConnect.close();// 关闭连接
            }
            // gid and cid are stored before getInfo, so the tag 1 reply builds its socket and gift
            // request for the new room.
            getInfo(gid, cid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取直播所需参数
     * @param gid
     * @param cid
     */
    public void getInfo(String gid, String cid) {
        // Tag 1 is the executecode that getResult switches on for this reply; the result code
        // inside picks the branch.
        new AllDao(this, 1).getLive(gid, cid);// 获取直播所需数据
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        super.onCreateView(savedInstanceState);
        // Order matters. initView must run before initListener, which attaches listeners to the
        // views it finds, and initData supplies imm before any handler that hides the keyboard.
        setContentView(R.layout.layout_chatroom);

        initData();
        initView();
        initListener();
        initGift();

    }

    /**
     * 初始化礼物对象
     */
    private void initGift() {
        // giftBean starts as an empty bean, so setUtils1 can test getData before any reply
        // arrives. The queue is made once per fragment instance.
        giftBean = new GiftInfoBean();

        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());//初始化请求队列
            mQueue.start();//启动请求队列
        }

    }

    /**
     * 初始化软键盘对象
     */
    private void initData() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 获取礼物信息
     * @param url
     */
    public void getGiftInfo(String url) {
        Log.e("礼物url", "" + url);
        giftBean = new GiftInfoBean();


        // A GET request with no body. Volley delivers the listener on the main thread by default;
        // the listener parses the whole response with Gson and replaces giftBean.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                Gson gson = new Gson();
                giftBean = gson.fromJson(response.toString(), GiftInfoBean.class);
                Log.e("礼物", "" + giftBean);
                // An empty data list leaves giftAdapter and utils1 as they were. Otherwise utils1
                // gets the bean now, and setUtils1 covers the case where utils1 is set only later.
                if (giftBean.getData().size()!=0){
                    giftAdapter = new GiftInfoAdapter(giftBean, getActivity());
                    if (utils1 != null) {
                        utils1.setLiveBean(giftBean);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERRORTAG", error.getMessage(), error);
            }
        });

        // Needs mQueue from initGift. The request runs asynchronously, and the listener above
        // handles its reply.
        mQueue.add(jsonObjectRequest);//添加请求
    }

    /**
     * 初始化VIEW各项
     */
    private void initView() {
        // 发送文字
        send_et = (EditText) findViewById(R.id.send_et);
        // The editor action handler in initListener acts on action id 5, which is
        // EditorInfo.IME_ACTION_NEXT.
        send_et.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
        // 获取表情
        face_iv = (ImageView) findViewById(R.id.face_iv);
        gift_vertical = (ImageView) findViewById(R.id.gift_vertical);
        sendlayout = (RelativeLayout) findViewById(R.id.sendlayout);
        // 表情pager需要
        face_layout = (LinearLayout) findViewById(R.id.face_layout);
        face_pager = (JazzyViewPager) findViewById(R.id.face_pager);
        // 发送
        send_iv = (ImageView) findViewById(R.id.send_iv);

        img_activity = (ImageView) findViewById(R.id.img_activity);
        img_activity_close = (ImageView) findViewById(R.id.img_activity_close);
        rl_activity = (RelativeLayout) findViewById(R.id.rl_activity);


        view = findViewById(R.id.view);

        // send_iv's selected state is its mode. Selected means a click opens the gift panel;
        // unselected means a click sends the typed text. The sendlayout layout listener and the
        // editor action switch it.
        send_iv.setSelected(true);

        createEmoji = new CreateEmoji(getContentView(), getActivity(), send_et);// 获取表情对象
        createEmoji.initFacePage(face_layout, face_pager, R.id.indicator);// 初始化data


        listview = (ListView) findViewById(R.id.listview);// 消息列表
        // The header view is inflated detached and added to listview at the end of initView. Its
        // two text views switch between the connecting text and the welcome line.
        chatConnectView = getConnectView(R.layout.layout_chat_connect);
        chat_connect_tv = (TextView) chatConnectView.findViewById(R.id.chat_connect_tv);
        chat_connect_tv1 = (TextView) chatConnectView.findViewById(R.id.chat_connect_tv1);





        tv_huanying2 = (TextView) findViewById(R.id.tv_huanying2);
        rl_dingyue_tixing = (RelativeLayout) findViewById(R.id.rl_dingyue_tixing);

        // Fades from opaque to transparent over 1000 ms; with fillAfter set, the view stays
        // transparent once the fade ends.
        anim = new AlphaAnimation(1, 0);
        anim.setDuration(1000);
        anim.setFillAfter(true);


        // 订阅 和 关闭欢迎
        iv_dingyue_chat = (ImageView) findViewById(R.id.iv_dingyue_chat);
        iv_closeRl = (ImageView) findViewById(R.id.iv_closeRl);



        // The header starts in the connecting state. eventHandler's what 32 swaps in the welcome
        // line or hides the header.
        chat_connect_tv1.setText("别着急，聊天室正在连接中~");
        chat_connect_tv.setVisibility(View.GONE);
        // Footer shown while the chat connection is down. It is added on what 33 and removed on
        // what 32.
        chatConnectFottomView = getConnectView(R.layout.layout_chat_connect_fottom);


        // Binds one row. Rows are reused, so each call first resets badge visibility and colours.
        // The branch for the row then sets its own badges and text: msg_type msg, a sys uid, then
        // beans and gift. A row with msg_type msg takes the first branch even when its uid is sys.
        adapter = new QuickAdapter<PomeloMessageBean>(getActivity(), R.layout.layout_test_item) {

            @Override
            protected void convert(BaseAdapterHelper helper, PomeloMessageBean item) {
                View view = helper.getView();
                msb = new SpannableStringBuilder();

                TextView message_tv = ViewHolder.get(view, R.id.message_tv);
                final TextView message_tv1 = ViewHolder.get(view, R.id.message_tv1);
                TextView name_tv = ViewHolder.get(view, R.id.name_tv);
                ImageView level_iv = ViewHolder.get(view, R.id.level_iv);
                ImageView gift_img = ViewHolder.get(view, R.id.gift_img);
                ImageView fans_level_icon = ViewHolder.get(view, R.id.fans_level_icon);

                ImageView guanli_iv = ViewHolder.get(view, R.id.guanli_iv);
                getResources().getDrawable(R.drawable.fangzu);
                final TextView fans_name = ViewHolder.get(view, R.id.fans_name);

                guanli_iv.setVisibility(View.GONE);
                fans_name.setVisibility(View.VISIBLE);

                fans_name.setTextColor(getResources().getColor(R.color.white));
                message_tv1.setVisibility(View.GONE);
                message_tv.setVisibility(View.VISIBLE);
                gift_img.setVisibility(View.GONE);

                fans_level_icon.setVisibility(View.VISIBLE);
                // lid picks the level image and fan_lv the fan image. In the branches below, a
                // value of 0 hides that badge, and for fan_lv it hides the fan name as well.
                int level = item.getMsg_content().getLid();
                int fansLv = item.getMsg_content().getFan_lv();
                name_tv.setText(item.getMsg_content().getUsername() + ": ");
                name_tv.setVisibility(View.VISIBLE);
                level_iv.setVisibility(View.VISIBLE);

                message_tv.setTextColor(getResources().getColor(R.color.setting_item_text));
                message_tv1.setTextColor(getResources().getColor(R.color.setting_item_text));
                // The current user's own messages and sys messages get nameColor for the name;
                // everyone else gets name_color.
                if (item.getMsg_content().getUid().equals(MainApplication.getInstance().getUid()) || item.getMsg_content().getUid().equals("sys")) {
                    name_tv.setTextColor(getResources().getColor(R.color.nameColor));
                } else {
                    name_tv.setTextColor(getResources().getColor(R.color.name_color));
                }
                if (item.getMsg_type().equals("msg")) {//判断是普通弹幕还是礼物弹幕
                    // uid 37333 gets the chaoguan badge in place of the fan badge and nameColor
                    // text. The VIP step further down keeps that colour unless is_vip is 1 or 2.
                    if (item.getMsg_content().getUid().equals("37333")) {
                        guanli_iv.setVisibility(View.VISIBLE);
                        fans_level_icon.setVisibility(View.GONE);
                        fans_name.setVisibility(View.GONE);
                        guanli_iv.setBackgroundResource(R.drawable.chaoguan);
                        message_tv.setTextColor(getResources().getColor(R.color.nameColor));
                    }
                    level_iv.setVisibility(View.GONE);
                    // The host badge needs both is_zb 1 and a uid equal to MainApplication's
                    // channel uid. Failing that, is_fg 1 gets the guanli badge plus medal or fan
                    // info, and the last branch loads the level image as well.
                    if (item.getMsg_content().getIs_zb() == 1 && item.getMsg_content().getUid().equals(MainApplication.getInstance().getChannel_uid())) {//房主信息显示
                        guanli_iv.setVisibility(View.VISIBLE);
                        fans_level_icon.setVisibility(View.GONE);
                        fans_name.setVisibility(View.GONE);
                        guanli_iv.setBackgroundResource(R.drawable.fangzu);
                    } else if (item.getMsg_content().getIs_fg() == 1) {
                        guanli_iv.setVisibility(View.VISIBLE);
                        guanli_iv.setBackgroundResource(R.drawable.guanli);
                        if (item.getMsg_content().isMedal()) {
                            Log.e("等级", "" + item.getMsg_content().getLv());
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getMedalLevelMap().get(item.getMsg_content().getMedal_lv() + ""), fans_level_icon);

                            fans_name.setText(item.getMsg_content().getNote());
                            fans_name.setTextColor(getResources().getColor(R.color.xunzhang_color));
                        } else {
                            if (fansLv == 0) {
                                fans_level_icon.setVisibility(View.GONE);
                                fans_name.setVisibility(View.GONE);
                            } else {
                                imageLoader.displayImage("drawable://" + MainApplication.getInstance().getFansLevelMap().get(fansLv + ""), fans_level_icon);
                                fans_name.setText(item.getMsg_content().getFan_name());
                            }
                        }
                    } else {

                        if (level == 0) {
                            level_iv.setVisibility(View.GONE);
                        } else {
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getLevelMap().get(level + ""), level_iv);
                        }
                        if (item.getMsg_content().isMedal()) {
                            Log.e("等级", "" + item.getMsg_content().getLv());
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getMedalLevelMap().get(item.getMsg_content().getMedal_lv() + ""), fans_level_icon);

                            fans_name.setText(item.getMsg_content().getNote());
                            fans_name.setTextColor(getResources().getColor(R.color.xunzhang_color));
                        } else {
                            if (fansLv == 0) {
                                fans_level_icon.setVisibility(View.GONE);
                                fans_name.setVisibility(View.GONE);
                            } else {
                                imageLoader.displayImage("drawable://" + MainApplication.getInstance().getFansLevelMap().get(fansLv + ""), fans_level_icon);
                                fans_name.setText(item.getMsg_content().getFan_name());
                            }
                        }
                    }
                    String content = item.getMsg_content().getContent();
                    // Face codes are first turned into strings by facePathToString. The result is
                    // then converted to a SpannableString using MainApplication's face map before
                    // it is shown.
                    content = Utils.facePathToString(content);
                    SpannableString sp = Utils.convertNormalStringToSpannableString(context, content, MainApplication.getInstance().getmFaceMap());
                    message_tv.setText(sp);//设置聊天的内容

                    // is_vip 1 picks purple and 2 picks gold; any other value keeps the default
                    // text colour, or the highlight colour set above for that uid.
                    if (item.getMsg_content().getIs_vip() == 1) {
                        message_tv.setTextColor(getResources().getColor(R.color.VipTextColor_purple));
                    } else if (item.getMsg_content().getIs_vip() == 2) {
                        message_tv.setTextColor(getResources().getColor(R.color.VipTextColor_gold));
                    } else if (!item.getMsg_content().getUid().equals("37333")) {
                        message_tv.setTextColor(getResources().getColor(R.color.setting_item_text));
                    }
                } else if (item.getMsg_content().getUid().equals("sys")) {//系统消息
                    guanli_iv.setVisibility(View.GONE);
                    level_iv.setVisibility(View.GONE);
                    fans_name.setVisibility(View.GONE);
                    message_tv1.setVisibility(View.GONE);
                    gift_img.setVisibility(View.GONE);

                    fans_level_icon.setVisibility(View.GONE);
                    // Only the push types add, gift_push, room and gag set text here. Each check
                    // is separate, so at most one of them matches a row.
                    if (item.getMsg_content().getPush_type().equals("add")) {

                        message_tv.setTextColor(getResources().getColor(R.color.nameColor));
                        message_tv.setText("恭喜 " + item.getMsg_content().getNickname() + " 升级到" + item.getMsg_content().getLevel());
                    }
                    if (item.getMsg_content().getPush_type().equals("gift_push")) {
                        message_tv.setTextColor(getResources().getColor(R.color.nameColor));
                        // For gift_push, room and gag, the content field itself holds JSON. It is
                        // parsed again as a SysContentBean to get the nickname and either the fan
                        // level or the title.
                        SysContentBean sysContentBean = JsonUtil.newInstance().fromJson(item.getMsg_content().getContent(), SysContentBean.class);
                        message_tv.setText("恭喜 " + sysContentBean.getContent().getNickname() + " 升级到粉丝" + sysContentBean.getContent().getFan_add() + "级");
                    }
                    if (item.getMsg_content().getPush_type().equals("room")) {
                        message_tv.setTextColor(getResources().getColor(R.color.nameColor));
                        SysContentBean sysContentBean = JsonUtil.newInstance().fromJson(item.getMsg_content().getContent(), SysContentBean.class);
                        message_tv.setText(sysContentBean.getContent().getNickname() + " 已被" + sysContentBean.getContent().getTitle());

                    }
                    if (item.getMsg_content().getPush_type().equals("gag")) {
                        message_tv.setTextColor(getResources().getColor(R.color.nameColor));
                        SysContentBean sysContentBean = JsonUtil.newInstance().fromJson(item.getMsg_content().getContent(), SysContentBean.class);
                        message_tv.setText(sysContentBean.getContent().getNickname() + " 已被" + sysContentBean.getContent().getTitle());
                    }
                } else if (item.getMsg_type().equals("beans")) {//弹幕礼物

                    if (item.getMsg_content().getIs_fg() == 1) {//判断是否是管理员
                        guanli_iv.setVisibility(View.VISIBLE);
                        level_iv.setVisibility(View.GONE);
                        guanli_iv.setBackgroundResource(R.drawable.guanli);
                    } else {
                        if (level == 0) {
                            level_iv.setVisibility(View.GONE);
                        } else {
                            level_iv.setVisibility(View.VISIBLE);
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getLevelMap().get(level + ""), level_iv);
                        }
                    }
                    if (item.getMsg_content().isMedal()) {
                        imageLoader.displayImage("drawable://" + MainApplication.getInstance().getMedalLevelMap().get(item.getMsg_content().getMedal_lv() + ""), fans_level_icon);

                        fans_name.setText(item.getMsg_content().getNote());
                        fans_name.setTextColor(getResources().getColor(R.color.xunzhang_color));
                    } else {
                        if (fansLv == 0) {
                            fans_level_icon.setVisibility(View.GONE);
                            fans_name.setVisibility(View.GONE);
                        } else {
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getFansLevelMap().get(fansLv + ""), fans_level_icon);
                            fans_name.setText(item.getMsg_content().getFan_name());
                        }
                    }
                    // Every beans row shows the same fixed text with a face code, whatever its
                    // content field holds. The text goes through the face map like chat text.
                    String content = "送给主播" + " [f:965] x10";
                    SpannableString sp = Utils.convertNormalStringToSpannableString(context, content, MainApplication.getInstance().getmFaceMap());
                    message_tv.setText(sp);
                } else if (item.getMsg_type().equals("gift")) {//弹幕礼物
                    message_tv1.setVisibility(View.VISIBLE);
                    gift_img.setVisibility(View.VISIBLE);
                    if (item.getMsg_content().getIs_fg() == 1) {
                        guanli_iv.setVisibility(View.VISIBLE);
                        level_iv.setVisibility(View.GONE);
                        guanli_iv.setBackgroundResource(R.drawable.guanli);
                    } else {
                        if (level == 0) {
                            level_iv.setVisibility(View.GONE);
                        } else {
                            level_iv.setVisibility(View.VISIBLE);
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getLevelMap().get(level + ""), level_iv);
                        }
                    }
                    if (item.getMsg_content().isMedal()) {
                        imageLoader.displayImage("drawable://" + MainApplication.getInstance().getMedalLevelMap().get(item.getMsg_content().getMedal_lv() + ""), fans_level_icon);

                        fans_name.setText(item.getMsg_content().getNote());
                        fans_name.setTextColor(getResources().getColor(R.color.xunzhang_color));
                    } else {
                        if (fansLv == 0) {
                            fans_level_icon.setVisibility(View.GONE);
                            fans_name.setVisibility(View.GONE);
                        } else {
                            imageLoader.displayImage("drawable://" + MainApplication.getInstance().getFansLevelMap().get(fansLv + ""), fans_level_icon);
                            fans_name.setText(item.getMsg_content().getFan_name());
                        }
                    }
                    String content = "送给主播";
                    message_tv.setText(content);
                    // The gift image URL is URLHelper.url plus the relative gift_url. The amount
                    // shows as "x" followed by the number, so an amount of 10 shows "x10".
                    imageLoader.displayImage(URLHelper.url + item.getMsg_content().getGift_url(), gift_img, Utils.getLiveOption());
                    message_tv1.setText("x" + item.getMsg_content().getAmount());

                }
            }

        };


        // The header is added before setAdapter, which ListView required on older Android
        // versions. Because it was added without data, the item click handler gets null for it and
        // skips it.
        listview.addHeaderView(chatConnectView);
        listview.setAdapter(adapter);
    }

    /**
     * 直播结束，关闭服务器与客户端链接
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭连接
        if (pomeloConnect != null && pomeloConnect.isConnect()) {
            pomeloConnect.close();
            pomeloConnect = null;
        }
        if (mQueue != null) {
            mQueue.stop();
        }

    }

    /**
     * 监听器初始
     */
    private void initListener() {
        try {
            listview.setOnScrollListener(this);
            // A click on another user's row, made while logged in, saves that user into gag_uid,
            // gag_level and gag_username. It then asks for their ban status with tag 7, and
            // getResult opens the dialog only if the reply grants rights.
            listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                    // 点击发言用户：有管理权限时弹出禁言/房管对话框
                    PomeloMessageBean item = (PomeloMessageBean) parent.getItemAtPosition(position);
                    // Header and footer rows give a null item. sys rows are skipped as well, as is
                    // any click made while logged out.
                    if (item != null && !item.getMsg_content().getUid().equals("sys") && MainApplication.getInstance().getUid() != null) {
                        gag_uid = item.getMsg_content().getUid();
                        gag_level = item.getMsg_content().getLid();
                        gag_username = item.getMsg_content().getUsername();
                        getBanInfo(gag_uid);
                    }
                }
            });
            listview.setOnTouchListener(this);

            // All of these ids are handled in this fragment's onClick, which calls super first.
            face_iv.setOnClickListener(this);
            send_iv.setOnClickListener(this);
            iv_closeRl.setOnClickListener(this);
            view.setOnClickListener(this);
            iv_dingyue_chat.setOnClickListener(this);
            gift_vertical.setOnClickListener(this);
            img_activity.setOnClickListener(this);
            img_activity_close.setOnClickListener(this);

            send_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Reacts only while imm.isActive(). It returns false, so the editor's default
                    // handling of the action still runs.
                    if (actionId == 5) {
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                            // As with the send button, login and DanmuSuccess are checked first.
                            message = send_et.getText().toString().trim();// 获取发送数据
                            if (MainApplication.getInstance().getUid() == null) {
                                loginDialog();
                            } else if (DanmuSuccess == 1) {
                                sendMessage(message);// 发送数据
                            }
                            // The emoji panel is closed, send_iv goes back to gift mode and the
                            // input is cleared, whether or not a message was sent.
                            closeEmoji();// 隐藏表情
                            send_iv.setSelected(true);
                            send_et.setText("");
                        }
                    }
                    return false;
                }
            });

            // Build.VERSION.SDK is the API level as a string. The layout listener is attached only
            // when that number is above 11.
            if ((Integer.valueOf(Build.VERSION.SDK)) > 11) {
                sendlayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        // Only the first callback's top becomes height. Example: with a baseline
                        // of 1200 and a new top of 700, the difference is 500, over 100, so
                        // send_iv switches to send mode and scrolling is turned off through
                        // iMessageCallBack.
                        if (isFirstOldTop) {
                            height = top;
                        }
                        isFirstOldTop = false;
                        // 与首次记录的top相差超过100时切换发送按钮状态
                        if ((height - top) > 100) {
                            send_iv.setSelected(false);
                            iMessageCallBack.isCanScroll(false);
                        } else {
                            send_iv.setSelected(true);
                            iMessageCallBack.isCanScroll(true);
                        }
                    }
                });

            }

            // Presses on the input reach onTouch, which shows the login dialog or closes the emoji
            // panel.
            send_et.setOnTouchListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 底部需要显示的view
     */
    private View chatConnectFottomView;

    /**
     * @param id
     * @return 返回需要显示View
     */
    private View getConnectView(int id) {

        // Utils.inflater builds a detached view from a layout id. The result is used for the list
        // header and the disconnected footer.
        return Utils.inflater(getActivity(), id);
    }

    /**
     * 获取用户状态
     * @param uid 目标用户ID
     */
    private void getBanInfo(String uid) {
        // The TreeMap hands the parameters to getUrl sorted by key.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("op_uid", MainApplication.getInstance().getUid());
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
        BaseDao baseDao = new BaseDao();
        String url = URLHelper.getInstance().getUrl("get_ban_info", map);
        // Tag 7 sends the reply to the ban-status branch of getResult, which opens
        // chatSettingDialog.
        baseDao.setUrl(url).setIResultCallBack(this, 7).getRequest();
    }

    /**
     * 设置一个房管或取消
     * @param method
     * @param uid
     */
    private void setManager(String method, String uid, int type) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("op_uid", MainApplication.getInstance().getUid());
        map.put("mp_openid",MainApplication.getInstance().getSpUtil().getOpenid());
        map.put("uid", uid);
        // type is sent only when it is below 2. The two ban choices pass 0 and 1, while the
        // manager and unban choices pass 3, so their requests omit it.
        if(type<2){
            map.put("type", type+"");
        }

        // cid comes from lb rather than the cid field, so live info must already be loaded.
        map.put("cid", lb.getData().getId() + "");
        String url = URLHelper.getInstance().getUrl(method, map);
        BaseDao baseDao = new BaseDao();
        baseDao.setUrl(url).setIResultCallBack(new IResultCallBack() {

            @Override
            public void getResult(int code, String result, int executecode) {
                // This request has its own callback, so the fragment's getResult is not involved.
                // Code 100 shows the server's message as a toast; 101 prints the body.
                switch (code) {
                    case 100:
                        PhoneTestBean ptb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        Utils.showToast(getActivity(), ptb.getMessage());
                        break;
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                    default:
                        break;
                }

            }
        }).getRequest();

    }

    // Builds the moderation dialog for the user held in the gag fields, dismissing any earlier
    // dialog first. Which rows show depends on the status reply: is_master above 0 offers one
    // manager row chosen by is_room, and temp_ban chooses between the ban rows and the unban row.
    // Each row dismisses the dialog and calls setManager. If an exception is thrown, its stack
    // trace is printed and dialog is still returned.
    private Dialog chatSettingDialog(UserStatusBean usb) {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gag, null);

            View gag_24_tv_line = view.findViewById(R.id.gag_24_tv_line);
            View gag_forever_tv_line = view.findViewById(R.id.gag_forever_tv_line);
            View manager_setting_tv_line = view.findViewById(R.id.manager_setting_tv_line);
            View cancel_gag_tv_line = view.findViewById(R.id.cancel_gag_tv_line);
            View manager_cancel_tv_line = view.findViewById(R.id.manager_cancel_tv_line);

            TextView gag_24_tv = (TextView) view.findViewById(R.id.gag_24_tv);
            TextView gag_forever_tv = (TextView) view.findViewById(R.id.gag_forever_tv);
            TextView manager_setting_tv = (TextView) view.findViewById(R.id.manager_setting_tv);
            TextView cancel_gag_tv = (TextView) view.findViewById(R.id.cancel_gag_tv);
            TextView manager_cancel_tv = (TextView) view.findViewById(R.id.manager_cancel_tv);

            ImageView level_iv = (ImageView) view.findViewById(R.id.level_iv);
            TextView username_tv = (TextView) view.findViewById(R.id.username_tv);

            username_tv.setText(gag_username);
            // Level 0 hides the badge, but an image is still set from getLevelId on the next line.
            if (gag_level == 0) {
                level_iv.setVisibility(View.GONE);
            }
            level_iv.setImageResource(Utils.getLevelId(gag_level));

            // is_room above 0 leaves only the cancel-manager row, and 0 leaves only the
            // set-manager row. is_master of 0 or less hides both.
            if (usb.getData().getIs_master() > 0) {
                if (usb.getData().getIs_room() > 0) {
                    manager_setting_tv.setVisibility(View.GONE);
                    manager_setting_tv_line.setVisibility(View.GONE);
                } else {
                    manager_cancel_tv.setVisibility(View.GONE);
                    manager_cancel_tv_line.setVisibility(View.GONE);
                }
            } else {
                manager_cancel_tv.setVisibility(View.GONE);
                manager_cancel_tv_line.setVisibility(View.GONE);
                manager_setting_tv.setVisibility(View.GONE);
                manager_setting_tv_line.setVisibility(View.GONE);
            }
            // A temp_ban of 1 or 0 hides both ban rows and leaves unban visible. -1 hides unban.
            // Any other value shows all three.
            if (usb.getData().getTemp_ban() == 1) {
                // 如果是1，禁言24小时和永久禁言会被隐藏，显示解除禁言
                gag_24_tv_line.setVisibility(View.GONE);
                gag_24_tv.setVisibility(View.GONE);
                gag_forever_tv_line.setVisibility(View.GONE);
                gag_forever_tv.setVisibility(View.GONE);
            } else if (usb.getData().getTemp_ban() == 0) {
                gag_24_tv_line.setVisibility(View.GONE);
                gag_24_tv.setVisibility(View.GONE);
                gag_forever_tv_line.setVisibility(View.GONE);
                gag_forever_tv.setVisibility(View.GONE);
            } else if (usb.getData().getTemp_ban() == -1) {
                cancel_gag_tv_line.setVisibility(View.GONE);
                cancel_gag_tv.setVisibility(View.GONE);
            }
            gag_24_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // 添加禁言操作
                    setManager("ban_user", gag_uid, 0);
                }
            });
            // 永久禁言
            gag_forever_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // 添加禁言操作
                    setManager("ban_user", gag_uid, 1);
                }
            });
            // 设置房管
            manager_setting_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // set_master passes type 3, so setManager sends no type parameter.
                    setManager("set_master", gag_uid, 3);
                }
            });
            // 取消房管
            manager_cancel_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    setManager("cancel_master", gag_uid, 3);
                }
            });
            // 解除禁言
            cancel_gag_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // 这里取消禁言
                    setManager("ban_user_cancel", gag_uid, 3);
                }
            });
            dialog.setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        // executecode is the tag the request was made with: 1 live info, 2 subscribe, 6 send, 7
        // ban status. code is the result code the request layer passes, and each tag handles 100
        // and sometimes 101.
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        // lb is set before the socket is created. So when the what 32 handler runs
                        // after the chat connects, lb is already set for it to read.
                        lb = JsonUtil.newInstance().fromJson(result, LiveBean.class);
                        pomeloConnect = new PomeloSocketConnect(cid, this, getActivity());// 创建服务器连接
                        // The gift URL is URLHelper.url, then the relative endpoint, then the
                        // query. For uid 42 the query ends with "&uid=42&mp_openid=" followed by
                        // the stored openid.
                        getGiftInfo(URLHelper.url + url + "&uid=" + MainApplication.getInstance().getUid() + "&mp_openid=" + MainApplication.getInstance().getSpUtil().getOpenid());
                        break;

                    default:
                        break;
                }
                break;
            case 2:
                switch (code) {
                    case 100:
                        ChatErrorBean ceb = JsonUtil.newInstance().fromJson(result, ChatErrorBean.class);
                        // A toast appears only when the reply's status is false.
                        if (!ceb.isStatus()) {
                            Utils.showToast(getActivity(), ceb.getMessage());
                        }
                        break;
                    case 101:
                        // The request failed, so the flip made in subscribe2 is undone.
                        if (isdesrc == 1 || isdesrc == 0) {
                            isdesrc = 1 - isdesrc;
                            MainApplication.getInstance().setIsdesrc(isdesrc);
                            iv_dingyue_chat.setSelected(isdesrc == 1);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (code) {
                    case 100:
                        PhoneTestBean ptb = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
                        Log.e("发言", result);
                        // Both status values show the server's message as a toast.
                        if (ptb.getStatus() == 1) {
                            Utils.showToast(getActivity(), ptb.getMessage());
                        } else {
                            Utils.showToast(getActivity(), ptb.getMessage());
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 7:
                switch (code) {
                    case 100:
                        // The reply's data supplies priv, is_master, is_room and temp_ban, which
                        // chatSettingDialog reads to pick its rows.
                        UserStatusBean usb = JsonUtil.newInstance().fromJson(result, UserStatusBean.class);
                        // 如果status是1，没房管权限pri也是0
                        if (usb.status == 1 && usb.getData().getPriv() > 0) {// 判断是否有权限
                            chatSettingDialog(usb).show();
                        }
                        break;
                    case 101:
                        System.out.println(" FAILD result " + result);
                        break;
                }
                break;

            default:
                break;
        }
    }

    // Rebuilt on every convert call.
    SpannableStringBuilder msb = null;

    @Override
    public void chatMessage(int type, String message) {//聊天信息的获取
        // type 0 carries message JSON. Types 1, 2 and 3 are passed on as what 25, 32 and 33. The
        // work goes through eventHandler so that list and view changes run on that handler's
        // thread.
        Log.e("聊天信息", "" + message);
        Message msg;
        switch (type) {
            case 0:
                //聊天信息的解析
                PomeloMessageBean pomeloMessageBean = JsonUtil.newInstance().fromJson(message, PomeloMessageBean.class);
                // All five branches post the same what 16. Together they forward every non-sys
                // message, plus sys messages whose push_type is add, gift_push, gag or room; other
                // sys push types are dropped.
                if (pomeloMessageBean.getMsg_content().getUid().equals("sys") && pomeloMessageBean.getMsg_content().getPush_type().equals("add")) {
                    msg = eventHandler.obtainMessage();
                    msg.obj = pomeloMessageBean;
                    msg.what = 16;
                    eventHandler.sendMessage(msg);
                } else if (pomeloMessageBean.getMsg_content().getUid().equals("sys") && pomeloMessageBean.getMsg_content().getPush_type().equals("gift_push")) {
                    msg = eventHandler.obtainMessage();
                    msg.obj = pomeloMessageBean;
                    msg.what = 16;
                    eventHandler.sendMessage(msg);
                } else if (pomeloMessageBean.getMsg_content().getUid().equals("sys") && pomeloMessageBean.getMsg_content().getPush_type().equals("gag")) {
                    msg = eventHandler.obtainMessage();
                    msg.obj = pomeloMessageBean;
                    msg.what = 16;
                    eventHandler.sendMessage(msg);
                } else if (pomeloMessageBean.getMsg_content().getUid().equals("sys") && pomeloMessageBean.getMsg_content().getPush_type().equals("room")) {
                    msg = eventHandler.obtainMessage();
                    msg.obj = pomeloMessageBean;
                    msg.what = 16;
                    eventHandler.sendMessage(msg);
                } else if (!pomeloMessageBean.getMsg_content().getUid().equals("sys")) {
                    msg = eventHandler.obtainMessage();
                    msg.obj = pomeloMessageBean;
                    msg.what = 16;
                    eventHandler.sendMessage(msg);
                }
                break;
            case 1:
                eventHandler.sendEmptyMessage(25);
                break;
            case 2:
                eventHandler.sendEmptyMessage(32);
                break;
            case 3:
                eventHandler.sendEmptyMessage(33);
                break;
            default:
                break;
        }

    }

    /**
     * 弹幕消息  和 礼物消息
     */
    Handler eventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // eventHandler was made with the no-argument Handler constructor, so it runs on the
            // looper of the thread that built the fragment. what 2 restores auto-scroll, 16
            // appends a row, 32 marks the chat connected and sets up the header and banners, and
            // 33 shows the disconnected footer.
            switch (msg.what) {
                case 2:
                    // 停止滚动5秒后恢复自动滚动
                    isAutoScroll = true;
                    break;
                case 16:
                    try {
                        PomeloMessageBean pomeloMessageBean = (PomeloMessageBean) msg.obj;
                        // Only msg_type msg gets this step. sys text is trimmed, and other users'
                        // rows go to iMessageCallBack; gift, beans and push rows are added
                        // unchanged.
                        if (pomeloMessageBean.getMsg_type().equals("msg")) {
                            if (pomeloMessageBean.getMsg_content().getUid().equals("sys")) {
                                String str = pomeloMessageBean.getMsg_content().getContent();
                                if (str.indexOf("||", 2) != -1) {
                                    // E.g. "hello||extra" has "||" at index 5, which leaves
                                    // "hello". A "||" only at index 0 or 1 leaves the text whole.
                                    int count = str.indexOf("||", 2);//从第2位开始查找||，截取前面的字符
                                    str = str.substring(0, count);
                                }
                                pomeloMessageBean.getMsg_content().setContent(str);

                            } else {
                                iMessageCallBack.getMessage(pomeloMessageBean);
                            }

                        }

                        if (adapter != null) {
                            // Drops the oldest row before adding. At 101 rows
                            // one is removed and one added, so the list stays at 101.
                            if (adapter.getCount() > 100) {
                                adapter.remove(0); // 移除第一条
                            }
                        }
                        adapter.add(pomeloMessageBean); // 添加进list并刷新
                        if (isAutoScroll) {
                            listview.setSelection(adapter.getCount() - 1);// 滚动到底部
                        }
                        // callback receives each row after it has been added to the list.
                        callback.getPomeBean(pomeloMessageBean);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }


                case 32:

                    // Marks the chat connected. This unlocks sending and the vertical gift panel,
                    // and the disconnected footer is removed.
                    DanmuSuccess = 1;
                    listview.removeFooterView(chatConnectFottomView);
                    if (MainApplication.getInstance().getUid() == null) {
                        isdesrc = 0;
                    } else {
                        // isdesrc is forced to 0 when no one is logged in and copied from
                        // MainApplication otherwise.
                        isdesrc = MainApplication.getInstance().getIsdesrc();
                    }
                    Log.e("isdesrc>>>", "" + isdesrc);
                    // With lb loaded, the activity URL and image are stored first. Then, for a
                    // logged-in user, is_activity 1 shows the activity banner; if not, a
                    // subscribed user gets the welcome line and an unsubscribed one the subscribe
                    // prompt. A logged-out user gets the banner when is_activity is 1 and the
                    // prompt when it is not.
                    if (lb != null) {
                        MainApplication.getInstance().setActivityUrl(lb.getData().getActivity_url());
                        imageLoader.displayImage(URLHelper.url + lb.getData().getActivity_img(), img_activity);
                        if (MainApplication.getInstance().getUid() != null) {
                            if (isdesrc == 1) {

                                if (lb.getData().getIs_activity() == 1) {
                                    //是否在直播间显示有活动的提示
                                    rl_activity.setVisibility(View.VISIBLE);
                                    rl_activity.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_anim_in));
                                    rl_dingyue_tixing.setVisibility(View.GONE);
                                    tv_huanying2.setText(lb.getData().getUsername());
                                    chatConnectView.setVisibility(View.GONE);
                                    chat_connect_tv.setVisibility(View.GONE);

                                } else {
                                    chat_connect_tv1.setVisibility(View.GONE);
                                    chat_connect_tv.setVisibility(View.VISIBLE);
                                    chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");

                                }
                            } else {
                                if (lb.getData().getIs_activity() == 1) {
                                    rl_activity.setVisibility(View.VISIBLE);

                                } else {
                                    chatConnectView.setVisibility(View.GONE);
                                    chat_connect_tv.setVisibility(View.GONE);
                                    rl_dingyue_tixing.setVisibility(View.VISIBLE);
                                    tv_huanying2.setText(lb.getData().getUsername());
                                }
                            }
                        } else {
                            if (lb.getData().getIs_activity() == 1) {
                                rl_dingyue_tixing.setVisibility(View.GONE);
                                tv_huanying2.setText(lb.getData().getUsername());
                                chatConnectView.setVisibility(View.GONE);
                                chat_connect_tv.setVisibility(View.GONE);
                                rl_activity.setVisibility(View.VISIBLE);

                            } else {
                                rl_activity.setVisibility(View.GONE);
                                rl_dingyue_tixing.setVisibility(View.VISIBLE);
                                tv_huanying2.setText(lb.getData().getUsername());
                                chatConnectView.setVisibility(View.GONE);
                                chat_connect_tv.setVisibility(View.GONE);
                            }
                        }

                    }
                    break;
                case 33:
                    // Added without data, so clicks on it give a null item and are skipped.
                    listview.addFooterView(chatConnectFottomView);
                    break;
            }
        }

    };
    // Subscription flag, 1 or 0. It is copied from MainApplication when logged in and forced to 0
    // when not. subscribe2 flips it before the reply arrives, and a tag 2 reply with code 101
    // flips it back.
    private int isdesrc;

    /**
     * 设置回调interface
     * @param iMessageCallBack
     */
    public void setCallBack(IMessageCallBack iMessageCallBack) {
        this.iMessageCallBack = iMessageCallBack;
    }

    // Gift popups supplied by the host. utils opens from send_iv in gift mode, and utils1 opens
    // from gift_vertical and receives gift data from getGiftInfo.
    GiftPopUtils utils = null;
    GiftPopUtils1 utils1 = null;



    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-scroll pauses while the user scrolls and returns 5 s after the last scroll stops.
        isAutoScroll = false;
        // Pending what 2 messages are removed first, so only the latest idle state starts the 5000
        // ms timer. For example, a scroll that stops and starts again within 5 s keeps auto-scroll
        // off until 5 s after the final stop.
        eventHandler.removeMessages(2);
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                eventHandler.sendEmptyMessageDelayed(2, 5000);
                break;

            default:
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public GiftPopUtils1 getUtils1() {
        return utils1;
    }

    public void setUtils1(GiftPopUtils1 utils1) {
        this.utils1 = utils1;
        // Covers a gift reply that arrived before utils1 was set; getGiftInfo handles the opposite
        // order. A bean whose data is still null is not pushed.
        if (giftBean != null && giftBean.getData() != null) {
            utils1.setLiveBean(giftBean);
        }
    }

    public GiftPopUtils getUtils() {
        return utils;
    }

    public void setUtils(GiftPopUtils utils) {
        this.utils = utils;
    }

    /**
     * 关注Author，登录用户才可以
     */
    private void subscribe2() {
        try {


            // Needs a uid and a loaded lb; otherwise the subscribe login dialog opens. The user's
            // own room, where the uid equals lb's uid as a string, is refused. The request goes
            // out and isdesrc flips at once, before the reply.
            if (MainApplication.getInstance().getUid() != null && lb != null) {
                if (!MainApplication.getInstance().getUid().equals(lb.getData().getUid() + "")) {
                    followAuthor();
                    if (isdesrc == 1) {
                        iv_dingyue_chat.setSelected(false);
                        isdesrc = 0;
                        MainApplication.getInstance().setIsdesrc(isdesrc);
                    } else if (isdesrc == 0) {
                        iv_dingyue_chat.setSelected(true);
                        isdesrc = 1;
                        MainApplication.getInstance().setIsdesrc(isdesrc);
                    }
                    // Whichever state results, the prompt closes and the header shows the welcome
                    // line.
                    rl_dingyue_tixing.setVisibility(View.GONE);
                    chat_connect_tv.setVisibility(View.VISIBLE);
                    chat_connect_tv1.setVisibility(View.GONE);
                    chatConnectView.setVisibility(View.VISIBLE);
                    chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");


                } else {
                    Utils.showToast(getActivity(), "不能订阅自己的直播间");
                }
            } else {
                loginDialog1();
                Log.e("weidenglu", "weidenglu");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关注Author,登录用户才可以
     */
    private void followAuthor() {
        if (MainApplication.getInstance().getUid() != null) {
            if (lb != null) {
                // Tag 2 brings the reply back to getResult. The openid here comes from
                // URLHelper.getOpenId for the uid, unlike the stored openid the other requests
                // use.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("channel_id", cid);
                map.put("uid", MainApplication.getInstance().getUid());
                map.put("channel_uid", lb.getData().getUid() + "");
                map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                String url = URLHelper.getInstance().getUrlNew("user", "doSubscribe", map);
                BaseDao baseDao = new BaseDao();
                baseDao.setUrl(url).setIResultCallBack(this, 2).getRequest();
            }
        } else {
            loginDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.face_iv:
                imm.hideSoftInputFromWindow(send_et.getWindowToken(), 0);
                // Opening the panel calls cancleBaoxiang on the host and closing it calls
                // TrueBaoxiang, with the host chosen by activity number. The keyboard is hidden
                // first in both cases.
                if (isShow) {
                    face_layout.setVisibility(View.GONE);
                    if (MainApplication.getInstance().getActivityNum() == 0) {
                        playerActivity.TrueBaoxiang();
                    } else {
                        playerActivity1.TrueBaoxiang();
                    }

                    isShow = false;
                } else {
                    try {

                        // Blocks the calling thread for 200 ms before the panel appears.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                    face_layout.setVisibility(View.VISIBLE);
                    if (MainApplication.getInstance().getActivityNum() == 0) {
                        playerActivity.cancleBaoxiang();
                    } else {
                        playerActivity1.cancleBaoxiang();
                    }

                    // 开启表情
                    isShow = true;

                }
                break;
            case R.id.send_iv:
                // Unselected means send mode. A logged-in user sends only once DanmuSuccess is 1,
                // and the input is cleared in every case, including when the login dialog opens.
                if (!send_iv.isSelected()) {
                    // 发送

                    if (MainApplication.getInstance().getUid() != null) {

                        if (DanmuSuccess == 1) {
                            message = send_et.getText().toString().trim();// 获取发送数据
                            sendMessage(message);// 发送数据
                            closeEmoji();
                        } else {
                            Utils.showToast(getActivity(), "弹幕正在连接中，请稍后");
                        }
                    } else {
                        loginDialog();

                    }
                    send_et.setText("");
                } else {
                    // Selected means gift mode. The popup opens only for a logged-in user and only
                    // when utils has been set.
                    if (MainApplication.getInstance().getUid() != null) {
                        if (utils!= null) {
                            //禮物
                            utils.setView(listview);
                            utils.showGiftIsV();
                        }

                    } else {
                        loginDialogBean();
                    }
                }

                break;
            case R.id.iv_closeRl:
            case R.id.view:
                // Shows the welcome line and sets IsClose to 1 in MainApplication;
                // setUserVisibleHint reads that flag to keep the prompt closed. lb must already be
                // loaded.
                rl_dingyue_tixing.setVisibility(View.GONE);
                chat_connect_tv.setVisibility(View.VISIBLE);
                chat_connect_tv1.setVisibility(View.GONE);
                chatConnectView.setVisibility(View.VISIBLE);
                chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");
                MainApplication.getInstance().setIsClose(1);
                break;
            case R.id.iv_dingyue_chat:
                subscribe2();
                break;
            case R.id.gift_vertical:
                // utils1 gets the list, gid and both host references. The reference that does not
                // match the activity number stays null.
                if (DanmuSuccess == 1) {
                    imm.hideSoftInputFromWindow(send_et.getWindowToken(), 0);
                    if (utils1 != null) {

                        utils1.setView(listview);
                        utils1.showGiftIsV();
                        utils1.setGid(gid);

                        utils1.setPlayerActivity(playerActivity);
                        utils1.setPlayerActivity1(playerActivity1);
                    }


                } else {
                    Utils.showToast(getActivity(), "弹幕正在连接中，请稍候");
                }
                break;
            case R.id.img_activity:
                // Opens, in a web view, the activity URL stored by the what 32 handler. The banner
                // is then hidden with the same steps as its close button, IsShowActivity included.
                Bundle web = new Bundle();
                web.putString("url", MainApplication.getInstance().getActivityUrl());
                Utils.startActivity(getActivity(), BaseWebViewActivity.class, web);
                rl_activity.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_out));
                rl_activity.setVisibility(View.GONE);
                chat_connect_tv1.setVisibility(View.GONE);
                chat_connect_tv.setVisibility(View.VISIBLE);
                chatConnectView.setVisibility(View.VISIBLE);
                chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");
                MainApplication.getInstance().setIsShowActivity(1);
                break;
            case R.id.img_activity_close:

                rl_activity.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_out));
                rl_activity.setVisibility(View.GONE);
                chat_connect_tv1.setVisibility(View.GONE);
                chat_connect_tv.setVisibility(View.VISIBLE);
                chatConnectView.setVisibility(View.VISIBLE);

                chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");
                MainApplication.getInstance().setIsShowActivity(1);
                break;
            default:
                break;
        }
    }

    /**
     * 登录提示
     */
    private void loginDialog() {
        DialogUtils.showSelectDialog(getActivity(), "没有登录无法发言,是否去登录", new DialogUtils.DialogClickListener() {

                    @Override
                    public void confirm() {
                        // LoginActivity receives IntentNum 1 and the cid, gid and number 1 extras,
                        // so it has what it needs to return to this room.
                        MainApplication.getInstance().getSpUtil().setIntentNum(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("intCid", cid);
                        bundle.putString("intGid", gid);
                        bundle.putInt("number", 1);
                        Utils.startActivity(getActivity(), LoginActivity.class, bundle);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "否", "是"
        );
    }

    /**
     * 送豆登录提示
     */
    private void loginDialogBean() {
        DialogUtils.showSelectDialog(getActivity(), "没有登录无法送豆,是否去登录", new DialogUtils.DialogClickListener() {

                    @Override
                    public void confirm() {
                        // Same login hand-off as loginDialog; only the prompt text differs.
                        MainApplication.getInstance().getSpUtil().setIntentNum(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("intCid", cid);
                        bundle.putString("intGid", gid);
                        bundle.putInt("number", 1);
                        Utils.startActivity(getActivity(), LoginActivity.class, bundle);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "否", "是"
        );
    }

    /**
     * 订阅登录提示
     */
    private void loginDialog1() {
        DialogUtils.showSelectDialog(getActivity(), "登录后才能订阅主播,是否去登录", new DialogUtils.DialogClickListener() {

                    @Override
                    public void confirm() {
                        // Same login hand-off as loginDialog, shown when a logged-out user taps
                        // subscribe.
                        MainApplication.getInstance().getSpUtil().setIntentNum(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("intCid", cid);
                        bundle.putString("intGid", gid);
                        bundle.putInt("number", 1);
                        Utils.startActivity(getActivity(), LoginActivity.class, bundle);
                    }

                    @Override
                    public void cancel() {

                    }
                }, "否", "是"
        );
    }

    // Receives every row added by eventHandler's what 16 case; set through setPomeBean.
    private IPomeBean callback;

    /**
     * 消息回调
     */
    public interface IPomeBean {
        public void getPomeBean(PomeloMessageBean pomebean);
    }

    /**
     * 回调接口
     * @param callback
     */
    public void setPomeBean(IPomeBean callback) {
        this.callback = callback;
    }

    /**
     * 发送弹幕数据的请求
     * @param message 发送数据
     */
    private void sendMessage(String message) {
        // The text goes in the POST body as the data field, so an empty string after trimming is
        // still posted. cid, uid and the fixed msg_type msg and msg_level channel go into the URL
        // built by getUrlNew. Tag 6 routes the reply to getResult's toast.
        RequestParams params = new RequestParams();
        params.add("data", message);

        Map<String, String> map = new TreeMap<String, String>();
        map.put("cid", cid);
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("msg_type", "msg");
        map.put("msg_level", "channel");
        String url = URLHelper.getInstance().getUrlNew("user", "sendmsg", map);

        BaseDao basedao = new BaseDao();
        basedao.setUrl(url).setParams(params).setIResultCallBack(this, 6).postRequest();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false in every case, so the EditText and ListView keep their normal touch
        // handling.
        switch (v.getId()) {
            case R.id.send_et:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // On a press in send_et, a logged-out user gets the login dialog. For a
                    // logged-in user, while imm is active, the emoji panel is closed and the
                    // host's cancleBaoxiang is called.
                    if (MainApplication.getInstance().getUid() == null) {
                        loginDialog();
                    } else {
                        if (imm.isActive()) {
                            if (MainApplication.getInstance().getActivityNum() == 0) {
                                playerActivity.cancleBaoxiang();
                            } else {
                                playerActivity1.cancleBaoxiang();
                            }

                            face_layout.setVisibility(View.GONE);
                            isShow = false;
                        }
                    }
                }
                break;
            case R.id.listview:
                // 点击列表
                closeEmoji();
                break;
        }
        return false;
    }

    /**
     * 隐藏表情
     */
    public void closeEmoji() {
        // TrueBaoxiang runs only for a logged-in user. The panel is hidden and the keyboard
        // dismissed in every case.
        face_layout.setVisibility(View.GONE);

        if (MainApplication.getInstance().getUid() != null) {
            if (MainApplication.getInstance().getActivityNum() == 0) {
                playerActivity.TrueBaoxiang();
            } else {
                playerActivity1.TrueBaoxiang();
            }

        }
        isShow = false;
        imm.hideSoftInputFromWindow(send_et.getWindowToken(), 0);
    }


    // Host activity references cast in onCreate and setUserVisibleHint. Only the one matching
    // MainApplication's activity number is set, and callers choose between them by that same
    // number.
    private PlayerActivity playerActivity;
    private PlayerActivity1 playerActivity1;
    /**
     * 判断是否对用户可见
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the pane becomes visible, isdesrc and the host's Baoxiang state are refreshed
        // the same way as in the what 32 handler and onCreate. The banner logic below runs only
        // once lb has loaded.
        if (isVisibleToUser) {

            if (MainApplication.getInstance().getUid() == null) {
                isdesrc = 0;
            } else {
                isdesrc = MainApplication.getInstance().getIsdesrc();
            }

            if (MainApplication.getInstance().getUid() != null) {
                if (MainApplication.getInstance().getActivityNum() == 0) {
                    playerActivity = (PlayerActivity) getActivity();
                    playerActivity.TrueBaoxiang();
                } else {
                    playerActivity1 = (PlayerActivity1) getActivity();
                    playerActivity1.TrueBaoxiang();
                }

            } else {
                if (MainApplication.getInstance().getActivityNum() == 0) {
                    playerActivity = (PlayerActivity) getActivity();
                    playerActivity.cancleBaoxiang();
                } else {
                    playerActivity1 = (PlayerActivity1) getActivity();
                    playerActivity1.cancleBaoxiang();
                }

            }

            Log.e("isdesrc>>>", "" + isdesrc);
            if (lb!= null) {
                if (MainApplication.getInstance().getUid()!= null){
                    // Checks run in this order. An activity banner not yet dismissed (is_activity
                    // 1 and IsShowActivity 0) comes first. A closed prompt (IsClose 1) comes next
                    // and shows the welcome line. Last, the subscription flag chooses between the
                    // welcome line and the subscribe prompt. Logged-out users follow the same
                    // order but always get the prompt at the end.
                    if (lb.getData().getIs_activity() == 1&&MainApplication.getInstance().getIsShowActivity()==0) {
                        //是否在直播间显示有活动的提示
                        rl_activity.setVisibility(View.VISIBLE);
                        rl_activity.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_anim_in));
                        rl_dingyue_tixing.setVisibility(View.GONE);


                    } else  if (MainApplication.getInstance().getIsClose()==1){
                        rl_dingyue_tixing.setVisibility(View.GONE);
                        chat_connect_tv.setVisibility(View.VISIBLE);
                        chat_connect_tv1.setVisibility(View.GONE);
                        chatConnectView.setVisibility(View.VISIBLE);
                        chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");
                    } else{
                        if (isdesrc==1){
                            rl_dingyue_tixing.setVisibility(View.GONE);
                            chat_connect_tv.setVisibility(View.VISIBLE);
                            chat_connect_tv1.setVisibility(View.GONE);
                            chatConnectView.setVisibility(View.VISIBLE);
                            chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");
                        }else{
                            chatConnectView.setVisibility(View.GONE);
                            chat_connect_tv.setVisibility(View.GONE);
                            rl_dingyue_tixing.setVisibility(View.VISIBLE);
                            // The toggle is reset to unselected because isdesrc is 0 on this path.
                            iv_dingyue_chat.setSelected(false);
                            tv_huanying2.setText(lb.getData().getUsername());
                        }

                    }

                }else {
                    if (lb.getData().getIs_activity() == 1&&MainApplication.getInstance().getIsShowActivity()==0) {
                        rl_activity.setVisibility(View.VISIBLE);
                        rl_activity.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_anim_in));
                        rl_dingyue_tixing.setVisibility(View.GONE);


                    }else if (MainApplication.getInstance().getIsClose()==1){
                        rl_dingyue_tixing.setVisibility(View.GONE);
                        chat_connect_tv.setVisibility(View.VISIBLE);
                        chat_connect_tv1.setVisibility(View.GONE);
                        chatConnectView.setVisibility(View.VISIBLE);
                        chat_connect_tv.setText("欢迎进入" + lb.getData().getUsername() + "的直播间。喜欢就快订阅主播吧，祝您聊的开心，玩的尽兴！");
                    }else{
                        rl_dingyue_tixing.setVisibility(View.VISIBLE);
                        tv_huanying2.setText(lb.getData().getUsername());
                        chatConnectView.setVisibility(View.GONE);
                        chat_connect_tv.setVisibility(View.GONE);
                    }
                }

            }

        }

    }
}
