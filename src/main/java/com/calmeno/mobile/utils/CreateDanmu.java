/*
 * Runs a scrolling comment overlay: messages become text views that slide from right to left
 * across stacked rows of a container. The constructor sizes the container and builds the rows. For
 * each message, slideView picks a row, and newInstance creates and animates the view there, then
 * removes it when its animation ends. A row is usable when it is empty, or when its last comment
 * has moved far enough that a new one will not overlap it, judged by getWayLength and
 * getTextLength. The isHidden flag, set by show, hide and isVertical, gates slideView, and release
 * empties every row.
 */
package com.calmeno.mobile.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.bean.PomeloMessageBean;
import com.calmeno.mobile.callback.ICreateDanmu;
import com.calmeno.mobile.ui.weight.StrokedTextView;


public class CreateDanmu implements ICreateDanmu {
    /**
     * Null until initLayout runs; stays null if the constructor throws, which makes slideView and
     * newInstance return early.
     */
    private RelativeLayout[] layouts = null;
    private LinearLayout danmu_ll;
    private Context context;
    private int h_layout_count;//行数
    private boolean isVertical;//是否是垂直
    private boolean isHidden = true;
    private int screenWidth;


    public CreateDanmu(Context context, LinearLayout danmu_ll) {
        try {
            this.context = context;
            this.danmu_ll = danmu_ll;
            // The container gets the full screen width and a 16:9 height; for example, 1080 px
            // wide gives 1080 * 9 / 16 = 607 px.
            this.danmu_ll.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getScreenWidth(context), Utils.getScreenWidth(context) * 9 / 16));
            screenWidth = Utils.getScreenWidth(context);
            initLayout();//初始化布局
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void isVertical(boolean isVertical) {
        // slideView places comments only while isHidden is false.
        isHidden = isVertical;
        if (isVertical) {
            release();//横竖切换时 所有的弹幕清掉
        }
    }

    @Override
    public void initLayout() {
        try {
            // One 80 px row per 80 px of screen width, by integer division: 1080 px gives 13 rows.
            h_layout_count = screenWidth / 80;
            layouts = new RelativeLayout[h_layout_count];
            for (int i = 0; i < h_layout_count; i++) {
                RelativeLayout mLayout = new RelativeLayout(context);
                mLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                mLayout.setGravity(Gravity.CENTER_VERTICAL);
                layouts[i] = mLayout;
                danmu_ll.addView(layouts[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void slideView(PomeloMessageBean message) {
        try {
            // With no rows yet, or with isHidden true, the message is dropped.
            if (layouts == null || danmu_ll.getChildCount() <= 0 || isHidden) {
                return;
            }
            String content = Utils.replaceAllFace(message.getMsg_content().getContent());
            if (!content.equals("")) {
                // Rows are tried top down and the first usable one takes the message; if none
                // qualifies, the message is dropped.
                for (int i = 0; i < h_layout_count; i++) {
                    //弹幕在底部时只用下半部分的行
                    if (MainApplication.getInstance().getSpUtil().getDanmuLocation().equals("bottom") && i <= h_layout_count / 2) {
                        continue;
                    }
                    //弹幕在顶部时只用上半部分的行
                    if (MainApplication.getInstance().getSpUtil().getDanmuLocation().equals("top") && i == (h_layout_count / 2)) {
                        break;
                    }
                    int count = layouts[i].getChildCount();
                    if (count == 0) {
                        newInstance(content, i, null);
                        break;
                    } else {
                        if (count >= 1) {
                            StrokedTextView textView = (StrokedTextView) layouts[i].getChildAt(count - 1);
                            float length = getTextLength(textView);
                            float lastLength = getWayLength(textView);
                            // The row's last comment must have travelled more than 50 px beyond
                            // its own width, so its tail has cleared the start point: 300 px text
                            // needs over 350 px travelled.
                            if (lastLength - length > 50) {
                                newInstance(content, i, textView);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void newInstance(String content, final int randomNum, final StrokedTextView oldTextView) {
        try {
            // Unlike slideView, this does not check isHidden, so a direct call still shows the
            // comment.
            if (layouts == null || danmu_ll.getChildCount() <= 0) {
                return;
            }
            final StrokedTextView textView = new StrokedTextView(context);//新实例化对象
            textView.setText(content);//设置弹幕内容
            textView.setTextSize(20.0F);//设置大小
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // This estimated width, truncated to int, sets both the end point and the duration.
            int textWidth = (int) (getTextLength(textView));
            // Starts 10 px past the right edge and ends once the text's full width is past
            // the left edge: with 1080 px and 300 px text, it runs from 1090 to -300.
            int left = Utils.getScreenWidth(context) + 10;
            int leftRight = textWidth;//动画终点到左边的距离
            TranslateAnimation animation = new TranslateAnimation(left, -leftRight, 0, 0);//创建动画效果
            if (oldTextView != null) {
                // After a row's last comment, the new one's time is set from its width so the
                // comments in a row share one speed.
                animation.setDuration(getOldTime(oldTextView, textWidth));//设置时间
            } else {
                animation.setDuration(random());//设置时间
            }
            // The start time and duration kept on the view let getWayLength and getOldTime later
            // find its position and speed.
            textView.setStartTime(System.currentTimeMillis());
            textView.setDuration(animation.getDuration());
            textView.setScreenWidth(Utils.getScreenWidth(context) + textWidth + textWidth);
            layouts[randomNum].addView(textView);//往布局中添加弹幕
            animation.setInterpolator(new LinearInterpolator());//匀速
            animation.setAnimationListener(new Animation.AnimationListener() { //为动画添加启动、停止监听器
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画播放完成移除弹幕
                    textView.clearAnimation();
                    // Removing the view frees the row; once a row has no children, slideView
                    // treats it as empty.
                    layouts[randomNum].removeView(textView);
                }
            });
            textView.startAnimation(animation);//TextView使用动画
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int random() {
        int[] arr = {12000, 14000, 16000, 18000, 20000};
        // Math.random() is below 1, so the index runs from 0 to 4 and each duration from 12 to 20
        // s is equally likely.
        return arr[(int) (Math.random() * arr.length)];
    }

    @Override
    public float getTextLength(TextView textview) {
        // Approximates width as text size times character count, so a 60 px size and 5 characters
        // give 300 px; actual glyph widths are not measured.
        return textview.getPaint().getTextSize() * textview.getText().length();
    }

    @Override
    public void show() {
        isHidden = false;
    }

    @Override
    public void hide() {
        try {
            // Set before clearing, so slideView drops messages from here on.
            isHidden = true;
            release();//释放所有的弹幕
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        try {
            // Does nothing before initLayout has built the rows.
            if (layouts != null) {
                for (int i = 0; i < layouts.length; i++) {
                    // 倒序遍历，移除子View时下标不会错位
                    for (int j = layouts[i].getChildCount() - 1; j >= 0; j--) {
                        StrokedTextView textView = (StrokedTextView) layouts[i].getChildAt(j);
                        textView.clearAnimation();
                        layouts[i].removeView(textView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getOldTime(StrokedTextView textView, int newWidth) {
        // The old comment's speed is its full path, screen + 10 + width, divided by its duration.
        // The new duration covers the new path at that speed. With 1080 px, an old width of 300
        // and 14000 ms, the speed is 1390 / 14000 ≈ 0.0993 px/ms, and a 200 px comment takes 1290
        // / 0.0993 ≈ 12992 ms.
        long oldDuration = textView.getDuration();
        int oldWidth = (int) (getTextLength(textView));
        float way = Utils.getScreenWidth(context) + 10 + oldWidth;
        float speed = way / (float) oldDuration;
        float newWay = Utils.getScreenWidth(context) + 10 + newWidth;
        int time = (int) (newWay / speed);
        return time;
    }

    @Override
    public float getWayLength(StrokedTextView textView) {
        // Uses the same path length newInstance animates over, so the result follows the view's
        // actual travel. At 7000 ms into a 14000 ms run over 1390 px, this gives (7000 + 1) * 1390
        // / 14000 ≈ 695 px.
        long newTime = System.currentTimeMillis();
        long time = (newTime - textView.getStartTime()) + 1;
        long duration = textView.getDuration();
        int textWidth = (int) (getTextLength(textView));
        //弹幕一共走的距离
        float all_way = Utils.getScreenWidth(context) + 10 + textWidth;
        //平均速度
        float avg_speed = all_way / (float) duration;

        //当前经过的时间 乘以 速度 就是经过的距离
        float way = time * avg_speed;
        return way;
    }

}
