/*
 * Runs update steps one after another on a background thread. When all succeed it posts a
 * completion action to the UI; when one fails it posts a toast naming the step and its ErrorCode.
 * Later steps depend on earlier ones: the client version file gives the URLs for the library
 * version and the lists, and the server list gives the test library URL. Each file is fetched from
 * the first mirror that answers, saved under the app's writable path, and parsed into its holder
 * singleton.
 */
package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.constants.Constants.DownloadStep;
import com.zalvidor.shentu.constants.Constants.ErrorCode;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.db.TestSoInfo;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.util.MD5Util;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * 更新流程, 在后台线程中按 DownloadStep 的顺序执行; 某一步失败时停止并提示其 ErrorCode
 */
public class DownloadManager {

    private static DownloadManager instance;
    /**
     * Set by startUpdate and used by downloadResource and by every failure toast, so startUpdate
     * must run first.
     */
    private MainActivity mainActivity;
    /**
     * Set by changeServerID, and 0 until then.
     */
    private int serverID = 0;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 客户端版本, 导航库版本与导航库, 渠道列表, 服务器列表; 完成后刷新选服界面
     */
    public void startUpdate(final MainActivity activity) {
        mainActivity = activity;
        // This step order is required: CLIENT_VERSION fills AppInfo, which supplies the URLs for
        // the steps after it.
        runSteps(new Runnable() {

            @Override
            public void run() {
                activity.getLayout().updateUI();
            }
        }, DownloadStep.CLIENT_VERSION, DownloadStep.NATIVE_SO_VERSION, DownloadStep.NATIVE_SO,
                DownloadStep.AGENT_LIST, DownloadStep.OEMSERVERLIST);
    }

    /**
     * 以 GlobalStatus.sServerID 为要下载资源的服务器
     */
    public void changeServerID() {
        serverID = GlobalStatus.sServerID;
    }

    /**
     * 下载所选服务器的资源(多客户端时测试服取测试版导航库), 然后进入游戏
     */
    public void downloadResource() {
        Server server = OEMServerList.getInstance().getServerById(serverID);
        // A test client needs a known server, a client number other than "0" and Multi set in the
        // config. Otherwise no steps run, and the game starts as soon as the thread posts finish.
        boolean isTestClient = server != null && !server.getClientNo().equals("0") && Config.getInstance().isMulti();
        runSteps(new Runnable() {

            @Override
            public void run() {
                mainActivity.startGame();
            }
        }, isTestClient ? new DownloadStep[] { DownloadStep.TEST_SO_VERSION, DownloadStep.TEST_SO } : new DownloadStep[0]);
    }

    private void runSteps(final Runnable finish, final DownloadStep... steps) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Steps run in the given order, and the first failure ends the thread, so later
                // steps and finish are skipped.
                for (final DownloadStep step : steps) {
                    ErrorCode error;
                    try {
                        error = download(step);
                    } catch (Exception e) {
                        Tools.printExceptionInfo(e);
                        // Any exception thrown by a step is reported as FILE_SAVE, whatever its
                        // cause.
                        error = ErrorCode.FILE_SAVE;
                    }
                    if (error != ErrorCode.NULL) {
                        final String message = "更新失败(" + step + "): " + error;
                        // Toasts must be shown on the UI thread, so the message is posted there.
                        mainActivity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mainActivity.showToast(message);
                            }
                        });
                        return;
                    }
                }
                Tools.log("download step " + DownloadStep.FINISH);
                // finish runs on the UI thread only after every step has returned NULL.
                mainActivity.runOnUiThread(finish);
            }
        }).start();
    }

    /**
     * Downloads and parses the file for one step and maps its failure to that step's ErrorCode;
     * NULL means success.
     */
    private ErrorCode download(DownloadStep step) throws Exception {
        File dir = new File(MainApplication.getInstance().getWritablePath());
        Tools.log("download step " + step);
        switch (step) {
        case CLIENT_VERSION:
            File version = new File(dir, "version.xml");
            // The mirror list comes from the UpdateUrl setting in the config.
            if (!fetch(urls(Config.getInstance().getUpdateUrl()), version)) {
                return ErrorCode.CLIENT_VERSION_DOWN;
            }
            AppInfo.getInstance().parseXML(version);
            return ErrorCode.NULL;
        case NATIVE_SO_VERSION:
            File soVersion = new File(dir, "soversion.xml");
            // The && skips parsing when the download failed, and either failure gives SO_XML_DOWN.
            return fetch(urls(AppInfo.getInstance().getSoVersionUrl()), soVersion) && SoInfo.getInstance().parseXML(soVersion)
                    ? ErrorCode.NULL : ErrorCode.SO_XML_DOWN;
        case NATIVE_SO:
            return downloadSo(SoInfo.getInstance(), new File(dir, "so"), ErrorCode.SO_DOWN, ErrorCode.SO_MD5);
        case AGENT_LIST:
            File agentList = new File(dir, "agentlist.xml");
            return fetch(urls(AppInfo.getInstance().getAgentListUrl()), agentList) && ServerList.getInstance().parseXML(agentList)
                    ? ErrorCode.NULL : ErrorCode.AGENT_LIST_DOWN;
        case OEMSERVERLIST:
            File oemServerList = new File(dir, "oemserverlist.xml");
            ArrayList<String> oemUrls = new ArrayList<String>();
            // Every OEM server list URL serves as a mirror of the same file.
            for (int i = 0; i < AppInfo.getInstance().getOemNum(); i++) {
                oemUrls.add(AppInfo.getInstance().getOemSvrLstUrl(i));
            }
            if (!fetch(oemUrls, oemServerList) || !OEMServerList.getInstance().parseXML(oemServerList)) {
                return ErrorCode.OEMSERVERLIST_DOWN;
            }
            // Only visible groups are counted, so a list containing only test groups fails while
            // showTestServer is false.
            return OEMServerList.getInstance().getServerGroups().isEmpty() ? ErrorCode.OEMSERVERLIST_SIZE_ZERO : ErrorCode.NULL;
        case TEST_SO_VERSION:
            File testSoVersion = new File(dir, "testsoversion.xml");
            return fetch(urls(OEMServerList.getInstance().getTestSoVersionUrl()), testSoVersion)
                    && TestSoInfo.getInstance().parseXML(testSoVersion) ? ErrorCode.NULL : ErrorCode.TEST_SO_XML_DOWN;
        case TEST_SO:
            return downloadSo(TestSoInfo.getInstance(), new File(dir, "testso"), ErrorCode.TEST_SO_DOWN, ErrorCode.TEST_SO_MD5);
        default:
            // FINISH and any other step do nothing.
            return ErrorCode.NULL;
        }
    }

    /**
     * 下载导航库到 dir/cpu/libcocos2dcpp.so 并校验 MD5
     */
    private ErrorCode downloadSo(SoInfo info, File dir, ErrorCode downError, ErrorCode md5Error) throws Exception {
        // The CPU type from the version XML becomes a subdirectory, so each type gets its own
        // file.
        File so = new File(new File(dir, info.getCpuType()), Constants.NATIVE_SO_NAME);
        if (!fetch(info.getUrlList(), so)) {
            return downError;
        }
        // The hashes are compared without regard to letter case, and a file that does not match is
        // deleted so it is not used later.
        if (!MD5Util.getMD5(Files.readAllBytes(so.toPath())).equalsIgnoreCase(info.getMD5())) {
            so.delete();
            return md5Error;
        }
        // soPath is set only after the check passes.
        info.setSoPath(so.getAbsolutePath());
        return ErrorCode.NULL;
    }

    private static ArrayList<String> urls(String url) {
        ArrayList<String> list = new ArrayList<String>();
        Tools.splitUrlToList(url, list);
        return list;
    }

    /**
     * 依次尝试各镜像地址, 第一个成功的保存到 dest
     */
    private static boolean fetch(ArrayList<String> urls, File dest) {
        // An empty list returns false without making any request.
        for (String url : urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Allows 10 s to connect and 30 s for each read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                // Any status other than 200 is logged, and the next URL is tried.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    dest.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream()) {
                        // REPLACE_EXISTING lets a new download overwrite a file left by an earlier
                        // run or by a mirror that failed partway.
                        Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    return true;
                }
                Tools.log("download " + url + " : " + connection.getResponseCode());
            } catch (Exception e) {
                // A failing mirror is logged, and the next one is tried.
                Tools.printExceptionInfo(e);
            }
        }
        return false;
    }
}
