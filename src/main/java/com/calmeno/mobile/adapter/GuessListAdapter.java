/*
 * Renders one betting panel for a single entry of the guess list held in a GuessBean, with two
 * currencies (maoDou and xianDou) that each offer the entry's two choices. Tapping a choice fills
 * the adapter's bet fields and opens that currency's amount panel, where a seek bar and plus/minus
 * buttons set the amount and show a projected win. A confirm tap posts the bet through BaseDao to
 * the "user"/"bet" URL; on status 1 it clears the selection, calls the OnCityClickListener and
 * records the order in the app's SpUtil. The fields haveClick, progress_count and the bet strings
 * are shared by every listener, so confirm only sends meaningful values after a choice tap has set
 * them. A listener must be set before a bet succeeds, because the success path calls it directly.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.bean.GuessBean;
import com.calmeno.mobile.bean.GuessInfoBean;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.ui.weight.MyProgressBar;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * 竞猜列表适配器
 */
public class GuessListAdapter extends BaseAdapter {

    /**
     * 竞猜列表数据集合
     */
    private GuessBean guessBean;
    /**
     * Used to inflate the row layout and to show toasts from the listeners.
     */
    private Context context;
    /**
     * Zero-based position of the shown entry in getGuessInfo(); every read of the entry goes
     * through it.
     */
    private int index;
    /**
     * Current bet amount, shared by both seek bars and all four plus/minus buttons; a choice tap
     * resets it to 0 and each seek bar callback overwrites it with that bar's progress.
     */
    private int progress_count;
    private int choiceWhat;

    /**
     * Bet request values filled by the four choice handlers and read by the two confirm handlers;
     * until a choice is tapped they stay null.
     */
    private String money_type, odds, pos, bet_choice, banker_uid, order_id, title, choice_title, bet_index, money;

    /**
     * The caller passes a one-based position, which is stored minus one, so passing 3 makes every
     * read use getGuessInfo().get(2); it must lie between 1 and the list size or the first read
     * throws.
     */
    public GuessListAdapter(GuessBean guessBean, Context context, int index) {
        this.guessBean = guessBean;
        this.context = context;
        this.index = index - 1;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int clickTemp = -1;
    /**
     * Selected choice: 0 none, 1 maoDou choice 1, 2 maoDou choice 2, 3 xianDou choice 1, 4 xianDou
     * choice 2; it drives the tap-again toggle and which odds the win formula uses.
     */
    private int haveClick = 0;

    /**
     * 标识选择的Item
     *
     * @param position
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * The list always has exactly one row, the entry at index, whatever the size of the guess
     * list.
     */
    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Ignores position and returns the entry at index, matching the single row from getCount.
     */
    @Override
    public Object getItem(int position) {
        return guessBean.getData().getGuessInfo().get(index);
    }

    /**
     * The row id is the zero-based index, not the list position.
     */
    @Override
    public long getItemId(int position) {
        return index;
    }

    /**
     * Binds the single row on each call: caches child views, fills the four progress bars and
     * status labels from the entry, then attaches fresh listeners that replace any set by an
     * earlier call on the same view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // First call inflates item_pankou and stores its child views in a ViewHolder tag so later
        // calls skip the findViewById lookups.
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = Utils.inflater(context, R.layout.item_pankou);
            holder = new ViewHolder();
            holder.ll_maoDou_choice1 = (LinearLayout) convertView.findViewById(R.id.ll_maoDou_choice1);
            holder.ll_maoDou_choice2 = (LinearLayout) convertView.findViewById(R.id.ll_maoDou_choice2);
            holder.ll_xianDou_choice1 = (LinearLayout) convertView.findViewById(R.id.ll_xianDou_choice1);
            holder.ll_xianDou_choice2 = (LinearLayout) convertView.findViewById(R.id.ll_xianDou_choice2);
            holder.ll_xiazhu_maoDou = (LinearLayout) convertView.findViewById(R.id.ll_xiazhu_maoDou);
            holder.ll_xiazhu_xianDou = (LinearLayout) convertView.findViewById(R.id.ll_xiazhu_xianDou);
            holder.pb_maoDou_choice1 = (MyProgressBar) convertView.findViewById(R.id.pb_maoDou_choice1);
            holder.pb_maoDou_choice2 = (MyProgressBar) convertView.findViewById(R.id.pb_maoDou_choice2);
            holder.pb_xianDou_choice1 = (MyProgressBar) convertView.findViewById(R.id.pb_xianDou_choice1);
            holder.pb_xianDou_choice2 = (MyProgressBar) convertView.findViewById(R.id.pb_xianDou_choice2);
            holder.SeekBar_maoDou = (SeekBar) convertView.findViewById(R.id.SeekBar_maoDou);
            holder.SeekBar_xianDou = (SeekBar) convertView.findViewById(R.id.SeekBar_xianDou);
            holder.img_xianDou_add = (ImageView) convertView.findViewById(R.id.img_xianDou_add);
            holder.img_xianDou_reduce = (ImageView) convertView.findViewById(R.id.img_xianDou_reduce);
            holder.img_maoDou_add = (ImageView) convertView.findViewById(R.id.img_maoDou_add);
            holder.img_maoDou_reduce = (ImageView) convertView.findViewById(R.id.img_maoDou_reduce);
            holder.tv_xianDou_currentResidue = (TextView) convertView.findViewById(R.id.tv_xianDou_currentResidue);
            holder.tv_maoDou_currentResidue = (TextView) convertView.findViewById(R.id.tv_maoDou_currentResidue);
            holder.tv_xianDou_win = (TextView) convertView.findViewById(R.id.tv_xianDou_win);
            holder.tv_maoDou_win = (TextView) convertView.findViewById(R.id.tv_maoDou_win);
            holder.tv_maoDou_choice1 = (TextView) convertView.findViewById(R.id.tv_maoDou_choice1);
            holder.tv_maoDou_choice2 = (TextView) convertView.findViewById(R.id.tv_maoDou_choice2);
            holder.tv_xianDou_choice1 = (TextView) convertView.findViewById(R.id.tv_xianDou_choice1);
            holder.tv_xianDou_choice2 = (TextView) convertView.findViewById(R.id.tv_xianDou_choice2);
            holder.tv_maoDou_count = (TextView) convertView.findViewById(R.id.tv_maoDou_count);
            holder.tv_xianDou_count = (TextView) convertView.findViewById(R.id.tv_xianDou_count);
            holder.tv_maoDou_true = (TextView) convertView.findViewById(R.id.tv_maoDou_true);
            holder.tv_xianDou_true = (TextView) convertView.findViewById(R.id.tv_xianDou_true);
            holder.tv_title_xianDou_choice1 = (TextView) convertView.findViewById(R.id.tv_title_xianDou_choice1);
            holder.tv_title_xianDou_choice2 = (TextView) convertView.findViewById(R.id.tv_title_xianDou_choice2);
            holder.tv_title_maoDou_choice1 = (TextView) convertView.findViewById(R.id.tv_title_maoDou_choice1);
            holder.tv_title_maoDou_choice2 = (TextView) convertView.findViewById(R.id.tv_title_maoDou_choice2);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored as its tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bar's max is the choice's total money and its progress the money already bet, both
        // cast to int (fractions dropped); total 1000 with 250 bet draws a quarter-filled bar.
        holder.pb_xianDou_choice1.setMax((int) guessBean.getData().getGuessInfo().get(index).getXd_total_money_1());
        holder.pb_xianDou_choice1.setProgress((int) guessBean.getData().getGuessInfo().get(index).getXd_bet_money_1());
        holder.pb_xianDou_choice2.setMax((int) guessBean.getData().getGuessInfo().get(index).getXd_total_money_2());
        holder.pb_xianDou_choice2.setProgress((int) guessBean.getData().getGuessInfo().get(index).getXd_bet_money_2());
        holder.pb_maoDou_choice1.setMax((int) guessBean.getData().getGuessInfo().get(index).getMd_total_money_1());
        holder.pb_maoDou_choice1.setProgress((int) guessBean.getData().getGuessInfo().get(index).getMd_bet_money_1());
        holder.pb_maoDou_choice2.setMax((int) guessBean.getData().getGuessInfo().get(index).getMd_total_money_2());
        holder.pb_maoDou_choice2.setProgress((int) guessBean.getData().getGuessInfo().get(index).getMd_bet_money_2());
        // Both currency sections show the same two choice labels from the entry.
        holder.tv_title_xianDou_choice1.setText(guessBean.getData().getGuessInfo().get(index).getChoice_1());
        holder.tv_title_xianDou_choice2.setText(guessBean.getData().getGuessInfo().get(index).getChoice_2());
        holder.tv_title_maoDou_choice1.setText(guessBean.getData().getGuessInfo().get(index).getChoice_1());
        holder.tv_title_maoDou_choice2.setText(guessBean.getData().getGuessInfo().get(index).getChoice_2());

        // Status text per choice: a positive total equal to the bet money shows the full message,
        // a positive total below it shows the odds, and a total of 0 or less shows the no-banker
        // message and marks the row unclickable.
        if (guessBean.getData().getGuessInfo().get(index).getMd_total_money_1() > 0) {
            if (guessBean.getData().getGuessInfo().get(index).getMd_total_money_1() == guessBean.getData().getGuessInfo().get(index).getMd_bet_money_1()) {
                holder.tv_maoDou_choice1.setText("已下满，快来坐庄吧");
            } else {
                // With odds "1.8" the label reads "下1返1.8"; the odds string is appended unchanged.
                holder.tv_maoDou_choice1.setText("下1返" + guessBean.getData().getGuessInfo().get(index).getMd_odds_1());
            }
        } else {
            holder.tv_maoDou_choice1.setText("暂未有人坐庄");
            // The maoDou choice 1 click handler repeats the total check, so a tap on this row does
            // nothing while the total is not positive.
            holder.ll_maoDou_choice1.setClickable(false);
        }
        if (guessBean.getData().getGuessInfo().get(index).getMd_total_money_2() > 0) {
            if (guessBean.getData().getGuessInfo().get(index).getMd_total_money_2() == guessBean.getData().getGuessInfo().get(index).getMd_bet_money_2()) {
                holder.tv_maoDou_choice2.setText("已下满，快来坐庄吧");
            } else {
                holder.tv_maoDou_choice2.setText("下1返" + guessBean.getData().getGuessInfo().get(index).getMd_odds_2());
            }
        } else {
            holder.tv_maoDou_choice2.setText("暂未有人坐庄");
            holder.ll_maoDou_choice2.setClickable(false);
        }

        if (guessBean.getData().getGuessInfo().get(index).getXd_total_money_1() > 0) {
            if (guessBean.getData().getGuessInfo().get(index).getXd_total_money_1() == guessBean.getData().getGuessInfo().get(index).getXd_bet_money_1()) {
                holder.tv_xianDou_choice1.setText("已下满，快来坐庄吧");
            } else {
                holder.tv_xianDou_choice1.setText("下1返" + guessBean.getData().getGuessInfo().get(index).getXd_odds_1());
            }
        } else {
            holder.tv_xianDou_choice1.setText("暂未有人坐庄");
            holder.ll_xianDou_choice1.setClickable(false);
        }
        if (guessBean.getData().getGuessInfo().get(index).getXd_total_money_2() > 0) {
            if (guessBean.getData().getGuessInfo().get(index).getXd_total_money_2() == guessBean.getData().getGuessInfo().get(index).getXd_bet_money_2()) {
                holder.tv_xianDou_choice2.setText("已下满，快来坐庄吧");
            } else {
                holder.tv_xianDou_choice2.setText("下1返" + guessBean.getData().getGuessInfo().get(index).getXd_odds_2());
            }
        } else {
            holder.tv_xianDou_choice2.setText("暂未有人坐庄");
            holder.ll_xianDou_choice2.setClickable(false);
        }

        final ViewHolder holder1 = holder;
        // maoDou choice 1: acts only when the total is positive and not yet matched by the bet
        // money. A second tap while haveClick is 1 clears every highlight and hides the maoDou
        // panel; otherwise, only when the entry type is 1, it highlights this choice, swaps panels
        // and prepares a fresh amount.
        holder1.ll_maoDou_choice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 改变背景 显示输入框
                if (guessBean.getData().getGuessInfo().get(index).getMd_total_money_1() > 0 &&
                        guessBean.getData().getGuessInfo().get(index).getMd_total_money_1() != 0 &&
                        guessBean.getData().getGuessInfo().get(index).getMd_total_money_1() != guessBean.getData().getGuessInfo().get(index).getMd_bet_money_1()) {
                    // Tapping the already selected choice works as a toggle off; haveClick goes
                    // back to 0 so the win formula stops updating.
                    if (haveClick == 1) {
                        holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        haveClick = 0;
                        holder1.ll_xiazhu_maoDou.setVisibility(View.GONE);
                    } else {
                        // Any type other than 1 leaves the tap without effect, so no panel opens
                        // and the bet fields keep their old values.
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {

                            holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_sel);
                            holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            haveClick = 1;
                            holder1.ll_xiazhu_maoDou.setVisibility(View.VISIBLE);
                            holder1.ll_xiazhu_xianDou.setVisibility(View.GONE);
                            // The residue label shows how much of this choice is still open to
                            // bets.
                            holder1.tv_maoDou_currentResidue.setText(guessBean.getData().getGuessInfo().get(index).getMd_leftMoney_1() + "");
                            holder1.tv_maoDou_win.setText("0");
                            // Seek bar max is the smaller of the user's money_two balance and the
                            // choice's remaining money: balance "300" with 500 left gives 300,
                            // balance "800" gives 500; Integer.parseInt throws on a non-numeric
                            // balance.
                            if (Integer.parseInt(MainApplication.getInstance().getUserInfo().getData().getMoney_two()) >= (int) guessBean.getData().getGuessInfo().get(index).getMd_leftMoney_1()) {
                                holder1.SeekBar_maoDou.setMax((int) guessBean.getData().getGuessInfo().get(index).getMd_leftMoney_1());
                            } else {
                                holder1.SeekBar_maoDou.setMax(Integer.parseInt(MainApplication.getInstance().getUserInfo().getData().getMoney_two()));
                            }
                            // Amount, label and shared counter all restart at 0 for each new
                            // selection, so a value from another choice never carries over.
                            holder1.SeekBar_maoDou.setProgress(0);
                            holder1.tv_maoDou_count.setText("0");
                            progress_count = 0;

                            // Captures the request values for this choice: money_type "2",
                            // bet_choice "1", bet_index "3", and title as the zero-based index in
                            // text, e.g. "0" for the first entry.
                            pos = guessBean.getData().getGuessInfo().get(index).getMd_pos_1() + "";
                            order_id = guessBean.getData().getGuessInfo().get(index).getMao_dou();
                            money_type = "2";
                            odds = guessBean.getData().getGuessInfo().get(index).getMd_odds_1();
                            bet_choice = "1";
                            banker_uid = guessBean.getData().getGuessInfo().get(index).getMd_banker_uid_1();
                            title = index + "";
                            choice_title = guessBean.getData().getGuessInfo().get(index).getChoice_1();
                            bet_index = "3";
                        }
                    }
                }
            }
        });

        // maoDou choice 2: same flow as choice 1 but with the second-choice fields, haveClick 2
        // and bet_index "4".
        holder1.ll_maoDou_choice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guessBean.getData().getGuessInfo().get(index).getMd_total_money_2() > 0 &&
                        guessBean.getData().getGuessInfo().get(index).getMd_total_money_2() > 0 &&
                        guessBean.getData().getGuessInfo().get(index).getMd_total_money_2() != 0 &&
                        guessBean.getData().getGuessInfo().get(index).getMd_total_money_2() != guessBean.getData().getGuessInfo().get(index).getMd_bet_money_2()) {
                    if (haveClick == 2) {
                        holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        haveClick = 0;
                        holder1.ll_xiazhu_maoDou.setVisibility(View.GONE);
                    } else {
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {

                            holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_sel);
                            holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            haveClick = 2;
                            holder1.ll_xiazhu_maoDou.setVisibility(View.VISIBLE);
                            holder1.ll_xiazhu_xianDou.setVisibility(View.GONE);
                            holder1.tv_maoDou_currentResidue.setText(guessBean.getData().getGuessInfo().get(index).getMd_leftMoney_2() + "");
                            holder1.tv_maoDou_win.setText("0");
                            // Same cap as choice 1, using the second choice's remaining money.
                            if (Integer.parseInt(MainApplication.getInstance().getUserInfo().getData().getMoney_two()) >= (int) guessBean.getData().getGuessInfo().get(index).getMd_leftMoney_2()) {
                                holder1.SeekBar_maoDou.setMax((int) guessBean.getData().getGuessInfo().get(index).getMd_leftMoney_2());
                            } else {
                                holder1.SeekBar_maoDou.setMax(Integer.parseInt(MainApplication.getInstance().getUserInfo().getData().getMoney_two()));
                            }
                            holder1.SeekBar_maoDou.setProgress(0);
                            holder1.tv_maoDou_count.setText("0");
                            progress_count = 0;
                            // money_type stays "2" for maoDou; bet_choice "2" and the second
                            // choice's banker uid and odds are sent.
                            pos = guessBean.getData().getGuessInfo().get(index).getMd_pos_2() + "";
                            order_id = guessBean.getData().getGuessInfo().get(index).getMao_dou();
                            money_type = "2";
                            odds = guessBean.getData().getGuessInfo().get(index).getMd_odds_2();
                            bet_choice = "2";
                            banker_uid = guessBean.getData().getGuessInfo().get(index).getMd_banker_uid_2();
                            title = index + "";
                            choice_title = guessBean.getData().getGuessInfo().get(index).getChoice_2();
                            bet_index = "4";
                        }
                    }
                }

            }
        });

        // xianDou choice 1: same flow against the xianDou fields, opening the xianDou panel and
        // hiding the maoDou one, with haveClick 3.
        holder1.ll_xianDou_choice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guessBean.getData().getGuessInfo().get(index).getXd_total_money_1() > 0 &&
                        guessBean.getData().getGuessInfo().get(index).getXd_total_money_1() != 0 &&
                        guessBean.getData().getGuessInfo().get(index).getXd_total_money_1() != guessBean.getData().getGuessInfo().get(index).getXd_bet_money_1()) {
                    if (haveClick == 3) {
                        holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        haveClick = 0;
                        holder1.ll_xiazhu_xianDou.setVisibility(View.GONE);
                    } else {
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {
                            holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_sel);
                            holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            haveClick = 3;
                            holder1.ll_xiazhu_xianDou.setVisibility(View.VISIBLE);
                            holder1.ll_xiazhu_maoDou.setVisibility(View.GONE);
                            holder1.tv_xianDou_currentResidue.setText(guessBean.getData().getGuessInfo().get(index).getXd_leftMoney_1() + "");
                            holder1.tv_xianDou_win.setText("0");
                            // The xianDou balance comes from getYe() as an int, so no string
                            // parsing happens here; the cap is again min(balance, remaining
                            // money).
                            if (MainApplication.getInstance().getUserInfo().getData().getYe() >= (int) guessBean.getData().getGuessInfo().get(index).getXd_leftMoney_1()) {
                                holder1.SeekBar_xianDou.setMax((int) guessBean.getData().getGuessInfo().get(index).getXd_leftMoney_1());
                            } else {
                                holder1.SeekBar_xianDou.setMax(MainApplication.getInstance().getUserInfo().getData().getYe());
                            }
                            holder1.SeekBar_xianDou.setProgress(0);
                            holder1.tv_xianDou_count.setText("0");
                            progress_count = 0;

                            // money_type "1" marks xianDou, with bet_choice "1" and bet_index "1".
                            pos = guessBean.getData().getGuessInfo().get(index).getXd_pos_1() + "";
                            order_id = guessBean.getData().getGuessInfo().get(index).getXian_dou();
                            money_type = "1";
                            odds = guessBean.getData().getGuessInfo().get(index).getXd_odds_1();
                            bet_choice = "1";
                            banker_uid = guessBean.getData().getGuessInfo().get(index).getXd_banker_uid_1();
                            title = index + "";
                            choice_title = guessBean.getData().getGuessInfo().get(index).getChoice_1();
                            bet_index = "1";
                        }
                    }
                }
            }
        });

        // xianDou choice 2: same as xianDou choice 1 with second-choice fields, haveClick 4 and
        // bet_index "2".
        holder1.ll_xianDou_choice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guessBean.getData().getGuessInfo().get(index).getXd_total_money_2() > 0 &&
                        guessBean.getData().getGuessInfo().get(index).getXd_total_money_2() != 0 &&
                        guessBean.getData().getGuessInfo().get(index).getXd_total_money_2() != guessBean.getData().getGuessInfo().get(index).getXd_bet_money_2()) {

                    if (haveClick == 4) {
                        holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                        haveClick = 0;
                        holder1.ll_xiazhu_xianDou.setVisibility(View.GONE);
                    } else {
                        if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {

                            holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                            holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_sel);
                            haveClick = 4;
                            holder1.ll_xiazhu_xianDou.setVisibility(View.VISIBLE);
                            holder1.ll_xiazhu_maoDou.setVisibility(View.GONE);
                            holder1.tv_xianDou_currentResidue.setText(guessBean.getData().getGuessInfo().get(index).getXd_leftMoney_2() + "");
                            holder1.tv_xianDou_win.setText("0");
                            if (MainApplication.getInstance().getUserInfo().getData().getYe() >= (int) guessBean.getData().getGuessInfo().get(index).getXd_leftMoney_2()) {
                                holder1.SeekBar_xianDou.setMax((int) guessBean.getData().getGuessInfo().get(index).getXd_leftMoney_2());
                            } else {
                                holder1.SeekBar_xianDou.setMax(MainApplication.getInstance().getUserInfo().getData().getYe());
                            }
                            holder1.SeekBar_xianDou.setProgress(0);
                            holder1.tv_xianDou_count.setText("0");
                            progress_count = 0;

                            // Records xianDou choice 2 values: money_type "1", bet_choice "2",
                            // bet_index "2".
                            pos = guessBean.getData().getGuessInfo().get(index).getXd_pos_2() + "";
                            order_id = guessBean.getData().getGuessInfo().get(index).getXian_dou();
                            money_type = "1";
                            odds = guessBean.getData().getGuessInfo().get(index).getXd_odds_2();
                            bet_choice = "2";
                            banker_uid = guessBean.getData().getGuessInfo().get(index).getXd_banker_uid_2();
                            title = index + "";
                            choice_title = guessBean.getData().getGuessInfo().get(index).getChoice_2();
                            bet_index = "2";
                        }
                    }
                }
            }
        });
        // Minus button lowers the shared amount by one, never below 0; setProgress then fires
        // onProgressChanged, which refreshes the count and win labels.
        holder1.img_xianDou_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress_count != 0) {
                    progress_count = progress_count - 1;
                    holder1.SeekBar_xianDou.setProgress(progress_count);
                }
            }
        });
        // Plus button raises the amount by one until it equals the xianDou bar's max, e.g. max 300
        // stops at 300.
        holder1.img_xianDou_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress_count != holder1.SeekBar_xianDou.getMax()) {
                    progress_count = progress_count + 1;
                    holder1.SeekBar_xianDou.setProgress(progress_count);
                }
            }
        });
        // maoDou minus button, same rule as the xianDou one but moving the maoDou bar.
        holder1.img_maoDou_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress_count != 0) {
                    progress_count = progress_count - 1;
                    holder1.SeekBar_maoDou.setProgress(progress_count);
                }
            }
        });
        // maoDou plus button, stopping at the maoDou bar's max.
        holder1.img_maoDou_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress_count != holder1.SeekBar_maoDou.getMax()) {
                    progress_count = progress_count + 1;
                    holder1.SeekBar_maoDou.setProgress(progress_count);
                }
            }
        });
        // xianDou bar: every callback writes the amount into the count label, which confirm later
        // sends, recomputes the projected win for choices 3 or 4, and copies the amount into
        // progress_count so the buttons continue from it.
        holder1.SeekBar_xianDou.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                holder1.tv_xianDou_count.setText(progress + "");
                if (haveClick == 3) {
                    // Win is (int)(odds × amount × (1 − discount)), truncated: odds "2.5", amount
                    // 40, discount 0.1 gives 2.5 × 40 × 0.9 = 90; Float.parseFloat throws if the
                    // odds text is not a number.
                    holder1.tv_xianDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getXd_odds_1()) * progress * (1 - guessBean.getData().getDiscount())) + "");
                } else if (haveClick == 4) {
                    holder1.tv_xianDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getXd_odds_2()) * progress * (1 - guessBean.getData().getDiscount())) + "");

                }
                // Keeping progress_count equal to the bar lets a drag followed by a plus tap
                // continue from the dragged value.
                progress_count = progress;
            }

            // Start and stop of a drag repeat the same update from the bar's current progress, so
            // the labels match even if no progress change fired.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                holder1.tv_xianDou_count.setText(seekBar.getProgress() + "");
                if (haveClick == 3) {
                    holder1.tv_xianDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getXd_odds_1()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");
                } else if (haveClick == 4) {
                    holder1.tv_xianDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getXd_odds_2()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");

                }
                progress_count = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                holder1.tv_xianDou_count.setText(seekBar.getProgress() + "");
                if (haveClick == 3) {
                    holder1.tv_xianDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getXd_odds_1()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");
                } else if (haveClick == 4) {
                    holder1.tv_xianDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getXd_odds_2()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");

                }
                progress_count = seekBar.getProgress();
            }
        });

        // maoDou bar: same updates as the xianDou bar, using maoDou odds when haveClick is 1 or 2.
        holder1.SeekBar_maoDou.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                holder1.tv_maoDou_count.setText(progress + "");
                if (haveClick == 1) {
                    // Same truncated formula with maoDou choice 1 odds; for odds "1.5", amount 10
                    // and discount 0 the label shows 15.
                    holder1.tv_maoDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getMd_odds_1()) * progress * (1 - guessBean.getData().getDiscount())) + "");
                } else if (haveClick == 2) {
                    holder1.tv_maoDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getMd_odds_2()) * progress * (1 - guessBean.getData().getDiscount())) + "");
                }
                progress_count = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                holder1.tv_maoDou_count.setText(seekBar.getProgress() + "");
                if (haveClick == 1) {
                    holder1.tv_maoDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getMd_odds_1()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");
                } else if (haveClick == 2) {
                    holder1.tv_maoDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getMd_odds_2()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");
                }
                progress_count = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                holder1.tv_maoDou_count.setText(seekBar.getProgress() + "");
                if (haveClick == 1) {
                    holder1.tv_maoDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getMd_odds_1()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");
                } else if (haveClick == 2) {
                    holder1.tv_maoDou_win.setText((int) (Float.parseFloat(guessBean.getData().getGuessInfo().get(index).getMd_odds_2()) * seekBar.getProgress() * (1 - guessBean.getData().getDiscount())) + "");
                }
                progress_count = seekBar.getProgress();
            }
        });
        // maoDou confirm: refuses an amount label of "0", refuses any entry whose type is not 1,
        // and otherwise posts the bet built from the fields stored by the last choice tap.
        holder1.tv_maoDou_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the label text set by the seek bar callbacks, not
                // progress_count, so the label is the one source of the sent amount.
                if (holder1.tv_maoDou_count.getText().toString().trim().equals("0")) {
                    Utils.showToast(context, "下注金额不能为0");
                } else {
                    if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {
                        // 2表示猫豆
                        RequestParams params = new RequestParams();
                        params.add("title", title);
                        params.add("choice_title", choice_title);
                        params.add("bet_choice", bet_choice);
                        // banker_choice is sent with the same value as bet_choice.
                        params.add("banker_choice", bet_choice);
                        // These values go to getUrlNew rather than the body; a TreeMap hands them
                        // over in sorted key order.
                        Map<String, String> paramss = new TreeMap<String, String>();
                        paramss.put("banker_uid", banker_uid);
                        paramss.put("odds", odds);
                        paramss.put("pos", pos);
                        paramss.put("money_type", money_type);
                        paramss.put("order_id", order_id);
                        // money is the trimmed count label text, the same value checked against
                        // "0" above.
                        paramss.put("money", holder1.tv_maoDou_count.getText().toString().trim());
                        paramss.put("bet_index", bet_index);
                        paramss.put("uid", MainApplication.getInstance().getUid());
                        paramss.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                        paramss.put("cid", MainApplication.getInstance().getCid());
                        BaseDao baseDao = new BaseDao();
                        // Posts asynchronously; the callback below runs when BaseDao reports a
                        // result.
                        baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "bet", paramss))
                                .setParams(params).setIResultCallBack(new IResultCallBack() {
                            @Override
                            public void getResult(int type, String result, int status) {
                                // Type 100 parses the reply into BetBean and branches on its
                                // status; type 101 skips that and only prints; any other type
                                // returns without printing.
                                switch (type) {
                                    case 100:
                                        Log.e("竞猜下注信息", result);
                                        BetBean betBean = JsonUtil.newInstance().fromJson(result, BetBean.class);
                                        // Status 1 closes the panel, clears all four highlights,
                                        // resets haveClick, notifies the listener, shows the
                                        // server message and stores order and time; any other
                                        // status only shows the message.
                                        if (betBean.getStatus() == 1) {

                                            holder1.ll_xiazhu_maoDou.setVisibility(View.GONE);
                                            holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            haveClick = 0;
                                            onCityClickListener.onBetSuccess(result);
                                            Utils.showToast(context, betBean.getMessage());
                                            // order_id is read when the reply arrives, so tapping
                                            // another choice before then changes which id is
                                            // stored.
                                            MainApplication.getInstance().getSpUtil().setOrderNum(MainApplication.getInstance().getSpUtil().getOrderNum() + order_id);
                                            // Stores the current epoch milliseconds as the bet
                                            // time.
                                            MainApplication.getInstance().getSpUtil().setBetTime(System.currentTimeMillis());
                                        } else {
                                            Utils.showToast(context, betBean.getMessage());
                                        }

                                        break;
                                    case 101:
                                        break;
                                    default:
                                        return;
                                }
                                System.out.println(" FAILD : " + result);
                            }
                        }).postRequest();
                    } else {
                        // Any entry type other than 1 gets this message instead of a request.
                        Utils.showToast(context, "已封盘或结束");
                    }
                }
            }
        });

        // xianDou confirm: same checks and request as the maoDou confirm, taking the amount from
        // the xianDou count label and hiding the xianDou panel on success.
        holder1.tv_xianDou_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder1.tv_xianDou_count.getText().toString().trim().equals("0")) {
                    Utils.showToast(context, "下注金额不能为0");
                } else {
                    if (guessBean.getData().getGuessInfo().get(index).getType() == 1) {
                        // 1表示闲豆

                        RequestParams params = new RequestParams();
                        params.add("title", title);
                        params.add("choice_title", choice_title);
                        params.add("bet_choice", bet_choice);
                        params.add("banker_choice", bet_choice);
                        Map<String, String> paramss = new TreeMap<String, String>();
                        paramss.put("banker_uid", banker_uid);
                        paramss.put("odds", odds);
                        paramss.put("pos", pos);
                        paramss.put("money_type", money_type);
                        paramss.put("order_id", order_id);
                        // money comes from the xianDou count label, trimmed.
                        paramss.put("money", holder1.tv_xianDou_count.getText().toString().trim());
                        paramss.put("bet_index", bet_index);
                        paramss.put("uid", MainApplication.getInstance().getUid());
                        paramss.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
                        paramss.put("cid", MainApplication.getInstance().getCid());

                        BaseDao baseDao = new BaseDao();
                        baseDao.setUrl(URLHelper.getInstance().getUrlNew("user", "bet", paramss))
                                .setParams(params).setIResultCallBack(new IResultCallBack() {
                            @Override
                            public void getResult(int type, String result, int status) {
                                switch (type) {
                                    case 100:
                                        Log.e("竞猜下注信息", result);
                                        BetBean betBean = JsonUtil.newInstance().fromJson(result, BetBean.class);
                                        // Status 1 resets the selection and notifies the listener
                                        // before the toast, as in the maoDou path.
                                        if (betBean.getStatus() == 1) {
                                            holder1.ll_xiazhu_xianDou.setVisibility(View.GONE);
                                            holder1.ll_maoDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            holder1.ll_xianDou_choice1.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            holder1.ll_maoDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            holder1.ll_xianDou_choice2.setBackgroundResource(R.drawable.guess_optionback_unsel);
                                            haveClick = 0;
                                            onCityClickListener.onBetSuccess(result);
                                            Utils.showToast(context, betBean.getMessage());
                                            // Same order bookkeeping as the maoDou path, using the
                                            // order_id field current when the reply arrives.
                                            MainApplication.getInstance().getSpUtil().setOrderNum(MainApplication.getInstance().getSpUtil().getOrderNum() + order_id);
                                            MainApplication.getInstance().getSpUtil().setBetTime(System.currentTimeMillis());
                                        } else {
                                            Utils.showToast(context, betBean.getMessage());
                                        }
                                        break;
                                    case 101:
                                        break;
                                    default:
                                        return;
                                }
                                System.out.println(" FAILD : " + result);
                            }
                        }).postRequest();
                    } else {
                        Utils.showToast(context, "已封盘或结束");
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated view and reused through the view tag.
     */
    class ViewHolder {
        private LinearLayout ll_maoDou_choice1, ll_maoDou_choice2, ll_xianDou_choice1, ll_xianDou_choice2, ll_xiazhu_maoDou, ll_xiazhu_xianDou;
        private MyProgressBar pb_maoDou_choice1, pb_maoDou_choice2, pb_xianDou_choice1, pb_xianDou_choice2;
        private SeekBar SeekBar_maoDou, SeekBar_xianDou;
        private ImageView img_xianDou_add, img_xianDou_reduce, img_maoDou_add, img_maoDou_reduce;
        private TextView tv_xianDou_currentResidue, tv_maoDou_currentResidue, tv_xianDou_win, tv_maoDou_win, tv_maoDou_choice1, tv_maoDou_choice2, tv_xianDou_choice1, tv_xianDou_choice2, tv_maoDou_count,
                tv_xianDou_count, tv_maoDou_true, tv_xianDou_true, tv_title_xianDou_choice1, tv_title_xianDou_choice2, tv_title_maoDou_choice1, tv_title_maoDou_choice2;
    }

    /**
     * Receiver for bet results; set through setOnCityClickListener.
     */
    private OnCityClickListener onCityClickListener;

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * onBetSuccess receives the raw reply text of a successful bet, after the panel has been
     * reset.
     */
    public interface OnCityClickListener {
        void onBetSuccess(String status);

        void onLocateClick();
    }

}
