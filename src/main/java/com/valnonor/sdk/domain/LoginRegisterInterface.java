/*
 * Callback with two hooks: one to finish, and one to receive a username and its password.
 */
package com.valnonor.sdk.domain;

/**
 * 账户注册接口,用于登录后，利用接口返回 将密码与生成的账号显示在界面
 */
public interface LoginRegisterInterface {

	/*
	 * 使finsh效果
	 */
	public void isfinish();

	public void setUserPassword(String username, String password);
}
