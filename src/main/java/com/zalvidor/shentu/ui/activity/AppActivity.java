/*
 * Hosts the Cocos2d-x game. onCreate first chooses and loads the native game library, then runs
 * the base activity setup and initialises audio, crash reporting, a battery receiver, the platform
 * layer and the Quick SDK. The later lifecycle callbacks pass each event to Sdk.getInstance()
 * after the base method runs. A handler and a system-UI listener keep the navigation and status
 * bars hidden, and the bars are hidden again on resume and when focus returns.
 */
package com.zalvidor.shentu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalvidor.shentu.BangcleDelegate;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.broadcastReceiver.BatteryReceiver;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.db.TestSoInfo;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.sdk.QuickDelegate;
import com.zalvidor.shentu.util.Tools;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.fmod.FMOD;

public class AppActivity extends Cocos2dxActivity
{
	private static AppActivity activity;
	private static Handler sHandler;
	private BatteryReceiver batteryReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Tools.log("AppActivity create");
		try{
			// Chooses the library path in this order: SoInfo's path, or the default under the
			// writable directory if that is null or empty. In multi mode, when the current
			// server's client number is not "0", the TestSoInfo path is used instead. Finally the
			// default is used again if the chosen path is not an existing file. Example: multi
			// mode, client number "2" and a missing test file give the default path, while the
			// test MD5 and CPU type are still reported.
			String path = SoInfo.getInstance().getSoPath();
			String md5 = SoInfo.getInstance().getMD5();
			String cpuType = SoInfo.getInstance().getCpuType();
			if (path == null || path.equals(""))
			{
				path = MainApplication.getInstance().getWritablePath() + "/so/armeabi-v7a/libcocos2dcpp.so";
			}
			
			if (Config.getInstance().isMulti())
			{
				Server curServer = OEMServerList.getInstance().getServerById(GlobalStatus.sServerID);
				if(curServer != null)
				{
					if(!curServer.getClientNo().equals("0"))
					{
						path = TestSoInfo.getInstance().getSoPath();
						md5 = TestSoInfo.getInstance().getMD5();
						cpuType = TestSoInfo.getInstance().getCpuType();
					}
				}
			}
			
			File f = new File(path);
			if(f.isDirectory() || f.exists() == false)
			{
				path = MainApplication.getInstance().getWritablePath() + "/so/armeabi-v7a/libcocos2dcpp.so";
				f = new File(path);
			}
			
			Tools.log("path = " + path);
			// Both branches record the same three keys, so a crash report shows which library was
			// chosen and whether it existed at load time.
			if(f.exists())
			{
				CrashReport.putUserData(getApplicationContext(), "soType", cpuType);
				CrashReport.putUserData(getApplicationContext(), "soMD5",md5);
				CrashReport.putUserData(getApplicationContext(), "soPath", "so exist " + path);
			}
			else
			{
				CrashReport.putUserData(getApplicationContext(), "soType", cpuType);
				CrashReport.putUserData(getApplicationContext(), "soMD5",md5);
				CrashReport.putUserData(getApplicationContext(), "soPath", "so not exist " + path);
			}
			
			// These loads run before super.onCreate, so the native code is in place before the
			// base activity sets up. Only Exception is caught; a failed load throws
			// UnsatisfiedLinkError, an Error, which passes through.
			System.loadLibrary("fmod");
			System.loadLibrary("fmodstudio");
			System.loadLibrary("amr-codec");
			System.load(path);
		}
		catch (Exception e) {
			Tools.printExceptionInfo(e);
		}
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    super.onCreate(savedInstanceState);
	    
	    CrashReport.setAppChannel(this, ServerList.getInstance().getMapValue("m_AgentID"));
	    MainApplication.getInstance().setLoadSo(true);
	    
		//register batteryReceiver
		IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryReceiver();
		// Unregistered in onDestroy, which relies on this field having been set here.
		registerReceiver(batteryReceiver, iFilter);
		activity = this;
		// Static handler shared with the visibility listener. Posting defers the hide until the
		// current callback has returned.
		sHandler = new Handler();
		sHandler.post(mHideRunnable);
		UIChangeListener();
		FMOD.init(this);
		PlatformSDK.init(this);
		
		QuickSDK.getInstance().setIsLandScape(true);
		QuickDelegate.getInstance().init();
		
		// 获取{}之间的值
		String productCode = MainApplication.getInstance().getAppMetaDataString("com.quick.ProductCode", "default").replace("{", "").replace("}", "");
		Tools.log("code = " + productCode);
		// Braces are removed anywhere in the string, so "{abc}" gives "abc". If the meta-data is
		// missing, "default" is used for both code and key.
		String productKey = MainApplication.getInstance().getAppMetaDataString("com.quick.ProductKey", "default").replace("{", "").replace("}", "");
		Tools.log("key = " + productKey);
		Sdk.getInstance().init(this, productCode, productKey);
		
		Sdk.getInstance().onCreate(this);
		MainApplication.getInstance().addActivity(this);
		BangcleDelegate.getInstance().init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		// Releases FMOD and the battery receiver before the base teardown, undoing the setup done
		// in onCreate.
		FMOD.close();
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideNavigationBar();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Whenever the system changes bar visibility, for example when a swipe reveals the bars, the
	 * hide runnable is posted to hide them again.
	 */
	public void UIChangeListener(){  
		 final View decorView = getWindow().getDecorView();  
		 decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {     
			 @Override 
			 public void onSystemUiVisibilityChange(int visibility) {      
				 sHandler.post(mHideRunnable);             
			 }  
		 });
	}
	
	public void hideNavigationBar() {      
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE      
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION      
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN      
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar      
				| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar      
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;         

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)      
		{          
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;       
		} 
		else      
		{          
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;       
		}         
		getWindow().getDecorView().setSystemUiVisibility(uiOptions); 
	}
	
	Runnable mHideRunnable = new Runnable() {      
		@Override     
		public void run() {         
			hideNavigationBar();    
		} 
	};
	
	@Override 
	public void onWindowFocusChanged(boolean hasFocus) {     
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {           
			hideNavigationBar();    
		} 
	} 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the activity's default key-down handling never
		// runs and every key event is reported as unhandled.
		return false;
	}

    public static boolean isWifiConnected()
    {
    	boolean isWifi = false;
        // getContext comes from the Cocos2d-x base class; when it is null the method returns
        // false.
        Context context = AppActivity.getContext();
        if (context != null)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // True only when Wi-Fi network info exists and reports connected; other network types
            // are not checked.
            NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(info != null && info.isConnected())
            {
            	isWifi = true;
            }
            else
            {
            	isWifi = false;
            }
        }
        
        return isWifi;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
