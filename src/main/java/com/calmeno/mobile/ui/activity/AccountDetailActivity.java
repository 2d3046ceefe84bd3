/*
 * Shows a user's paged recharge and consumption records for one chosen month, with a radio group
 * switching between the two. Each load builds a GET URL from the uid, the selected year and month,
 * a page number and, for consumption, a currency code. It sends the URL through a Volley queue,
 * parses the JSON with Gson, appends the page to an accumulated list and installs a new adapter.
 * Page counters, accumulated lists, the selected month and the active tab are fields shared by the
 * handlers: refresh, query and tab switch reset a page to 1 and clear its list, while load-more
 * advances it. initView, initData and initListener run only when the network check in onCreate
 * passes, and the queue created in initData must exist before any fetch.
 */
package com.calmeno.mobile.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.SpinerAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.ConsumeBean;
import com.calmeno.mobile.bean.RechargeDetailBean;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.holder.ViewHolder;
import com.calmeno.mobile.ui.weight.CustomListView;
import com.calmeno.mobile.ui.weight.DatePickerPPW;
import com.calmeno.mobile.ui.weight.SpinerPopWindow;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 帐号记录
 */
public class AccountDetailActivity extends BaseActivity implements View.OnClickListener, SpinerAdapter.IOnItemSelectListener, CustomListView.OnRefreshListener, CustomListView.OnLoadMoreListener {

    private ImageView back_iv;
    private RadioGroup radioGroup;
    private RadioButton buttn_record, buttn_expense;
    private CustomListView pull_ListView;

    private TextView no_more_text;//没有更多数据了
    private LinearLayout radio_group_ll;
    /**
     * Items of whichever popup was built last: six padded month labels after initDatePickerPPW, or
     * the moneytype array after initMoneyTypePPW. onItemClick indexes into it, so it must match
     * the popup on screen.
     */
    private List<String> mListType = new ArrayList<>();


    private SpinerPopWindow mSpinerPopWindow;
    private DatePickerPPW mDatePickerPopWindow;
    private SpinerAdapter mAdapter;

    private TextView countTvValue;
    private TextView datePicker;
    private LinearLayout countCategoryDropdownLl;
    /**
     * Either "date" or "money", set before a popup is shown. onItemClick reads it to decide
     * whether a pick updates the date label with year and month, or the currency label.
     */
    private String adapterType;
    /**
     * The selected month, sent as the year and month parameters of both URLs; month runs 1 to 12
     * and is parsed from the two digits after the year.
     */
    private int year, month;
    private String[] names;
    /**
     * Makes onWindowFocusChanged open the month picker on the first focus gain only.
     */
    private boolean isFirstLoad = true;
    private RequestQueue mQueue;
    /**
     * Tab marker read by the query button, either "recharge" or "consume"; the tab listener keeps
     * it in step with isRecharge.
     */
    private String modelType = "recharge";

    /**
     * The page counters are 1-based. Load-more raises them before the request, and the error
     * listeners lower them again but never below 1.
     */
    private int rechargePage = 1;//充值记录页数
    private int consumePage = 1;//消费记录页数
    private RechargeDetailBean rechargeBean;
    private ConsumeBean consumeBean;

    /**
     * These hold every page received since the last reset; each response handler hands the whole
     * list to a new adapter.
     */
    private List<ConsumeBean.DataBean> consumeList = new ArrayList<>();
    private List<RechargeDetailBean.DataBean> rechargeList = new ArrayList<>();
    /**
     * Tab flag read by onRefresh and onLoadMore; starting at true matches the recharge request
     * that initData sends first.
     */
    boolean isRecharge = true;
    /**
     * Parameter maps reused across calls. Each URL builder puts every key again, so values from an
     * earlier call are overwritten rather than carried over.
     */
    private Map<String, String> dateMap;
    private Map<String, String> moneyMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_detail);
        // Without a connection none of the init methods run, so the views, listeners and request
        // queue stay null and nothing loads.
        if (Utils.checkNetworkConnection(context)) {
            initView();
            initData();
            initListener();
        }
    }

    @Override
    protected void onDestroy() {
        // mQueue is null when onCreate skipped initData for lack of network. Otherwise stopping it
        // halts the queue's dispatch before the activity goes away.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Both lists and both counters are reset, not only the active tab's, so the next response
        // on either tab starts a fresh list from page 1.
        consumeList.clear();
        rechargeList.clear();
        rechargePage = 1;
        consumePage = 1;

        if (isRecharge) {
            String rechargeUrl = getRechargeUrl(rechargePage);
            getRecharge(rechargeUrl);
        } else {
            String biZhong = getBiZhong();
            String url = getConsumeUrl(biZhong, consumePage);
            getConsume(url);
        }
        // The request is asynchronous, so this ends the pull indicator before the data arrives;
        // the recharge response also calls onRefreshComplete when it lands.
        pull_ListView.onRefreshComplete();

    }

    @Override
    public void onLoadMore() {

        if (isRecharge) {
            // The counter advances before the request so the response compares the new page with
            // total_page. If the request fails, the error listener steps it back, and the next
            // load-more asks for the same page again.
            rechargePage++;
            String rechargeUrl = getRechargeUrl(rechargePage);
            getRecharge(rechargeUrl);
        } else {
            consumePage++;
            Log.i("account", "pull_consumePage:" + consumePage);
            String biZhong = getBiZhong();
            String consumeUrl = getConsumeUrl(biZhong, consumePage);
            getConsume(consumeUrl);

        }
        // Like onRefresh, this ends the indicator right after queuing the request, not when the
        // response arrives.
        pull_ListView.onLoadMoreComplete();


    }

    @Override
    public void initView() {
        back_iv = (ImageView) findViewById(R.id.back_iv);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        buttn_record = (RadioButton) findViewById(R.id.button_record);
        buttn_expense = (RadioButton) findViewById(R.id.button_expense);
        pull_ListView = (CustomListView) findViewById(R.id.pull_refresh_listview);
        no_more_text = (TextView) findViewById(R.id.no_more_text);
        radio_group_ll = (LinearLayout) findViewById(R.id.radio_group_ll);
        countCategoryDropdownLl = (LinearLayout) findViewById(R.id.count_category_dropdown_ll);
        countTvValue = (TextView) findViewById(R.id.count_tv_value);
        datePicker = (TextView) findViewById(R.id.datePicker);


        radio_group_ll.setVisibility(View.VISIBLE);
        no_more_text.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.datePicker:
                adapterType = "date";
                // initDatePickerPPW resets year and month to the current month, so the chosen
                // month is saved here and restored afterwards. For example, if the user picked
                // month 3 and today is in month 5, a later query would otherwise fetch month 5
                // while the label still shows month 3.
                int chosenYear = year, chosenMonth = month;
                initDatePickerPPW();
                year = chosenYear;
                month = chosenMonth;
                mDatePickerPopWindow.showSpinWindow(mDatePickerPopWindow, datePicker);

                break;
            case R.id.count_query: {

                // A query restarts paging at page 1 for both tabs but clears only the active tab's
                // list, chosen by modelType.
                rechargePage = 1;
                consumePage = 1;

                if (modelType.equals("recharge")) {
                    rechargeList.clear();
                    String rechargeUrl = getRechargeUrl(rechargePage);
                    getRecharge(rechargeUrl);

                } else if (modelType.equals("consume")) {
                    consumeList.clear();
                    String biZhong = getBiZhong();
                    String consumeUrl = getConsumeUrl(biZhong, consumePage);
                    getConsume(consumeUrl);
                }
            }
            break;

            case R.id.count_category_dropdown_ll:

                // Routes the pick to the currency label. The popup is rebuilt on every click,
                // which also replaces mListType with the currency names.
                adapterType = "money";

                initMoneyTypePPW();
                mSpinerPopWindow.showSpinWindow(mSpinerPopWindow, countTvValue);
                break;


        }

    }


    /**
     * Queues a GET for one page of recharge records and shows a progress dialog. The response
     * appends the page to rechargeList and replaces the list's adapter. mQueue must already exist,
     * which initData ensures before its first call.
     */
    public void getRecharge(String mRechargeUrl) {

        Log.e("chongzhiurl", mRechargeUrl);
        Utils.showProgressDialog(AccountDetailActivity.this.context, "获取充值记录中...", null);
        mQueue.add(new JsonObjectRequest(Request.Method.GET, mRechargeUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Utils.dismissProgressDialog();
                Gson gson = new Gson();
                rechargeBean = gson.fromJson(response.toString(), RechargeDetailBean.class);
                // Load-more stays enabled only while pages remain: with total_page 3, the
                // responses for pages 1 and 2 enable it and the one for page 3 disables it.
                // Refresh is always allowed.
                if (rechargeBean.getTotal_page() > rechargePage) {
                    pull_ListView.setCanLoadMore(true);
                    pull_ListView.setCanRefresh(true);
                } else {
                    pull_ListView.setCanLoadMore(false);
                    pull_ListView.setCanRefresh(true);

                }
                // A fresh adapter is built for every response, and each row's status column is
                // given the same fixed text.
                QuickAdapter<RechargeDetailBean.DataBean> adapter = new QuickAdapter<RechargeDetailBean.DataBean>(context, R.layout.layout_recharge_item) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, RechargeDetailBean.DataBean item) {
                        View view = helper.getView();
                        TextView acount_num = ViewHolder.get(view, R.id.acount_num);
                        TextView record_money = ViewHolder.get(view, R.id.record_money);
                        TextView recharge_time = ViewHolder.get(view, R.id.recharge_time);
                        TextView recharge_statue = ViewHolder.get(view, R.id.recharge_statue);
                        acount_num.setText(item.getAcount());
                        record_money.setText(item.getPay_money());
                        recharge_time.setText(item.getTime());
                        recharge_statue.setText("充值成功");

                    }
                };

                List<RechargeDetailBean.DataBean> data = rechargeBean.getData();
                rechargeList.addAll(data);//将每次新的数据添加进这个新的集合
                // With more than one page in total, the adapter gets all accumulated rows so
                // earlier pages stay visible; with a single page it gets only this response's
                // rows.
                if (rechargeBean.getTotal_page() > 1) {
                    adapter.addAll(rechargeList);

                } else {
                    adapter.addAll(rechargeBean.getData());
                }

                // The new rows reach the screen by replacing the adapter, not by updating the old
                // one.
                pull_ListView.setAdapter(adapter);

                pull_ListView.onRefreshComplete();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("ERRORTAG", error.getMessage(), error);
                // Undoes the increment from onLoadMore so the failed page is retried next time;
                // page 1 is left alone so the counter never drops to 0.
                if (rechargePage > 1) {
                    rechargePage--;
                }

                Utils.dismissProgressDialog();
                // Both indicators are ended because the failed request may have come from either a
                // pull-to-refresh or a load-more.
                pull_ListView.onLoadMoreComplete();
                pull_ListView.onRefreshComplete();
            }
        }));

    }


    /**
     * Works like getRecharge for consumption records; the URL also carries the currency code from
     * getBiZhong.
     */
    public void getConsume(String mConsumeUrl) {

        Log.e("xiaofeiurl", "xiaofeiurl" + mConsumeUrl);
        Utils.showProgressDialog(AccountDetailActivity.this.context, "获取消费记录中...", null);
        mQueue.add(new JsonObjectRequest(Request.Method.GET, mConsumeUrl, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utils.dismissProgressDialog();
                Gson gson = new Gson();
                consumeBean = gson.fromJson(response.toString(), ConsumeBean.class);

                // Same rule as getRecharge: load-more only while total_page exceeds the page just
                // requested.
                if (consumeBean.getTotal_page() > consumePage) {
                    pull_ListView.setCanLoadMore(true);
                    pull_ListView.setCanRefresh(true);
                } else {
                    pull_ListView.setCanLoadMore(false);
                    pull_ListView.setCanRefresh(true);
                }

                Log.i("account", "consumePage:" + consumePage);
                QuickAdapter<ConsumeBean.DataBean> adapter = new QuickAdapter<ConsumeBean.DataBean>(context, R.layout.layout_consume_item) {


                    @Override
                    protected void convert(BaseAdapterHelper helper, ConsumeBean.DataBean item) {

                        View view = helper.getView();
                        TextView text_record_date = ViewHolder.get(view, R.id.text_record_date);
                        TextView text_give_gift = ViewHolder.get(view, R.id.text_give_gift);
                        TextView give_gift_count = ViewHolder.get(view, R.id.give_gift_count);
                        TextView room_id = ViewHolder.get(view, R.id.room_id);

                        text_record_date.setText(item.getTime());
                        give_gift_count.setText(item.getItem_acount());
                        room_id.setText(item.getRoom_number());
                        text_give_gift.setText(item.getMemberpay_type_act() + "*");

                    }
                };
                // consumeList grows by one page per response until a refresh, a query, a tab
                // switch or onCreate's first load resets it.
                List<ConsumeBean.DataBean> data = consumeBean.getData();
                consumeList.addAll(data);//将每次新的数据添加进这个新的集合

                // Several pages in total means the accumulated list is shown; a single page shows
                // just this response's rows.
                if (consumeBean.getTotal_page() > 1) {
                    adapter.addAll(consumeList);

                } else {
                    adapter.addAll(consumeBean.getData());
                }

                // Unlike getRecharge, this success path does not call onRefreshComplete; onRefresh
                // already ended the indicator when it sent the request.
                pull_ListView.setAdapter(adapter);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("ERRORTAG", error.getMessage(), error);
                // Steps a failed load-more back so the same page is requested again, never going
                // below page 1.
                if (consumePage > 1) {
                    consumePage--;
                }
                Utils.dismissProgressDialog();
                pull_ListView.onLoadMoreComplete();
                pull_ListView.onRefreshComplete();
            }
        }));

    }


    @Override
    public void initListener() {
        back_iv.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        pull_ListView.setOnRefreshListener(this);
        pull_ListView.setOnLoadListener(this);
        datePicker.setOnClickListener(this);
        countCategoryDropdownLl.setOnClickListener(this);
        findViewById(R.id.count_query).setOnClickListener(this);
        // Paging starts enabled; the first response then decides load-more from total_page.
        pull_ListView.setCanLoadMore(true);
        pull_ListView.setCanRefresh(true);


    }

    @Override
    public void initData() {

        // Set to "date" so that picks in the picker, which opens on first focus, go to the date
        // label.
        adapterType = "date";
        initDatePickerPPW();
        // The first entry is the current month, so the label starts there without its padding.
        // mListType is only filled by the initDatePickerPPW call just above.
        datePicker.setText(mListType.get(0).trim());

        // Built while rechargePage is 1 and year and month hold the current month set by
        // initDatePickerPPW.
        String rechargeUrl = getRechargeUrl(rechargePage);
        consumeBean = new ConsumeBean();
        rechargeBean = new RechargeDetailBean();
        // The queue has to exist before getRecharge, which adds a request to it straight away.
        mQueue = Volley.newRequestQueue(context);
        mQueue.start();
        getRecharge(rechargeUrl);

    }

    @NonNull
    private String getBiZhong() {
        // Maps the currency label to the bizhong code: one label gives "1", the other "2", and any
        // other text an empty string, which getConsumeUrl sends unchanged.
        String countValue = countTvValue.getText().toString().trim();
        String bizhong = "";
        if (countValue != null) {
            if (countValue.equals("猫币")) {
                bizhong = "1";

            } else if (countValue.equals("猫豆")) {
                bizhong = "2";
            }
        }
        return bizhong;
    }


    private void initMoneyTypePPW() {

        // Rebuilt on each dropdown click. mListType now holds the currency names, so month
        // positions no longer apply until initDatePickerPPW runs again.
        names = getResources().getStringArray(R.array.moneytype);
        mListType = Arrays.asList(names);
        mAdapter = new SpinerAdapter(this, mListType);
        mAdapter.refreshData(mListType, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // the picker only exists when the views were set up in onCreate
        if (isFirstLoad && mDatePickerPopWindow != null) {
            mDatePickerPopWindow.showSpinWindow(mDatePickerPopWindow, datePicker);
            isFirstLoad = false;
        }
    }


    //默认显示当前日期
    private void initDatePickerPPW() {

        // The formatter takes seconds, hence the division by 1000. The parsing expects a
        // four-digit year at the start, one separator character, then a two-digit month at indexes
        // 5 and 6.
        Long mTimeMillis = System.currentTimeMillis();
        String mDate = Utils.FromYearToDay(mTimeMillis / 1000);
        year = Integer.parseInt(mDate.substring(0, 4));
        month = Integer.parseInt(mDate.substring(5, 7));
        // Each call resets year and month to today and rebuilds the picker, which is why onClick
        // saves and restores the chosen month around it.
        List dateDropList = getDateDropList(year, month);
        mListType = dateDropList;
        mAdapter = new SpinerAdapter(this, mListType);
        mAdapter.refreshData(mListType, 0);
        mDatePickerPopWindow = new DatePickerPPW(this);
        mDatePickerPopWindow.setAdatper(mAdapter);
        mDatePickerPopWindow.setItemListener(this);

    }

    private String getConsumeUrl(String bizhong, int page) {
        if (moneyMap == null) {
            moneyMap = new TreeMap<>();
        }
        // The TreeMap keeps the parameters sorted by key; bizhong may be an empty string when the
        // label matches neither currency.
        moneyMap.put("uid", MainApplication.getInstance().getUid());
        moneyMap.put("year", "" + year);
        moneyMap.put("month", "" + month);
        moneyMap.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        moneyMap.put("bizhong", bizhong);
        moneyMap.put("page", "" + page);
        String consumeUrl = URLHelper.getInstance().getUrlNew("user",
                "showUserPayRecord", moneyMap);
        return consumeUrl;
    }

    /**
     * Same parameters as getConsumeUrl minus bizhong, sent to the recharge record action.
     */
    private String getRechargeUrl(int page) {
        if (dateMap == null) {
            dateMap = new TreeMap<>();
        }
        dateMap.put("uid", MainApplication.getInstance().getUid());
        dateMap.put("year", "" + year);
        dateMap.put("month", "" + month);
        dateMap.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
        dateMap.put("page", "" + page);
        String rechargeUrl = URLHelper.getInstance().getUrlNew("user",
                "showUserRechargeRecord", dateMap);
        return rechargeUrl;
    }

    //获取近6个月月份
    private List getDateDropList(int y, int m) {
        // Builds the current month and the five before it, newest first, as
        // year-年-two-digit-month-月 labels. For example, m = 2 gives y年02月 and y年01月, then y-1年12月
        // down to y-1年09月.
        List<String> dateList = new ArrayList<String>();
        String dateDrop1;
        String dateDrop2;
        String dateDrop3;
        String dateDrop4;
        String dateDrop5;
        String dateDrop6;


        // Months 1 to 5 reach back into the previous year, so each has its own branch. Months 10
        // to 12 also get their own, because their numbers already have two digits.
        if (m - 1 == 0) {
            dateDrop1 = y + "年01月";
            dateDrop2 = y - 1 + "年12月";
            dateDrop3 = y - 1 + "年11月";
            dateDrop4 = y - 1 + "年10月";
            dateDrop5 = y - 1 + "年09月";
            dateDrop6 = y - 1 + "年08月";
        } else if (m - 2 == 0) {
            dateDrop1 = y + "年02月";
            dateDrop2 = y + "年01月";
            dateDrop3 = y - 1 + "年12月";
            dateDrop4 = y - 1 + "年11月";
            dateDrop5 = y - 1 + "年10月";
            dateDrop6 = y - 1 + "年09月";

        } else if (m - 3 == 0) {
            dateDrop1 = y + "年03月";
            dateDrop2 = y + "年02月";
            dateDrop3 = y + "年01月";
            dateDrop4 = y - 1 + "年12月";
            dateDrop5 = y - 1 + "年11月";
            dateDrop6 = y - 1 + "年10月";
        } else if (m - 4 == 0) {
            dateDrop1 = y + "年04月";
            dateDrop2 = y + "年03月";
            dateDrop3 = y + "年02月";
            dateDrop4 = y + "年01月";
            dateDrop5 = y - 1 + "年12月";
            dateDrop6 = y - 1 + "年11月";
        } else if (m - 5 == 0) {
            dateDrop1 = y + "年05月";
            dateDrop2 = y + "年04月";
            dateDrop3 = y + "年03月";
            dateDrop4 = y + "年02月";
            dateDrop5 = y + "年01月";
            dateDrop6 = y - 1 + "年12月";
        } else if (m - 12 == 0) {
            dateDrop1 = y + "年12月";
            dateDrop2 = y + "年11月";
            dateDrop3 = y + "年10月";
            dateDrop4 = y + "年09月";
            dateDrop5 = y + "年08月";
            dateDrop6 = y + "年07月";
        } else if (m - 11 == 0) {
            dateDrop1 = y + "年11月";
            dateDrop2 = y + "年10月";
            dateDrop3 = y + "年09月";
            dateDrop4 = y + "年08月";
            dateDrop5 = y + "年07月";
            dateDrop6 = y + "年06月";
        } else if (m - 10 == 0) {
            dateDrop1 = y + "年10月";
            dateDrop2 = y + "年09月";
            dateDrop3 = y + "年08月";
            dateDrop4 = y + "年07月";
            dateDrop5 = y + "年06月";
            dateDrop6 = y + "年05月";
        } else {
            // Only months 6 to 9 get here. They and their five earlier months are all single
            // digits, so a literal "0" pads them: m = 8 gives 08 down to 03.
            dateDrop1 = y + "年0" + m + "月";
            dateDrop2 = y + "年0" + (m - 1) + "月";
            dateDrop3 = y + "年0" + (m - 2) + "月";
            dateDrop4 = y + "年0" + (m - 3) + "月";
            dateDrop5 = y + "年0" + (m - 4) + "月";
            dateDrop6 = y + "年0" + (m - 5) + "月";
        }

        // The surrounding spaces are for display only; every reader trims the label before showing
        // or parsing it.
        dateList.add("    " + dateDrop1 + "    ");
        dateList.add("    " + dateDrop2 + "    ");
        dateList.add("    " + dateDrop3 + "    ");
        dateList.add("    " + dateDrop4 + "    ");
        dateList.add("    " + dateDrop5 + "    ");
        dateList.add("    " + dateDrop6 + "    ");
        return dateList;
    }


    @Override
    public void onItemClick(int pos) {

        // Out-of-range positions are ignored, which matters because mListType may hold the other
        // popup's items.
        if (pos >= 0 && pos < mListType.size()) {
            String value = mListType.get(pos);
            if (adapterType.equals("money")) {
                // Only the label changes here; nothing reloads until a query or tab switch reads
                // it through getBiZhong.
                countTvValue.setText(value);
            } else if (adapterType.equals("date")) {
                datePicker.setText(value.trim());
                // In the trimmed label, characters 0 to 3 are the year and 5 to 6 the month; the 年
                // at index 4 is skipped.
                year = Integer.parseInt(value.trim().substring(0, 4));
                month = Integer.parseInt(value.trim().substring(5, 7));

                // Only the date popup is dismissed in this handler.
                mDatePickerPopWindow.dismiss();
            }

        }


    }


    //切换  充值记录，消费记录
    RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching tabs resets that tab's page to 1 and its list, and reloads it. Both isRecharge and
            // modelType are updated, because refresh and query each read a different one.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.button_record:
                    Log.e("充值", "充值selected");
                    rechargePage = 1;
                    rechargeList.clear();
                    isRecharge = true;
                    modelType = "recharge";
                    rechargeViewSet();

                    String rechargeUrl = getRechargeUrl(rechargePage);
                    getRecharge(rechargeUrl);
                    break;
                case R.id.button_expense:
                    Log.e("消费", "消费selected");
                    consumePage = 1;
                    consumeList.clear();
                    isRecharge = false;

                    modelType = "consume";
                    consumeViewSet();

                    String biZhong = getBiZhong();
                    String mConsumeUrl = getConsumeUrl(biZhong, consumePage);
                    getConsume(mConsumeUrl);
                    break;

                default:
                    break;

            }

        }

        // Shows the currency dropdown on the consumption tab and swaps the two buttons'
        // backgrounds and text colours to mark consumption as selected.
        private void consumeViewSet() {
            countCategoryDropdownLl.setVisibility(View.VISIBLE);
            buttn_expense.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_right_detail_rectangle));
            buttn_record.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_left_detail_rectangle_false));
            buttn_expense.setTextColor(getResources().getColor(R.color.white));
            buttn_record.setTextColor(getResources().getColor(R.color.rank_list_red));

        }

        private void rechargeViewSet() {
            // INVISIBLE rather than GONE keeps the dropdown's space, so the layout does not shift
            // between tabs.
            countCategoryDropdownLl.setVisibility(View.INVISIBLE);
            buttn_record.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_left_detail_rectangle));
            buttn_expense.setBackgroundDrawable(getResources().getDrawable(R.drawable.acount_right_detail_rectangle_false));
            buttn_record.setTextColor(getResources().getColor(R.color.white));
            buttn_expense.setTextColor(getResources().getColor(R.color.rank_list_red));
        }
    };

}
