/*
 * Holds app and server metadata for the whole process in one lazily created instance.
 * setClientVersion fills it from the installed package via PackageManager, and parseXML fills it
 * once from a server XML file. Each URL string parsed from the XML is also split by
 * Tools.splitUrlToList into a list, which the indexed getters and count methods read.
 * getAgentListUrl combines the parsed URL and key into a signed URL each time it is called.
 */
package com.zalvidor.shentu.db;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.util.MD5Util;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppInfo
{
	private static AppInfo instance = null; 
	private int serverVersion = 0;
	private int clientVersion = 0 ;
	private String clientName = "";
	private String soVersionUrl = "";
	private ArrayList<String> soVersionUrlList = new ArrayList<String>();
	
	private String appUrl = "";
	private ArrayList<String> appUrlList = new ArrayList<String>();
	/**
	 * Set only after a parse reaches END_DOCUMENT. A failed parse therefore lets a later parseXML
	 * call try again, while after a success every later call does nothing, even for a different
	 * file.
	 */
	private boolean isParsedXml = false;
	private String agentListUrl = "";
	private String agentListKey = "";
	
	private String packageName = "";
	private String appName = "";
	
	private ArrayList<String> oemSvrLstUrlList = new ArrayList<String>();
	
	public static AppInfo getInstance()
	{
		if(instance == null)
		{
			instance = new AppInfo();
		}
		return instance;
	}
	
	private AppInfo()
	{
		
	}
	
	public int getVersion()
	{
		return serverVersion;
	}
	
	public String getAppUrl()
	{
		return appUrl;
	}
	
	/**
	 * Only the upper bound is checked: an index at or past the size gives "", but a negative index
	 * reaches ArrayList.get and throws.
	 */
	public String getAppUrl(int index)
	{
		if(index < appUrlList.size())
		{
			return appUrlList.get(index);
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Clears the OEM list before refilling it, and parseXML's OEMServerList tag clears and refills
	 * the same list, so whichever runs last decides its contents.
	 */
	public void setOemUrl(String url)
	{
		oemSvrLstUrlList.clear();
		Tools.splitUrlToList(url, oemSvrLstUrlList);
	}
	
	public int getAppUrlNum()
	{
		return appUrlList.size();
	}
	
	public String getOemSvrLstUrl(int i)
	{
		if(i < oemSvrLstUrlList.size())
		{
			return oemSvrLstUrlList.get(i);
		}
		else
		{
			return "";
		}
	}
	
	public int getOemNum()
	{
		return oemSvrLstUrlList.size();
	}
	
	public String getSoVersionUrl()
	{
		return soVersionUrl;
	}
	
	public String getSoVersionUrl(int index)
	{
		if(index < soVersionUrlList.size())
		{
			return soVersionUrlList.get(index);
		}
		else
		{
			return "";
		}
	}
	
	public int getSoVersionUrlNum()
	{
		return soVersionUrlList.size();
	}
	
	public void setClientVersion(Activity activity)
	{
		if(activity != null)
		{
			try
			{
				PackageManager manager = activity.getPackageManager();
				PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
				clientVersion = info.versionCode;
				clientName = info.versionName;
				packageName = info.packageName;
				PlatformSDK.appVersion = clientVersion;
				
				// labelRes is 0 when the label is not a string resource. getString then throws,
				// the catch only logs it, and appName keeps its old value while the version fields
				// set above stay updated.
				int labelRes = info.applicationInfo.labelRes;
				appName = activity.getResources().getString(labelRes);
				Tools.log("app name = " + appName);
			}
			catch(Exception e)
			{
				Tools.printExceptionInfo(e);
			}
		}
 	}
	
	public String getAppName()
	{
		return appName;
	}
	
	public String getVersionName()
	{
		return clientName;
	}
	
	public int getClientVersion()
	{
		return clientVersion;
	}
	
	public int getServerVersion()
	{
		return serverVersion;
	}
	
	/**
	 * Signs with a fresh time on each call: sign is the upper-cased MD5 of the time string
	 * followed by agentListKey, so time "T" and key "K" give MD5 of "TK". The parameters are
	 * appended with "&", so agentListUrl is expected to already carry a query string.
	 */
	public String getAgentListUrl()
	{
		String unixTime = Tools.getUnixTime();
		String sign = MD5Util.getStrMD5(unixTime + agentListKey);
		return agentListUrl + "&unixtime=" +  unixTime + "&sign=" + sign.toUpperCase();
	}
	
	public String getPackageName()
	{
		return packageName;
	}
	
	public boolean isNeedUpgrade()
	{
		Tools.log("app version client  = " + clientVersion + " server = " + serverVersion);
		return false;
	}
	
	public void parseXML(File file)
	{
		if(isParsedXml == false)
		{
			try (InputStream inputStream = new FileInputStream(file))
			{
				XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
				xmlFactory.setNamespaceAware(true);
				XmlPullParser app = xmlFactory.newPullParser();
				app.setInput(inputStream, "utf-8");
				
				int eventType = app.getEventType();
				String oemserverListUrl = "";
				// Acts only on start tags. nextText leaves the parser on the element's end tag,
				// and app.next then moves past it. Unknown tags are ignored, and a repeated tag
				// overwrites the earlier value.
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					String tag = "";
					switch (eventType)
					{
					case XmlPullParser.START_TAG:
						tag = app.getName();
						if(tag.equals("ver"))
						{
							String ver = app.nextText().trim();
							// A non-numeric ver throws NumberFormatException, which neither catch
							// below handles, so it leaves the method with isParsedXml still false.
							serverVersion = Integer.parseInt(ver);
						}
						else if(tag.equals("url"))
						{
							appUrl = app.nextText();
							appUrlList.clear();
							Tools.splitUrlToList(appUrl, appUrlList);
						}
						else if(tag.equals("OEMServerList"))
						{
							oemserverListUrl = app.nextText();
							oemSvrLstUrlList.clear();
							Tools.splitUrlToList(oemserverListUrl, oemSvrLstUrlList);
						}
						else if(tag.equals("SoVersion"))
						{
							soVersionUrl= app.nextText();
							soVersionUrlList.clear();
							Tools.splitUrlToList(soVersionUrl, soVersionUrlList);
						}
						else if(tag.equals("AgentListUrl"))
						{
							agentListUrl = app.nextText();
						}
						else if(tag.equals("AgentListKey"))
						{
							agentListKey = app.nextText();
						}
						break;
					}
					eventType = app.next();
				}
				isParsedXml = true;
			}
			catch(XmlPullParserException e)
			{
				Tools.printExceptionInfo(e);
			}
			catch (IOException e)
			{
				Tools.printExceptionInfo(e);
			}
		}
	}
}
