package com.zalvidor.shentu.constants;

/**
 * The server chosen on the server-select screen, read by the downloader and the game start.
 */
public class GlobalStatus {
    /**
     * These defaults hold until a server is selected.
     */
    public static int sServerID = 0;
    public static String sServerName = "";
    public static String sGameID = "";
    public static String sGroupAppID = "";
    public static String sResourceType = "";
}
