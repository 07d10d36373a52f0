/*
 * Builds and creates the directory for the chosen resource type under the app's writable path.
 */
package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.GlobalStatus;

import java.io.File;

public class DataManager {

    private static DataManager instance;
    private String resourcePath = "";

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * 所选资源类型的目录: 可写目录/资源类型
     */
    public void initResourcePath() {
        // GlobalStatus.sResourceType must be set before this call; mkdirs does nothing when the
        // directory already exists.
        File dir = new File(MainApplication.getInstance().getWritablePath(), GlobalStatus.sResourceType);
        dir.mkdirs();
        resourcePath = dir.getAbsolutePath();
    }
}
