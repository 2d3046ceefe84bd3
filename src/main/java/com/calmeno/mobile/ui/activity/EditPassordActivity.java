package com.calmeno.mobile.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.http.URLHelper;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.base.BaseActivity;
import com.calmeno.mobile.bean.PhoneTestBean;
import com.calmeno.mobile.base.BaseDao;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.utils.Utils;
import com.calmeno.mobile.utils.JsonUtil;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;
import java.util.TreeMap;

public class EditPassordActivity extends BaseActivity {

	private ImageView backIcon;
	private TextView okText;
	
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText newPasswordAgainEdit;
	
	private String oldPassword;
	private String newPassword;
	private String newPasswordAgain;
	
	/**
	 * 提交修改密码
	 */
	private void submitPassword() {
		oldPassword = oldPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		newPasswordAgain = newPasswordAgainEdit.getText().toString().trim();
		
		if(oldPassword == null || oldPassword.equals("")
		 || newPassword == null || newPassword.equals("")
		 || newPasswordAgain == null || newPasswordAgain.equals("")) {
			Utils.showToast(this, "新密码或旧密码不能为空");
			return;
		}
		
		if(oldPassword.length() <6 || oldPassword.length() > 20 
		|| newPassword.length() <6 || newPassword.length() > 20 
		|| newPasswordAgain.length() <6 || newPasswordAgain.length() > 20) {
			Utils.showToast((Context) this, "密码必须在6-20位之间");
			return;
		}
		
		if (newPassword.equals(oldPassword)) {
			Utils.showToast((Context) this, "新密码和旧密码必须不同");
			return;
		}
		
		if (! newPasswordAgain.equals(newPassword)) {
			Utils.showToast((Context) this, "两次输入新密码不一致");
			return;
		}
		
		Map<String, String> requestParams = new TreeMap<String, String>();
		requestParams.put("uid", MainApplication.getInstance().getUid());
		RequestParams params = new RequestParams();
		params.add("old_pwd", oldPassword);
		params.add("new_pwd", newPassword);
		requestParams.put("mp_openid", MainApplication.getInstance().getSpUtil().getOpenid());
		
		new BaseDao().setIResultCallBack(this).setUrl(URLHelper.getInstance().getUrl("edit_passwd", requestParams)).setParams(params).postRequest();
	}
	
	public void initView() {
		backIcon = (ImageView) findViewById(R.id.back_iv);
		okText = (TextView) findViewById(R.id.ok_tv);
		
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_et);
		newPasswordEdit = (EditText) findViewById(R.id.new_password_et);
		newPasswordAgainEdit = (EditText) findViewById(R.id.new_password_again_et);
	}

	@Override
	public void getResult(int code, String result, int requestCode) {
		super.getResult(code, result, requestCode);
		switch (code) {
		case 100:
			PhoneTestBean modelBackBean = JsonUtil.newInstance().fromJson(result, PhoneTestBean.class);
			if(modelBackBean.getStatus() == 1) {
				MainApplication.getInstance().setUserInfo(null);
				//跳转到个人中心
				Bundle bundle = new Bundle();
				bundle.putInt("flag", 3);
				Utils.startClearAllActivity(this, MainActivity.class, bundle);
			}
			Utils.showToast((Context) this, modelBackBean.getData());
			break;

		case 101:
			System.out.println(" FAILD " + result);
			break;
		}
	}

	public void initData() {
	}

	public void initListener() {
		backIcon.setOnClickListener(this);
		okText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.back_iv:
			finish();
			break;

		case R.id.ok_tv:
				submitPassword();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		initView();
		initListener();
	}
}
