/*
 * Reads assets/config.properties once, as UTF-8, into a lazily created instance. It exposes the
 * update URL, two flags and the user protocol text.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 设置: assets/config.properties
 */
public class Config
{
	private static Config instance = null;
	private Properties properties = new Properties();
	
	public static Config getInstance()
	{
		if(instance == null)
		{
			instance = new Config();
		}
		return instance;
	}
	
	private Config()
	{
		try
		{
			// On failure the error is logged and properties stays empty, so every getter returns
			// its default.
			properties.load(new InputStreamReader(MainApplication.getInstance().getAssets().open("config.properties"), "utf-8"));
		}
		catch(Exception e)
		{
			Tools.printExceptionInfo(e);
		}
	}
	
	public String getUpdateUrl()
	{
		return properties.getProperty("UpdateUrl", "");
	}
	
	public boolean isMulti()
	{
		// parseBoolean returns false for a missing key and true only for "true" in any letter
		// case.
		return Boolean.parseBoolean(properties.getProperty("Multi"));
	}
	
	public boolean showContactUsBtn()
	{
		return Boolean.parseBoolean(properties.getProperty("ShowContactUs"));
	}
	
	public String getUserProtocol()
	{
		return properties.getProperty("UserProtocol", "");
	}
}
