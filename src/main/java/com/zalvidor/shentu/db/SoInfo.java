/*
 * Holds the native library version data parsed from XML: name, MD5, CPU type and download URLs. It
 * also holds the path where the downloader saved the verified file. A lazily created instance is
 * shared, and TestSoInfo uses the protected constructor to keep a separate copy for the test
 * library.
 */
package com.zalvidor.shentu.db;

import android.util.Xml;

import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 导航库(libcocos2dcpp.so)的版本信息: <so><name/><url/><md5/><cpu/></so>
 */
public class SoInfo
{
	private static SoInfo instance = null;
	private String name = "";
	private String md5 = "";
	private String cpuType = "";
	/**
	 * Set by DownloadManager only after the MD5 check passes.
	 */
	private String soPath = "";
	private ArrayList<String> urlList = new ArrayList<String>();
	
	public static SoInfo getInstance()
	{
		if(instance == null)
		{
			instance = new SoInfo();
		}
		return instance;
	}
	
	protected SoInfo()
	{
		
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getMD5()
	{
		return md5;
	}
	
	public String getCpuType()
	{
		return cpuType;
	}
	
	/**
	 * 下载后的库文件路径, 未下载时为 ""
	 */
	public String getSoPath()
	{
		return soPath;
	}
	
	public void setSoPath(String soPath)
	{
		this.soPath = soPath;
	}
	
	public ArrayList<String> getUrlList()
	{
		// Returns the live list, which DownloadManager reads as the mirror addresses to try.
		return urlList;
	}
	
	public boolean parseXML(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			XmlPullParser so = Xml.newPullParser();
			so.setInput(in, "utf-8");
			// Only the URL list is reset; name, md5 and cpuType keep their earlier values when a
			// tag is missing.
			urlList.clear();
			for (int eventType = so.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = so.next())
			{
				if (eventType != XmlPullParser.START_TAG)
				{
					continue;
				}
				String tag = so.getName();
				if(tag.equals("name"))
				{
					name = so.nextText().trim();
				}
				else if(tag.equals("url"))
				{
					// Each url tag appends the addresses that Tools.splitUrlToList takes from its
					// text, so several tags add up.
					Tools.splitUrlToList(so.nextText(), urlList);
				}
				else if(tag.equals("md5"))
				{
					md5 = so.nextText().trim();
				}
				else if(tag.equals("cpu"))
				{
					// Used as the subdirectory name for the downloaded library.
					cpuType = so.nextText().trim();
				}
			}
			return true;
		}
		catch(Exception e)
		{
			Tools.printExceptionInfo(e);
			return false;
		}
	}
}
