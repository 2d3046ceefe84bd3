package com.calmeno.mobile.bean;

/**
 * 短信验证码返回（绑定手机页面只声明未使用）
 */
public class PhoneCodeBean {
}
