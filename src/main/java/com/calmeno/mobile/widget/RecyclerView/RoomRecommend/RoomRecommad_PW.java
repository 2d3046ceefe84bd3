/*
 * Popup that lists recommended rooms in a RecyclerView and can also show the user's previously
 * visited room, whose details load asynchronously from stored preferences. The constructor must
 * call initView first, because the other two init methods use the views and adapter it creates.
 * Clicking a list item or the previous-room row reports that room's gid and cid through
 * IRoomItemClick. The listeners read roomCallback when a click happens, so setRoomItemClick may be
 * called after construction; clicks do nothing while it is unset.
 */
package com.calmeno.mobile.widget.RecyclerView.RoomRecommend;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.LiveBean;
import com.calmeno.mobile.bean.RoomRecommendData;
import com.calmeno.mobile.bean.RoomRecommendInfoData;
import com.calmeno.mobile.callback.IResultCallBack;
import com.calmeno.mobile.dao.AllDao;
import com.calmeno.mobile.utils.JsonUtil;
import com.calmeno.mobile.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RoomRecommad_PW extends PopupWindow {
    private Context context;
    private TextView audienceNum;
    private TextView roomName;
    private ImageView roomImg;
    private LinearLayout previousRoomItemLL;

    public ImageLoader imageLoader = ImageLoader.getInstance();//通过单例模式获得ImageLoader实例
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;

    private RoomRecommendData roomData;

    private IRoomItemClick roomCallback;

    private LinearLayout previousRoomLL;

    public RoomRecommad_PW(Context context, RoomRecommendData roomData) {
        super(context);
        this.context = context;
        this.roomData = roomData;
        initView();
        initPreviousRoom();
        initOnclickListener();
    }

    private void initOnclickListener() {
        previousRoomItemLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paired enter and exit trace calls wrap the handler body, so the exit call
                // must stay last.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (roomCallback != null) {
                    // The ids are read from preferences at click time, not from the LiveBean
                    // loaded in initPreviousRoom.
                    roomCallback.getRoomInfo(MainApplication.getInstance().getSpUtil().getPreviousRoomGid(),
                            MainApplication.getInstance().getSpUtil().getPreviousRoomCid());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // mAdapter is null when roomData was null, and then no item listener is installed.
        if (mAdapter != null) {
            mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position, RoomRecommendInfoData data) {
                    if (roomCallback != null) {
                        roomCallback.getRoomInfo(data.getGid(), data.getCid());
                    }
                }

                @Override
                public void onItemLongClick(View view, int position, RoomRecommendInfoData data) {

                }
            });
        }
    }

    private void initPreviousRoom() {
        // The request runs when the stored flag is set or a previous cid is stored; either one
        // alone is enough.
        if (MainApplication.getInstance().getSpUtil().getPreviousRoomFlag() ||
                MainApplication.getInstance().getSpUtil().getPreviousRoomCid() != null) {
            new AllDao(new IResultCallBack() {
                private LiveBean lb;

                @Override
                public void getResult(int num, String response, int executeCode) {
                    Log.i("TAG:", "response:" + response);

                    // A response that fails to parse, or that has no data, returns early and
                    // leaves the row unchanged.
                    lb = JsonUtil.newInstance().fromJson(response, LiveBean.class);
                    if (lb == null || lb.getData() == null) {
                        return;
                    }
                    // The previous-room row stays hidden until a response with room data arrives.
                    previousRoomLL.setVisibility(View.VISIBLE);
                    Log.i("TAG:", "tag:" + lb.getData().getHeadimg());
                    imageLoader.displayImage(lb.getData().getHeadimg(), roomImg, Utils.getOptionNoLoadingImage());
                    roomName.setText(lb.getData().getChannel());
                    // Concatenating with an empty string turns the view count into text before it
                    // is shown.
                    audienceNum.setText("" + lb.getData().getViews());
                }
            },1).getLive(MainApplication.getInstance().getSpUtil().getPreviousRoomGid(),
                    MainApplication.getInstance().getSpUtil().getPreviousRoomCid());
        }
    }

    private void initView() {
        // Inflating with no parent means the root's layout params are not applied; the popup's own
        // width and height, set below, size it.
        View view = LayoutInflater.from(context).inflate(R.layout.room_recommend, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        roomName = (TextView) view.findViewById(R.id.roomName);
        audienceNum = (TextView) view.findViewById(R.id.audienceNum);
        roomImg = (ImageView) view.findViewById(R.id.roomImg);
        previousRoomLL = (LinearLayout) view.findViewById(R.id.previousRoom);
        previousRoomItemLL = (LinearLayout) view.findViewById(R.id.previousRoomItem);
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(context));
        if (roomData != null) {
            // The adapter shares this popup's ImageLoader instance with the previous-room image.
            mAdapter = new HomeAdapter(roomData.getData(), imageLoader);
            mRecyclerView.setAdapter(mAdapter);
            // The value 1 is the vertical orientation, so the dividers go between rows of the
            // vertical list.
            mRecyclerView.addItemDecoration(new DividerItemDecoration(
                    context, 1));
        }
        //需要动画播放则设置即可。
        setAnimationStyle(R.style.player_setting_anim_style);
        // Width is a third of the screen width, for example 1080px gives 360px; the height fills
        // the whole screen height.
        setWidth(Utils.getScreenWidth(context) * 1 / 3);
        setHeight(Utils.getScreenHeight(context));
        setContentView(view);
        //设置pop可点击
        setFocusable(true);
        setTouchable(true);

        // A transparent background drawable is set because older Android versions need a
        // background for outside-touch and back-key dismissal.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Replaces any earlier callback; passing null turns off click reporting.
     */
    public void setRoomItemClick(IRoomItemClick callback) {
        this.roomCallback = callback;
    }

    /**
     * Receives the gid and cid of the room the user picked, from either the list or the
     * previous-room row.
     */
    public interface IRoomItemClick {
        void getRoomInfo(String gid, String cid);
    }
}
