/*
 * Keeps the running Application in a static field so code that has no Context of its own can reach
 * one.
 */
package org.elrerix.dcpphoneapp;

import android.app.Application;

/**
 * 应用程序对象, 供AccountManager等取得全局Context
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}
}
