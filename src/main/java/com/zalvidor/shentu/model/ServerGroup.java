/*
 * Holds one server group: a fixed id, name, app id and test flag from the constructor, plus a
 * notice and numbered edition texts that can be set later, and a list of its servers that callers
 * fill through getServerList.
 */
package com.zalvidor.shentu.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分区(游戏版本): 公告, 封号规则(2), 游戏攻略(3) 与其服务器
 */
public class ServerGroup {
    private int id;
    private String name;
    private String appID;
    private boolean test;
    private String notice = "";
    /**
     * Edition texts keyed by index; a missing index reads back as an empty string, so callers
     * never get null.
     */
    private HashMap<Integer, String> editions = new HashMap<Integer, String>();
    private ArrayList<Server> serverList = new ArrayList<Server>();

    public ServerGroup(int id, String name, String appID, boolean test) {
        this.id = id;
        this.name = name;
        this.appID = appID;
        this.test = test;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAppID() {
        return appID;
    }

    public boolean isTest() {
        return test;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getEditonContent(int index) {
        String content = editions.get(index);
        return content == null ? "" : content;
    }

    public void setEditonContent(int index, String content) {
        editions.put(index, content);
    }

    public ArrayList<Server> getServerList() {
        // Returns the field itself, so adding to or clearing this list changes the group.
        return serverList;
    }
}
