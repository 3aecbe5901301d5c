/*
 * Lets code on any thread show a short Toast by posting it to the main looper.
 */
package org.elrerix.dcpphoneapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class CommonUtils {

	/**
	 * 显示提示; 可在任意线程调用, 提示总在主线程显示
	 */
	public static void showToast(final Context context, final String msg) {
		// A new Handler is made on each call, and the toast appears only after this method has
		// returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
