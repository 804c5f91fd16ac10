/*
 * Holds process-wide state for the app: a static instance returned by getContext, a
 * social-connection registry and a SQLite-backed connection repository built in onCreate, a cached
 * Facebook access token, Twitter and Facebook handlers, and lists of tracked activities and
 * started service intents. onCreate calls init before anything else, so the instance and both
 * lists exist before the connection setup runs. Activities are added through addActivityToLists
 * and leave the list when destroyed. Intents started through startAppService are recorded so that
 * stopAppService and onTerminate can stop them later.
 */
package com.syberel.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;

import com.syberel.common.util.ActivityUtil;
import com.syberel.common.util.Logger;
import com.syberel.dx_lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.security.crypto.encrypt.AndroidEncryptors;
import org.springframework.social.connect.Connection;
import org.springframework.social.connect.ConnectionRepository;
import org.springframework.social.connect.sqlite.SQLiteConnectionRepository;
import org.springframework.social.connect.sqlite.support.SQLiteConnectionRepositoryHelper;
import org.springframework.social.connect.support.ConnectionFactoryRegistry;
import org.springframework.social.facebook.api.Facebook;
import org.springframework.social.facebook.connect.FacebookConnectionFactory;
import org.springframework.util.MultiValueMap;

import twitter4j.Twitter;

public class MyApplication extends Application {

	/**
	 * Each intent passed to startAppService is appended and never removed, so a repeated start is
	 * recorded twice.
	 */
	private List<Intent> serviceIntents = null;
	/**
	 * Filled by addActivityToLists; entries leave only through the destroy callback registered in
	 * init.
	 */
	private List<Activity> activityLists = null;
	
	private Facebook facebookHandler;
	/**
	 * In-memory cache, filled lazily from saved config by getFacebookAccessToken.
	 */
	private String facebookAccessToken;

	/**
	 * Set in init; it stays null until onCreate has run, and the static helpers below read the
	 * package name through it.
	 */
	private static MyApplication instance;
	private ConnectionFactoryRegistry connectionFactoryRegistry;
	private SQLiteOpenHelper repositoryHelper;
	private ConnectionRepository connectionRepository;

	private Twitter twitterHandler;

	public void setConnectionRepository(
			ConnectionRepository connectionRepository) {
		this.connectionRepository = connectionRepository;
	}

	// 修改为自己的AppID
	private String getFacebookAppId() {
		// Both the id and the secret come from string resources, so they can change without
		// touching code.
		return getString(R.string.facebook_app_id);
	}

	// 修改为自己的AppSecret
	private String getFacebookAppSecret() {
		return getString(R.string.facebook_app_secret);
	}

	public ConnectionRepository getConnectionRepository() {
		return connectionRepository;
	}
	
	public String getFacebookAccessToken() {
		// A null or empty cache triggers a reload from saved config; if config also has none, the
		// value stays empty and the next call reads config again.
		if(TextUtils.isEmpty(facebookAccessToken)) {
			facebookAccessToken = ActivityUtil.getConfig(this, "facebook_access_token");
		}
		return facebookAccessToken;
	}

	public void setFacebookAccessToken(String accessToken) {
		this.facebookAccessToken = accessToken;
		// Persists under the same key the getter reads, so a later process can restore the token.
		ActivityUtil.saveConfig("facebook_access_token", accessToken);
	}

	public Twitter getTwitterHandler() {
		return twitterHandler;
	}

	public void setTwitterHandler(Twitter twitterHandler) {
		this.twitterHandler = twitterHandler;
	}

	public Facebook getFacebookHandler() {
		return facebookHandler;
	}

	public void setFacebookHandler(Facebook facebookHandler) {
		this.facebookHandler = facebookHandler;
	}

	public void clearFacebookConnections() {
		// Removes connections for every provider key the repository holds, not only Facebook; a
		// null or empty map leaves it unchanged.
		MultiValueMap<String, Connection<?>> connections = connectionRepository
				.findAllConnections();
		if (null != connections) {
			Set<String> set = connections.keySet();
			if (null == set || set.isEmpty()) {
				return;
			}
			for (String key : set) {
				connectionRepository.removeConnections(key);
			}
		}
	}

	public FacebookConnectionFactory getFacebookConnectionFactory() {
		// The cast holds because onCreate registers a FacebookConnectionFactory for this API type;
		// before onCreate the registry is null.
		return (FacebookConnectionFactory) connectionFactoryRegistry
				.getConnectionFactory(Facebook.class);
	}

	public static MyApplication getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so getContext and the lists work before the connection objects are built.
		init();
		connectionFactoryRegistry = new ConnectionFactoryRegistry();
		// The repository below resolves stored connections through this registry, so the factory
		// must be registered before the repository is created.
		connectionFactoryRegistry
				.addConnectionFactory(new FacebookConnectionFactory(
						getFacebookAppId(), getFacebookAppSecret()));
		repositoryHelper = new SQLiteConnectionRepositoryHelper(this);
		// Stores connections in SQLite through the helper, passing values through a text encryptor
		// built from a fixed password and salt string.
		connectionRepository = new SQLiteConnectionRepository(repositoryHelper,
				connectionFactoryRegistry, AndroidEncryptors
						.text("ENCRYPTION_PASSWORD", "0000000000000000"));
	}

	private void init() {
		instance = this;
		this.activityLists = new ArrayList<Activity>();
		this.serviceIntents = new ArrayList<Intent>();
		// A destroyed activity leaves the list, so the list keeps no finished screen alive.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				activityLists.remove(activity);
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}
	
	/**
	 * 添加到activity list
	 * @param activity
	 */
	public void addActivityToLists(Activity activity) {
		// A null activity is ignored; the same activity added twice appears twice.
		if(null != activity) {
			this.activityLists.add(activity);
		}
	}
	
	/**
	 * 结束所有activity
	 */
	public void finishActivityLists() {
		if(null == this.activityLists || this.activityLists.size() == 0) {
			return;
		}
		for(int i = 0; i < this.activityLists.size(); i++) {
			// Null entries and activities already finishing are skipped, so finish is not called
			// on a screen that is already closing.
			if(null != this.activityLists.get(i) && !this.activityLists.get(i).isFinishing()) {
				this.activityLists.get(i).finish();
			}
		}
	}
	
	/**
	 * 启动后台服务, 并把intent添加到list
	 * 
	 * @param serviceClass
	 * @param bundle
	 */
	public void startAppService(Class<?> serviceClass, Bundle bundle) {
		// The intent targets the given service class; an optional bundle travels under the extra
		// key "bundle".
		Intent intent = new Intent(getApplicationContext(), serviceClass);
		if (null != bundle) {
			intent.putExtra("bundle", bundle);
		}
		// Recorded before starting so stopAppService can find it later.
		serviceIntents.add(intent);
		startService(intent);
	}
	
	/**
	 * 启动后台服务，并吧intent添加到list
	 * @param intent
	 */
	public void startAppService(Intent intent) {
		this.serviceIntents.add(intent);
		startService(intent);
	}
	
	/**
	 * 停止所有后台服务
	 */
	public void stopAppService() {
		if(null == this.serviceIntents || this.serviceIntents.size() == 0) {
			return;
		}
		
		// Calls stopService for each recorded intent; the list is not cleared, so a later call
		// sends the same stops again.
		for(int i = 0; i < this.serviceIntents.size(); i++) {
			if(null != this.serviceIntents.get(i)) {
				MyApplication.this.stopService(this.serviceIntents.get(i));
			}
		}
	}

	/**
	 * 判断应用是否在前台
	 * 
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares each process name with the package name taken from the static instance rather
		// than the argument, so onCreate must have run first.
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null process list is treated as not in the foreground.
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// True only when the matching process has IMPORTANCE_FOREGROUND; a visible or
			// background process yields false.
			if (appProcess.processName.equals(MyApplication.getContext().getPackageName())
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static void sysoMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Logs the Dalvik private dirty memory, in KB, of each process whose name equals the
		// package name.
		for (RunningAppProcessInfo appProcessInfo : appProcesses) {
			if (appProcessInfo.processName.equals(MyApplication.getContext()
					.getPackageName())) {
				android.os.Debug.MemoryInfo[] memoryInfo = activityManager
						.getProcessMemoryInfo(new int[] { appProcessInfo.pid });
				int memSize = memoryInfo[0].dalvikPrivateDirty;
				Logger.i(appProcessInfo.processName + "MemorySize:" + memSize
						+ "KB");
			}
		}
	}

	@Override
	public void onTerminate() {
		
		// Services are stopped before activities are finished, and each step runs only when its
		// list has entries.
		if(null != this.serviceIntents && this.serviceIntents.size() != 0) {
			stopAppService();
		}
		
		if(null != this.activityLists && this.activityLists.size() != 0 ) {
			finishActivityLists();
		}
		
		super.onTerminate();
	}

}
