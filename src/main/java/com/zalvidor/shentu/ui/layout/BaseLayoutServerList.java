/*
 * Base for server-list layouts, holding the steps that end in entering the game. One records the
 * chosen server in the recent list and downloads its resources; the other first moves a merged
 * server on to the server it went into. Both read the current server from GlobalStatus.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.ui.activity.MainActivity;

public class BaseLayoutServerList extends RelativeLayout {

	public BaseLayoutServerList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 进入游戏: 记入最近登录, 下载该服务器的资源, 然后启动游戏
	public void startDownloadResource() {
		RecentLoginServerList.getInstance().addServer(OEMServerList.getInstance().getServerById(GlobalStatus.sServerID));
		DownloadManager.getInstance().downloadResource();
	}

	// 服务已经合服: 进入合入的服务器
	public void getAfterMergeServerID() {
		int mergeServerID = OEMServerList.getInstance().getMergeServerID(GlobalStatus.sServerID);
		Server server = OEMServerList.getInstance().getServerById(mergeServerID);
		// Unknown target: GlobalStatus stays as it was and nothing downloads; getContext must be a
		// MainActivity for this cast.
		if (server == null) {
			((MainActivity) getContext()).showToast("该游戏版本已不存在, 请重新选择");
			return;
		}
		GlobalStatus.sServerID = mergeServerID;
		GlobalStatus.sServerName = server.getName();
		GlobalStatus.sResourceType = server.getResType();
		// These calls and startDownloadResource take no arguments, so the new id, name and
		// resource type must already be in GlobalStatus; in LauncherTest server 100 goes on as
		// 101.
		DataManager.getInstance().initResourcePath();
		DownloadManager.getInstance().changeServerID();
		startDownloadResource();
	}
}
