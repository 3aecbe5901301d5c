/*
 * Tests the login screen against the server AppTest starts. It covers the server settings dialog,
 * the checks on name, password, IP and port, saving the account, automatic login for a remembered
 * account, the show-password toggle and the failure paths. Each test starts LoginActivity fresh.
 * Server replies come back on background threads, so results are awaited through waitFor or
 * waitForToast.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.elrerix.dcpphoneapp.bean.DCPUserDetail;

import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.LoginConfig;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

	private LoginActivity login;

	/**
	 * Opens the settings dialog, fills in the IP and port, presses OK and runs the main looper so
	 * that any toast or dismissal has already happened. The dialog is returned so callers can
	 * check whether it stayed open.
	 */
	private AlertDialog settings(String ip, String port) {
		login.findViewById(R.id.setting).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.ip)).setText(ip);
		((EditText) dialog.findViewById(R.id.port)).setText(port);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * Fills both fields and presses login; the result may arrive later, so callers wait for it
	 * themselves.
	 */
	private void logIn(String name, String password) {
		((EditText) login.findViewById(R.id.editText_userName)).setText(name);
		((EditText) login.findViewById(R.id.editText_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void settingsDialogStoresTheServer() {
		// Clears the saved server, so the dialog alone must supply it before a login can succeed.
		LoginConfig config = AccountManager.getInstance().getLoginConfig();
		config.setIpAddrr("");
		config.setPort("");
		AccountManager.getInstance().saveLoginConfig(config);
		login = start(LoginActivity.class, null);

		AlertDialog dialog = settings("127.0.0.1", String.valueOf(server.getPort()));

		assertEquals("配置成功！", ShadowToast.getTextOfLatestToast());
		// Valid input closes the dialog.
		assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
		assertEquals("127.0.0.1", AccountManager.getInstance().getLoginConfig().getIpAddrr());
		assertEquals(String.valueOf(server.getPort()), AccountManager.getInstance().getLoginConfig().getPort());
		logIn("admin", "admin123");
		// This login succeeds only if the address saved by the dialog is the one actually used.
		waitFor(() -> AccountManager.getInstance().isLogined());
	}

	@Test
	public void loginSavesTheAccountAndOpensTheMainMenu() {
		login = start(LoginActivity.class, null);
		((CheckBox) login.findViewById(R.id.cb_rem_pwd)).setChecked(true);

		logIn("zhangsan", "zs123456");
		// The screen finishing marks a completed successful login.
		waitFor(() -> login.isFinishing());

		LoginConfig config = AccountManager.getInstance().getLoginConfig();
		assertTrue(config.isLogined());
		assertTrue(config.isRemmemberPwd());
		assertEquals("U002", config.getUserNo());
		assertEquals("4", config.getUserType());
		// The main menu receives the user details as string extras, with the user type given as
		// "4".
		Intent next = started(login, GridViewActivity.class);
		assertEquals("zhangsan", next.getStringExtra("userName"));
		assertEquals("U002", next.getStringExtra("userNo"));
		assertEquals("4", next.getStringExtra("userType"));
		assertEquals("华东消防维保公司", next.getStringExtra("deptName"));
	}

	@Test
	public void rememberedAccountLogsInByItself() {
		// With both the logged-in and remember-password flags saved, starting the screen fills in
		// the fields and logs in without a tap.
		loggedIn("admin", "admin123", "U001", "2");

		login = start(LoginActivity.class, null);

		assertEquals("admin", ((EditText) login.findViewById(R.id.editText_userName)).getText().toString());
		assertEquals("admin123", ((EditText) login.findViewById(R.id.editText_password)).getText().toString());
		waitFor(() -> login.isFinishing());
		started(login, GridViewActivity.class);
	}

	@Test
	public void showPasswordTogglesTheTransformation() {
		login = start(LoginActivity.class, null);
		EditText password = login.findViewById(R.id.editText_password);
		// The first click shows the password as plain text, and the second hides it again.
		login.findViewById(R.id.cb_show_pwd).performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		login.findViewById(R.id.cb_show_pwd).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void badSettingsAreRefusedAndTheDialogStays() {
		login = start(LoginActivity.class, null);
		String port = String.valueOf(server.getPort());

		// Empty fields produce the empty-input toast and leave the dialog open.
		AlertDialog dialog = settings("", "");
		assertEquals("端口或IP地址不能为空,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());

		// 256 lies outside an IPv4 octet's 0–255 range, so the input is refused and the saved port
		// stays unchanged.
		dialog = settings("256.1.1.1", "8080");
		assertEquals("端口或IP地址格式不正确,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
		assertEquals(port, AccountManager.getInstance().getLoginConfig().getPort());

		// 70000 exceeds the highest port, 65535.
		settings("127.0.0.1", "70000");
		assertEquals("端口或IP地址格式不正确,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(port, AccountManager.getInstance().getLoginConfig().getPort());

		// The toast is reset so the next check cannot pass on the identical earlier toast.
		ShadowToast.reset();
		// A port too large even for an int must also be refused with the same toast.
		settings("127.0.0.1", "99999999999");
		assertEquals("端口或IP地址格式不正确,请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals(port, AccountManager.getInstance().getLoginConfig().getPort());
	}

	@Test
	public void failedLoginsSaveNothing() throws Exception {
		login = start(LoginActivity.class, null);

		// An empty name or an empty password is caught before any request is sent, so the toast is
		// already present without waiting.
		logIn("", "x");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		logIn("admin", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		logIn("admin", "wrong");
		waitForToast("登录失败！");
		// The reset makes sure the second failure toast is a new one.
		ShadowToast.reset();
		logIn("nobody", "x");
		waitForToast("登录失败！");
		assertFalse(AccountManager.getInstance().isLogined());

		// This socket accepts connections but never answers. loadUserData must give up and return
		// null within 20 s.
		try (ServerSocket silent = new ServerSocket(0)) {
			LoginConfig config = AccountManager.getInstance().getLoginConfig();
			config.setPort(String.valueOf(silent.getLocalPort()));
			AccountManager.getInstance().saveLoginConfig(config);
			// The call runs on its own thread because it blocks until it gives up.
			Future<DCPUserDetail> stalled = Executors.newSingleThreadExecutor().submit(
					() -> BaseService.loadUserData(login, "admin", "admin123"));
			assertNull(stalled.get(20, TimeUnit.SECONDS));
		}

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the login shows the network toast, saves nothing and opens no
		// screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		logIn("admin", "admin123");
		waitForToast("网络不给力或连接服务器失败！");
		assertFalse(AccountManager.getInstance().isLogined());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
