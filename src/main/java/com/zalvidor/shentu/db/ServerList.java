/*
 * Parses the agent list XML into a map from each child element's name to its trimmed text;
 * getMapValue returns "" for a name that is not found.
 */
package com.zalvidor.shentu.db;

import android.util.Xml;

import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 渠道列表: <AgentList><m_AgentID>…</m_AgentID>…</AgentList>, 每个标签一项
 */
public class ServerList
{
	private static ServerList instance = null;
	/**
	 * The map is not cleared between parses, so names from an earlier file stay unless the new
	 * file sets them again.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	
	public static ServerList getInstance()
	{
		if(instance == null)
		{
			instance = new ServerList();
		}
		return instance;
	}
	
	public String getMapValue(String key)
	{
		String value = map.get(key);
		return value == null ? "" : value;
	}
	
	public boolean parseXML(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			XmlPullParser list = Xml.newPullParser();
			list.setInput(in, "utf-8");
			for (int eventType = list.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = list.next())
			{
				// Depth 1 is the root element, so only elements below it become entries. An
				// element that has child elements makes nextText throw, which ends the parse with
				// false.
				if (eventType == XmlPullParser.START_TAG && list.getDepth() > 1)
				{
					map.put(list.getName(), list.nextText().trim());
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
