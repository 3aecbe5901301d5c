/*
 * Keeps login settings in one private SharedPreferences file, reached through the application
 * instance, behind a lazily built singleton. getLoginConfig reads every key into a new
 * LoginConfig, and saveLoginConfig writes every key back in a single commit. logout and the
 * isX/getX helpers are built on these two, so each call reads the stored preferences rather than a
 * cached copy.
 */
package org.elrerix.dcpphoneapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.elrerix.dcpphoneapp.MyApplication;

public class AccountManager {
	
	/**
	 * Name of the preferences file; the other constants are key names inside it.
	 */
	public static final String SHARED_PREFERENCE_ACCOUNT="SHARED_PREFERENCE_ACCOUNT";
	public static final String IS_REMMEMBER_PWD="IS_REMMEMBER_PWD";
	public static final String IS_LOGINED="IS_LOGINED";
	public static final String USER_NAME="USER_NAME";
	public static final String USER_TYPE="USER_TYPE";
	public static final String USER_NO="USER_NO";
	public static final String IP="IP";
	public static final String PORT="PORT";
	public static final String USER_PWD="USER_PWD";
	
	private static AccountManager accountManager;

	private AccountManager() {

	}

	/**
	 * Because the method is synchronized, the null check and the construction act as one step, so
	 * concurrent first calls get the same instance.
	 */
	public synchronized static AccountManager getInstance() {
		if (accountManager == null) {
			accountManager = new AccountManager();
		}
		return accountManager;
	}

	/**
	 * Missing keys fall back to defaults: remember-password true, logged-in false, and empty
	 * strings. A fresh install therefore reads as not logged in, with password remembering on.
	 */
	public LoginConfig getLoginConfig() {
		LoginConfig loginConfig = new LoginConfig();
		SharedPreferences preferences = getLoginConfigSharedPref();
		loginConfig.setRemmemberPwd(preferences.getBoolean(IS_REMMEMBER_PWD, true));
		loginConfig.setLogined(preferences.getBoolean(IS_LOGINED, false));
		loginConfig.setUserName(preferences.getString(USER_NAME, ""));
		loginConfig.setUserPwd(preferences.getString(USER_PWD, ""));
		loginConfig.setIpAddrr(preferences.getString(IP, ""));
		loginConfig.setPort(preferences.getString(PORT, ""));
		loginConfig.setUserType(preferences.getString(USER_TYPE, ""));
		loginConfig.setUserNo(preferences.getString(USER_NO, ""));
		return loginConfig;
	}
	
	public void saveLoginConfig(LoginConfig loginConfig){
		SharedPreferences sharedPreferences=getLoginConfigSharedPref();
		// commit() writes synchronously, so a getLoginConfig() call right after this one sees the
		// new values.
		sharedPreferences.edit().putBoolean(IS_REMMEMBER_PWD, loginConfig.isRemmemberPwd())
		.putBoolean(IS_LOGINED, loginConfig.isLogined())
		.putString(USER_NAME, loginConfig.getUserName())
		.putString(USER_PWD, loginConfig.getUserPwd()).
		putString(USER_TYPE, loginConfig.getUserType()).
		putString(USER_NO, loginConfig.getUserNo()).
		putString(IP, loginConfig.getIpAddrr()).
		putString(PORT, loginConfig.getPort()).commit();
	}

	private SharedPreferences getLoginConfigSharedPref() {
		return MyApplication
				.getInstance()
				.getSharedPreferences(
						SHARED_PREFERENCE_ACCOUNT, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the whole config and writes it back with only the logged-in flag cleared, so the saved
	 * name, password, type, number, IP and port survive logout.
	 */
	public void logout() {
		LoginConfig loginConfig=getLoginConfig();
		loginConfig.setLogined(false);
		saveLoginConfig(loginConfig);
	}
	
	public boolean isRemPwd(){
		LoginConfig loginConfig=getLoginConfig();
		if(loginConfig==null){
			return false;
		}
		return loginConfig.isRemmemberPwd();
	}
	
	/**
	 * Read fresh from preferences on each call. MyJPushReceiver uses it to decide whether a
	 * notification raises the alarm.
	 */
	public boolean isLogined(){
		LoginConfig loginConfig=getLoginConfig();
		if(loginConfig==null){
			return false;
		}
		return loginConfig.isLogined();
	}
	
	public String getUserName(){
		String userName=null;
		LoginConfig loginConfig=getLoginConfig();
		if(loginConfig!=null){
			userName=loginConfig.getUserName();
		}
		return userName;
	}
	
	public String getUserPwd(){
		String userPwd=null;
		LoginConfig loginConfig=getLoginConfig();
		if(loginConfig!=null){
			userPwd=loginConfig.getUserPwd();
		}
		return userPwd;
	}

}
