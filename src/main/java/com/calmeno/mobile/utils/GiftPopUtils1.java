/*
 * Builds a bottom popup gift panel over a player screen and sends the chosen gift to the server
 * through a Volley GET request. Portrait mode uses a three-column grid, and landscape mode uses
 * six fixed slots. Before calling showGiftIsV or showGiftIsH, the caller must call setLiveBean and
 * setView: each builder reads the gift list and balances straight away, and the popup is anchored
 * to the stored view. Both builders write the same shared fields (giftid, pos, et_count,
 * text_money, text_bean), so the send button and SendGiftV act on whichever panel was built last.
 * A successful send writes the new balances back into the shared GiftInfoBean, so the next panel
 * built starts from them.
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

/***
 * 礼物面板1
 *
 */
@SuppressLint({"HandlerLeak", "ResourceAsColor"})
public class GiftPopUtils1 {
	// Used for the inflater, toasts and dialog launches. The constructor casts this same object to
	// Activity, so the constructor throws ClassCastException if it is given a context that is not
	// an Activity.
	private Context context;
	private Activity activity;
	//竖屏
	private PopupWindow giftWindow_v;
	//横屏
	private PopupWindow giftWindow_h;
	// Anchor for both popups' showAtLocation calls. It stays null until setView is called, so
	// setView must come before either show method.
	private View view;
	

	// Set to true when either popup is shown and back to false by each popup's dismiss listener.
	private boolean isOpenPopWindow = false;
	// Trimmed text of et_count captured when the gift is sent. It goes into the t_count parameter
	// as-is, without parsing, so an empty field sends an empty count.
	private String count;


	// Reloaded from MainApplication each time a panel is built. It is sent as the cid parameter
	// and put into the pay and login bundles as intCid.
	private String cid;
	// Set through setGid and used only as intGid in the pay and login bundles.
	private String gid;
	// Holds 100 while nothing is selected. Each builder resets it to 100, and the send button and
	// the quick-count buttons show a "choose a gift" toast instead of acting while it still holds
	// that value.
	private int giftid;

	// Rebound by whichever builder ran last, so the portrait and landscape listeners,
	// clearTextVertical and the send code all read the same field.
	private EditText et_count;
	private LinearLayout pay_ll;
	private Button btn_sendgift,btn_recharge;
	// Quick-count buttons bound by the portrait builder. The _v set in the next line is bound by
	// the landscape builder to the same layout ids.
	private TextView text_1_count, text_2_count, text_3_count;
	private TextView text_1_count_v, text_2_count_v, text_3_count_v;
	private TextView text_bean, text_money;
	private TextView send_tv;

	//请求礼物
	private String url;
	// Replaced by a fresh instance on each build and each send, then overwritten by the parsed
	// response.
	private SendGiftBean sendGiftBean;
	// Created lazily by the first panel build and reused by later builds and every send. SendGiftV
	// depends on a builder having run first.
	private RequestQueue mQueue;
	//房间信息
	private LiveBean lb;
	//礼物信息
	private GiftInfoBean giftInfoBean;
	private GetBeanBean cb;
	private GiftInfoAdapter giftInfoAdapter;
	// Server-side position copied from the selected GiftInfoBean item and sent as the pos
	// parameter, together with giftid.
	private int pos;
	private  TextView gift_getbeans_tv,countdown_time_iv,remain_beans_tv;
	private boolean isCountDown = false;
	private CountdownTimer cdt;
	private ICountDownTypeCallBack iCountDownTypeCallBack;
	//送礼物倒计时
	private int getGiftTime = MainApplication.getGiftTime;
	private int sendCount = 0;

	private boolean isCanSend = true;

	private int sendBeansCount = 0;
	private int getBeansCount = 0;

	private LinearLayout ll_gift1,ll_gift3,ll_gift4,ll_gift5,ll_gift6,ll_gift7;
	private ImageView gift_image1,gift_image1_bc,gift_image3,gift_image3_bc,gift_image4,gift_image4_bc,gift_image5,gift_image5_bc,gift_image6,gift_image6_bc,gift_image7,gift_image7_bc;
	private TextView gift_name1,gift_name3,gift_name4,gift_name5,gift_name6,gift_name7;
	private TextView gift_price1,gift_price3,gift_price4,gift_price5,gift_price6,gift_price7;
	// Shared image-loader singleton that fills the six landscape slot images asynchronously.
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PlayerActivity playerActivity;
	// Text colour for an unselected quick-count button. The selected button turns white.
	int gray = Color.parseColor("#6F6F6F");
	private PlayerActivity1 playerActivity1;
	private LinearLayout gift_btn;
	private GridView gift_grid;
	private ImageView gift_reddot_iv;
	private TextView gift_tv;

	Handler handler = null;

	public void setPlayerActivity1(PlayerActivity1 playerActivity1) {
		this.playerActivity1 = playerActivity1;
	}


	// Stores the popup anchor. Both showGiftIsV and showGiftIsH pass it to showAtLocation.
	public void setView(View view) {
		this.view = view;
	}



	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setData(int money, int beans) {
	}
	
	

	public void setPlayerActivity(PlayerActivity playerActivity) {
		this.playerActivity = playerActivity;
		
	}

	// Stores the GiftInfoBean that both builders read: its money object for the balance labels and
	// its data list for gifts. It must be set before either builder runs.
	public void setLiveBean(GiftInfoBean giftInfoBean) {
		this.giftInfoBean = giftInfoBean;
	}

	// Keeps the context twice, once as Context and once cast to Activity. The cast fails at
	// construction time for non-Activity contexts.
	public GiftPopUtils1(Context context) {
		this.context = context;
		activity = ((Activity) context);
	}

	/**
	 * 创建礼物面板（竖屏）
	 */
	@SuppressLint("InflateParams")
	public View getShowGiftViewV() {
		// The "layout_inflater" string is the value of Context.LAYOUT_INFLATER_SERVICE. Inflating
		// with a null parent ignores the root's layout params, and the PopupWindow size set later
		// governs instead.
		View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_chat_gift, null);
		sendGiftBean = new SendGiftBean();

		// Only the first build creates the queue. Later builds in either orientation reuse it, so
		// every request shares one Volley queue.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(activity);
			mQueue.start();
		}
		Log.e("fasdfasdfasdfasdf", MainApplication.getInstance().getCid() + "");
		et_count = ((EditText) view.findViewById(R.id.et_count));
		btn_sendgift = (Button) view.findViewById(R.id.btn_sendgift);
		pay_ll = (LinearLayout) view.findViewById(R.id.pay_ll);

		text_bean = (TextView) view.findViewById(R.id.text_bean);
		text_money = (TextView) view.findViewById(R.id.text_money);

		text_1_count = (TextView) view.findViewById(R.id.text_1_count);
		text_2_count = ((TextView) view.findViewById(R.id.text_2_count));
		text_3_count = (TextView) view.findViewById(R.id.text_3_count);

		// Refresh the room id and clear any earlier selection, so a newly built panel starts with
		// no gift chosen even if the fields held old values.
		cid = MainApplication.getInstance().getCid();
		giftid = 100;

		Log.e("fasdfasdfasdfasdf", giftInfoBean + "");
		// 初始化
		text_money.setText(giftInfoBean.getMoney().getMoney_one());
		text_bean.setText(giftInfoBean.getMoney().getMoney_two());


		gift_grid = (GridView) view.findViewById(R.id.gift_grid);
		// Three columns with a transparent selector, so only the adapter's own selection drawing
		// (setSeclection) marks the chosen gift.
		gift_grid.setNumColumns(3);
		gift_grid.setVerticalSpacing(10);
		gift_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		giftInfoAdapter = new GiftInfoAdapter(giftInfoBean, activity);
		gift_grid.setAdapter(giftInfoAdapter);
		// Grid positions are assumed to match the order of giftInfoBean.getData(), because id and
		// pos are read from the list at the clicked position. Selecting a gift resets the count to
		// 1 and greys all quick-count buttons.
		gift_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				giftInfoAdapter.setSeclection(position);
				giftInfoAdapter.notifyDataSetChanged();

				giftid = giftInfoBean.getData().get(position).getId();
				et_count.setText("1");
				pos = giftInfoBean.getData().get(position).getPos();
				clearTextVertical();

				
			}
		});

		// 送出
		btn_sendgift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order. A null uid opens the login dialog. A uid equal to the room
				// owner's uid gets a refusal toast. A giftid of 100 gets a "choose a gift" toast.
				// Only when all checks pass are the parameters built.
				if (MainApplication.getInstance().getUid() != null) {
					if (MainApplication.getInstance().getUid().equals(MainApplication.getInstance().getChannel_uid())) {
						Utils.showToast(context, "不能给自己的房间赠送礼物哦~~");
					} else {
						if (giftid != 100) {
							// A null Editable falls back to "1". Otherwise the text is trimmed, so
							// " 10 " is sent as "10", and an empty field is sent as an empty
							// string.
							if (et_count.getText() == null) {
								count = "1";
							} else {
								count = et_count.getText().toString().trim();
							}
							
							// 送礼物
							Map<String, String> map = new TreeMap<>();
							map.put("uid", MainApplication.getInstance().getUid());
							map.put("msg_type", "gift");
							map.put("t_count", count);
							map.put("cid", cid);
							map.put("msg_level", "channel");
							map.put("gift", giftid + "");
							map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
							map.put("pos", pos +"");

							// The URL is kept in the url field and handed to SendGiftV, which
							// issues it as a GET with no body.
							url = URLHelper.getInstance().getUrlNew("user", "sendGift", map);
							SendGiftV(url);
						} else {
							Utils.showToast(context, "请选择要赠送的礼物");
						}
					}
				} else {
					loginDialog();

				}

			}
		});
		//充值
		pay_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users go to PayActivity. First the intent number is set to 1 and the
				// room ids are bundled. Then the player screen matching getActivityNum is
				// finished, and the pay screen is started with the back stack cleared. A
				// logged-out user gets the recharge login prompt instead.
				if (MainApplication.getInstance().getUid() != null) {
					MainApplication.getInstance().getSpUtil().setIntentNum(1);
					Bundle bundle = new Bundle();
					bundle.putString("intCid", cid);
					bundle.putString("intGid", gid);
					bundle.putInt("number", 1);
					// Values 0 to 3 pick which player's static instance is finished:
					// PlayerActivity, PlayerActivity1, IosVerticalPlayerActivity1 or
					// IosVerticalPlayerActivity, in that order. Any other value finishes nothing.
					// The chosen class's instance must be non-null.
					if (MainApplication.getInstance().getActivityNum() == 0) {
						PlayerActivity.instance.finish();
					} else if (MainApplication.getInstance().getActivityNum() == 1) {
						PlayerActivity1.instance.finish();
					} else if (MainApplication.getInstance().getActivityNum() == 2) {
						IosVerticalPlayerActivity1.instance.finish();
					} else if (MainApplication.getInstance().getActivityNum() == 3) {
						IosVerticalPlayerActivity.instance.finish();
					}

					Utils.startClearAllActivity(context,
							PayActivity.class, bundle);
				} else {
					rechargeDialog();

				}

			}
		});
		// 竖屏猫币选择1
		text_1_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Works only once a gift is chosen. It copies this button's label into et_count,
				// gives it the selected stroke and white text, and resets the other two to the
				// unselected stroke and gray. The second and third buttons below follow the same
				// pattern.
				if (giftid != 100) {
					text_1_count
							.setBackgroundResource(R.drawable.gift_text_stroke_true);
					et_count.setText(text_1_count.getText());
					text_2_count
							.setBackgroundResource(R.drawable.gift_text_stroke_false);
					text_3_count
							.setBackgroundResource(R.drawable.gift_text_stroke_false);

					text_1_count.setTextColor(Color.WHITE);
					text_2_count.setTextColor(gray);
					text_3_count.setTextColor(gray);
				} else {
					Utils.showToast(context, "请选择要赠送的礼物");
				}

			}
		});
		// 竖屏猫币选择2
		text_2_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (giftid != 100) {
					text_1_count
							.setBackgroundResource(R.drawable.gift_text_stroke_false);
					text_2_count
							.setBackgroundResource(R.drawable.gift_text_stroke_true);
					et_count.setText(text_2_count.getText());
					text_3_count
							.setBackgroundResource(R.drawable.gift_text_stroke_false);
					text_2_count.setTextColor(Color.WHITE);
					text_1_count.setTextColor(gray);
					text_3_count.setTextColor(gray);
				} else {
					Utils.showToast(context, "请选择要赠送的礼物");
				}

			}
		});
		// 竖屏猫币选择3
		text_3_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (giftid != 100) {
					text_1_count
							.setBackgroundResource(R.drawable.gift_text_stroke_false);
					text_2_count
							.setBackgroundResource(R.drawable.gift_text_stroke_false);
					et_count.setText(text_3_count.getText());
					text_3_count
							.setBackgroundResource(R.drawable.gift_text_stroke_true);
					text_3_count.setTextColor(Color.WHITE);
					text_2_count.setTextColor(gray);
					text_1_count.setTextColor(gray);
				} else {
					Utils.showToast(context, "请选择要赠送的礼物");
				}

			}
		});

		// Touching the count field hides the keyboard of whatever view currently has focus and
		// clears the quick-count highlights. Unlike clearTextVertical, it leaves the typed number
		// alone. Returning false lets the EditText still handle the touch itself.
		et_count.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(context.INPUT_METHOD_SERVICE);
				View focus = activity.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus
							.getWindowToken(), 0); // 强制隐藏键盘
				}
				clearCountVertical();
				return false;
			}
		});

		return view;
	}

	/**
	 * 创建礼物面板（横屏）
	 */
	public View getShowGiftViewH() {
		// The landscape layout reuses the portrait ids for the count field, send button, balances
		// and quick-count buttons, and adds a recharge button and six gift slots.
		View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.layout_horizontal_chat_gift, null);
		
		// Same setup as the portrait builder: a fresh SendGiftBean, the lazily created shared
		// queue, refreshed cid, and giftid reset to 100.
		sendGiftBean = new SendGiftBean();

		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(activity);
			mQueue.start();
		}

		et_count = ((EditText) view.findViewById(R.id.et_count));
		btn_sendgift = (Button) view.findViewById(R.id.btn_sendgift);
		btn_recharge = (Button) view.findViewById(R.id.btn_recharge);
		text_bean = (TextView) view.findViewById(R.id.text_bean);
		text_money = (TextView) view.findViewById(R.id.text_money);
		// The landscape quick-count buttons have the same ids as the portrait ones but are stored
		// in the _v fields, so each orientation's helpers touch only their own set.
		text_1_count_v = (TextView) view.findViewById(R.id.text_1_count);
		text_2_count_v = (TextView) view.findViewById(R.id.text_2_count);
		text_3_count_v = (TextView) view.findViewById(R.id.text_3_count);
		cid = MainApplication.getInstance().getCid();
		giftid = 100;

		Log.e("fasdfasdfasdfasdf", giftInfoBean + "");
		//初始化
		text_money.setText(giftInfoBean.getMoney().getMoney_one());
		text_bean.setText(giftInfoBean.getMoney().getMoney_two());
		//礼物格子

		ll_gift7 = (LinearLayout) view.findViewById(R.id.ll_gift7);

		//充值
		btn_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pay flow as the portrait panel, except the finish choice has two branches.
				// A getActivityNum of 0 finishes PlayerActivity, and every other value finishes
				// PlayerActivity1's static instance.
				if (MainApplication.getInstance().getUid() != null) {
					MainApplication.getInstance().getSpUtil().setIntentNum(1);
					Bundle bundle = new Bundle();
					bundle.putString("intCid", cid);
					bundle.putString("intGid", gid);
					bundle.putInt("number", 1);
					if (MainApplication.getInstance().getActivityNum() == 0) {
						PlayerActivity.instance.finish();
					} else {
						PlayerActivity1.instance.finish();
					}

					Utils.startClearAllActivity(context,  PayActivity.class, bundle);
				} else {
					rechargeDialog();

				}
			}
		});

		// These listeners run only on a click, which comes after this method has returned, so the
		// _bc highlight fields assigned further down are set by then. Each slot shows the
		// recharge-box highlight on itself, hides the other five, resets the count to 1 and greys
		// the quick-count buttons.
		ll_gift7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clearTextHorizontal does not reset the count, so each slot sets it to 1
				// explicitly.
				et_count.setText("1");
				// Each landscape slot sends the gift it shows: slots 7, 6, 5, 4, 3 and 1 show
				// giftInfoBean items 0 to 5.
				giftid = giftInfoBean.getData().get(0).getId();
				pos = giftInfoBean.getData().get(0).getPos();
				gift_image7_bc.setVisibility(View.VISIBLE);
				gift_image7_bc.setImageResource(R.drawable.box_chongzhi);
				gift_image6_bc.setVisibility(View.GONE);
				gift_image5_bc.setVisibility(View.GONE);
				gift_image4_bc.setVisibility(View.GONE);
				gift_image3_bc.setVisibility(View.GONE);
				gift_image1_bc.setVisibility(View.GONE);
				clearTextHorizontal();
			}
		});
		// Slot 6 maps to item 1. The remaining slots repeat the same highlight pattern with their
		// own item index.
		ll_gift6 = (LinearLayout) view.findViewById(R.id.ll_gift6);

		ll_gift6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		ll_gift5 = (LinearLayout) view.findViewById(R.id.ll_gift5);

		ll_gift5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		ll_gift4 = (LinearLayout) view.findViewById(R.id.ll_gift4);

		ll_gift4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		ll_gift3 = (LinearLayout) view.findViewById(R.id.ll_gift3);

		ll_gift3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		ll_gift1 = (LinearLayout) view.findViewById(R.id.ll_gift1);
		ll_gift1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		//横屏猫币选择1
		text_1_count_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Landscape counterpart of the portrait quick-count button: the same gift-selected
				// check and copy-label behaviour, but using the drawables with the 1 suffix.
				if (giftid != 100) {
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
		//横屏猫币选择2
		text_2_count_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (giftid != 100) {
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
		//横屏猫币选择3
		text_3_count_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (giftid != 100) {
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
		//礼物
		gift_image7 = (ImageView) view.findViewById(R.id.gift_image7);
		// Reading items 0 to 5 here means the gift list must hold at least six entries. With
		// fewer, building the landscape panel throws IndexOutOfBoundsException before the popup is
		// shown.
		imageLoader.displayImage(giftInfoBean.getData().get(0).getImg(), gift_image7, Utils.getLiveOption());

		gift_image6 = (ImageView) view.findViewById(R.id.gift_image6);
		imageLoader.displayImage(giftInfoBean.getData().get(1).getImg(), gift_image6, Utils.getLiveOption());

		gift_image5 = (ImageView) view.findViewById(R.id.gift_image5);
		imageLoader.displayImage(giftInfoBean.getData().get(2).getImg(),gift_image5, Utils.getLiveOption());

		gift_image4 = (ImageView) view.findViewById(R.id.gift_image4);
		imageLoader.displayImage(giftInfoBean.getData().get(3).getImg(), gift_image4, Utils.getLiveOption());

		gift_image3 = (ImageView) view.findViewById(R.id.gift_image3);
		imageLoader.displayImage(giftInfoBean.getData().get(4).getImg(), gift_image3, Utils.getLiveOption());

		gift_image1 = (ImageView) view.findViewById(R.id.gift_image1);
		imageLoader.displayImage(giftInfoBean.getData().get(5).getImg(), gift_image1, Utils.getLiveOption());

		// Slot names follow the same reversed mapping as the images and clicks: slot 1 shows item
		// 5, and slot 7 shows item 0.
		gift_name1 = (TextView) view.findViewById(R.id.gift_name1);
		gift_name1.setText(giftInfoBean.getData().get(5).getName());

		gift_name3 = (TextView) view.findViewById(R.id.gift_name3);
		gift_name3.setText(giftInfoBean.getData().get(4).getName());

		gift_name4 = (TextView) view.findViewById(R.id.gift_name4);
		gift_name4.setText(giftInfoBean.getData().get(3).getName());

		gift_name5 = (TextView) view.findViewById(R.id.gift_name5);
		gift_name5.setText(giftInfoBean.getData().get(2).getName());

		gift_name6 = (TextView) view.findViewById(R.id.gift_name6);
		gift_name6.setText(giftInfoBean.getData().get(1).getName());

		gift_name7 = (TextView) view.findViewById(R.id.gift_name7);
		gift_name7.setText(giftInfoBean.getData().get(0).getName());
		
		//页面显示
		gift_image7_bc = (ImageView) view.findViewById(R.id.gift_image7_bc);
		
		gift_image6_bc = (ImageView) view.findViewById(R.id.gift_image6_bc);
				
		gift_image5_bc = (ImageView) view.findViewById(R.id.gift_image5_bc);
				
		gift_image4_bc = (ImageView) view.findViewById(R.id.gift_image4_bc);
				
		gift_image3_bc = (ImageView) view.findViewById(R.id.gift_image3_bc);
				
		gift_image1_bc = (ImageView) view.findViewById(R.id.gift_image1_bc);
		
		// Price label rule. Each of price1, price2 and price3 counts as offered unless its string
		// equals "0". The offered prices are joined in the order 1, 2, 3, each with its own unit
		// suffix, separated by the "or" word. For example, price1 "10", price2 "0" and price3 "5"
		// take the branch that yields "10" with unit one, the separator, then "5" with unit three.
		gift_price1 = (TextView) view.findViewById(R.id.gift_price1);
		// The comparison is on strings, so "00" or "0.0" counts as offered. A null price throws
		// NullPointerException when equals is called on it.
		if (!giftInfoBean.getData().get(5).getPrice1().equals("0")) {
			if (!giftInfoBean.getData().get(5).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(5).getPrice3().equals("0")) {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(5).getPrice2() + "猫豆或"
							+ giftInfoBean.getData().get(5).getPrice3()
							+ "仙豆");
				} else {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(5).getPrice2() + "猫豆");

				}
			} else {
				if (!giftInfoBean.getData().get(5).getPrice3().equals("0")) {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(5).getPrice3() + "仙豆");
				} else {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice1()
							+ "猫币");
				}
			}
		} else {
			if (!giftInfoBean.getData().get(5).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(5).getPrice3().equals("0")) {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice2()
							+ "猫豆或"
							+ giftInfoBean.getData().get(5).getPrice3() + "仙豆");
				} else {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice2()
							+ "猫豆");
				}
			} else {
				// With all three prices "0", no setText call runs, and the label keeps whatever
				// text the layout gave it.
				if (!giftInfoBean.getData().get(5).getPrice3().equals("0")) {
					gift_price1.setText(giftInfoBean.getData().get(5).getPrice3()
							+ "仙豆");
				}

			}
		}
		
		// Same three-price label rule, applied to item 4 for slot 3.
		gift_price3 = (TextView) view.findViewById(R.id.gift_price3);
		if (!giftInfoBean.getData().get(4).getPrice1().equals("0")) {
			if (!giftInfoBean.getData().get(4).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(4).getPrice3().equals("0")) {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(4).getPrice2() + "猫豆或"
							+ giftInfoBean.getData().get(4).getPrice3()
							+ "仙豆");
				} else {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(4).getPrice2() + "猫豆");

				}
			} else {
				if (!giftInfoBean.getData().get(4).getPrice3().equals("0")) {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(4).getPrice3() + "仙豆");
				} else {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice1()
							+ "猫币");
				}
			}
		} else {
			if (!giftInfoBean.getData().get(4).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(4).getPrice3().equals("0")) {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice2()
							+ "猫豆或"
							+ giftInfoBean.getData().get(4).getPrice3() + "仙豆");
				} else {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice2()
							+ "猫豆");
				}
			} else {
				if (!giftInfoBean.getData().get(4).getPrice3().equals("0")) {
					gift_price3.setText(giftInfoBean.getData().get(4).getPrice3()
							+ "仙豆");
				}

			}
		}
		
		// Same three-price label rule, applied to item 3 for slot 4.
		gift_price4 = (TextView) view.findViewById(R.id.gift_price4);
		if (!giftInfoBean.getData().get(3).getPrice1().equals("0")) {
			if (!giftInfoBean.getData().get(3).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(3).getPrice3().equals("0")) {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(3).getPrice2() + "猫豆或"
							+ giftInfoBean.getData().get(3).getPrice3()
							+ "仙豆");
				} else {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(3).getPrice2() + "猫豆");

				}
			} else {
				if (!giftInfoBean.getData().get(3).getPrice3().equals("0")) {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(3).getPrice3() + "仙豆");
				} else {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice1()
							+ "猫币");
				}
			}
		} else {
			if (!giftInfoBean.getData().get(3).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(3).getPrice3().equals("0")) {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice2()
							+ "猫豆或"
							+ giftInfoBean.getData().get(3).getPrice3() + "仙豆");
				} else {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice2()
							+ "猫豆");
				}
			} else {
				if (!giftInfoBean.getData().get(3).getPrice3().equals("0")) {
					gift_price4.setText(giftInfoBean.getData().get(3).getPrice3()
							+ "仙豆");
				}

			}
		}
		
		// Same three-price label rule, applied to item 2 for slot 5.
		gift_price5 = (TextView) view.findViewById(R.id.gift_price5);
		if (!giftInfoBean.getData().get(2).getPrice1().equals("0")) {
			if (!giftInfoBean.getData().get(2).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(2).getPrice3().equals("0")) {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(2).getPrice2() + "猫豆或"
							+ giftInfoBean.getData().get(2).getPrice3()
							+ "仙豆");
				} else {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(2).getPrice2() + "猫豆");

				}
			} else {
				if (!giftInfoBean.getData().get(2).getPrice3().equals("0")) {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(2).getPrice3() + "仙豆");
				} else {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice1()
							+ "猫币");
				}
			}
		} else {
			if (!giftInfoBean.getData().get(2).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(2).getPrice3().equals("0")) {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice2()
							+ "猫豆或"
							+ giftInfoBean.getData().get(2).getPrice3() + "仙豆");
				} else {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice2()
							+ "猫豆");
				}
			} else {
				if (!giftInfoBean.getData().get(2).getPrice3().equals("0")) {
					gift_price5.setText(giftInfoBean.getData().get(2).getPrice3()
							+ "仙豆");
				}

			}
		}
		
		// Same three-price label rule, applied to item 1 for slot 6.
		gift_price6 = (TextView) view.findViewById(R.id.gift_price6);
		if (!giftInfoBean.getData().get(1).getPrice1().equals("0")) {
			if (!giftInfoBean.getData().get(1).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(1).getPrice3().equals("0")) {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(1).getPrice2() + "猫豆或"
							+ giftInfoBean.getData().get(1).getPrice3()
							+ "仙豆");
				} else {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(1).getPrice2() + "猫豆");

				}
			} else {
				if (!giftInfoBean.getData().get(1).getPrice3().equals("0")) {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(1).getPrice3() + "仙豆");
				} else {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice1()
							+ "猫币");
				}
			}
		} else {
			if (!giftInfoBean.getData().get(1).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(1).getPrice3().equals("0")) {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice2()
							+ "猫豆或"
							+ giftInfoBean.getData().get(1).getPrice3() + "仙豆");
				} else {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice2()
							+ "猫豆");
				}
			} else {
				if (!giftInfoBean.getData().get(1).getPrice3().equals("0")) {
					gift_price6.setText(giftInfoBean.getData().get(1).getPrice3()
							+ "仙豆");
				}

			}
		}
		
		// Same three-price label rule, applied to item 0 for slot 7.
		gift_price7 = (TextView) view.findViewById(R.id.gift_price7);
		if (!giftInfoBean.getData().get(0).getPrice1().equals("0")) {
			if (!giftInfoBean.getData().get(0).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(0).getPrice3().equals("0")) {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(0).getPrice2() + "猫豆或"
							+ giftInfoBean.getData().get(0).getPrice3()
							+ "仙豆");
				} else {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(0).getPrice2() + "猫豆");

				}
			} else {
				if (!giftInfoBean.getData().get(0).getPrice3().equals("0")) {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()
							+ "猫币或"
							+ giftInfoBean.getData().get(0).getPrice3() + "仙豆");
				} else {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice1()
							+ "猫币");
				}
			}
		} else {
			if (!giftInfoBean.getData().get(0).getPrice2().equals("0")) {
				if (!giftInfoBean.getData().get(0).getPrice3().equals("0")) {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice2()
							+ "猫豆或"
							+ giftInfoBean.getData().get(0).getPrice3() + "仙豆");
				} else {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice2()
							+ "猫豆");
				}
			} else {
				if (!giftInfoBean.getData().get(0).getPrice3().equals("0")) {
					gift_price7.setText(giftInfoBean.getData().get(0).getPrice3()
							+ "仙豆");
				}

			}
		}

		// 送出
		btn_sendgift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same checks and parameter set as the portrait send button: login, own-room
				// refusal, gift chosen, then a sorted map passed to getUrlNew and SendGiftV.
				if (MainApplication.getInstance().getUid() != null) {
					if (MainApplication.getInstance().getUid().equals(MainApplication.getInstance().getChannel_uid())) {
						Utils.showToast(context, "不能给自己的房间赠送礼物哦~~");
					} else {
						if (giftid != 100) {
							if (et_count.getText() == null) {
								count = "1";
							} else {
								count = et_count.getText().toString().trim();
							}
							
							// 送礼物
							Map<String, String> map = new TreeMap<>();
							
							map.put("uid", MainApplication.getInstance().getUid());
							map.put("msg_type", "gift");
							map.put("t_count", count);
							map.put("cid", cid);
							map.put("msg_level", "channel");
							map.put("gift", giftid + "");
							map.put("mp_openid", URLHelper.getInstance().getOpenId(MainApplication.getInstance().getUid()));
							map.put("pos", pos +"");

							url = URLHelper.getInstance().getUrlNew("user", "sendGift", map);
							SendGiftV(url);
						} else {
							Utils.showToast(context, "请选择要赠送的礼物");
						}
					}
				} else {
					loginDialog();

				}

			}


		});

		et_count.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard and clears the landscape quick-count highlights. The typed
				// count is kept, and returning false leaves the touch to the EditText.
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(context.INPUT_METHOD_SERVICE);
				View focus = activity.getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus
							.getWindowToken(), 0); // 强制隐藏键盘
				}
				clearTextHorizontal();
				return false;

			}

		});
		return view;

	}
	
	// Dismisses whichever popups have been created. Each dismissal fires that popup's listener,
	// which resets isOpenPopWindow. The references are kept, so a later call dismisses the same
	// objects again.
	public void isHorizontalOrPortrait(){
		if(giftWindow_v != null){
			giftWindow_v.dismiss();
		}
		if(giftWindow_h !=null){
			giftWindow_h.dismiss();
		}
	}
	

	// 送礼物横屏
	public void showGiftIsH() {
		// The view is built before the popup exists, so every widget field and listener is bound
		// by the time the window shows. A new PopupWindow is created on every call.
		View view = getShowGiftViewH();
		isOpenPopWindow = true;
		giftWindow_h = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A focusable popup lets the count EditText receive input. The 0xb0000000 ARGB background
		// is a translucent black and also gives the window a background drawable.
		giftWindow_h.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		giftWindow_h.setBackgroundDrawable(dw);
		giftWindow_h.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The qualified this is needed because the local variable named view hides the anchor
		// field here. Passing the local panel view would anchor the popup to itself.
		giftWindow_h.showAtLocation(GiftPopUtils1.this.view, android.view.Gravity.BOTTOM, 0, 0);
		giftWindow_h.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isOpenPopWindow = false;
			}
		});
	}
	
	//送礼物竖屏
	public void showGiftIsV() {
		// Unlike the landscape method, the panel is built inline here, so the plain name view
		// already refers to the anchor field.
		isOpenPopWindow = true;

		giftWindow_v = new PopupWindow(getShowGiftViewV(), LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
		giftWindow_v.setFocusable(true);
		
		
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		giftWindow_v.setBackgroundDrawable(dw);
		giftWindow_v.setAnimationStyle(R.style.mypopwindow_anim_style);
		giftWindow_v.showAtLocation(view, android.view.Gravity.BOTTOM, 0, 0);
		giftWindow_v.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isOpenPopWindow = false;
			}
		});
	}



	// 送礼物
	public void SendGiftV(String url) {
		// Sends the request through the shared queue, which must already exist from a panel build.
		// Volley delivers the callbacks on the main thread, so they may touch the panel's views
		// directly.
		sendGiftBean = new SendGiftBean();

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						Gson gson = new Gson();
						// Any exception during parsing or the balance update, such as a missing
						// money object, is swallowed, and no toast or label change follows.
						try {
							sendGiftBean = gson.fromJson(response.toString(),
									SendGiftBean.class);
							// With a true status, the server message is toasted and the returned
							// balances go both to the labels of the last-built panel and into
							// giftInfoBean, so a rebuilt panel shows them. Any other status only
							// toasts the message.
							if (sendGiftBean.isStatus()) {
								Utils.showToast(activity, sendGiftBean.getMessage());
								
								text_money.setText(sendGiftBean.getMoney().getMoney_one_get());
								text_bean.setText(sendGiftBean.getMoney().getMoney_two_get());
								giftInfoBean.getMoney().setMoney_one(sendGiftBean.getMoney().getMoney_one_get());
								giftInfoBean.getMoney().setMoney_two(sendGiftBean.getMoney().getMoney_two_get());
								
								
							} else if (!sendGiftBean.isStatus()) {
								Utils.showToast(activity,sendGiftBean.getMessage());

							}
						} catch (Exception e) {
							return;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP failures are only logged. The user sees no toast, and
						// the balances are not changed.
						Log.e("ERRORTAG", error.getMessage(), error);
					}
				});
		mQueue.add(request);
	}


	// 字体颜色更改
	private void clearTextVertical() {
		
		// Used after a grid selection. It greys all three portrait quick-count buttons and puts
		// the count back to 1.
		text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
		text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
		text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
		text_1_count.setTextColor(gray);
		text_2_count.setTextColor(gray);
		text_3_count.setTextColor(gray);
		et_count.setText("1");

	}

	// 字体颜色更改
	private void clearCountVertical() {

		// Same reset of the portrait quick-count highlights as clearTextVertical, but without
		// touching et_count, so a number the user typed survives the touch.
		text_1_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
		text_2_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
		text_3_count.setBackgroundResource(R.drawable.gift_text_stroke_false);
		text_1_count.setTextColor(gray);
		text_2_count.setTextColor(gray);
		text_3_count.setTextColor(gray);

	}

	// 字体颜色更改
	private void clearTextHorizontal() {
		
		// Landscape reset of the quick-count highlights. It leaves et_count as is, so callers that
		// need a count of 1 set it themselves.
		text_1_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
		text_2_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
		text_3_count_v.setBackgroundResource(R.drawable.gift_text_stroke_false1);
		text_1_count_v.setTextColor(gray);
		text_2_count_v.setTextColor(gray);
		text_3_count_v.setTextColor(gray);

	}
	
	// Asks the user to log in before sending. Confirming sets the intent number to 1 and opens
	// LoginActivity with the same cid, gid and number bundle as the pay flow, without finishing
	// the player. Cancel does nothing.
	private void loginDialog() {

		DialogUtils.showSelectDialog(activity,
				"没有登录无法送礼,是否去登录", new DialogUtils.DialogClickListener() {

					@Override
					public void confirm() {
						
						MainApplication.getInstance().getSpUtil()
								.setIntentNum(1);
						Bundle bundle = new Bundle();
						bundle.putString("intCid", cid);
						bundle.putString("intGid", gid);
						bundle.putInt("number", 1);

						Utils.startActivity(context,
								LoginActivity.class, bundle);
								

					}

					@Override
					public void cancel() {
						
					}
				}, "否", "是");
	}
	
	// Same dialog and confirm action as loginDialog. Only the prompt text differs, referring to
	// recharging instead of sending a gift.
	private void rechargeDialog() {

		DialogUtils.showSelectDialog(activity,
				"没有登录无法充值,是否去登录", new DialogUtils.DialogClickListener() {

					@Override
					public void confirm() {
						
						
						MainApplication.getInstance().getSpUtil()
								.setIntentNum(1);
						Bundle bundle = new Bundle();
						bundle.putString("intCid", cid);
						bundle.putString("intGid", gid);
						bundle.putInt("number", 1);

						Utils.startActivity(context,
								LoginActivity.class, bundle);
								

					}

					@Override
					public void cancel() {
						
					}
				}, "否", "是");
	}
}
