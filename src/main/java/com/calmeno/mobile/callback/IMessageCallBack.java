/*
 * Listener that receives PomeloMessageBean messages and a boolean saying whether scrolling is
 * allowed.
 */
package com.calmeno.mobile.callback;

import com.calmeno.mobile.bean.PomeloMessageBean;

public interface IMessageCallBack {
    void getMessage(PomeloMessageBean messageBean);
    void isCanScroll(boolean isCan);
}
