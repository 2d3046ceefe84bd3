/*
 * Frame layout that inflates the player's bottom control bar into itself as soon as it is
 * constructed, so it comes filled whether it is declared in XML or created in code.
 */
package com.calmeno.mobile.ui.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calmeno.mobile.R;

/**
 * 播放器底部控制条布局
 */
@SuppressLint("InflateParams")
public class ControllerLayout extends FrameLayout {
    private LayoutInflater inflater;//布局加载器
    private Context context; //上下文

    public ControllerLayout(Context context) {
        super(context);
        // The context field must be set before initView, which gets the layout inflater service
        // from it; all three constructors keep this order.
        this.context = context;
        initView();
    }

    public ControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public ControllerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //得到系统服务的布局加载器
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载控制条的view
        inflater.inflate(R.layout.layout_controller, this);
    }
}
