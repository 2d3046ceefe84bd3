/*
 * Shows the activity_email_forgot_activity layout and routes its clicks through one handler. The
 * OK button starts MainActivity through Utils.startClearAllActivity with flag 4, and the back icon
 * finishes this activity.
 */
package com.calmeno.mobile.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calmeno.mobile.R;
import com.calmeno.mobile.ui.MainActivity;
import com.calmeno.mobile.utils.Utils;

public class EmailForgotActivity extends Activity implements View.OnClickListener{
    private ImageView forgetEmailBackIv;
    private RelativeLayout forgetEmailTitleBar;
    private ImageView emailForgotImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_forgot_activity);

        forgetEmailTitleBar = (RelativeLayout) this.findViewById(R.id.forget_email_title_bar);
        forgetEmailBackIv = (ImageView) this.findViewById(R.id.forget_email_back_iv);
        emailForgotImg = (ImageView) this.findViewById(R.id.email_forgot_img);

        this.findViewById(R.id.forget_email_ok_btn).setOnClickListener(this);
        forgetEmailBackIv.setOnClickListener(this);
        emailForgotImg.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.forget_email_ok_btn:
                // 返回首页，登录页面啥的关闭
                Bundle bundle = new Bundle();
                // The integer 4 goes to MainActivity in its extras under the key flag;
                // MainActivity decides what that value selects.
                bundle.putInt("flag", 4);
                Utils.startClearAllActivity(this, MainActivity.class, bundle);
                break;
            case R.id.forget_email_back_iv:
                // Only this activity closes here, returning to whatever screen is below it in the
                // task.
                finish();
                break;
        }
    }
}
