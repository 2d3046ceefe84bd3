/*
 * A half-screen popup for three betting slots. Each slot is a pager page (0–2) with its own list
 * adapter built from the shared guessBean. The user can offer to bank a slot, entering odds and an
 * amount on a KeybordPW, and can list and back out their own banker seats. The constructor
 * inflates and wires everything. After that, the host pushes live updates through setBankerClose
 * (slot status) and setGuessChangeBean (one side of one slot); both change guessBean in place and
 * refresh the matching adapter. titlePosition follows the visible page and decides which slot
 * every button, request and status label refers to. Each reply with status 1 copies the new
 * balances into the global user info and the two balance labels.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.BankerListAdapter;
import com.calmeno.mobile.adapter.BetBean;
import com.calmeno.mobile.adapter.GuessListAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.BankerCloseBean;
import com.calmeno.mobile.bean.BankerListBean;
import com.calmeno.mobile.bean.GuessBean;
import com.calmeno.mobile.bean.GuessChangeBean;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lint's InflateParams warning is suppressed because the content view and the three pager pages
 * are inflated with a null parent. They get a parent only when set on the popup or added by the
 * pager adapter.
 */
@SuppressLint("InflateParams")
public class PlayerGuessPW extends PopupWindow implements View.OnClickListener, KeybordPW.OnKeybordClickLitener,
        IResultCallBack {
    private int height = 0;
    private Window window;
    private RelativeLayout rl_pankou;
    private ImageView img_empty1, img_empty2, img_empty3;
    private TextView guess_ceshi1, guess_ceshi2, guess_ceshi3;
    private View view, viewPager_view1, viewPager_view2, viewPager_view3;
    private TextView tv_theme, open_dealer, xiazhu_tv, competition_rate;
    private TextView bet_money_tv, xiandou_btn, maodou_btn;
    private TextView suppose_1_tv, suppose_2_tv, real_fail_tv, real_win_tv, hint_tv, submit_btn, tv_close_deal,
            tv_type;
    /**
     * list_close_deal shows the user's own banker seats. list_panKou1..3 are the per-slot lists
     * inside the three pager pages.
     */
    private ListView list_close_deal, list_panKou1, list_panKou2, list_panKou3;
    private ImageView img_empty_closedeal;
    private TextView tv_position1, tv_position2, tv_position3;

    /**
     * Pager holding the three slot pages. Its page index equals the guessInfo index and is copied
     * into titlePosition whenever the page changes.
     */
    private ViewPager vp_guess;

    /**
     * One adapter per slot, created only when that slot's themeOpen is 1 at construction and null
     * otherwise, which is why setBankerClose null-checks them.
     */
    private GuessListAdapter adapter1, adapter2, adapter3;
    /**
     * Fixed list of the three prebuilt pages. The pager adapter adds and removes these same view
     * objects instead of inflating new ones.
     */
    private ArrayList<View> viewList;
    private LinearLayout ll_position;

    private LinearLayout open_deal_ll, ll_maoBi;

    /**
     * Key entries typed on the keyboard. Being static, it is shared by every instance of this
     * popup and by both the odds and the amount input. showKeybord clears it at each opening so
     * the two inputs never mix entries.
     */
    public static List<String> keyList = new ArrayList<String>();
    private KeybordPW keybordPW;

    private TextView tv_catBean, tv_beans;

    private AudioManager audioManager;
    private ContentResolver cResolver;
    private boolean statue = false;

    private int brightness;

    /**
     * Holds "competitionRate" or "betMoney". It is assigned just before each showKeybord call, so
     * onKeybordClick always finds one of these two values.
     */
    private String keybordType;// 当前键盘输入的是赔率还是下注金额

    private LiveBean lb;
    private Context context;
    private Activity activity;

    /**
     * Filled from the slot's xian_dou or mao_dou string, depending on the money type, and sent as
     * order_id by submit.
     */
    private String ord_id;// 当前选择的仙豆id
    private BetBean betBean;// 下注成功后返回的
    /**
     * Starts as an empty bean and is replaced whole by each getBankerList reply. The back-out
     * buttons index into its data list by row position.
     */
    private BankerListBean bankerListBean;// 闭盘占座返回的
    private BankerListAdapter bankerListAdapter;
    /**
     * Sent as money_type. "1" selects the xian_dou order id and the free-bean minimum, "2" the
     * mao_dou order id and the cat-bean minimum. It is reset to "1" each time the banker form
     * opens.
     */
    private String betMoneyType = "1";
    /**
     * choice1 and choice2 are the slot's two side names, read when the banker form opens.
     * choiceType is the name of the picked side and is posted as choice_name.
     */
    private String choice1, choice2, choiceType;
    /**
     * Side number sent as choice, 1 or 2, always changed together with choiceType.
     */
    private int choice = 1;
    /**
     * Captured when the banker form opens. The money-type buttons read order ids from this slot
     * rather than from titlePosition.
     */
    private int currentItem;// 标识当前选的哪个盘口

    /**
     * Shared with the three adapters and changed in place by the two push methods. Every method
     * here assumes getGuessInfo() holds at least three entries.
     */
    private GuessBean guessBean;// 列表返回数据
    /**
     * Range 0..2. It stays 0 when the starting title is outside that range.
     */
    private int titlePosition;// 记录当前选择，一二三球

    /**
     * The context must be an Activity because it is cast for the layout inflater and the keyboard
     * anchor. initView has to run before initListener, because the listeners go on views that
     * initView looks up.
     */
    public PlayerGuessPW(Context context, LiveBean lb, GuessBean guessBean) {
        super();
        this.lb = lb;
        this.context = context;
        this.guessBean = guessBean;
        this.height = Utils.getScreenHeight(context);
        activity = (Activity) context;
        initView();
        initListener();
    }

    /**
     * Routes the top-level buttons to onClick. The tab labels, the pager and the seat list get
     * their own listeners inside initView.
     */
    private void initListener() {
        open_dealer.setOnClickListener(this);
        competition_rate.setOnClickListener(this);
        xiazhu_tv.setOnClickListener(this);
        bet_money_tv.setOnClickListener(this);
        xiandou_btn.setOnClickListener(this);
        maodou_btn.setOnClickListener(this);
        suppose_1_tv.setOnClickListener(this);
        suppose_2_tv.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        tv_close_deal.setOnClickListener(this);
    }

    /**
     * Applies a pushed status change to all three slots at once: content zero, one and two map to
     * guessInfo 0, 1 and 2. A choice of "1" or "2" sets type 3 (ended), "3" sets type 2 (sealed)
     * and "4" sets type 9 (void); "0" or any other value leaves the slot unchanged. Only adapters
     * that exist are refreshed. Example: zero="3", one="0", two="4" seals slot 0, keeps slot 1 and
     * voids slot 2.
     */
    public void setBankerClose(String bankerClose) {
        BankerCloseBean bankerCloseBean = JsonUtil
                .newInstance()
                .fromJson(bankerClose, BankerCloseBean.class);

        if (!bankerCloseBean.getContent().getZero().getChoice().equals("0")) {
            if (bankerCloseBean.getContent().getZero().getChoice().equals("1")
                    || bankerCloseBean.getContent().getZero().getChoice().equals("2")) {
                guessBean.getData().getGuessInfo().get(0).setType(3);
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }

            } else if (bankerCloseBean.getContent().getZero().getChoice().equals("3")) {
                guessBean.getData().getGuessInfo().get(0).setType(2);
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }

            } else if (bankerCloseBean.getContent().getZero().getChoice().equals("4")) {
                guessBean.getData().getGuessInfo().get(0).setType(9);
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }

            }
        }
        if (!bankerCloseBean.getContent().getOne().getChoice().equals("0")) {
            if (bankerCloseBean.getContent().getOne().getChoice().equals("1") ||
                    bankerCloseBean.getContent().getOne().getChoice().equals("2")) {
                guessBean.getData().getGuessInfo().get(1).setType(3);
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }

            } else if (bankerCloseBean.getContent().getOne().getChoice().equals("3")) {
                guessBean.getData().getGuessInfo().get(1).setType(2);
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }

            } else if (bankerCloseBean.getContent().getOne().getChoice().equals("4")) {
                guessBean.getData().getGuessInfo().get(1).setType(9);
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }

            }
        }
        if (!bankerCloseBean.getContent().getTwo().getChoice().equals("0")) {
            if (bankerCloseBean.getContent().getTwo().getChoice().equals("1") || bankerCloseBean.getContent().getTwo()
                    .getChoice().equals("2")) {
                guessBean.getData().getGuessInfo().get(2).setType(3);
                if (adapter3 != null) {
                    adapter3.notifyDataSetChanged();
                }

            } else if (bankerCloseBean.getContent().getTwo().getChoice().equals("3")) {
                guessBean.getData().getGuessInfo().get(2).setType(2);
                if (adapter3 != null) {
                    adapter3.notifyDataSetChanged();
                }

            } else if (bankerCloseBean.getContent().getTwo().getChoice().equals("4")) {
                guessBean.getData().getGuessInfo().get(2).setType(9);
                if (adapter3 != null) {
                    adapter3.notifyDataSetChanged();
                }

            }
        }

        // The status label follows only the slot on screen. A type outside 1, 2, 3 and 9 leaves
        // the previous text, and the label's visibility is not touched here.
        if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 1) {
            tv_type.setText("进行中");
        } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 2) {
            tv_type.setText("封盘");
        } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 3) {
            tv_type.setText("结束");
        } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 9) {
            tv_type.setText("流局");
        }
    }

    /**
     * Copies one pushed side update into guessBean. title picks the slot (0..2; other values are
     * ignored). money_type 1 picks the Xd_ fields and any other value the Md_ fields; choice 1
     * picks the _1 fields, otherwise _2. Seven values are copied: banker uid, pos, odds, per,
     * total money, bet money and left money. Example: title 1, money_type 2, choice 2 updates slot
     * 1's Md_*_2 fields and refreshes adapter2.
     */
    public void setGuessChangeBean(String guessChangeJson) {

        GuessChangeBean guessChangeBean = JsonUtil.newInstance()
                .fromJson(guessChangeJson, GuessChangeBean.class);
        if (guessChangeBean.getGuessEdit().getTitle() == 0) {
            // 第一盘口
            if (guessBean.getData().getGuessInfo().get(0).getThemeOpen() == 1) {
                // This branch runs only when slot 0's themeOpen is 1, the same condition initView
                // used to create adapter1. This class never changes themeOpen, so adapter1 exists
                // for the notify below.
                if (guessChangeBean.getGuessEdit().getMoney_type() == 1) {
                    if (guessChangeBean.getGuessEdit().getChoice() == 1) {
                        guessBean.getData().getGuessInfo().get(0).setXd_banker_uid_1(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(0).setXd_pos_1(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(0).setXd_odds_1(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(0).setXd_per_1(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(0).setXd_total_money_1(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(0).setXd_bet_money_1(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(0).setXd_leftMoney_1(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    } else {
                        guessBean.getData().getGuessInfo().get(0).setXd_banker_uid_2(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(0).setXd_pos_2(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(0).setXd_odds_2(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(0).setXd_per_2(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(0).setXd_total_money_2(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(0).setXd_bet_money_2(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(0).setXd_leftMoney_2(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    }
                } else {
                    if (guessChangeBean.getGuessEdit().getChoice() == 1) {
                        guessBean.getData().getGuessInfo().get(0).setMd_banker_uid_1(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(0).setMd_pos_1(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(0).setMd_odds_1(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(0).setMd_per_1(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(0).setMd_total_money_1(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(0).setMd_bet_money_1(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(0).setMd_leftMoney_1(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    } else {
                        guessBean.getData().getGuessInfo().get(0).setMd_banker_uid_2(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(0).setMd_pos_2(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(0).setMd_odds_2(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(0).setMd_per_2(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(0).setMd_total_money_2(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(0).setMd_bet_money_2(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(0).setMd_leftMoney_2(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    }
                }
                // The list is refreshed once, after all seven setters, so it redraws with the
                // complete update.
                adapter1.notifyDataSetChanged();
            }
        } else if (guessChangeBean.getGuessEdit().getTitle() == 1) {
            // Same mapping as slot 0, applied to guessInfo index 1 and adapter2, guarded by that
            // slot's own themeOpen.
            if (guessBean.getData().getGuessInfo().get(1).getThemeOpen() == 1) {
                // 第二盘口
                if (guessChangeBean.getGuessEdit().getMoney_type() == 1) {
                    if (guessChangeBean.getGuessEdit().getChoice() == 1) {
                        guessBean.getData().getGuessInfo().get(1).setXd_banker_uid_1(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(1).setXd_pos_1(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(1).setXd_odds_1(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(1).setXd_per_1(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(1).setXd_total_money_1(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(1).setXd_bet_money_1(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(1).setXd_leftMoney_1(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    } else {
                        guessBean.getData().getGuessInfo().get(1).setXd_banker_uid_2(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(1).setXd_pos_2(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(1).setXd_odds_2(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(1).setXd_per_2(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(1).setXd_total_money_2(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(1).setXd_bet_money_2(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(1).setXd_leftMoney_2(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    }
                } else {
                    if (guessChangeBean.getGuessEdit().getChoice() == 1) {
                        guessBean.getData().getGuessInfo().get(1).setMd_banker_uid_1(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(1).setMd_pos_1(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(1).setMd_odds_1(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(1).setMd_per_1(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(1).setMd_total_money_1(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(1).setMd_bet_money_1(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(1).setMd_leftMoney_1(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    } else {
                        guessBean.getData().getGuessInfo().get(1).setMd_banker_uid_2(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(1).setMd_pos_2(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(1).setMd_odds_2(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(1).setMd_per_2(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(1).setMd_total_money_2(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(1).setMd_bet_money_2(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(1).setMd_leftMoney_2(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        } else if (guessChangeBean.getGuessEdit().getTitle() == 2) {
            // Same mapping again, for guessInfo index 2 and adapter3.
            if (guessBean.getData().getGuessInfo().get(2).getThemeOpen() == 1) {
                // 第三盘口
                if (guessChangeBean.getGuessEdit().getMoney_type() == 1) {
                    if (guessChangeBean.getGuessEdit().getChoice() == 1) {
                        guessBean.getData().getGuessInfo().get(2).setXd_banker_uid_1(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(2).setXd_pos_1(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(2).setXd_odds_1(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(2).setXd_per_1(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(2).setXd_total_money_1(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(2).setXd_bet_money_1(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(2).setXd_leftMoney_1(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    } else {
                        guessBean.getData().getGuessInfo().get(2).setXd_banker_uid_2(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(2).setXd_pos_2(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(2).setXd_odds_2(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(2).setXd_per_2(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(2).setXd_total_money_2(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(2).setXd_bet_money_2(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(2).setXd_leftMoney_2(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    }
                } else {
                    if (guessChangeBean.getGuessEdit().getChoice() == 1) {
                        guessBean.getData().getGuessInfo().get(2).setMd_banker_uid_1(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(2).setMd_pos_1(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(2).setMd_odds_1(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(2).setMd_per_1(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(2).setMd_total_money_1(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(2).setMd_bet_money_1(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(2).setMd_leftMoney_1(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    } else {
                        guessBean.getData().getGuessInfo().get(2).setMd_banker_uid_2(guessChangeBean.getGuessEdit()
                                .getBankerUid());
                        guessBean.getData().getGuessInfo().get(2).setMd_pos_2(guessChangeBean.getGuessEdit().getPos());
                        guessBean.getData().getGuessInfo().get(2).setMd_odds_2(guessChangeBean.getGuessEdit().getOdds());
                        guessBean.getData().getGuessInfo().get(2).setMd_per_2(guessChangeBean.getGuessEdit().getPer());
                        guessBean.getData().getGuessInfo().get(2).setMd_total_money_2(guessChangeBean
                                .getGuessEdit().getTotal_money());
                        guessBean.getData().getGuessInfo().get(2).setMd_bet_money_2(guessChangeBean.getGuessEdit()
                                .getBetMoney());
                        guessBean.getData().getGuessInfo().get(2).setMd_leftMoney_2(guessChangeBean.getGuessEdit()
                                .getLeft_money());
                    }
                }
                adapter3.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the whole popup once per instance. It looks up the views, sizes the window, creates
     * the three pages and their adapters, picks the starting page from guessBean's title, and
     * attaches the pager, tab and seat-list listeners.
     */
    private void initView() {

        view = LayoutInflater.from(context).inflate(R.layout.layout_player_guess, null);

        tv_theme = (TextView) view.findViewById(R.id.tv_theme);
        open_dealer = (TextView) view.findViewById(R.id.open_dealer);
        xiazhu_tv = (TextView) view.findViewById(R.id.xiazhu_tv);
        bet_money_tv = (TextView) view.findViewById(R.id.bet_money_tv);
        submit_btn = (TextView) view.findViewById(R.id.submit_btn);
        open_deal_ll = (LinearLayout) view.findViewById(R.id.open_deal_ll);

        competition_rate = (TextView) view.findViewById(R.id.competition_rate);
        xiandou_btn = (TextView) view.findViewById(R.id.xiandou_btn);
        maodou_btn = (TextView) view.findViewById(R.id.maodou_btn);
        suppose_2_tv = (TextView) view.findViewById(R.id.suppose_2_tv);
        suppose_1_tv = (TextView) view.findViewById(R.id.suppose_1_tv);
        real_fail_tv = (TextView) view.findViewById(R.id.real_fail_tv);
        real_win_tv = (TextView) view.findViewById(R.id.real_win_tv);
        hint_tv = (TextView) view.findViewById(R.id.hint_tv);

        ll_position = (LinearLayout) view.findViewById(R.id.ll_position);
        // The heading uses the slot named by data.getTitle(), the same index that chooses the
        // starting page further down.
        tv_theme.setText(guessBean.getData().getGuessInfo().get(guessBean.getData().getTitle())
                .getTitle());

        tv_position1 = (TextView) view.findViewById(R.id.tv_position1);
        tv_position2 = (TextView) view.findViewById(R.id.tv_position2);
        tv_position3 = (TextView) view.findViewById(R.id.tv_position3);
        vp_guess = (ViewPager) view.findViewById(R.id.vp_guess);

        list_close_deal = (ListView) view.findViewById(R.id.list_close_deal);
        tv_close_deal = (TextView) view.findViewById(R.id.tv_close_deal);
        // Both beans start empty so the fields are non-null before any reply replaces them.
        bankerListBean = new BankerListBean();
        betBean = new BetBean();

        tv_catBean = (TextView) view.findViewById(R.id.tv_catBean);
        tv_beans = (TextView) view.findViewById(R.id.tv_beans);

        tv_type = (TextView) view.findViewById(R.id.tv_type);
        xiazhu_tv = (TextView) view.findViewById(R.id.xiazhu_tv);
        img_empty_closedeal = (ImageView) view.findViewById(R.id.img_empty_closedeal);

        // 设置窗口的布局
        setContentView(view);
        // 设置窗口显示的大小及属性
        setWidth(Utils.getScreenWidth(context) / 2);
        // Half the screen wide and full height. For example, a 1080 px wide screen gives a 540 px
        // wide popup.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.player_setting_anim_style);
        // Focusable so the popup takes key events. The background drawable set next is what
        // PopupWindow uses on older platform versions to close on an outside touch or the back
        // key.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        activity.getLayoutInflater();
        viewList = new ArrayList<View>();

        // All three pages come from the same layout, so each lookup below is done per page, and
        // the same id resolves to a different widget on each page.
        viewPager_view1 = LayoutInflater.from(context).inflate(R.layout.guessvp_item, null);
        viewPager_view2 = LayoutInflater.from(context).inflate(R.layout.guessvp_item, null);
        viewPager_view3 = LayoutInflater.from(context).inflate(R.layout.guessvp_item, null);
        viewList.add(viewPager_view1);
        viewList.add(viewPager_view2);
        viewList.add(viewPager_view3);

        guess_ceshi1 = (TextView) viewPager_view1.findViewById(R.id.guess_ceshi);
        guess_ceshi2 = (TextView) viewPager_view2.findViewById(R.id.guess_ceshi);
        guess_ceshi3 = (TextView) viewPager_view3.findViewById(R.id.guess_ceshi);

        img_empty1 = (ImageView) viewPager_view1.findViewById(R.id.img_empty);
        img_empty2 = (ImageView) viewPager_view2.findViewById(R.id.img_empty);
        img_empty3 = (ImageView) viewPager_view3.findViewById(R.id.img_empty);

        // Page captions are fixed labels, independent of the slot titles shown in the heading.
        guess_ceshi1.setText("盘口1");
        guess_ceshi2.setText("盘口2");
        guess_ceshi3.setText("盘口3");

        list_panKou1 = (ListView) viewPager_view1.findViewById(R.id.list_panKou);
        list_panKou2 = (ListView) viewPager_view2.findViewById(R.id.list_panKou);
        list_panKou3 = (ListView) viewPager_view3.findViewById(R.id.list_panKou);

        // Balances start from the global user info. Later successful replies overwrite both the
        // global values and these labels.
        tv_catBean.setText(MainApplication.getInstance().getUserInfo().getData().getMoney_two());
        tv_beans.setText(MainApplication.getInstance().getUserInfo().getData().getYe() + "");

        // 选择一球，显示开启的主题
        if (guessBean.getData().getGuessInfo().get(0).getThemeOpen() == 1) {
            // 一球主题开启
            adapter1 = new GuessListAdapter(guessBean, context, 1);
            // The adapter's third argument is the one-based slot number (1, 2, 3), while guessInfo
            // is indexed from 0.
            list_panKou1.setAdapter(adapter1);

            // onBetSuccess parses the adapter's bet reply and copies catbean and freebean into the
            // global user info and the two labels. The (int) cast drops any fractional part of
            // freebean in the stored balance, while the label shows the value as parsed.
            adapter1.setOnCityClickListener(new GuessListAdapter.OnCityClickListener() {
                @Override
                public void onLocateClick() {

                }

                @Override
                public void onBetSuccess(String betSuccess) {
                    betBean = JsonUtil.newInstance().fromJson(betSuccess, BetBean.class);
                    MainApplication.getInstance().getUserInfo().getData().setMoney_two(betBean.getCatbean());
                    MainApplication.getInstance().getUserInfo().getData().setYe((int) betBean.getFreebean());
                    tv_catBean.setText(betBean.getCatbean());
                    tv_beans.setText(betBean.getFreebean() + "");
                }
            });

        } else {
            // A slot that is not open keeps a null adapter and shows the no-odds image inside its
            // page instead of a list.
            img_empty1.setVisibility(View.VISIBLE);
            img_empty1.setBackgroundResource(R.drawable.have_no_odds);
        }
        if (guessBean.getData().getGuessInfo().get(1).getThemeOpen() == 1) {
            // Same wiring as slot 0, for slot 1. The three onBetSuccess bodies are identical.
            adapter2 = new GuessListAdapter(guessBean, context, 2);
            list_panKou2.setAdapter(adapter2);
            adapter2.setOnCityClickListener(new GuessListAdapter.OnCityClickListener() {
                @Override
                public void onLocateClick() {

                }

                @Override
                public void onBetSuccess(String betSuccess) {
                    betBean = JsonUtil.newInstance().fromJson(betSuccess, BetBean.class);
                    MainApplication.getInstance().getUserInfo().getData().setMoney_two(betBean.getCatbean());
                    MainApplication.getInstance().getUserInfo().getData().setYe((int) betBean.getFreebean());
                    tv_catBean.setText(betBean.getCatbean());
                    tv_beans.setText(betBean.getFreebean() + "");
                }
            });
        } else {
            img_empty2.setVisibility(View.VISIBLE);
            img_empty2.setBackgroundResource(R.drawable.have_no_odds);
        }
        if (guessBean.getData().getGuessInfo().get(2).getThemeOpen() == 1) {
            adapter3 = new GuessListAdapter(guessBean, context, 3);
            list_panKou3.setAdapter(adapter3);
            adapter3.setOnCityClickListener(new GuessListAdapter.OnCityClickListener() {
                @Override
                public void onLocateClick() {

                }

                @Override
                public void onBetSuccess(String betSuccess) {
                    betBean = JsonUtil.newInstance().fromJson(betSuccess, BetBean.class);
                    MainApplication.getInstance().getUserInfo().getData().setMoney_two(betBean.getCatbean());
                    MainApplication.getInstance().getUserInfo().getData().setYe((int) betBean.getFreebean());
                    tv_catBean.setText(betBean.getCatbean());
                    tv_beans.setText(betBean.getFreebean() + "");
                }
            });
        } else {
            img_empty3.setVisibility(View.VISIBLE);
            img_empty3.setBackgroundResource(R.drawable.have_no_odds);
        }

        // The pages are the prebuilt views themselves, so the key returned by instantiateItem is
        // the view and isViewFromObject compares by identity.
        vp_guess.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // Always three pages, one per slot.
                return viewList.size();
            }

            // The same prebuilt view is removed so it can be added again when the page comes back.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(viewList.get(position));
            }

            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged on this pager
            // adapter never rebuilds pages. Page content refreshes through the list adapters
            // instead.
            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(viewList.get(position));
                return viewList.get(position);
            }
        });

        // The starting page is set before the page-change listener is attached, so onPageSelected
        // does not fire for it; titlePosition and the status label are set by hand here instead.
        // Unlike onPageSelected, an unknown type hides tv_type here. A title outside 0..2 leaves
        // page 0, titlePosition 0 and no tab highlighted.
        if (guessBean.getData().getTitle() == 0) {
            tv_position1.setTextColor(context.getResources().getColor(R.color.nameColor));
            vp_guess.setCurrentItem(0);

            titlePosition = 0;
            if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 1) {
                tv_type.setText("进行中");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 2) {
                tv_type.setText("封盘");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 3) {
                tv_type.setText("结束");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 9) {
                tv_type.setText("流局");
            } else {
                tv_type.setVisibility(View.GONE);
            }

        } else if (guessBean.getData().getTitle() == 1) {
            tv_position2.setTextColor(context.getResources().getColor(R.color.nameColor));
            vp_guess.setCurrentItem(1);

            titlePosition = 1;
            if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 1) {
                tv_type.setText("进行中");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 2) {
                tv_type.setText("封盘");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 3) {
                tv_type.setText("结束");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 9) {
                tv_type.setText("流局");
            } else {
                tv_type.setVisibility(View.GONE);
            }

        } else if (guessBean.getData().getTitle() == 2) {
            vp_guess.setCurrentItem(2);
            tv_position3.setTextColor(context.getResources().getColor(R.color.nameColor));

            titlePosition = 2;
            if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 1) {
                tv_type.setText("进行中");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 2) {
                tv_type.setText("封盘");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 3) {
                tv_type.setText("结束");
            } else if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 9) {
                tv_type.setText("流局");
            } else {
                tv_type.setVisibility(View.GONE);
            }

        }

        // Keeps titlePosition equal to the visible page, so every button and request acts on the
        // slot the user sees.
        vp_guess.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                titlePosition = index;
                // For an open slot, the heading and label show that slot's title and status; a
                // type outside 1, 2, 3 and 9 leaves the old label text. For a slot that is not
                // open, the heading reads that the theme does not exist and the label is hidden.
                // The three index branches differ only in which tab is highlighted and which slot
                // they read.
                if (index == 0) {
                    ChangePositionColor();
                    tv_position1.setTextColor(context.getResources().getColor(R.color.nameColor));
                    // 观察该主题是否开启，未开启，显示未开启面板，开启，显示主题
                    if (guessBean.getData().getGuessInfo().get(0).getThemeOpen() == 1) {
                        // 根据当前选择的盘口显示盘口信息 一二三球
                        tv_type.setVisibility(View.VISIBLE);
                        tv_theme.setText(guessBean.getData().getGuessInfo().get(index).getTitle());
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {
                            tv_type.setText("进行中");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 2) {
                            tv_type.setText("封盘");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 3) {
                            tv_type.setText("结束");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 9) {
                            tv_type.setText("流局");
                        }
                    } else {
                        tv_theme.setText("该主题不存在");
                        tv_type.setVisibility(View.GONE); // 隐藏封盘信息
                    }

                } else if (index == 1) {
                    ChangePositionColor();
                    tv_position2.setTextColor(context.getResources().getColor(R.color.nameColor));

                    if (guessBean.getData().getGuessInfo().get(1).getThemeOpen() == 1) {
                        // 根据当前选择的盘口显示盘口信息 一二三球
                        tv_type.setVisibility(View.VISIBLE);
                        tv_theme.setText(guessBean.getData().getGuessInfo().get(index).getTitle());
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {
                            tv_type.setText("进行中");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 2) {
                            tv_type.setText("封盘");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 3) {
                            tv_type.setText("结束");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 9) {
                            tv_type.setText("流局");
                        }
                    } else {
                        tv_theme.setText("该主题不存在");
                        tv_type.setVisibility(View.GONE);
                    }

                } else if (index == 2) {
                    ChangePositionColor();
                    tv_position3.setTextColor(context.getResources().getColor(R.color.nameColor));

                    if (guessBean.getData().getGuessInfo().get(2).getThemeOpen() == 1) {
                        // 根据当前选择的盘口显示盘口信息 一二三球
                        tv_type.setVisibility(View.VISIBLE);
                        tv_theme.setText(guessBean.getData().getGuessInfo().get(index).getTitle());
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {
                            tv_type.setText("进行中");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 2) {
                            tv_type.setText("封盘");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 3) {
                            tv_type.setText("结束");
                        } else if (guessBean.getData().getGuessInfo().get(index).getType() == 9) {
                            tv_type.setText("流局");
                        }
                    } else {
                        tv_theme.setText("该主题不存在");
                        tv_type.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Tab taps reset and highlight directly, because setCurrentItem on the page already shown
        // fires no onPageSelected. On a different page, the listener repeats the highlight and
        // also updates titlePosition.
        tv_position1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangePositionColor();
                tv_position1.setTextColor(context.getResources().getColor(R.color.nameColor));
                vp_guess.setCurrentItem(0);
            }
        });
        tv_position2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangePositionColor();
                tv_position2.setTextColor(context.getResources().getColor(R.color.nameColor));
                vp_guess.setCurrentItem(1);
            }
        });
        tv_position3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangePositionColor();
                tv_position3.setTextColor(context.getResources().getColor(R.color.nameColor));
                vp_guess.setCurrentItem(2);
            }
        });

        // The back-out listener is attached to the row's tv_closeDeal when the row is tapped, and
        // it captures that row's position for the request. A recycled row drops it, so its button
        // never backs out the seat the row showed before.
        list_close_deal.setRecyclerListener(new AbsListView.RecyclerListener() {

            @Override
            public void onMovedToScrapHeap(View view) {
                View tv_closeDeal = view.findViewById(R.id.tv_closeDeal);
                tv_closeDeal.setOnClickListener(null);
                tv_closeDeal.setClickable(false);
            }
        });
        // Backing out takes two taps. Tapping a row arms that row's button with a listener bound
        // to the row's position; tapping the button then sends the request.
        list_close_deal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View contentView, final int position, long arg3) {
                TextView tv_closeDeal = (TextView) contentView.findViewById(R.id.tv_closeDeal);

                // 设置按钮的点击事件
                tv_closeDeal.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Log.e("坐庄的位置", position + "");
                        // The parameters come from the seat at the captured position in the
                        // current bankerListBean, plus the slot shown at tap time. TreeMap
                        // iterates keys in sorted order, and putting mp_openid twice keeps a
                        // single entry with that value.
                        Map<String, String> map = new TreeMap<>();
                        map.put("title", titlePosition + "");
                        map.put("choice", bankerListBean.getData().get(position).getChoice());
                        map.put("pos", bankerListBean.getData().get(position).getPos() + "");
                        map.put("order_id", bankerListBean.getData().get(position).getOrder_id());
                        map.put("money_type", bankerListBean.getData().get(position).getMoney_type());
                        map.put("mp_openid", URLHelper.getInstance().getOpenId(
                                MainApplication.getInstance().getUid()));
                        map.put("cid", MainApplication.getInstance().getCid());
                        map.put("uid", MainApplication.getInstance().getUid());
                        map.put("mp_openid", URLHelper.getInstance().getOpenId(
                                MainApplication.getInstance().getUid()));

                        BaseDao baseDao = new BaseDao();
                        baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "backBanker", map))
                                .setIResultCallBack(new IResultCallBack() {
                                    @Override
                                    public void getResult(int cmd, String result, int executeCode) {
                                        // cmd 100 carries a reply body. 101 is a failure and is
                                        // only printed; other codes are ignored.
                                        switch (cmd) {
                                            case 100:
                                                Log.e("backBanker信息", result);
                                                betBean = JsonUtil.newInstance().fromJson(result, BetBean.class);
                                                if (betBean.getStatus() == 1) {
                                                    Utils.showToast(context, betBean.getMessage());
                                                    // The seat is dropped locally and the list redrawn
                                                    // at once. getBankerList then refetches and replaces
                                                    // both bankerListBean and the adapter with the
                                                    // server's list.
                                                    bankerListBean.getData().remove(position);
                                                    bankerListAdapter.notifyDataSetChanged();
                                                    getBankerList();
                                                    // 商城账户
                                                    MainApplication.getInstance().getUserInfo().getData()
                                                            .setMoney_two(betBean.getCatbean());
                                                    MainApplication.getInstance().getUserInfo().getData()
                                                            .setYe((int) betBean.getFreebean());
                                                    tv_catBean.setText(betBean.getCatbean());
                                                    tv_beans.setText(betBean.getFreebean() + "");
                                                } else {
                                                    Utils.showToast(context, betBean.getMessage());
                                                }
                                                break;
                                            case 101:
                                                System.out.println(" FAILD : " + result);
                                        }
                                    }
                                });
                        // The back-out request is sent with getRequest, while the banker offer and
                        // the seat list use postRequest.
                        baseDao.getRequest();

                    }
                });
            }
        });

    }

    /**
     * Dispatches the top-level buttons. The seat-list, open-dealer and bet buttons switch which
     * panel is visible and which of them is highlighted; the others edit the banker form or open
     * the keyboard.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close_deal:

                // 判断该主题是否开启
                if (guessBean.getData().getGuessInfo().get(titlePosition).getThemeOpen() == 0) {
                    // 主题未开启
                    Utils.showToast(context, "该主题暂未开启");
                } else {
                    // The seat list is fetched only while the slot's type is 1, and the list panel
                    // appears only when the reply arrives in getBankerList. Any themeOpen other
                    // than 0 reaches this check.
                    if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 1) {
                        // 表示进行中
                        getBankerList();
                    } else {
                        // 表示该状态结束或者封盘
                        Utils.showToast(context, "已结束或封盘");
                    }
                }

                break;
            case R.id.open_dealer:
                // 首先判断一二三球中的主题是否开启，如果开启，就跳到该项
                if (guessBean.getData().getGuessInfo().get(titlePosition).getThemeOpen() == 1) {
                    // 表示主题开启
                    // 进一步判断是封盘还是进行中
                    if (guessBean.getData().getGuessInfo().get(titlePosition).getType() == 1) {
                        // 表示进行中，可以投注
                        open_deal_ll.setVisibility(View.VISIBLE);
                        // Shows the banker form in place of the pager, the tabs and the seat list,
                        // and highlights the open-dealer button.
                        vp_guess.setVisibility(View.GONE);
                        list_close_deal.setVisibility(View.GONE);
                        img_empty_closedeal.setVisibility(View.GONE);
                        ll_position.setVisibility(View.GONE);
                        open_dealer.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                        open_dealer.setTextColor(context.getResources().getColor(R.color.white));
                        tv_close_deal.setBackgroundResource(R.drawable.shape_corners_0_red);
                        tv_close_deal.setTextColor(context.getResources().getColor(R.color.nameColor));
                        xiazhu_tv.setBackgroundResource(R.drawable.shape_corners_0_red);
                        xiazhu_tv.setTextColor(context.getResources().getColor(R.color.nameColor));

                        // Captures the slot and resets the form to side 1 and money type "1"; the
                        // odds and amount labels keep what they held before. The win and lose
                        // labels show the side names swapped relative to the pick: picking choice1
                        // puts choice2 in real_win_tv.
                        currentItem = vp_guess.getCurrentItem();
                        choice1 = guessBean.getData().getGuessInfo().get(titlePosition).getChoice_1();
                        choice2 = guessBean.getData().getGuessInfo().get(titlePosition).getChoice_2();
                        choiceType = choice1;
                        choice = 1;
                        suppose_1_tv.setText(choice1);
                        suppose_2_tv.setText(choice2);

                        real_win_tv.setText(choice2);
                        real_fail_tv.setText(choice1);
                        // The order id is read from currentItem, captured above, and matches the
                        // money type "1" set just below.
                        ord_id = guessBean.getData().getGuessInfo().get(currentItem).getXian_dou();
                        suppose_1_tv.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                        suppose_2_tv.setBackgroundResource(R.drawable.shape_corners_5);
                        betMoneyType = "1";
                        xiandou_btn.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                        maodou_btn.setBackgroundResource(R.drawable.shape_corners_5);
                        hint_tv.setText("不少于" + guessBean.getMinFreeBean() + "仙豆");

                    } else {
                        Utils.showToast(context, "已结束或封盘");
                    }

                } else {
                    Utils.showToast(context, "该主题暂未开启");

                }
                break;
            case R.id.xiazhu_tv:

                // Returns to the pager panel with its tabs and moves the highlight to the bet
                // button.
                open_deal_ll.setVisibility(View.GONE);
                vp_guess.setVisibility(View.VISIBLE);
                list_close_deal.setVisibility(View.GONE);
                img_empty_closedeal.setVisibility(View.GONE);
                ll_position.setVisibility(View.VISIBLE);
                xiazhu_tv.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                xiazhu_tv.setTextColor(context.getResources().getColor(R.color.white));
                open_dealer.setBackgroundResource(R.drawable.shape_corners_0_red);
                open_dealer.setTextColor(context.getResources().getColor(R.color.nameColor));
                tv_close_deal.setBackgroundResource(R.drawable.shape_corners_0_red);
                tv_close_deal.setTextColor(context.getResources().getColor(R.color.nameColor));

                break;
            // A side's name and number are stored together, since submit sends both. The win and
            // lose labels swap to match.
            case R.id.suppose_1_tv:
                // 选择主
                choiceType = choice1;
                suppose_1_tv.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                suppose_2_tv.setBackgroundResource(R.drawable.shape_corners_5);
                real_win_tv.setText(choice2);
                real_fail_tv.setText(choice1);
                choice = 1;
                break;
            case R.id.suppose_2_tv:
                choiceType = choice2;
                suppose_1_tv.setBackgroundResource(R.drawable.shape_corners_5);
                suppose_2_tv.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                real_win_tv.setText(choice1);
                real_fail_tv.setText(choice2);
                choice = 2;
                break;
            // Both keyboard buttons set keybordType first, because onKeybordClick routes every key
            // by it.
            case R.id.competition_rate:
                // 赔率选择
                keybordType = "competitionRate";
                showKeybord();
                break;
            // Switching money type also switches the order id and the hint, both read from the
            // slot in currentItem. The amount already typed is not cleared.
            case R.id.xiandou_btn:
                // 当前选择的仙豆id
                betMoneyType = "1";
                xiandou_btn.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                maodou_btn.setBackgroundResource(R.drawable.shape_corners_5);
                ord_id = guessBean.getData().getGuessInfo().get(currentItem).getXian_dou();
                hint_tv.setText("不少于" + guessBean.getMinFreeBean() + "仙豆");

                break;
            case R.id.maodou_btn:

                betMoneyType = "2";
                xiandou_btn.setBackgroundResource(R.drawable.shape_corners_5);
                maodou_btn.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                ord_id = guessBean.getData().getGuessInfo().get(currentItem).getMao_dou();
                hint_tv.setText("不少于" + guessBean.getMinCatBean() + "猫豆");

                break;
            case R.id.bet_money_tv:
                keybordType = "betMoney";
                showKeybord();
                break;
            // submit gathers the odds, money type, order id, amount, side and slot itself.
            case R.id.submit_btn:
                // 提交本场下注的结果

                // 当前选中的赔率，下注类型，仙豆还是猫豆，当前投递的盘口，下注的钱数
                submit();

                break;

            default:
                break;
        }
    }

    /**
     * Posts a banker offer once paramsUnQualified passes. The side name travels in the POST body;
     * everything else goes into the map that getUrlNew turns into the URL. Odds and amount are
     * sent as the label text, e.g. "1.5" and "500". The reply comes back to getResult with execute
     * code 1.
     */
    private void submit() {
        if (!paramsUnQualified()) {

            RequestParams params = new RequestParams();
            params.add("choice_name", choiceType);

            Map<String, String> map = new TreeMap<>();

            map.put("cid", MainApplication.getInstance().getCid());
            map.put("uid", MainApplication.getInstance().getUid());
            map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));

            map.put("title", titlePosition + "");
            map.put("odds", competition_rate.getText().toString());
            map.put("money_type", betMoneyType);
            map.put("order_id", ord_id);
            map.put("money", bet_money_tv.getText().toString());
            map.put("choice", choice + "");

            String url = URLHelper.getInstance().getUrlNew("user", "banker", map);

            BaseDao basedao = new BaseDao();
            basedao.setUrl(url).setParams(params).setIResultCallBack(this, 1).postRequest();

        }

    }

    /**
     * Returns true and shows a toast when the form is not ready. " . " and "请填写" are the empty
     * placeholders set by the keyboard handlers. Otherwise the amount is compared with the minimum
     * for the chosen money type: with type "1", a free-bean minimum of "100" and an amount of
     * "50", it fails; "100" passes. The amount has at most six key entries, so parseInt stays
     * within int range.
     */
    private boolean paramsUnQualified() {
        boolean unqualified = true;
        if (competition_rate.getText().toString().equals(" . ")) {
            Utils.showToast(context, "请填写赔率！");
        } else if (bet_money_tv.getText().toString().equals("请填写")) {
            if (betMoneyType.equals("1")) {
                Utils.showToast(context, "请填写下注的仙豆值");
            } else if (betMoneyType.equals("2")) {
                Utils.showToast(context, "请填写下注的猫豆值");
            }
        } else {
            int betAmount = Integer.parseInt(bet_money_tv.getText().toString());
            int minXiandouBean = Integer.parseInt(guessBean.getMinFreeBean());
            int minCatBean = Integer.parseInt(guessBean.getMinCatBean());
            // Only the minimum for the chosen type applies, although both minimum strings are
            // parsed on every check. For example, type "2" with a cat-bean minimum of "20" rejects
            // "10".
            if (betMoneyType.equals("1") && betAmount < minXiandouBean) {
                Utils.showToast(context, "仙豆值不得少于" + minXiandouBean + "!");
            } else if (betMoneyType.equals("2") && betAmount < minCatBean) {
                Utils.showToast(context, "猫豆值不得少于" + minCatBean + "!");
            } else {
                unqualified = false;
            }

        }
        return unqualified;
    }

    /**
     * Handles this popup's own request, the banker offer (execute code 1). The amount label is
     * reset to its placeholder on every reply, success or not, so the next offer needs a new
     * amount while the odds label is kept.
     */
    @Override
    public void getResult(int cmd, String result, int executeCode) {
        bet_money_tv.setText("请填写");
        switch (executeCode) {
            case 1:
                switch (cmd) {
                    case 100:

                        Log.e("jincai", result);
                        BetBean resultBean = JsonUtil.newInstance().fromJson(result, BetBean.class);
                        // Balances are updated only for status 1, but the server message is shown
                        // for every status.
                        if (resultBean.getStatus() == 1) {

                            MainApplication.getInstance().getUserInfo().getData().setMoney_two(resultBean.getCatbean());
                            MainApplication.getInstance().getUserInfo().getData().setYe((int) resultBean.getFreebean());
                            tv_catBean.setText(resultBean.getCatbean());
                            tv_beans.setText(resultBean.getFreebean() + "");
                        }
                        Utils.showToast(context, resultBean.getMessage().toString());
                        break;
                    case 101:
                        System.out.println(" FAILD : " + result);
                }
                break;

        }
    }

    /**
     * Fetches the user's banker seats for the slot in titlePosition. It sends the slot title in
     * the POST body and both order ids, mao_dou and xian_dou, in the URL map. With status 1 it
     * shows the seat list, or the empty image when the list is empty; both cases highlight the
     * seat-list button and hide the pager, tabs and banker form. Any other status shows the server
     * message and leaves the panels as they were.
     */
    public void getBankerList() {

        RequestParams params = new RequestParams();
        params.add("title", guessBean.getData().getGuessInfo().get(titlePosition).getTitle());

        Map<String, String> map = new TreeMap<>();
        map.put("order_id_md", guessBean.getData().getGuessInfo().get(titlePosition).getMao_dou());
        map.put("order_id_xd", guessBean.getData().getGuessInfo().get(titlePosition).getXian_dou());
        map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        map.put("cid", MainApplication.getInstance().getCid());
        map.put("uid", MainApplication.getInstance().getUid());

        BaseDao baseDao = new BaseDao();
        baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "getMyBankerList", map)).setParams(params)
                .setIResultCallBack(new IResultCallBack() {

                    @Override
                    public void getResult(int cmd, String result, int executeCode) {
                        switch (cmd) {
                            case 100:
                                Log.e("bankerList信息", result);

                                // The field is replaced before the status check, so the row
                                // buttons read whatever this reply holds from now on.
                                bankerListBean = JsonUtil.newInstance().fromJson(result, BankerListBean.class);
                                if (bankerListBean.getStatus() == 1) {

                                    if (bankerListBean.getData().size() != 0) {
                                        // A new adapter is built each time because bankerListBean
                                        // itself was replaced, and the old adapter still holds the
                                        // previous bean.
                                        bankerListAdapter = new BankerListAdapter(bankerListBean, context);
                                        list_close_deal.setAdapter(bankerListAdapter);
                                        list_close_deal.setVisibility(View.VISIBLE);
                                        ll_position.setVisibility(View.GONE);
                                        open_deal_ll.setVisibility(View.GONE);
                                        vp_guess.setVisibility(View.GONE);
                                        img_empty_closedeal.setVisibility(View.GONE);
                                        tv_close_deal.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                                        tv_close_deal.setTextColor(context.getResources().getColor(R.color.white));
                                        open_dealer.setBackgroundResource(R.drawable.shape_corners_0_red);
                                        open_dealer.setTextColor(context.getResources().getColor(R.color.nameColor));
                                        xiazhu_tv.setBackgroundResource(R.drawable.shape_corners_0_red);
                                        xiazhu_tv.setTextColor(context.getResources().getColor(R.color.nameColor));
                                    } else {
                                        open_deal_ll.setVisibility(View.GONE);
                                        vp_guess.setVisibility(View.GONE);
                                        ll_position.setVisibility(View.GONE);
                                        img_empty_closedeal.setVisibility(View.VISIBLE);
                                        tv_close_deal.setBackgroundResource(R.drawable.dingyue_false_shape_corners);
                                        tv_close_deal.setTextColor(context.getResources().getColor(R.color.white));
                                        open_dealer.setBackgroundResource(R.drawable.shape_corners_0_red);
                                        open_dealer.setTextColor(context.getResources().getColor(R.color.nameColor));
                                        xiazhu_tv.setBackgroundResource(R.drawable.shape_corners_0_red);
                                        xiazhu_tv.setTextColor(context.getResources().getColor(R.color.nameColor));
                                    }

                                } else {
                                    Utils.showToast(context, bankerListBean.getMessage());
                                }
                                break;
                            case 101:
                                System.out.println(" FAILD : " + result);
                        }
                    }
                });
        baseDao.postRequest();

    }

    /**
     * Resets all three tab labels to white. Its callers then colour the selected one.
     */
    public void ChangePositionColor() {

        tv_position2.setTextColor(context.getResources().getColor(R.color.white));
        tv_position1.setTextColor(context.getResources().getColor(R.color.white));
        tv_position3.setTextColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Receives every key from KeybordPW. It routes the key by keybordType and, for amounts, by
     * betMoneyType to the matching handler.
     */
    @Override
    public void onKeybordClick(String number) {
        if (keybordType.equals("competitionRate")) {
            // 赔率选择
            choseCompetitionRate(number);

        } else if (keybordType.equals("betMoney")) {
            if (betMoneyType.equals("2")) {
                chooseMaodouBet(number);
            } else if (betMoneyType.equals("1")) {
                chooseXiandouBet(number);
            }
        }
    }

    /**
     * Edits the amount one key at a time. 取消 removes the last entry, 确定 closes the keyboard, and
     * any other key is appended while fewer than six entries exist; the label is then rebuilt from
     * keyList. Example: keys 5, 0, 0 give "500", then 取消 gives "50". An empty list restores the
     * placeholder that paramsUnQualified checks for.
     */
    private void chooseXiandouBet(String num) {

        boolean isNum = true;
        if (num.equals("取消")) {
            if (keyList.size() > 0) {
                keyList.remove(keyList.size() - 1);
            } else {
                Utils.showToast(context, "无删除的数字！");
            }
            isNum = false;
        }
        if (num.equals("确定") && keybordPW != null) {
            keybordPW.dismiss();
            isNum = false;

        }

        // The six-entry cap keeps the amount at or below 999999; a seventh key only shows the
        // range toast.
        if (keyList.size() >= 6) {
            if (isNum) {
                Utils.showToast(context, "押注范围须在999999内！");
            }
        } else if (isNum) {
            keyList.add(num);
        }

        // Entries are joined in order. The branches cover sizes 0 to 6, and the cap above never
        // lets the size exceed six.
        if (keyList.size() == 0) {
            bet_money_tv.setText("请填写");
        } else if (keyList.size() == 1) {
            bet_money_tv.setText(keyList.get(0));
        } else if (keyList.size() == 2) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1)));
        } else if (keyList.size() == 3) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2)));
        } else if (keyList.size() == 4) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2) + keyList.get(3)));
        } else if (keyList.size() == 5) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2) + keyList.get(3) + keyList.get(4)));
        } else if (keyList.size() == 6) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2) + keyList.get(3) + keyList.get(4) + keyList
                    .get(5)));
        }

    }

    /**
     * Same editing rules as chooseXiandouBet. The label and the cap are shared; only the caller's
     * money type differs.
     */
    private void chooseMaodouBet(String num) {
        boolean isNum = true;
        if (num.equals("取消")) {
            if (keyList.size() > 0) {
                keyList.remove(keyList.size() - 1);
            } else {
                Utils.showToast(context, "无删除的数字！");
            }
            isNum = false;
        }
        if (num.equals("确定") && keybordPW != null) {
            keybordPW.dismiss();
            isNum = false;

        }

        if (keyList.size() >= 6) {
            if (isNum) {
                Utils.showToast(context, "押注范围须在999999内！");
            }
        } else if (isNum) {
            keyList.add(num);
        }

        if (keyList.size() == 0) {
            bet_money_tv.setText("请填写");
        } else if (keyList.size() == 1) {
            bet_money_tv.setText(keyList.get(0));
        } else if (keyList.size() == 2) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1)));
        } else if (keyList.size() == 3) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2)));
        } else if (keyList.size() == 4) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2) + keyList.get(3)));
        } else if (keyList.size() == 5) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2) + keyList.get(3) + keyList.get(4)));
        } else if (keyList.size() == 6) {
            bet_money_tv.setText((keyList.get(0) + keyList.get(1) + keyList.get(2) + keyList.get(3) + keyList.get(4) + keyList
                    .get(5)));
        }
    }

    /**
     * Builds odds with one decimal place from at most two entries. One key k shows "0.k"; two keys
     * a and b show "a.b". Example: 1 gives "0.1", then 5 gives "1.5", and 取消 returns to "0.1". An
     * empty list shows " . ", which paramsUnQualified rejects.
     */
    private void choseCompetitionRate(String num) {
        boolean isNum = true;
        if (num.equals("取消")) {
            if (keyList.size() > 0) {
                keyList.remove(keyList.size() - 1);
            } else {
                Utils.showToast(context, "无删除的数字！");
            }
            isNum = false;
        }
        // 确定 dismisses the keyboard when one is stored and never adds an entry.
        if (num.equals("确定")) {
            if (keybordPW != null) {
                keybordPW.dismiss();
            }
            isNum = false;

        }

        if (keyList.size() >= 2) {
            if (isNum) {
                Utils.showToast(context, "赔率范围在0.1~9.9！");
            }
        } else if (isNum) {
            keyList.add(num);
        }

        if (keyList.size() == 0) {
            competition_rate.setText(" . ");
        } else if (keyList.size() == 1) {
            competition_rate.setText("0." + keyList.get(0));
        } else if (keyList.size() == 2) {
            competition_rate.setText((keyList.get(0) + "." + keyList.get(1)));
        }
    }

    /**
     * Opens a new keyboard popup with this popup as its key listener and clears keyList, so each
     * opening starts with no entries; the label keeps its old text until the first key rebuilds
     * it. The keyboard is anchored to the top right of the activity's decor view, offset by a
     * twelfth of the screen width, e.g. 90 px on a 1080 px screen.
     */
    public void showKeybord() {
        keybordPW = new KeybordPW(this, activity);
        keyList.clear();
        keybordPW.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, Utils
                .getScreenWidth(activity) * 1 / 12, 0);
    }

}
