/*
 * Checks that UserInfoCenterActivity shows the stored account, opens the password screen, and on
 * logout clears only the logged-in flag before opening LoginActivity. It also checks that
 * ModifyPasswordActivity sends a new password to the PlatformServer and stores it locally, and
 * that a wrong old password or two unequal new ones leave the server unchanged.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends AppTest {

	@Test
	public void showsTheAccountAndLogsOut() {
		loggedIn("zhangsan", "zs123456", "U002", "4");
		UserInfoCenterActivity centre = start(UserInfoCenterActivity.class, null);

		assertEquals("zhangsan", text(centre, R.id.user_name));
		assertEquals("U002", text(centre, R.id.user_No));
		// User type "4" is shown with the label "维保人员".
		assertEquals("维保人员", text(centre, R.id.user_type));
		assertEquals("v1.0", text(centre, R.id.version));
		centre.findViewById(R.id.modify_pwd).performClick();
		started(centre, ModifyPasswordActivity.class);

		centre.findViewById(R.id.btn_logout).performClick();
		// Logout clears the logged-in flag but keeps the user name, so the login screen can offer
		// it again.
		assertFalse(AccountManager.getInstance().isLogined());
		assertEquals("zhangsan", AccountManager.getInstance().getUserName());
		started(centre, LoginActivity.class);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void passwordChangeReachesTheServer() {
		asAdmin();
		ModifyPasswordActivity screen = start(ModifyPasswordActivity.class, null);
		((EditText) screen.findViewById(R.id.old_pwd)).setText("admin123");
		((EditText) screen.findViewById(R.id.new_pwd)).setText("fresh456");
		((EditText) screen.findViewById(R.id.confirm_new_pwd)).setText("fresh456");

		screen.findViewById(R.id.confirm_modify).performClick();

		waitForToast("密码修改成功！");
		assertTrue(screen.isFinishing());
		// server.user returns the user's record as JSON; its password must be the new one.
		assertEquals("fresh456", server.user("U001").get("password").getAsString());
		assertEquals("fresh456", AccountManager.getInstance().getUserPwd());
		// Loading the user data with the new password must resolve U001, which shows the server
		// accepts it.
		assertEquals("U001", BaseService.loadUserData(RuntimeEnvironment.getApplication(), "admin", "fresh456").getUserNo());
	}

	@Test
	public void wrongOldOrUnequalNewPasswordsAreRefused() {
		asAdmin();
		ModifyPasswordActivity screen = start(ModifyPasswordActivity.class, null);
		EditText old = screen.findViewById(R.id.old_pwd);
		old.setText("guess");
		// A touch on the new-password field checks the old password. A wrong one raises a toast
		// and empties the old field.
		screen.findViewById(R.id.new_pwd).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitForToast("初始密码有误，请重新输入！");
		assertEquals("", old.getText().toString());

		old.setText("admin123");
		((EditText) screen.findViewById(R.id.new_pwd)).setText("one");
		((EditText) screen.findViewById(R.id.confirm_new_pwd)).setText("two");
		screen.findViewById(R.id.confirm_modify).performClick();
		// With the right old password, unequal new passwords are refused and the screen stays
		// open.
		waitForToast("两次输入密码不一致，请重新输入！");
		assertFalse(screen.isFinishing());

		// Clearing recorded toasts makes the next wait depend only on toasts shown after this
		// point.
		ShadowToast.reset();
		old.setText("guess");
		((EditText) screen.findViewById(R.id.confirm_new_pwd)).setText("one");
		screen.findViewById(R.id.confirm_modify).performClick();
		waitForToast("初始密码有误，请重新输入！");
		assertFalse(screen.isFinishing());
		// After both refusals the server still holds the original password.
		assertEquals("admin123", server.user("U001").get("password").getAsString());
	}
}
