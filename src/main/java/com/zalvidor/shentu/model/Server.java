/*
 * Immutable record of one game server: area id, display name, resource type, owning group id and
 * client number, each set once in the constructor and only read through getters.
 */
package com.zalvidor.shentu.model;

public class Server {
    private int areaId;
    private String name;
    private String resType;
    private int groupId;
    private String clientNo;

    public Server(int areaId, String name, String resType, int groupId, String clientNo) {
        this.areaId = areaId;
        this.name = name;
        this.resType = resType;
        this.groupId = groupId;
        this.clientNo = clientNo;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public String getResType() {
        return resType;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * 客户端编号, "0" 为正式客户端, 其他为测试客户端
     */
    public String getClientNo() {
        return clientNo;
    }
}
