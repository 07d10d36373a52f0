/*
 * Reads and writes two values in the private preference file "shentu": whether the user accepted
 * the protocol, and the recent login servers as a JSON string.
 */
package com.zalvidor.shentu.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: 是否已同意用户协议, 最近登录的服务器列表(JSON)
 */
public class SharedPreference
{
	private static SharedPreference instance = null;
	/**
	 * These stored key spellings must stay as they are, or values saved earlier will no longer be
	 * found.
	 */
	private static final String ACCEPT_USER_PROTOCOL = "AccptUserProtocol";
	private static final String RECENT_LOGIN_SERVER_LIST = "RecentLoginServerList";
	
	public static SharedPreference getInstance()
	{
		if(instance == null)
		{
			instance = new SharedPreference();
		}
		return instance;
	}
	
	public boolean getAccptUserProtocol(Context context)
	{
		// False until the user accepts.
		return getPreferences(context).getBoolean(ACCEPT_USER_PROTOCOL, false);
	}
	
	public void setAccptUserProtocol(Context context, boolean accept)
	{
		// apply updates the value in memory at once and writes the file in the background.
		getPreferences(context).edit().putBoolean(ACCEPT_USER_PROTOCOL, accept).apply();
	}
	
	public String getRecentLoginServerList(Context context)
	{
		// The "[]" default lets RecentLoginServerList decode an empty list when nothing is stored.
		return getPreferences(context).getString(RECENT_LOGIN_SERVER_LIST, "[]");
	}
	
	public void setRecentLoginServerList(Context context, String json)
	{
		getPreferences(context).edit().putString(RECENT_LOGIN_SERVER_LIST, json).apply();
	}
	
	private SharedPreferences getPreferences(Context context)
	{
		return context.getSharedPreferences("shentu", Context.MODE_PRIVATE);
	}
}
