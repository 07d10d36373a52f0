/*
 * Holds the login result fields that OnLoginListener.loginSuccess receives.
 */
package com.valnonor.sdk.domain;

/**
 * 登录回调信息
 */
public class LogincallBack {
	public String username;
	public long logintime;
	public String sign;
}
