/*
 * Compile-time flags, integer dialog ids, the native library file name, the log upload address,
 * and enums that name alert kinds, download steps, layouts, dialog kinds and error codes for use
 * by other classes.
 */
package com.zalvidor.shentu.constants;

public final class Constants {

    /**
     * 是否DEBUG模式
     */
    public static final boolean IS_DEBUG_MODE = false;

    /**
     * 是否自动更新
     */
    public static final boolean IS_AUTO_UPDATE = false;

    /**
     * The ids run from 1 to 5 in the same order as DialogType, whose NULL takes ordinal 0, so
     * DIALOG_ALERT equals DialogType.ALERT.ordinal() and DIALOG_REPAIR equals
     * DialogType.REPAIR.ordinal().
     */
    public static final int DIALOG_ALERT = 1;
    public static final int DIALOG_LOADING = 2;
    public static final int DIALOG_DOWNLOAD_RES = 3;
    public static final int DIALOG_DOWNLOAD_APP = 4;
    public static final int DIALOG_REPAIR = 5;

    /**
     * A full file name with the lib prefix and .so extension, not the short name that
     * System.loadLibrary takes.
     */
    public static final String NATIVE_SO_NAME = "libcocos2dcpp.so";

    // 日志提交的URL地址
    public static final String LOG_UPLOAD_URL = "http://update.example/mobilebugreport.do?file=Android/";

    /**
     * Every enum here except LayoutType, which starts with NO, begins with NULL, keeping ordinal 0
     * for the unset state.
     */
    public enum AlertDialogType {
        NULL, EXIT, DOWNLOAD_NEXT, RETRY_DOWNLOAD, OK_EXIT, CONTINUE
    }

    /**
     * Declaration order sets each step's ordinal, from NULL at 0 to FINISH at 14; inserting or
     * moving a constant changes the ordinals and compareTo results.
     */
    public enum DownloadStep {
        NULL,
        CLIENT_VERSION,
        APP,
        NATIVE_SO_VERSION,
        NATIVE_SO,
        AGENT_LIST,
        OEMSERVERLIST,
        UPDATEINFO,
        OFFICIAL_CATALOG,
        EXTRA_CATALOG,
        OFFICIAL_FILES,
        EXTRA_FILES,
        TEST_SO_VERSION,
        TEST_SO,
        FINISH
    }

    public enum LayoutType {
        NO, AGNET_LIST, MULTI_SERVER_LIST, SINGLE_SELECT_SERVER, SINGLE_SELECT_SERVER2, SINGLE_SELECT_SERVER3, SINGLE_SELECT_SERVER4, SINGLE_SELECT_SERVER5
    }

    public enum DialogType {
        NULL, ALERT, LOADING, DOWNLOAD_RES, DOWNLOAD_APP, REPAIR
    }

    /**
     * NULL means no error; the other codes are named after the resource they concern, such as the
     * SO, OFFICIAL, EXTRA and TEST_SO groups.
     */
    public enum ErrorCode {
        NULL,
        CLIENT_VERSION_DOWN,
        APP_DOWN,
        SO_XML_DOWN,
        SO_DOWN,
        SO_NOT_EXIST,
        SO_MD5,
        SO_SIZE_SERVER_NOT_EQUAL_LIST,
        SO_SIZE_SERVER_NOT_EQUAL_DOWN,
        UNZIP,
        LINK_NOT_EXIST,
        FILE_SAVE,
        AGENT_LIST_DOWN,
        OEMSERVERLIST_DOWN,
        OEMSERVERLIST_SIZE_ZERO,
        OEMSERVERLIST_UPDATEINFO,
        UPDATEINFO_DOWN,
        OFFICIAL_LIST_DOWN,
        OFFICIAL_DOWN,
        OFFICIAL_NOT_EXIST,
        OFFICIAL_MD5,
        OFFICIAL_SIZE_SERVER_NOT_EQUAL_LIST,
        OFFICIAL_SIZE_SERVER_NOT_EQUAL_DOWN,
        EXTRA_LIST_DOWN,
        EXTRA_DOWN,
        EXTRA_NOT_EXIST,
        EXTRA_MD5,
        EXTRA_SIZE_SERVER_NOT_EQUAL_LIST,
        EXTRA_SIZE_SERVER_NOT_EQUAL_DOWN,
        UNZIP_DOWNRES,
        UNZIP_RES,
        NO_NET,
        TEST_SO_XML_DOWN,
        TEST_SO_DOWN,
        TEST_SO_NOT_EXIST,
        TEST_SO_MD5,
        TEST_SO_SIZE_SERVER_NOT_EQUAL_LIST,
        TEST_SO_SIZE_SERVER_NOT_EQUAL_DOWN
    }
}
