/*
 * Shows each entry of a banker list bean as a row with its choice title, staked amount, odds,
 * currency label and a fill bar. Count, item and row data are read from the bean on every call, so
 * the list always reflects whatever the bean holds at that moment. getView keeps one holder per
 * recycled row so the child views are looked up only when a row is first inflated.
 */
package com.calmeno.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.bean.BankerListBean;
import com.calmeno.mobile.ui.weight.MyProgressBar;
import com.calmeno.mobile.utils.Utils;

public class BankerListAdapter extends BaseAdapter {

    private BankerListBean bankerListBean;

    private Context context;

    private int index, progress_count;

    private String money_type, money, odds, choice_title, bet_choice, bet_index, title, banker_uid, order_id, pos;
    /**
     * Row index stored by setSeclection; it starts at -1, meaning no row is chosen.
     */
    private int clickTemp=-1;

    private int haveClick=0;

    public BankerListAdapter(BankerListBean bankerListBean, Context context) {
        this.bankerListBean = bankerListBean;
        this.context = context;
    }

    public void setSeclection(int position){
        clickTemp =  position;
    }

    @Override
    public int getCount() {
        // An empty data list gives an empty view; a null list throws here.
        return bankerListBean.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return bankerListBean.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its views in a holder tag; a recycled row takes
        // the holder back from its tag, so every field below must be set again for the new
        // position.
        if (convertView == null) {
            convertView = Utils.inflater(context, R.layout.item_banker_list);
            viewHolder = new ViewHolder();
            viewHolder.tv_closeDeal = (TextView) convertView.findViewById(R.id.tv_closeDeal);
            viewHolder.tv_moneyCount = (TextView) convertView.findViewById(R.id.tv_moneyCount);
            viewHolder.tv_odds = (TextView) convertView.findViewById(R.id.tv_odds);
            viewHolder.tv_choice = (TextView) convertView.findViewById(R.id.tv_choice);
            viewHolder.tv_moneyType = (TextView) convertView.findViewById(R.id.tv_moneyType);
            viewHolder.pb_closeDeal = (MyProgressBar) convertView.findViewById(R.id.pb_closeDeal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_choice.setText(bankerListBean.getData().get(position).getChoice_title());
        viewHolder.tv_moneyCount.setText("坐庄金额" + bankerListBean.getData().get(position).getMoney());
        viewHolder.tv_odds.setText("赔率" + bankerListBean.getData().get(position).getOdds());
        // Money type "1" shows the first currency label; any other value shows the second. A null
        // type throws on equals.
        if (bankerListBean.getData().get(position).getMoney_type().equals("1")) {
            viewHolder.tv_moneyType.setText("仙豆");
        } else {
            viewHolder.tv_moneyType.setText("猫豆");
        }
        // The bar maximum is the banker's total stake and the progress is the amount bet so far,
        // both cast to int. For example, a stake of 500 with 120 bet fills 120 of 500, about a
        // quarter of the bar.
        viewHolder.pb_closeDeal.setMax((int) bankerListBean.getData().get(position).getBanker_money());
        viewHolder.pb_closeDeal.setProgress((int) bankerListBean.getData().get(position).getBet_money());

        return convertView;
    }

    class ViewHolder {
        private TextView tv_moneyType, tv_moneyCount, tv_choice, tv_odds, tv_closeDeal;
        private MyProgressBar pb_closeDeal;

    }
}
