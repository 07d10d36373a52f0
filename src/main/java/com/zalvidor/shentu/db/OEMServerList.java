/*
 * Holds the parsed server list: groups with their servers, the merge table and the test library
 * version URL. parseXML fills this state from a downloaded XML file, and the getters then read it.
 * Test groups are hidden unless showTestServer is set. Lookups by index work on the visible list,
 * while lookups by id search all groups.
 */
package com.zalvidor.shentu.db;

import android.util.Xml;

import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器列表: 分区(Group)及其服务器(Server), 合服表(Merge), 测试版导航库的版本地址(TestSoVersion)
 */
public class OEMServerList
{
	private static OEMServerList instance = null;
	/**
	 * Kept in file order, with test groups included; they are filtered out on read.
	 */
	private ArrayList<ServerGroup> groups = new ArrayList<ServerGroup>();
	/**
	 * Maps a server id to the id it was merged into.
	 */
	private HashMap<Integer, Integer> mergeMap = new HashMap<Integer, Integer>();
	private String testSoVersionUrl = "";
	private boolean showTestServer = false;
	
	public static OEMServerList getInstance()
	{
		if(instance == null)
		{
			instance = new OEMServerList();
		}
		return instance;
	}
	
	/**
	 * 可见的分区: 测试分区只在显示测试服时可见
	 */
	public ArrayList<ServerGroup> getServerGroups()
	{
		ArrayList<ServerGroup> visible = new ArrayList<ServerGroup>();
		for (ServerGroup group : groups)
		{
			// A non-test group is always visible; a test group is visible only while
			// showTestServer is true.
			if (!group.isTest() || showTestServer)
			{
				visible.add(group);
			}
		}
		return visible;
	}
	
	public ServerGroup getServerGroup(int index)
	{
		ArrayList<ServerGroup> visible = getServerGroups();
		// The index counts visible groups only, so the same index can name a different group once
		// showTestServer changes; an out-of-range index gives null.
		return index >= 0 && index < visible.size() ? visible.get(index) : null;
	}
	
	public ServerGroup getServerGroupById(int id)
	{
		// Searches all groups, including hidden test groups.
		for (ServerGroup group : groups)
		{
			if (group.getId() == id)
			{
				return group;
			}
		}
		return null;
	}
	
	public Server getServerById(int id)
	{
		for (ServerGroup group : groups)
		{
			// Matches area ids across every group and returns the first match.
			for (Server server : group.getServerList())
			{
				if (server.getAreaId() == id)
				{
					return server;
				}
			}
		}
		return null;
	}
	
	public List<Server> getServerListByGroupIndex(int index)
	{
		ServerGroup group = getServerGroup(index);
		return group == null ? null : group.getServerList();
	}
	
	/**
	 * 合服后的服务器id, 没有合服时为 0
	 */
	public int getMergeServerID(int serverID)
	{
		// For example, a Merge from="12" to="3" makes getMergeServerID(12) return 3, and an id
		// with no Merge entry returns 0.
		Integer to = mergeMap.get(serverID);
		return to == null ? 0 : to;
	}
	
	public String getTestSoVersionUrl()
	{
		return testSoVersionUrl;
	}
	
	public boolean getShowTestServer()
	{
		return showTestServer;
	}
	
	public void setShowTestServer(boolean showTestServer)
	{
		this.showTestServer = showTestServer;
	}
	
	public boolean parseXML(File file)
	{
		try (InputStream in = new FileInputStream(file))
		{
			XmlPullParser list = Xml.newPullParser();
			list.setInput(in, "utf-8");
			// Groups and the merge table are rebuilt on each parse, but testSoVersionUrl is
			// replaced only when the file has a TestSoVersion tag.
			groups.clear();
			mergeMap.clear();
			// The most recently opened group; Notice, Edition and Server tags attach to it.
			ServerGroup group = null;
			for (int eventType = list.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = list.next())
			{
				if (eventType != XmlPullParser.START_TAG)
				{
					continue;
				}
				String tag = list.getName();
				if(tag.equals("TestSoVersion"))
				{
					testSoVersionUrl = list.nextText().trim();
				}
				else if(tag.equals("Group"))
				{
					// A missing id attribute makes parseInt throw, which ends the parse with
					// false. Only test="1" marks a test group.
					group = new ServerGroup(Integer.parseInt(list.getAttributeValue(null, "id")), list.getAttributeValue(null, "name"),
							list.getAttributeValue(null, "appid"), "1".equals(list.getAttributeValue(null, "test")));
					groups.add(group);
				}
				else if(tag.equals("Notice"))
				{
					// A Notice, Edition or Server tag before any Group meets a null group and
					// throws, which makes parseXML return false.
					group.setNotice(list.nextText());
				}
				else if(tag.equals("Edition"))
				{
					group.setEditonContent(Integer.parseInt(list.getAttributeValue(null, "index")), list.nextText());
				}
				else if(tag.equals("Server"))
				{
					// Each server records the id of its group.
					group.getServerList().add(new Server(Integer.parseInt(list.getAttributeValue(null, "id")), list.getAttributeValue(null, "name"),
							list.getAttributeValue(null, "res"), group.getId(), list.getAttributeValue(null, "client")));
				}
				else if(tag.equals("Merge"))
				{
					// If a from id repeats, the last to id wins.
					mergeMap.put(Integer.parseInt(list.getAttributeValue(null, "from")), Integer.parseInt(list.getAttributeValue(null, "to")));
				}
			}
			return true;
		}
		catch(Exception e)
		{
			// After a failure, groups and mergeMap may still hold what was parsed before the
			// error.
			Tools.printExceptionInfo(e);
			return false;
		}
	}
}
