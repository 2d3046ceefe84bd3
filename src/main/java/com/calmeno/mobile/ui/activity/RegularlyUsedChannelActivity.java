/*
 * Lets the user choose which channels go in a followed list of at most 8, with all other channels
 * shown in a grid below it. On create, the screen reads both lists from ChannelDao on a worker
 * thread when there is no uid or no network. Otherwise, or when the database has no rows, it asks
 * the server through BaseDao, and the reply arrives in getResult. Two pairs of public static lists
 * hold the data: choseTabs/allTabs for a logged-in server reply, and
 * defaultChoseTabs/defaultAllTabs for database or anonymous data. useDefaultTabs picks which pair
 * the edit, save and exit steps use. Edit mode, entered by the 编辑 button or a long press, lets
 * taps move channels between lists and drags reorder the followed grid; saving writes both lists
 * to the database and, in server mode, also posts the order to the server.
 */
package com.calmeno.mobile.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.FrequentChannelBean;
import com.calmeno.mobile.db.ChannelDao;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.fragment.MainFragment;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.AllTabsAdapter;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.ChoseTabsAdapter;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.FullyGridLayoutManager;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.OnRecyclerItemClickListener;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.SimpleItemTouchHelperCallback;
import com.calmeno.mobile.widget.RecyclerView.RoomRecommend.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The activity is the callback target for both adapters: AllTabsAdapter reports taps on the
 * all-channels grid through allTabsItemClick, and ChoseTabsAdapter reports long presses through
 * OnLongClickListener. Taps on the followed grid arrive instead through the
 * OnRecyclerItemClickListener added in initListener.
 */
public class RegularlyUsedChannelActivity extends BaseActivity implements AllTabsAdapter.onAllTabsListener, ChoseTabsAdapter.OnChoseTabsLitener {
    /**
     * 我关注的频道数据集合
     */
    public static List<FrequentChannelBean.DataBean.SubBean> choseTabs = new ArrayList<FrequentChannelBean.DataBean.SubBean>();
    /**
     * 所有频道数据集合
     */
    public static List<FrequentChannelBean.DataBean.SubBean> allTabs = new ArrayList<FrequentChannelBean.DataBean.SubBean>();
    /**
     * 离线情况下我的关注默认数据
     */
    public static List<FrequentChannelBean.DataBean.SubBean> defaultChoseTabs = new ArrayList<FrequentChannelBean.DataBean.SubBean>();
    /**
     * 离线情况下全部频道默认数据
     */
    public static List<FrequentChannelBean.DataBean.SubBean> defaultAllTabs = new ArrayList<FrequentChannelBean.DataBean.SubBean>();
    //数据接口Bean对象
    FrequentChannelBean frequentChannelBean;
    /**
     * 我关注频道RecycleView
     */
    private RecyclerView choseRecycle;
    /**
     * 全部频道RecycleView
     */
    private RecyclerView allRecycle;
    /**
     * 我关注的频道Adapter
     */
    private ChoseTabsAdapter choseAdapter;
    /**
     * 全部频道Adapter
     */
    private AllTabsAdapter allAdapter;
    /**
     * RecycleView拖拽辅助类
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * RecycleView拖拽辅助回调
     */
    private SimpleItemTouchHelperCallback callback;
    /**
     * 频道管理默认整个linearLayout
     */
    private LinearLayout linearLayout;
    /**
     * “编辑/保存”按钮
     */
    private TextView manager_drag;

    /**
     * 判断当前是否是编辑状态 默认不是编辑状态
     */
    private boolean isEdit = false;
    /**
     * 判断当前页面是否更新过数据给服务器
     */
    private boolean isSaveChannel = false;
    /**
     * 判断当前页面加载的是否是默认数据集合
     */
    private boolean useDefaultTabs = false;

    /**
     * 我关注标题栏
     */
    private RelativeLayout chose_chennel_rl;
    /**
     * 所有频道标题栏
     */
    private RelativeLayout all_channel_rl;
    /**
     * 我的关注提示tv
     */
    private TextView regularly_channel_hint_tv;
    /**
     * 所有频道提示tv
     */
    private TextView all_channel_hint_tv;
    /**
     * 返回按钮
     */
    private ImageView back_iv;

    private GoogleApiClient client;

    private String openid;

    /**
     * 赋予操作对象（频道数据接口）
     */
    private ChannelDao channelDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regularly_used_channel);
        // The DAO is fetched before any load path runs, because both loadChannelsByDB and
        // saveChannelChoice use it.
        channelDao = ChannelDao.getInstance(this);
        // Order matters here. initView finds the views that initData relabels, and initData
        // empties the four static lists, which keep contents from earlier instances of this
        // screen, before either load path appends to them. This first initListener call finds both
        // adapters null, so it only wires the two buttons.
        initView();
        initData();
        initListener();
        // A null or empty uid, or no network, reads the cached lists; otherwise the server is
        // asked directly. So a logged-in user without network edits the default pair.
        if (MainApplication.getInstance().getUid() == null || TextUtils.isEmpty(MainApplication.getInstance().getUid()) || !Utils.isNetworkAvailable(this)) {   //未登录或无网络 从本地初始化
            loadChannelsByDB();
        } else {
            getChannelData();
        }
    }

    /**
     * Queries both database tables off the UI thread, then builds the adapters on the UI thread.
     * If either table has rows, the screen runs in default mode; only when both are empty does it
     * fall back to getChannelData.
     */
    private void loadChannelsByDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both queries run on this worker thread, and their results reach the UI thread
                // through these final locals.
                final List<FrequentChannelBean.DataBean.SubBean> choseSubBeen = channelDao.queryChannels("often_used_channel");
                final List<FrequentChannelBean.DataBean.SubBean> allSubBeen = channelDao.queryChannels("all_channel");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("subBean", "size:" + choseSubBeen.size());
                        // The network fallback needs both results to be empty; one empty table
                        // with the other filled still shows the database data.
                        if (choseSubBeen.size() == 0 && allSubBeen.size() == 0) {  //从网络获取
                            getChannelData();
                        } else {
                            //显示两个标题
                            chose_chennel_rl.setVisibility(View.VISIBLE);
                            all_channel_rl.setVisibility(View.VISIBLE);
                            // addAll appends, so this relies on initData having emptied the static
                            // lists during onCreate.
                            defaultChoseTabs.addAll(choseSubBeen);
                            defaultAllTabs.addAll(allSubBeen);
                            // From here on, edits, saves and the exit hand-off read the default
                            // pair of lists.
                            useDefaultTabs = true;

                            choseAdapter = new ChoseTabsAdapter(defaultChoseTabs, RegularlyUsedChannelActivity.this);
                            allAdapter = new AllTabsAdapter(defaultAllTabs, RegularlyUsedChannelActivity.this);
                            choseRecycle.setAdapter(choseAdapter);
                            allRecycle.setAdapter(allAdapter);
                            // Called again now that both adapters exist, so their click callbacks
                            // and the followed-grid touch listener get attached.
                            initListener();

                            // The drag helper is attached to the followed grid only, while its
                            // callback is given both adapters.
                            callback = new SimpleItemTouchHelperCallback(choseAdapter, allAdapter);
                            mItemTouchHelper = new ItemTouchHelper(callback);
                            mItemTouchHelper.attachToRecyclerView(choseRecycle);
                            Utils.dismissProgressDialog();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Handles the back icon and the 编辑/保存 toggle; the superclass sees each click first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_iv:
                // Skip the save if the "保存" button already saved on this screen, or if no channels
                // were loaded.
                if (!isSaveChannel && choseAdapter != null) {
                    saveChannelChoice();
                }
                // Hands the current followed list to MainFragment and asks it to refresh on
                // resume. The source list is the one the screen loaded.
                MainFragment.subBeen.clear();
                //判断是否是第一次启动离线模式还是登录状态启动
                if (useDefaultTabs) {
                    //默认数据集合数据存入MainFragment.subBeen
                    MainFragment.subBeen.addAll(defaultChoseTabs);
                } else {
                    //赋值给MainFragment
                    MainFragment.subBeen.addAll(choseTabs);
                }
                MainFragment.isExcuteOnResume = true;
                finish();
                break;
            case R.id.manager_drag:
                // Nothing to edit before the channels have loaded.
                if (choseAdapter == null) {
                    break;
                }
                //判断是否为编辑状态
                if (!isEdit) {
                    isEdit = true;
                    manager_drag.setText("保存");
                    regularly_channel_hint_tv.setVisibility(View.VISIBLE);
                    all_channel_hint_tv.setVisibility(View.VISIBLE);
                    back_iv.setVisibility(View.GONE);
                } else {
                    isEdit = false;
                    manager_drag.setText("编辑");
                    regularly_channel_hint_tv.setVisibility(View.GONE);
                    all_channel_hint_tv.setVisibility(View.GONE);
                    back_iv.setVisibility(View.VISIBLE);
                    // Each exit from edit mode by this button saves. isSaveChannel then stops the
                    // back icon from saving the same data a second time.
                    saveChannelChoice();
                    isSaveChannel = true;
                }
                choseAdapter.setEdit(isEdit);
                choseAdapter.notifyDataSetChanged();

                break;
        }
    }

    /**
     * 关闭Activity或点击"保存"频道时保存当前数据
     */
    private void saveChannelChoice() {
        // Writes both lists of the active mode to the two database tables on a new thread. The
        // lists are copied on the calling thread before the thread starts, so later taps or drags
        // cannot change what the worker writes. The catch only covers this thread, including
        // saveChannelOrder; a failure inside the worker thread is not caught here.
        try {
            if (useDefaultTabs) {
                final List<FrequentChannelBean.DataBean.SubBean> choseCopy = new ArrayList<FrequentChannelBean.DataBean.SubBean>(defaultChoseTabs);
                final List<FrequentChannelBean.DataBean.SubBean> allCopy = new ArrayList<FrequentChannelBean.DataBean.SubBean>(defaultAllTabs);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        channelDao.insertChannels(choseCopy, allCopy, "often_used_channel", "all_channel");
                    }
                }).start();
            } else {
                // Only the server pair is posted to the server; default-mode data, which may have
                // no uid, is only stored locally.
                saveChannelOrder(choseTabs);
                final List<FrequentChannelBean.DataBean.SubBean> choseCopy = new ArrayList<FrequentChannelBean.DataBean.SubBean>(choseTabs);
                final List<FrequentChannelBean.DataBean.SubBean> allCopy = new ArrayList<FrequentChannelBean.DataBean.SubBean>(allTabs);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        channelDao.insertChannels(choseCopy, allCopy, "often_used_channel", "all_channel");
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 键盘操作
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // While editing, the back key only leaves edit mode and saves, and returning true consumes
        // the event so the screen stays open. Unlike the 保存 button, this does not set
        // isSaveChannel, so a later tap on the back icon saves again.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEdit) {
            //退出编辑状态
            isEdit = false;
            manager_drag.setText("编辑");
            regularly_channel_hint_tv.setVisibility(View.GONE);
            all_channel_hint_tv.setVisibility(View.GONE);
            back_iv.setVisibility(View.VISIBLE);
            choseAdapter.setEdit(isEdit);
            choseAdapter.notifyDataSetChanged();
            saveChannelChoice();
            return true;
        } else {
            // When not editing, the key hands the followed list to MainFragment the same way the
            // back icon does, but without calling saveChannelChoice, then passes the key on to the
            // superclass.
            MainFragment.subBeen.clear();
            //判断是否是第一次启动离线模式还是登录状态启动
            if (useDefaultTabs) {
                //默认数据集合数据存入MainFragment.subBeen
                MainFragment.subBeen.addAll(defaultChoseTabs);
            } else {
                //赋值给MainFragment
                MainFragment.subBeen.addAll(choseTabs);
            }
            MainFragment.isExcuteOnResume = true;
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 保存我关注频道的排序到服务器
     */
    public void saveChannelOrder(List<FrequentChannelBean.DataBean.SubBean> channelData) {
        // The gid list is built from choseTabs in display order, so the server receives the order
        // left by drags and moves. For example, followed channels with gids a, b, c, after
        // dragging c to the front, give the list c, a, b, which Utils.getCidListString turns into
        // the gids parameter.
        List<String> subList = new ArrayList<String>();
        for (FrequentChannelBean.DataBean.SubBean subBean : choseTabs) {
            subList.add(subBean.getGid());
        }
        String gidListString = Utils.getCidListString(subList);

        // TreeMap keeps the query parameters sorted by key, so getUrlNew receives them in the
        // order gids, mp_openid, uid.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", MainApplication.getInstance().getUid());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        map.put("gids", gidListString);
        //get请求网络数据
        String url = URLHelper.getInstance().getUrlNew("User", "setSubGame", map);
        BaseDao baseDao = new BaseDao();
        // Result code 2 routes the reply to the setSubGame branch of getResult, where only a 101
        // reply is acted on.
        baseDao.setUrl(url).setIResultCallBack(RegularlyUsedChannelActivity.this, 2).getRequest();
    }

    /**
     * Shows the loading dialog and sends the channel-list request; the lists are filled later,
     * when getResult receives the reply.
     */
    public void getChannelData() {
        // The dialog is dismissed in getResult, or after a database load.
        Utils.showProgressDialog(context, "常用频道加载中...", null);
        //初始化请求地址
        TreeMap<String, String> map = new TreeMap<>();
        // Without a uid, the request uses uid 1. getResult rechecks the real uid, so that reply is
        // treated as default data.
        if (MainApplication.getInstance().getUid() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUid())) {
            map.put("uid", MainApplication.getInstance().getUid()); //配置uid
        } else {
            map.put("uid", "1"); //配置uid
        }
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        String url = URLHelper.getInstance().getUrlNew("User", "get_games", map);//拼接请求地址
        BaseDao baseDao = new BaseDao();//网络请求基础类
        // Result code 1 marks this as the channel-list request in getResult.
        baseDao.setUrl(url).setIResultCallBack(RegularlyUsedChannelActivity.this, 1).getRequest();//get请求网络数据
    }


    /**
     * 网络请求回调
     *
     * @param code
     * @param result
     * @param executecode
     */
    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        // executecode 1 is the get_games reply and 2 is the setSubGame reply. Code 100 is parsed;
        // code 101 is printed.
        switch (executecode) {
            case 1:
                switch (code) {
                    case 100:
                        Gson gson = new Gson();
                        try {
                            //显示两个标题
                            all_channel_rl.setVisibility(View.VISIBLE);
                            chose_chennel_rl.setVisibility(View.VISIBLE);

                            // Gson maps the reply onto FrequentChannelBean; malformed JSON throws
                            // a JsonSyntaxException into the catch below.
                            frequentChannelBean = gson.fromJson(result.toString(), FrequentChannelBean.class);
                            if (frequentChannelBean != null) {
                                // The current uid is checked here, not the one sent with the
                                // request, so a reply fetched with the fallback uid goes into the
                                // default lists.
                                if (MainApplication.getInstance().getUid() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUid())) {
                                    // Server mode: getIsSub fills the followed list and getDisSub
                                    // fills the all-channels list, both in the server's order.
                                    choseTabs.addAll(frequentChannelBean.getData().getIsSub());
                                    allTabs.addAll(frequentChannelBean.getData().getDisSub());
                                    choseAdapter = new ChoseTabsAdapter(choseTabs, RegularlyUsedChannelActivity.this);
                                    allAdapter = new AllTabsAdapter(allTabs, RegularlyUsedChannelActivity.this);
                                    choseRecycle.setAdapter(choseAdapter);
                                    allRecycle.setAdapter(allAdapter);
                                } else {
                                    useDefaultTabs = true;
                                    // Anonymous mode puts every getDisSub channel in the
                                    // all-channels list, then moves those whose gid appears in
                                    // MainFragment.gids to the followed list. Followed channels
                                    // keep getDisSub order, not gids order. For example, with
                                    // disSub x, y, z and gids z, x, the followed list becomes x, z
                                    // and the all list becomes y.
                                    defaultAllTabs.addAll(frequentChannelBean.getData().getDisSub());
                                    // A null gid on a channel, or a null MainFragment.gids, throws
                                    // and ends the loop early; channels moved before that stay
                                    // moved.
                                    try {
                                        for (FrequentChannelBean.DataBean.SubBean subBean : frequentChannelBean.getData().getDisSub()) {
                                            for (String gid : MainFragment.gids) {
                                                if (subBean.getGid().equals(gid)) {
                                                    defaultChoseTabs.add(subBean);
                                                    defaultAllTabs.remove(subBean);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    choseAdapter = new ChoseTabsAdapter(defaultChoseTabs, RegularlyUsedChannelActivity.this);
                                    allAdapter = new AllTabsAdapter(defaultAllTabs, RegularlyUsedChannelActivity.this);
                                    choseRecycle.setAdapter(choseAdapter);
                                    allRecycle.setAdapter(allAdapter);
                                }

                            }
                            // Same setup as after a database load: attaches the adapter callbacks,
                            // then the drag helper on the followed grid.
                            initListener();

                            callback = new SimpleItemTouchHelperCallback(choseAdapter, allAdapter);
                            mItemTouchHelper = new ItemTouchHelper(callback);
                            mItemTouchHelper.attachToRecyclerView(choseRecycle);
                            // Reached only when parsing did not throw. On a JsonSyntaxException
                            // the catch dismisses the dialog.
                            Utils.dismissProgressDialog();
                        } catch (JsonSyntaxException e) {
                            Utils.dismissProgressDialog();
                            e.printStackTrace();
                            Log.e("tag", "error" + e.getMessage().toString());
                        }
                        break;
                    // A 101 reply only closes the dialog and prints the body. No adapter is set,
                    // so the null checks on choseAdapter skip the 编辑 toggle and the back-icon
                    // save.
                    case 101:
                        Utils.dismissProgressDialog();
                        System.out.println(" FAILD result : " + result);
                        break;
                    // Any other code leaves the loading dialog open.
                    default:
                        break;
                }
                break;
            case 2:
                switch (code) {
                    // For the setSubGame reply, only a failure is printed; a success is not acted
                    // on.
                    case 101:
                        System.out.println(" FAILD result : " + result);
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public void initData() {
        choseTabs.clear();
        allTabs.clear();
        defaultChoseTabs.clear();
        defaultAllTabs.clear();
        if (!isEdit) {
            manager_drag.setText("编辑");
            regularly_channel_hint_tv.setVisibility(View.GONE);
            all_channel_hint_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        linearLayout = (LinearLayout) findViewById(R.id.tbs_ll);
        choseRecycle = (RecyclerView) findViewById(R.id.chose_recycle);
        allRecycle = (RecyclerView) findViewById(R.id.all_recycle);
        manager_drag = (TextView) findViewById(R.id.manager_drag);

        all_channel_rl = (RelativeLayout) findViewById(R.id.all_channel_rl);
        chose_chennel_rl = (RelativeLayout) findViewById(R.id.chose_chennel_rl);

        regularly_channel_hint_tv = (TextView) findViewById(R.id.regularly_channel_hint_tv);
        all_channel_hint_tv = (TextView) findViewById(R.id.all_channel_hint_tv);

        back_iv = (ImageView) findViewById(R.id.back_iv);

        // Both grids use four columns and a SpaceItemDecoration of 15.
        choseRecycle.setLayoutManager(new FullyGridLayoutManager(this, 4));
        allRecycle.setLayoutManager(new FullyGridLayoutManager(this, 4));
        choseRecycle.addItemDecoration(new SpaceItemDecoration(15));
        allRecycle.addItemDecoration(new SpaceItemDecoration(15));
        choseRecycle.setLongClickable(true);
    }

    @Override
    public void initListener() {
        // The two buttons are wired on each call; the adapter callbacks and the followed-grid
        // touch listener are wired only once both adapters exist.
        manager_drag.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        if (allAdapter != null) {
            allAdapter.setOnItemClickLitener(this);
            if (choseAdapter != null) {
                choseAdapter.setOnItemClickLitener(this);
                choseRecycle.addOnItemTouchListener(new OnRecyclerItemClickListener(choseRecycle) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                        ChoseTabsAdapter.ChoseTabsViewHolder holder = (ChoseTabsAdapter.ChoseTabsViewHolder) vh;
                        // The layout position indexes the active followed list, which the adapter
                        // shows in the same order.
                        int position = vh.getLayoutPosition();

                        //判断是否是编辑状态
                        if (isEdit) {
                            //判断是否是第一次启动离线模式还是登录状态启动
                            if (!useDefaultTabs) {
                                // At least one followed channel must remain: with one left, the
                                // tap only shows a toast and nothing moves.
                                if (choseTabs.size() == 1) {
                                    Utils.showToast(RegularlyUsedChannelActivity.this, "最少添加1个到常用频道!");
                                    return;
                                }
                            } else {
                                if (defaultChoseTabs.size() == 1) {
                                    Utils.showToast(RegularlyUsedChannelActivity.this, "最少添加1个到常用频道!");
                                    return;
                                }
                            }
                            //判断是否是第一次启动离线模式还是登录状态启动
                            if (!useDefaultTabs) {
                                // The removed channel goes to the end of the all-channels list.
                                // For example, removing position 0 from followed a, b when the all
                                // list is c gives followed b and all c, a.
                                allTabs.add(allTabs.size(), choseTabs.get(position));
                                choseTabs.remove(position);
                            } else {
                                defaultAllTabs.add(defaultAllTabs.size(), defaultChoseTabs.get(position));
                                defaultChoseTabs.remove(position);
                            }

                            // Both grids get a full refresh because positions shifted in both
                            // lists.
                            allAdapter.notifyDataSetChanged();
                            choseAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onItemLOngClick(RecyclerView.ViewHolder vh) {

                    }
                });
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void allTabsItemClick(View view, final int position) {
        // Taps on the all-channels grid act only in edit mode.
        if (isEdit) {
            addToChoseTabs(view, position);
        }
    }

    @Override
    public void OnLongClickListener(View view, int position) {
        // A long press from the followed adapter enters edit mode with the same UI changes as the
        // 编辑 button. It never leaves edit mode, so saving still happens through the button or the
        // back key.
        if (!isEdit) {
            isEdit = true;
            choseAdapter.setEdit(isEdit);
            choseAdapter.notifyDataSetChanged();
            choseRecycle.setFocusable(true);
            manager_drag.setText("保存");
            regularly_channel_hint_tv.setVisibility(View.VISIBLE);
            all_channel_hint_tv.setVisibility(View.VISIBLE);
            back_iv.setVisibility(View.GONE);
        }
    }

    /**
     * 将频道添加到我关注的频道集合
     *
     * @param view
     * @param position
     */
    private void addToChoseTabs(View view, final int position) {
        // Fresh DefaultItemAnimators are set on both grids before the change, so the insertion is
        // animated.
        allRecycle.setItemAnimator(new DefaultItemAnimator());
        choseRecycle.setItemAnimator(new DefaultItemAnimator());
        if (!useDefaultTabs) {
            // At most 8 followed channels are allowed. For example, with 7 followed, a tap appends
            // the item at index 7, making 8, and the next tap only shows the toast.
            if (choseTabs.size() >= 8) {
                Utils.showToast(this, "最多添加8个到常用频道!");
                return;
            }
            choseTabs.add(choseTabs.size(), allTabs.get(position));
            allTabs.remove(position);
            // The exact insert notice comes first; the full refreshes below then redraw both
            // grids, since the all list also lost the item at position.
            choseAdapter.notifyItemInserted(choseTabs.size() - 1);
        } else {
            if (defaultChoseTabs.size() >= 8) {
                Utils.showToast(this, "最多添加8个到常用频道!");
                return;
            }
            defaultChoseTabs.add(defaultChoseTabs.size(), defaultAllTabs.get(position));
            defaultAllTabs.remove(position);
            choseAdapter.notifyItemInserted(defaultChoseTabs.size() - 1);
        }
        allAdapter.notifyDataSetChanged();
        choseAdapter.notifyDataSetChanged();
    }

    /**
     * Moves startView along the path measured by mPathMeasure over 100 ms, copying each point from
     * getPosTan into its translation. When the animation ends, it moves the channel at position
     * from the all list to the followed list and removes startView from linearLayout. Unlike
     * addToChoseTabs, it picks the list pair from the current uid and network state rather than
     * from useDefaultTabs.
     */
    private void clickAnimation(final int position, final PathMeasure mPathMeasure, final float[] mCurrentPosition, final View startView) {
        // The animated value runs from 0 to the path's length, so each frame maps a distance along
        // the path to a point on it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);//mCurrentPosition此时就是中间距离点的坐标值
                startView.setTranslationX(mCurrentPosition[0]);
                startView.setTranslationY(mCurrentPosition[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                allRecycle.setItemAnimator(new DefaultItemAnimator());
                choseRecycle.setItemAnimator(new DefaultItemAnimator());
                if (MainApplication.getInstance().getUid() != null && !TextUtils.isEmpty(MainApplication.getInstance().getUid()) && Utils.isNetworkAvailable(context)) {

                    if (choseTabs.size() >= 8) {
                        Utils.showToast(RegularlyUsedChannelActivity.this, "最多添加8个到常用频道!");
                        return;
                    }
                    // In this branch no notifyItemInserted is sent; the full refreshes below
                    // redraw both grids.
                    choseTabs.add(choseTabs.size(), allTabs.get(position));
                    allTabs.remove(position);

                } else {
                    if (defaultChoseTabs.size() >= 8) {
                        Utils.showToast(RegularlyUsedChannelActivity.this, "最多添加8个到常用频道!");
                        return;
                    }
                    defaultChoseTabs.add(defaultChoseTabs.size(), defaultAllTabs.get(position));
                    defaultAllTabs.remove(position);
                    choseAdapter.notifyItemInserted(defaultChoseTabs.size() - 1);
                }
                allAdapter.notifyDataSetChanged();
                choseAdapter.notifyDataSetChanged();
                // The moving view is removed only after the lists are updated and both grids are
                // refreshed.
                linearLayout.removeView(startView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
