/*
 * Personal-center screen. onCreate sets the layout and then runs four init methods. Each method
 * looks up its own views, so each must come after setContentView. The screen shows the user name,
 * number and level from AccountManager's current login, plus the app version. It offers a
 * change-password entry, a logout button that returns to LoginActivity, and a back button.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.utils.AccountManager;

/** 
 * @ClassName: UserInfoCenterActivity 
 * @Description: 个人中心
 * 
 */
public class UserInfoCenterActivity extends Activity {
	/**
	 * 返回
	 */
	private Button back;
	/**
	 * 注销
	 */
	private Button btn_logout;
	/**
	 * 修改密码
	 */
	private LinearLayout ll_pwd;
	/**
	 * 设置用户名
	 */
	private TextView userName;
	/**
	 * 用户级别
	 */
	private TextView userType;
	/**
	 * 用户编号
	 */
	private TextView userNo;
	/**
	 * 显示版本号
	 */
	private TextView myVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_userinfo_center);
		
		//初始化返回键
		initBackButton();
		
		//初始化注销键
		initLogoutButton();
		
		//初始化修改密码框
		initModifyPwdLayout();
		
		//设置用户名等
		initTextViewAndSetData();
	}
	/**
	 * @Title: initModifyPwdLayout 
	 * @return void 返回类型 
	 */
	private void initModifyPwdLayout() {
		// 初始化修改密码框布局
		ll_pwd=(LinearLayout) findViewById(R.id.modify_pwd);
		// The whole password row is clickable and opens ModifyPasswordActivity on top of this
		// screen.
		ll_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserInfoCenterActivity.this, ModifyPasswordActivity.class);
				startActivity(intent);
						
			}
		});
	}

	/**
	 * @Title: initLogoutButton 
	 * @return void 返回类型 
	 */
	private void initLogoutButton() {
		// 初始化注销键
		btn_logout=(Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//注销账户
				AccountManager.getInstance().logout();
				// The account is logged out first, then LoginActivity is started. finish() removes
				// this screen so back from the login screen does not return here.
				Intent intent = new Intent();
				intent.setClass(UserInfoCenterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * @Title: initBackButton 
	 * @return void 返回类型 
	 */
	private void initBackButton() {
		// 初始化返回键
		back=(Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();	
			}
		});	
	}

	/**
	 * @Title: initTextViewAndSetData 
	 * @return void 返回类型 
	 */
	private void initTextViewAndSetData() {
		// The id user_No is spelled with a capital N in the layout reference.
		userName=(TextView) findViewById(R.id.user_name);
		userType=(TextView) findViewById(R.id.user_type);
		userNo=(TextView) findViewById(R.id.user_No);
		myVersion=(TextView) findViewById(R.id.version);
		
		// Both values come from the AccountManager singleton's current login state, so they
		// reflect whoever logged in last.
		userName.setText(AccountManager.getInstance().getUserName());		
		userNo.setText(AccountManager.getInstance().getLoginConfig().getUserNo());
		
		String packName = this.getPackageName();
	    String version = null;
		try {
			// The version is the package versionName prefixed with "v"; for example, versionName
			// 2.1 is shown as "v2.1". If the package lookup fails, version stays null and that
			// null is passed to setText.
			version = "v" + this.getPackageManager().getPackageInfo(packName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		myVersion.setText(version);
		
		// 用户级别:1:超级管理员,2:公司管理员,3:公司录入人员,4:维保人员,5:用户方负责人,6:用户方值班人,7:测试人员 
		switch (Integer.valueOf(AccountManager.getInstance().getLoginConfig().getUserType())) {		
		// The userType string is parsed with Integer.valueOf, which throws NumberFormatException
		// for non-numeric text. Codes 1 to 7 map to the labels listed in the comment above. Any
		// other number matches no case and leaves the level view with its layout text.
		case 1:
			userType.setText("超级管理员");		
			break;
		case 2:
			userType.setText("公司管理员");
			break;
		case 3:
			userType.setText("公司录入人员");
			break;
		case 4:
			userType.setText("维保人员");
			break;
		case 5:
			userType.setText("用户方负责人");
			break;
		case 6:
			userType.setText("用户方值班人");
			break;
		case 7:
			userType.setText("测试人员");
			break;
		}
	}
	/**
	 * Inflates the user_info_center menu; returning true lets it be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_info_center, menu);
		return true;
	}

}
