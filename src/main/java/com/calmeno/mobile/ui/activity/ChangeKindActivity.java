/*
 * Lets the user pick a live category. A JSON string from the launching Intent is parsed into a
 * ChangeKindBean. Its six recommended entries fill six fixed labels, and its full games list backs
 * a GridView through ChangeKindAdapter. Each tap on a label or a grid cell writes the chosen gid
 * and name into the MainApplication singleton and shows the name in the current-category label, so
 * the choice is shared state as soon as it is made. Label taps clear the grid selection and grid
 * taps reset the labels, so one choice stays highlighted. onCreate must run initView before
 * initListener, because the listeners use the views and the adapter that initView creates.
 */
package com.calmeno.mobile.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.adapter.ChangeKindAdapter;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.ChangeKindBean;
import com.calmeno.mobile.bean.ChangeKindGameList;
import com.calmeno.mobile.bean.ChangeKindRecInfo;
import com.calmeno.mobile.utils.JsonUtil;

import java.util.List;

/**
 * 切换直播分类界面
 */
public class ChangeKindActivity extends BaseActivity {

    private TextView tv_nowKind;
    private TextView tv_tuijain1;
    private TextView tv_tuijain2;
    private TextView tv_tuijain3;
    private TextView tv_tuijain4;
    private TextView tv_tuijain5;
    private TextView tv_tuijain6;
    private GridView gridview_kind;
    private TextView close_change_kind;
    private int isClick = 0;
    /**
     * Category data decoded from the Intent in initView, replacing the instance built in onCreate;
     * every handler reads names and gids from it.
     */
    private ChangeKindBean ckd;
    private List<ChangeKindGameList> GameList;
    /**
     * Created in initView and shared by the grid handler and the six label handlers, which each
     * change its selection and then redraw it.
     */
    private ChangeKindAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_kind);
        ckd = new ChangeKindBean();
        // Order matters: initView finds the views that initListener attaches to and builds the
        // adapter its handlers use. Calling initListener first would throw a NullPointerException
        // at close_change_kind.setOnClickListener.
        initView();
        initListener();
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        //获取传过来的数据
        ckd = JsonUtil.newInstance().fromJson(getIntent().getStringExtra("kind"), ChangeKindBean.class);
        Log.e("分类信息", ckd + "");
        tv_nowKind = (TextView) findViewById(R.id.tv_nowKind);
        // Starts from the name held in MainApplication rather than from the Intent data, so the
        // label shows whatever choice the shared state holds when the screen opens.
        tv_nowKind.setText(MainApplication.getInstance().getLiveKind());
        tv_tuijain1 = (TextView) findViewById(R.id.tv_tuijain1);
        tv_tuijain2 = (TextView) findViewById(R.id.tv_tuijain2);
        tv_tuijain3 = (TextView) findViewById(R.id.tv_tuijain3);
        tv_tuijain4 = (TextView) findViewById(R.id.tv_tuijain4);
        tv_tuijain5 = (TextView) findViewById(R.id.tv_tuijain5);
        tv_tuijain6 = (TextView) findViewById(R.id.tv_tuijain6);
        gridview_kind = (GridView) findViewById(R.id.gridview_kind);
        close_change_kind = (TextView) findViewById(R.id.close_change_kind);

        // A transparent selector keeps the GridView's default press and focus highlight from
        // drawing over the adapter's own cells.
        gridview_kind.setSelector(new ColorDrawable(Color.TRANSPARENT));
        //设置textView
        tv_tuijain1.setText(ckd.getData().getRec().get(0).getCname());
        // Labels map by index to rec entries 0 to 5, and the click handlers read gids by the same
        // index. The rec list must hold at least six entries, or a get call throws
        // IndexOutOfBoundsException during onCreate.
        tv_tuijain2.setText(ckd.getData().getRec().get(1).getCname());
        tv_tuijain3.setText(ckd.getData().getRec().get(2).getCname());
        tv_tuijain4.setText(ckd.getData().getRec().get(3).getCname());
        tv_tuijain5.setText(ckd.getData().getRec().get(4).getCname());
        tv_tuijain6.setText(ckd.getData().getRec().get(5).getCname());
        Log.e("所有频道.", ckd.getData().getGamesList().size() + "");
        // Grid positions are used below as indices into getGamesList(), so the adapter's item
        // order must line up with that list for the stored gid to match the tapped cell.
        adapter = new ChangeKindAdapter(ckd, this);
        gridview_kind.setAdapter(adapter);

        gridview_kind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped position in the adapter; notifyDataSetChanged then makes the
                // grid rebind its visible cells so the new selection is drawn.
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();

                //将当前选中的gid存在Application中
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getGamesList().get(position).getGid());
                // Gid and name come from the same games-list entry (position 3 stores
                // get(3).getGid() with get(3).getCname()), so the shared pair stays consistent.
                MainApplication.getInstance().setLiveKind(ckd.getData().getGamesList().get(position).getCname());
                tv_nowKind.setText(ckd.getData().getGamesList().get(position).getCname());
                // Returns all six recommended labels to black text on the plain corner shape, so
                // no label stays highlighted once a grid cell is chosen.
                tv_tuijain1.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain1.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.shape_changekind_corners);
            }
        });
    }

    @Override
    public void initListener() {
        //关闭按钮
        close_change_kind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved on close: each tap already wrote its choice into
                // MainApplication, so finishing keeps the last one tapped.
                finish();
            }
        });
        // All six label handlers follow one pattern. The tapped label gets white text and the
        // kind_true shape, and the other five get black text and the plain shape. The handler then
        // clears the grid selection and stores the choice.
        tv_tuijain1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tuijain1.setTextColor(getResources().getColor(R.color.white));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain1.setBackgroundResource(R.drawable.kind_true_shape_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.shape_changekind_corners);
                // -1 matches no grid position, since positions start at 0, so after the redraw no
                // grid cell shows as selected while a label is highlighted.
                adapter.setSeclection(-1);
                adapter.notifyDataSetChanged();
                // The gid comes from rec index 0 but the name comes from the label text; they
                // agree because initView set this label from rec.get(0).getCname().
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getRec().get(0).getGid());
                MainApplication.getInstance().setLiveKind(tv_tuijain1.getText().toString());
                tv_nowKind.setText(tv_tuijain1.getText().toString());
                isClick = 0;
            }
        });
        tv_tuijain2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tuijain1.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.white));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain1.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.kind_true_shape_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.shape_changekind_corners);
                adapter.setSeclection(-1);
                adapter.notifyDataSetChanged();
                // Index 1 pairs with tv_tuijain2, the label initView filled from rec.get(1).
                // Keeping label number and rec index in step is what keeps the stored gid matched
                // to the shown name.
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getRec().get(1).getGid());
                MainApplication.getInstance().setLiveKind(tv_tuijain2.getText().toString());
                tv_nowKind.setText(tv_tuijain2.getText().toString());
                isClick = 0;
            }
        });
        tv_tuijain3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tuijain1.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.white));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain1.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.kind_true_shape_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.shape_changekind_corners);
                adapter.setSeclection(-1);
                adapter.notifyDataSetChanged();
                // Same pairing for the third label: rec index 2, the entry whose cname initView
                // put into tv_tuijain3.
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getRec().get(2).getGid());
                MainApplication.getInstance().setLiveKind(tv_tuijain3.getText().toString());
                tv_nowKind.setText(tv_tuijain3.getText().toString());
                isClick = 0;
            }
        });
        tv_tuijain4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tuijain1.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.white));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain1.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.kind_true_shape_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.shape_changekind_corners);
                adapter.setSeclection(-1);
                adapter.notifyDataSetChanged();
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getRec().get(3).getGid());
                MainApplication.getInstance().setLiveKind(tv_tuijain4.getText().toString());
                tv_nowKind.setText(tv_tuijain4.getText().toString());
                isClick = 0;
            }
        });
        tv_tuijain5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tuijain1.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.white));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain1.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.kind_true_shape_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.shape_changekind_corners);
                adapter.setSeclection(-1);
                adapter.notifyDataSetChanged();
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getRec().get(4).getGid());
                MainApplication.getInstance().setLiveKind(tv_tuijain5.getText().toString());
                tv_nowKind.setText(tv_tuijain5.getText().toString());
                isClick = 0;
            }
        });
        tv_tuijain6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_tuijain1.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain2.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain3.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain4.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain5.setTextColor(getResources().getColor(R.color.default_black));
                tv_tuijain6.setTextColor(getResources().getColor(R.color.white));
                tv_tuijain1.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain2.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain3.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain4.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain5.setBackgroundResource(R.drawable.shape_changekind_corners);
                tv_tuijain6.setBackgroundResource(R.drawable.kind_true_shape_corners);
                adapter.setSeclection(-1);
                adapter.notifyDataSetChanged();
                // Rec index 5 is the highest index initView reads, matching tv_tuijain6.
                MainApplication.getInstance().setLiveKindGid(ckd.getData().getRec().get(5).getGid());
                MainApplication.getInstance().setLiveKind(tv_tuijain6.getText().toString());
                tv_nowKind.setText(tv_tuijain6.getText().toString());
                isClick = 0;
            }
        });
    }


    /**
     * Passes the result to BaseActivity first. The nested switch matches request 1 with code 0 and
     * adds no work, so any handling comes from the superclass.
     */
    @Override
    public void getResult(int code, String result, int executecode) {
        super.getResult(code, result, executecode);
        switch (executecode) {
            case 1:
                switch (code) {
                    case 0:
                        break;
                }
                break;
        }
    }

}
