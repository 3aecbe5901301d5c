/*
 * Lets a logged-in user change their password. The old password typed in is checked against the
 * password that AccountManager held when the screen opened. On confirm, the new password goes to
 * the server through BaseService.modifyPwd, and if the server accepts it the password is saved
 * into the stored LoginConfig. A touch listener on the new-password field runs the same
 * old-password check early, before the confirm button repeats it.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;
import org.elrerix.dcpphoneapp.utils.LoginConfig;

public class ModifyPasswordActivity extends Activity {
	
	/**
	 * Snapshot taken once in onCreate; both checks below compare against this value, not a freshly
	 * read one.
	 */
	private String firstPwd;
	/**
	 * User number sent to modifyPwd, also captured once at creation.
	 */
	private String firstUserNo;
	private EditText editTextOldPwd;
	private EditText editTextNewPwd;
	private EditText editTextConfirmNewPwd;
	private Button buttonConfirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_center_modifypwd);
		
		editTextOldPwd          = (EditText) findViewById(R.id.old_pwd);
		editTextNewPwd          = (EditText) findViewById(R.id.new_pwd);
		editTextConfirmNewPwd   = (EditText) findViewById(R.id.confirm_new_pwd);
		buttonConfirm           = (Button) findViewById(R.id.confirm_modify);
		
		firstPwd = AccountManager.getInstance().getUserPwd();
		firstUserNo = AccountManager.getInstance().getLoginConfig().getUserNo();
		
		// Runs on every touch of the new-password field. A wrong old password empties the old
		// field and drops focus from the new one.
		editTextNewPwd.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				String oldPwd = editTextOldPwd.getText().toString();
				if(!oldPwd.equals(firstPwd)){
					CommonUtils.showToast(ModifyPasswordActivity.this, "初始密码有误，请重新输入！");
					editTextOldPwd.setText("");
					editTextNewPwd.clearFocus();
				}
				// Returning false leaves the touch unconsumed, so the field still takes its normal
				// focus and cursor handling.
				return false;
			}
		});
		
		buttonConfirm.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new task is created per click. The three fields are read inside
				// doInBackground, so they hold whatever text is present when the task runs.
				new AsyncTask<String, Void, Void>(){
					
					@Override
					protected void onPreExecute(){
						super.onPreExecute();
					}
					
					@Override
					protected Void doInBackground(String... params) {
						
						String oldPwd = editTextOldPwd.getText().toString();
						String newPwd = editTextNewPwd.getText().toString();
						String confirmPwd = editTextConfirmNewPwd.getText().toString();
						// Three outcomes: wrong old password gives a toast; equal new and confirm
						// strings go to the server; otherwise a mismatch toast. Two empty fields
						// count as equal.
						if(!oldPwd.equals(firstPwd)){
							CommonUtils.showToast(ModifyPasswordActivity.this, "初始密码有误，请重新输入！");
						}else if(newPwd.equals(confirmPwd)){
							boolean success = BaseService.modifyPwd(ModifyPasswordActivity.this, firstUserNo, confirmPwd);
							// The LoginConfig is updated and persisted, and the screen closed,
							// only on a true result; on false no message is shown and the screen
							// stays open.
							if(success){
								LoginConfig loginConfig = AccountManager.getInstance().getLoginConfig();
								loginConfig.setUserPwd(confirmPwd);
								AccountManager.getInstance().saveLoginConfig(loginConfig);
								CommonUtils.showToast(ModifyPasswordActivity.this, "密码修改成功！");
								finish();
							}
						}else{
							CommonUtils.showToast(ModifyPasswordActivity.this, "两次输入密码不一致，请重新输入！");
						}
						return null;
					}
					
				}.execute();
			}
		});
	}

}
