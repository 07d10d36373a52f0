/*
 * Builds a server-picker screen from a layout and switches between four pages: the group list, a
 * group's server list, recent logins and an HTML content page. Only the page ids in showPage
 * decide which view is visible. The screen does not keep the chosen server itself. Instead it
 * writes it to static GlobalStatus fields (server id, name, resource type, group app id), which
 * clickStartGameBtn reads later. After each server choice, DataManager.initResourcePath and
 * DownloadManager.changeServerID are run. The constructor builds the adapters, and updateUI then
 * fills them from OEMServerList. Five quick taps on the background toggle test servers and rebuild
 * the lists.
 */
package com.zalvidor.shentu.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hzyotoy.base.util.ScreenUtil;
import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.adapter.CommonGridViewAdapter;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;
import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LayoutSingleServerList5 extends BaseLayoutServerList {
	/**
	 * Page ids kept in curPage and passed to showPage, which shows exactly the matching view; only
	 * their distinctness matters.
	 */
	private final int SERVER_GROUP_LIST_PAGE = 0;
	private final int SERVER_LIST_PAGE = 1;
	private final int LOGIN_SERVER_LIST_PAGE = 2;
	private final int SERVER_GROUP_CONTENT_PAGE = 3;
	
	private CommonGridViewAdapter serverGroupListAdapter;
	private CommonGridViewAdapter loginListAdapter;
	private CommonGridViewAdapter serverListAdapter;
	
	/**
	 * Makes selectServer read from the recent-login list instead of the group's server list;
	 * selectServerGroup sets it to false.
	 */
	private boolean isShowRecent = false;
	/**
	 * Index into OEMServerList's groups used by selectServer, refreshServerList and the content
	 * buttons; it stays at its last value when the return button goes back to the group list.
	 */
	private int selectServerGroupIndex = 0;
	private String groupName;
	/**
	 * The button handlers and changeRightBtnText branch on this, so it must be updated before
	 * either is run for a new page.
	 */
	private int curPage = SERVER_GROUP_LIST_PAGE;
	
	/**
	 * HTML that showPage renders for SERVER_GROUP_CONTENT_PAGE; it must be assigned before that
	 * page is shown.
	 */
	private String serverGroupContent;
	private MainActivity mainActivity;

	/**
	 * Tap-counting state for onTouchEvent; touchTime 0 means no earlier tap is being timed.
	 */
	private int touchCount = 0;
	private long touchTime = 0;
	
	public LayoutSingleServerList5(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a MainActivity or this cast throws; it is kept for showToast in
		// clickStartGameBtn.
		mainActivity = (MainActivity) context;

		// Inflating with this view as root attaches the layout's children here, which every
		// findViewById in initView depends on, so it must precede initView.
		LayoutInflater.from(context).inflate(R.layout.st_fragment_single_server_list5, this);

		initView();
	}

	public void initView() {
		// 居左侧
		RelativeLayout rlLeft = (RelativeLayout) this.findViewById(R.id.RLLeft);
		UIUtil.setVisibleWidth(rlLeft, 1010);
		
		// 居右侧
		RelativeLayout rlRight = (RelativeLayout) this.findViewById(R.id.RLRight);
		UIUtil.setVisibleWidth(rlRight, 224);
		
		// 居下侧
		RelativeLayout rlBottom = (RelativeLayout) this.findViewById(R.id.RLBottom);
		UIUtil.setVisibleSize(rlBottom, 1010, 119);

		// 分区列表
		GridView serverGroupView = (GridView) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "GridViewServerGroup"));
		if (serverGroupView != null) {
			int lvBgImage = UIUtil.getDrawableId(getContext(), "st_image_117");
			int lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_image_118");
			
            serverGroupListAdapter = new CommonGridViewAdapter(getContext(), lvBgImage, lvSelectedBgImage, "#bb9b79", "#f7e2ca", 24, 70);

            serverGroupView.setAdapter(serverGroupListAdapter);
            serverGroupListAdapter.clear();

            serverGroupView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				selectServerGroup(position);
    			}
    		});

            // Color 0 is fully transparent, so the grid's own press highlight is hidden and only
            // the adapter's setSelectItem marks the chosen row.
            serverGroupView.setSelector(new ColorDrawable(0));
		}

		// 游戏版本列表
		GridView serverView = (GridView) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "GridViewServer"));
		if (serverView != null) {
			int lvBgImage = UIUtil.getDrawableId(getContext(), "st_image_119");
			int lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_image_120");
            serverListAdapter = new CommonGridViewAdapter(getContext(), lvBgImage, lvSelectedBgImage, "#bb9b79", "#f7e2ca", 24, 70);
            serverView.setAdapter(serverListAdapter);
            serverListAdapter.clear();

            serverView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				selectServer(position);
    			}
    		});

            serverView.setSelector(new ColorDrawable(0));
		}

		// 最近登录列表
		GridView loginServerView = (GridView) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "GridViewLoginedServer"));
		if (loginServerView != null) {
			int lvBgImage = UIUtil.getDrawableId(getContext(), "st_image_119");
			int lvSelectedBgImage = UIUtil.getDrawableId(getContext(), "st_image_120");
            loginListAdapter = new CommonGridViewAdapter(getContext(), lvBgImage, lvSelectedBgImage, "#bb9b79", "#f7e2ca", 24, 70);
            loginServerView.setAdapter(loginListAdapter);
            loginListAdapter.clear();

            loginServerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				// Rows skip entries whose server is no longer listed, so the row is turned into
    				// its list index; the row itself stays the highlighted one.
    				int index = position;
    				ArrayList<Map<String, String>> loginList = RecentLoginServerList.getInstance().getArrayList();
    				// Example: stored entries A (server gone), B, C give rows B, C; tapping row 0
    				// counts A as missing, moves index to 1 and stops, so B at list index 1 is
    				// chosen.
    				for (int j = 0; j <= index && j < loginList.size(); j ++) {
    					if (OEMServerList.getInstance().getServerById(Integer.parseInt(loginList.get(j).get("ServerID"))) == null) index ++;
    				}
    				selectRecentLoginServer(index);
    				// Must come after selectRecentLoginServer, which highlights the list index;
    				// this puts the highlight back on the tapped row.
    				loginListAdapter.setSelectItem(position);
    				loginListAdapter.notifyDataSetChanged();
    			}
    		});

            loginServerView.setSelector(new ColorDrawable(0));
		}
		
		// 右侧按钮
		String[] titles = { "请先选版本", "最近登录", "封号规则", "游戏攻略", "返回选版本" };
		Button btn;
		
		// 初始化按钮的文字
		for (int i = 0; i < titles.length; i ++) {
			btn = (Button)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + i));
			if (btn != null) {
				UIUtil.setVisibleSize(btn, 224, 96);
				btn.setText(titles[i]);
				setTextSize(btn, 24);
			}
		}
		
		// 第一个按钮, 返回上级btn
		btn = (Button) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + 0));
		if (btn != null) {
			btn.setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
					// Btn0 acts as back: the content page returns to the server list and recent
					// logins return to the group list; on the other two pages it does nothing.
					if (curPage == SERVER_GROUP_CONTENT_PAGE) {
						curPage = SERVER_LIST_PAGE;
						showPage(SERVER_LIST_PAGE);
						changeRightBtnStatus(0);  // 高亮第一个按钮
					}
					else if (curPage == LOGIN_SERVER_LIST_PAGE) {
						curPage = SERVER_GROUP_LIST_PAGE;
						showPage(SERVER_GROUP_LIST_PAGE);
						changeRightBtnStatus(0);  // 高亮第一个按钮
					}
				}
			});
		}
		
		// 第二个按钮, 最近登录/版本公告btn
		btn = (Button) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + 1));
		if (btn != null) {
			btn.setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
					// On the group list the button opens recent logins; on any other page it shows
					// the notice of the group at selectServerGroupIndex, when that index names an
					// existing group (none does while the update has not loaded the groups).
					if (curPage == SERVER_GROUP_LIST_PAGE) {
						refreshRecentLoginServerList();
						curPage = LOGIN_SERVER_LIST_PAGE;
						showPage(curPage);
						changeRightBtnStatus(1);  // 选服模式最近登录
					}
					else if (OEMServerList.getInstance().getServerGroup(selectServerGroupIndex) != null) {
						changeRightBtnStatus(1);  // 游戏模式版本介绍
						serverGroupContent = OEMServerList.getInstance().getServerGroup(selectServerGroupIndex).getNotice();
						curPage = SERVER_GROUP_CONTENT_PAGE;
						showPage(curPage);
					}
				} 
			});
		}
		
		// 封号规则、游戏攻略 btn
		for (int i = 2; i < 4; i++) {
			final int index = i;
			btn = (Button)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + i));
			if (btn != null) {
				btn.setOnClickListener(new OnClickListener() {
					@Override 
					public void onClick(View v) {
						changeRightBtnStatus(index);
						serverGroupContent = OEMServerList.getInstance().getServerGroup(selectServerGroupIndex).getEditonContent(index);
						curPage = SERVER_GROUP_CONTENT_PAGE;
						showPage(curPage);
					}
				});
			}
		}
		
		// 返回选版本
		Button btnMenu = (Button) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + 4));
		if (btnMenu != null) {
			btnMenu.setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
					// Returns to the group list and highlights its first row, but leaves
					// selectServerGroupIndex and the GlobalStatus server fields as they were.
					// curPage is set first so changeRightBtnText picks the group-list texts, and
					// then Btn2–Btn4 are hidden.
					curPage = SERVER_GROUP_LIST_PAGE;
					showPage(SERVER_GROUP_LIST_PAGE);
					changeRightBtnStatus(0);  // 高亮第一个按钮
					// 设置左边选中的分区
            		serverGroupListAdapter.setSelectItem(0);
            		serverGroupListAdapter.notifyDataSetChanged();
					changeRightBtnText();
					show2To4Btn(false);
				}
			});
		}	
		
		// 进入游戏
		Button btnStartGame = (Button) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "BtnStartGame"));
		if (btnStartGame != null) {
			UIUtil.setVisibleSize(btnStartGame, 320, 119);
			btnStartGame.setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
					clickStartGameBtn();
				}
			});
		}	
		
		// 联系我们
		Button btnContactUs = (Button) this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "BtnContactUs"));
		if (btnContactUs != null) {
			setTextSize(btnContactUs, 24);
			UIUtil.setVisibleSize(btnContactUs, 141, 65);
			btnContactUs.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
			btnContactUs.setTextColor(Color.parseColor("#FFDFB9"));
			btnContactUs.setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View v) {
					ServiceCenterDialog serviceCenterDialog = new ServiceCenterDialog(getContext());
					serviceCenterDialog.setDialogWindowAttr();
					serviceCenterDialog.show();
				}
			});
			
			// INVISIBLE keeps the button's space in the layout, so the neighbouring views do not
			// shift.
			if(!Config.getInstance().showContactUsBtn()){
				btnContactUs.setVisibility(INVISIBLE);
			}		
		}	
		
		TextView contentView = (TextView)this.findViewById(R.id.textContent);
		if (contentView != null) {
			UIUtil.setTextSize(contentView, 24);
		}

		TextView tv = (TextView)this.findViewById(R.id.LabelUserProtocol3);
		if (tv != null) {
			UIUtil.setTextSize(tv, 24);
			// Html.fromHtml makes two colored spans from one string; tapping anywhere on the label
			// opens the full protocol dialog.
			tv.setText(Html.fromHtml("<font color='#F5E3B5'>我已详细阅读并同意</font><font color='#1BDC2B'>游戏用户服务协议</font>"));

			tv.setOnClickListener(new OnClickListener() {
				@Override 
				public void onClick(View view) {
					// 查看详细协议
					UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
				    userProtocolDialog.setDialogWindowAttr();
				    userProtocolDialog.show();
				}
			});
		}

		CheckBox box = (CheckBox)this.findViewById(R.id.CheckBoxUserProtocol3);
		if (box != null) {
			UIUtil.setVisibleSize(box, 28, 29);
			// The box starts checked; clickStartGameBtn refuses to start the game while it is
			// unchecked.
			box.setChecked(true);
		}
		
		// With no protocol text, both views are hidden but the box stays checked, so starting the
		// game is not blocked.
		if (Config.getInstance().getUserProtocol().isEmpty()) {  // 没有用户协议时隐藏
			if (tv != null && box != null) {
				box.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Scales a size given for a 1280-pixel-wide design to the real screen width and truncates it.
	 * For example, 24 on a 1920-wide screen gives 24 × 1.5 = 36 px, and on a 720-wide screen 24 ×
	 * 0.5625 = 13.5, truncated to 13 px.
	 */
	private static void setTextSize(Button tv, int px) {
		if (tv != null) {
			float scale = ScreenUtil.sRealPixelWidth / 1280F;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(px * scale));
		}
	}
	
	/**
	 * Rebuilds the group list from OEMServerList and fills the version labels. It shows the
	 * protocol dialog when a protocol exists and has not been accepted. It then resets the right
	 * buttons to the group-list look without changing curPage or the visible page.
	 */
	public void updateUI() {
		refreshServerGroupList();
		
		// 版本信息
		TextView tv = (TextView)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "LabelAppVersion3"));
		if (tv != null) {
			UIUtil.setTextSize(tv, 24);
			tv.setText("App v" + AppInfo.getInstance().getVersionName());
			tv.setTextColor(Color.parseColor("#555554"));
		}

		// 导航版本信息
		tv = (TextView)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "LabelSoVersion3"));
		if (tv != null) {
			UIUtil.setTextSize(tv, 24);
			tv.setText("Nav v" + SoInfo.getInstance().getName());
			tv.setTextColor(Color.parseColor("#555554"));
		}

		// 是否接受了用户协议
		if (!Config.getInstance().getUserProtocol().isEmpty()) {
			if (!SharedPreference.getInstance().getAccptUserProtocol(this.getContext())) {
				// 弹出用户协议
				UserProtocolDialog userProtocolDialog = new UserProtocolDialog(getContext());
			    userProtocolDialog.setDialogWindowAttr();
			    userProtocolDialog.show();
			}
		}

		changeRightBtnStatus(0);  // 高亮第一个按钮
		show2To4Btn(false);
	}

	// 选择分区
	public void selectServerGroup(final int i) {
		// Negative positions and positions past the adapter's last group are ignored; the group
		// lookup below checks its own size again.
		if (i < 0 || ((serverGroupListAdapter != null) && (serverGroupListAdapter.getCount() <= i))) {
			return;
		}
		
		serverGroupListAdapter.setSelectItem(i);
		serverGroupListAdapter.notifyDataSetInvalidated();
		
		// The server and game ids are cleared first. If the new group has no servers, sServerID
		// stays 0 and clickStartGameBtn asks the user to choose a version.
		GlobalStatus.sServerID = 0;
		GlobalStatus.sGameID = "";
		selectServerGroupIndex = i;
		
		// 设置sGroupAppID
		ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();
		// sGroupAppID and groupName change only when the group exists, so otherwise they keep the
		// previous group's values.
		if (serverGroups != null && serverGroups.size() > i) {
			ServerGroup sGroup = serverGroups.get(i);
			if (sGroup != null) {
				GlobalStatus.sGroupAppID = sGroup.getAppID();
				groupName = sGroup.getName();
			}
		}
		
		// curPage is set before changeRightBtnText so that Btn0 shows groupName and Btn1 the
		// notice title. selectServer(0) runs even when refreshServerList already ran it, and also
		// on an empty list.
		curPage = SERVER_LIST_PAGE;
		showPage(SERVER_LIST_PAGE);
		changeRightBtnStatus(0);  // 高亮第一个按钮
		isShowRecent = false;
		refreshServerList();
		selectServer(0);
		changeRightBtnText();
		show2To4Btn(true);
	}
	
	/**
	 * Hides all four views and then shows the one matching page; any other value leaves all of
	 * them hidden. The layout is expected to hold all four views.
	 */
	private void showPage(int page) {
		GridView serverGroupView = (GridView) this.findViewById(R.id.GridViewServerGroup);
		GridView serverView = (GridView) this.findViewById(R.id.GridViewServer);
		GridView loginServerView = (GridView) this.findViewById(R.id.GridViewLoginedServer);
		ScrollView contentView = (ScrollView) this.findViewById(R.id.SViewEdition);
		
		serverGroupView.setVisibility(View.INVISIBLE);
		serverView.setVisibility(View.INVISIBLE);
		loginServerView.setVisibility(View.INVISIBLE);
		contentView.setVisibility(View.INVISIBLE);
		
		if (page == SERVER_GROUP_LIST_PAGE) {
			serverGroupView.setVisibility(View.VISIBLE);
		}
		else if (page == SERVER_LIST_PAGE) {
			serverView.setVisibility(View.VISIBLE);
		}
		else if (page == LOGIN_SERVER_LIST_PAGE) {
			loginServerView.setVisibility(View.VISIBLE);
		}
		else if (page == SERVER_GROUP_CONTENT_PAGE) {
			contentView.setVisibility(View.VISIBLE);
			TextView tv = (TextView)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "textContent"));
			if (tv != null) {
				 tv.setText(Html.fromHtml(serverGroupContent));
			}
		}
	}
	
	/**
	 * Gives the button at selectedIndex the highlighted background and text color and the rest the
	 * normal look; an index outside 0–4 leaves all five unhighlighted.
	 */
	private void changeRightBtnStatus(int selectedIndex) {
		Button btn;
		
		for (int i = 0; i < 5; i ++) {
			btn = (Button)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + i));
			if (btn != null) {
				if (selectedIndex == i) {
					btn.setBackgroundResource(R.drawable.st_image_122);
					btn.setTextColor(Color.parseColor("#f7e6b8"));
				}
				else {
					btn.setBackgroundResource(R.drawable.st_image_121);
					btn.setTextColor(Color.parseColor("#d36129"));
				}
			}
		}
	}
	
	/**
	 * On the group and recent pages Btn0 and Btn1 keep their default titles; on the server and
	 * content pages they show the group name and the notice title. This reads curPage, so call it
	 * after curPage is changed.
	 */
	private void changeRightBtnText() {
		Button btn0 = (Button)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + 0));
		Button btn1 = (Button)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + 1));
		
		if (btn0 != null) {
			if (curPage == SERVER_GROUP_LIST_PAGE || curPage == LOGIN_SERVER_LIST_PAGE) {
				btn0.setText("请先选版本");
			}
			else {
				btn0.setText(groupName);
			}
		}
		
		if (btn1 != null) {
			if (curPage == SERVER_GROUP_LIST_PAGE || curPage == LOGIN_SERVER_LIST_PAGE) {
				btn1.setText("最近登录");
			}
			else {
				btn1.setText("版本公告");
			}
		}
	}

	/**
	 * Shows or hides Btn2, Btn3 and Btn4, the group-specific buttons, together.
	 */
	private void show2To4Btn(boolean flag) {
		Button btn;
		
		for (int i = 2; i < 5; i ++) {
			btn = (Button)this.findViewById(com.zalvidor.shentu.util.UIUtil.getViewId(getContext(), "Btn" + i));
			if (btn != null) {
				if (flag) {
					btn.setVisibility(View.VISIBLE);
				}
				else {
					btn.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	// 刷新分区列表
	public void refreshServerGroupList() {
		// getServerGroups is expected to return a list. Null groups get no row, so if any exist,
		// row positions no longer match the group indexes that selectServerGroup uses.
		if(serverGroupListAdapter != null) {
			serverGroupListAdapter.clear();
			
			ArrayList<ServerGroup> serverGroups = OEMServerList.getInstance().getServerGroups();

			for (int i = 0; i < serverGroups.size(); i ++) {
				ServerGroup group = serverGroups.get(i);
				if (group != null) {
					serverGroupListAdapter.addTitle(group.getName());
				}
			}
			// 设置左边选中的分区
			serverGroupListAdapter.setSelectItem(0);
			serverGroupListAdapter.notifyDataSetChanged();
		}
	}
	
	// 选择服务, i为服务在listserver的index
	public void selectServer(int i) {
		GlobalStatus.sServerID = 0;
		GlobalStatus.sServerName = "";
	
		if (isShowRecent) {
			ArrayList<Map<String, String>> loginList = RecentLoginServerList.getInstance().getArrayList();
			if (loginList == null) return;

			if(i < loginList.size()) {
				GlobalStatus.sServerID = Integer.parseInt(loginList.get(i).get("ServerID"));
				GlobalStatus.sServerName = loginList.get(i).get("ServerName");
				
				Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
				if (server != null) {
					GlobalStatus.sResourceType = server.getResType();
					ServerGroup serverGroup = OEMServerList.getInstance().getServerGroupById(server.getGroupId());
					if (serverGroup != null) {
						GlobalStatus.sGroupAppID = serverGroup.getAppID();
					}
				}
			}
		}
		else {
			List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
			if (servers != null && servers.size() > i) {
				Server server = servers.get(i);
				if(server == null)
					return;
					
				GlobalStatus.sServerID = server.getAreaId();
				GlobalStatus.sServerName = server.getName();
				GlobalStatus.sResourceType = server.getResType();
			}

			// Keeps the group highlight below from being given index -1.
			if (selectServerGroupIndex == -1) {
				selectServerGroupIndex = 0;
			}
			if (serverGroupListAdapter != null) {
				// 设置左边选中的分区
				serverGroupListAdapter.setSelectItem(selectServerGroupIndex);
				serverGroupListAdapter.notifyDataSetInvalidated();
			}
		}

		// Runs after GlobalStatus is updated, including when no server matched and sServerID is 0.
		DataManager.getInstance().initResourcePath();
		DownloadManager.getInstance().changeServerID();

		if (serverListAdapter != null) {
			// 设置选中的服务
			serverListAdapter.setSelectItem(i);
			serverListAdapter.notifyDataSetChanged();
		}
	}

	// 刷新最近登录服务列表
	public void refreshRecentLoginServerList() {
		// Adds a row only for stored entries whose server still exists in OEMServerList. It then
		// selects list entry 0, which is the first stored entry whether or not that entry got a
		// row.
		if (loginListAdapter != null) {
			loginListAdapter.clear();

			ArrayList<Map<String, String>> loginList = RecentLoginServerList.getInstance().getArrayList();
			if (loginList != null) {
				for (int i = 0; i < loginList.size(); i ++) {
					int serverId = Integer.parseInt(loginList.get(i).get("ServerID")); 
					Server server = OEMServerList.getInstance().getServerById(serverId);
					if (server != null) {
						loginListAdapter.addTitle(loginList.get(i).get("ServerName"));
					}
				}
				  
				if (loginList.size() > 0) {
					// 设置选中的服务
					loginListAdapter.setSelectItem(0);
					selectRecentLoginServer(0);
				}
				
				loginListAdapter.notifyDataSetChanged();
			}
		}
	}

	// 从登录列表中选一个
	public void selectRecentLoginServer(int i) {
		// Clears the id and resource type, then reads entry i's id, name and "Res" value. An
		// out-of-range i leaves the id at 0, the type empty and sServerName unchanged.
		ArrayList<Map<String, String>> loginList = RecentLoginServerList.getInstance().getArrayList();
		if (loginList != null) {
			GlobalStatus.sServerID = 0;
			GlobalStatus.sResourceType = "";
			
			if (i < loginList.size()) {
				// 设置服务ID
				try {
					GlobalStatus.sServerID = Integer.parseInt(loginList.get(i).get("ServerID"));
					GlobalStatus.sServerName = loginList.get(i).get("ServerName");	
				} catch (Exception e) {
					Tools.printExceptionInfo(e);
					// When the stored id cannot be parsed, the id falls back to 1 with an empty
					// name, and the resource path and download state are still re-initialised.
					GlobalStatus.sServerID = 1;
					GlobalStatus.sServerName = "";	
				}
				GlobalStatus.sResourceType = loginList.get(i).get("Res");
				
				DataManager.getInstance().initResourcePath();
				DownloadManager.getInstance().changeServerID();
				
				if(loginListAdapter != null){
					loginListAdapter.setSelectItem(i);
					loginListAdapter.notifyDataSetChanged();
				}
			}
		}					
	}

	// 刷新服务列表
	public void refreshServerList() {
		// Rebuilds the rows from the current group's servers, skipping nulls, and selects the
		// first server when there is one. A null list is only logged, which leaves the grid empty.
		if (serverListAdapter != null) {
			serverListAdapter.clear();

			List<Server> servers = OEMServerList.getInstance().getServerListByGroupIndex(selectServerGroupIndex);
			if (servers != null) {
				for (int j = 0; j < servers.size(); j ++) {
					Server server = servers.get(j);
					if (server != null) {
						serverListAdapter.addTitle(server.getName());
					}
				}
				serverListAdapter.notifyDataSetChanged();
				
				if(servers.size() > 0) {
					selectServer(0);
				}
			}
			else {
				Tools.log("servers = null");
			}
		}
	}
	
	// 点击进入游戏
	public void clickStartGameBtn() {
		CheckBox box = (CheckBox)this.findViewById(R.id.CheckBoxUserProtocol3);
		if (box != null && !box.isChecked()) {
			mainActivity.showToast("请勾选同意下方的服务协议, 才可进入游戏哦");
			return;
		}
		
		if (GlobalStatus.sServerID == 0) {
			mainActivity.showToast("请先选择一个游戏版本");
			return;
		}

		Server server = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
		if (server == null) { // 服务已经合服
			getAfterMergeServerID();
			return;
		}

		startDownloadResource();
	}
	
	// 2秒内连续点击5次, 切换是否显示测试服
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		long curTime;
		switch (event.getAction()) {
			// 手指接触到触摸屏就会激发此事件
			case MotionEvent.ACTION_DOWN:
				curTime = System.currentTimeMillis();
				// Each tap must come within 2000 ms of the previous one, not within 2000 ms of the
				// first. Taps at 0, 500, 1000, 1500 and 1900 ms reach a count of 5. After a longer
				// gap the count restarts at 1 and touchTime is zeroed, so the next tap is counted
				// whatever its delay.
				if (curTime - touchTime >= 2000 && touchTime != 0) {
					touchCount = 1;
					touchTime = 0;
				}
				else {
					touchCount ++;
					touchTime = curTime;
				}
				if (touchCount >= 5) {
					touchCount = 0;
					touchTime = 0;
					
					// 是否显示测试服
					boolean showInnerServer = OEMServerList.getInstance().getShowTestServer();
					OEMServerList.getInstance().setShowTestServer(!showInnerServer);

					// 刷新服务器分区
					refreshServerGroupList();
					
					// 选第一个分区
					selectServerGroup(0);
				}							
				break;
		}
		// A ViewGroup only gets touches its children did not consume, so taps on the grids or
		// buttons never reach the counter.
		return super.onTouchEvent(event);
	}

}
