package com.calmeno.mobile.ui.gift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.R;
import com.calmeno.mobile.ui.weight.CircleImageView;
import com.calmeno.mobile.utils.ActivityNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LPGiftView extends RelativeLayout {

    public static TranslateAnimation giftInAnimation;
    private ScaleAnimation
            iconScaleAnimation;
    private TranslateAnimation userNameAnimation;
    private TranslateAnimation giftNameAnimation;
    private Context context;
    private GiftInfo giftInfo;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public LPGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    public LPGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public LPGiftView(Context context, GiftInfo giftInfo) {
        super(context);
        this.context = context;
        this.giftInfo = giftInfo;
        this.initViews();
    }

    private void initViews() {
        final TranslateAnimation inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this.getContext(),
                R.anim.lp_gift_in);// 礼物出现动画
        giftInAnimation = inAnimation;
        iconScaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.lp_icon_scale);// 头像中动画
        userNameAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.lp_username_in);// 用户名动画
        giftNameAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.lp_giftname_in);// 礼物名动画
        final LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(R.layout.lp_item_gift_animal, this);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        if (giftInfo == null) { // inflated from a layout: no gift to show
            return;
        }
        final StrokeTextView
                giftNumView =
                (StrokeTextView) findViewById(R.id.giftNum);
        final TextView sendUserText = (TextView) findViewById(R.id.send_user);// 送礼物人用户名
        final TextView giftInfoText = (TextView) findViewById(R.id.gift_info);// 礼物名称
        final ImageView giftImageView = (ImageView) findViewById(R.id.ivgift);// 礼物图片
        ImageView bgImageView = (ImageView) findViewById(R.id.usrinfo_rl_bg);
        if (giftInfo.getComboType() == 1) {
            this.imageLoader.displayImage(giftInfo.getComboBackgroundUrl(), bgImageView,
                    ActivityNavigator.getImageOptions(R.drawable.gift_hf_bg));
        } else {
            this.imageLoader.displayImage(giftInfo.getBackgroundUrl(), bgImageView,
                    ActivityNavigator.getImageOptions(R.drawable.gift_hf_bg));
        }
        final RelativeLayout userInfoLayout = (RelativeLayout) findViewById(R.id.userinfo_rl);
        final CircleImageView userIconView = (CircleImageView) findViewById(R.id.user_icon);
        giftInfoText.setText(giftInfo.getGiftName());
        sendUserText.setText(giftInfo.getSenderName());
        if (context != null) {
            this.imageLoader.displayImage(giftInfo.getUserIcon(), userIconView);
            this.imageLoader.displayImage(giftInfo.getGiftIcon(), giftImageView);
        }
        userIconView.startAnimation(iconScaleAnimation);
        giftInfo.setLastAnimationTime(System.currentTimeMillis());
        this.setTag(giftInfo);
        giftNumView.setTag(giftInfo.getStartCount());
        iconScaleAnimation.setAnimationListener(new Animation.AnimationListener() { // 大头像出来动画监听

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sendUserText.setVisibility(View.VISIBLE);
                giftInfoText.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.VISIBLE);
                userInfoLayout.startAnimation(inAnimation);
                sendUserText.startAnimation(userNameAnimation);
                giftInfoText.startAnimation(giftNameAnimation);
            }
        });

        inAnimation.setAnimationListener(new Animation.AnimationListener() { // 送礼物用户信息进入

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                giftNumView.setVisibility(View.VISIBLE);
                giftImageView.setVisibility(View.VISIBLE);
                giftNumView.setText("x" + giftNumView.getTag());
                pulseView(giftNumView);
            }
        });

    }

    public void pulseView(final View view) {

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.6f, 1f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.6f, 1f});
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.setDuration(500);
        animSetXY.setInterpolator(new OvershootInterpolator());
        animSetXY.playTogether(animator1, animator2);
        animSetXY.start();
        animSetXY.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                giftInfo.setLastAnimationTime(System.currentTimeMillis());// 缓存每次动画结束的时间
                view.setTag(Integer.valueOf(((Integer) view.getTag()).intValue() + 1));
                if (((Integer) view.getTag()).intValue() <= ((GiftInfo) getTag()).getComboCount()) {
                    ((GiftInfo) getTag()).setAnimationFinished(false);// 还可以进行动画
                    if (((GiftInfo) getTag()).getComboType() == 1) {
                        view.setTag(((GiftInfo) getTag()).getComboCount());
                    }
                    ((StrokeTextView) view).setText("x" + view.getTag()); // 重新赋值
                    pulseView(view);// 重新执行缩放动画并设置连击数
                } else {
                    ((GiftInfo) getTag()).setAnimationFinished(true);// 不在进行动画
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

}
