/*
 * Keeps the recently entered servers as a JSON array string in SharedPreference. getArrayList
 * decodes it into maps with the three KEYS. addServer puts the given server first, drops any older
 * entry with the same ServerID, and writes the array back.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近登录的服务器, 最新的在前, 每个服务器一项; 每项的键为 ServerID, ServerName, Res
 */
public class RecentLoginServerList
{
	private static RecentLoginServerList instance = null;
	private static final String[] KEYS = { "ServerID", "ServerName", "Res" };
	
	public static RecentLoginServerList getInstance()
	{
		if(instance == null)
		{
			instance = new RecentLoginServerList();
		}
		return instance;
	}
	
	public ArrayList<Map<String, String>> getArrayList()
	{
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try
		{
			// The stored default "[]" gives an empty list.
			JSONArray array = new JSONArray(SharedPreference.getInstance().getRecentLoginServerList(MainApplication.getInstance()));
			for (int i = 0; i < array.length(); i++)
			{
				Map<String, String> item = new HashMap<String, String>();
				for (String key : KEYS)
				{
					// optString gives "" for a missing key.
					item.put(key, array.getJSONObject(i).optString(key));
				}
				list.add(item);
			}
		}
		catch(Exception e)
		{
			// Bad JSON is logged, and any entries decoded before the error are still returned.
			Tools.printExceptionInfo(e);
		}
		return list;
	}
	
	/**
	 * 进入游戏时加入, 放在最前
	 */
	public void addServer(Server server)
	{
		Map<String, String> newest = new HashMap<String, String>();
		// KEYS[0] is also the id used for the duplicate check below, so the order of KEYS matters.
		newest.put(KEYS[0], String.valueOf(server.getAreaId()));
		newest.put(KEYS[1], server.getName());
		newest.put(KEYS[2], server.getResType());
		JSONArray array = new JSONArray();
		array.put(new JSONObject(newest));
		for (Map<String, String> item : getArrayList())
		{
			// For example, stored ids 5, 9, 2 followed by adding 9 give 9, 5, 2.
			if (!newest.get(KEYS[0]).equals(item.get(KEYS[0])))
			{
				array.put(new JSONObject(item));
			}
		}
		SharedPreference.getInstance().setRecentLoginServerList(MainApplication.getInstance(), array.toString());
	}
}
