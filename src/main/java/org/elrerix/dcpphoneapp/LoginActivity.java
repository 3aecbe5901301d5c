/*
 * Handles sign-in and editing of the server address. onCreate reads the saved account state from
 * AccountManager. If the user is logged in with a remembered password and both saved fields are
 * non-empty, it signs in automatically; otherwise it only pre-fills the form. login runs
 * BaseService.loadUserData on a worker thread and then reads the static BaseService.flag to pick
 * an outcome. On success it saves the account into LoginConfig, opens GridViewActivity and
 * finishes. The settings dialog checks the IP and port format before saving them into the same
 * LoginConfig.
 */
package org.elrerix.dcpphoneapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.elrerix.dcpphoneapp.bean.DCPUserDetail;
import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;
import org.elrerix.dcpphoneapp.utils.LoginConfig;

/**
 * 登陆界面
 * 
 * 为btn_login注册点击事件，应该判断登录的合法性 
 */
@SuppressLint("SimpleDateFormat")
public class LoginActivity extends Activity implements View.OnClickListener{
	// 用户名
	private EditText editText_usename;
	// 密码
	private EditText editText_password;
	//设置
	private Button set;
	// 登录动画
	private ImageView imageViewAnim;
	// 登录按钮
	private Button buttonLogin;
	// 显示密码
	private CheckBox cb_show_pwd;
	//记住密码
	private CheckBox cb_rem_pwd;
	// 登录动画
	private AnimationDrawable loginAnim;
	// 显示正在登陆的dialog
	private ProgressDialog progressDialog;
	// 用户名和密码
	private String userName, userPwd;
	// 设置IP地址
	private EditText editTextIp;
	//设置Port
	private EditText editTextPort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// 查找页面控件并为控件设置点击监听器
		findViewAndSetClickListener();

		// 初始化并开始播放动画
		initAndStartAnim();
		
		//如果有账号存在
		if (AccountManager.getInstance().isLogined()) {
			//判断是否记住密码
			if (AccountManager.getInstance().isRemPwd()) {// 判断是否是已经记住密码
				// 下次自动登录
				userName = AccountManager.getInstance().getUserName();
				// The stored credentials are kept in the fields and also shown in the inputs, so
				// automatic sign-in and the form show the same values.
				userPwd = AccountManager.getInstance().getUserPwd();
				// 设置记住密码按钮状态
				cb_rem_pwd.setChecked(AccountManager.getInstance().isRemPwd());
				// 设置用户名,密码
				editText_usename.setText(AccountManager.getInstance().getUserName());
				editText_password.setText(AccountManager.getInstance().getUserPwd());
				// Automatic sign-in runs only when both saved values are non-empty; otherwise the
				// user must press the login button.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)) {
					login(userName, userPwd);// 登陆
				}
			} else {//如果没有记住密码
				cb_rem_pwd.setChecked(AccountManager.getInstance().isRemPwd());
				editText_usename.setText(AccountManager.getInstance().getUserName());
			}
		} else {//未登录
			cb_rem_pwd.setChecked(AccountManager.getInstance().isRemPwd());
			editText_usename.setText(AccountManager.getInstance().getUserName());
		}
	}

	// 初始化并开始播放动画
	private void initAndStartAnim() {
		// The drawable must be set from the animation resource before getDrawable can be cast to
		// AnimationDrawable and started.
		imageViewAnim.setImageResource(R.anim.login_anim);
		loginAnim = (AnimationDrawable) imageViewAnim.getDrawable();
		loginAnim.start();

	}

	// 查找页面控件并为控件设置点击监听器
	private void findViewAndSetClickListener() {
		editText_usename = (EditText) findViewById(R.id.editText_userName);
		editText_password = (EditText) findViewById(R.id.editText_password);
		imageViewAnim = (ImageView) findViewById(R.id.imageView_anim);
		buttonLogin = (Button) findViewById(R.id.btn_login);
		cb_show_pwd = (CheckBox) findViewById(R.id.cb_show_pwd);
		cb_rem_pwd = (CheckBox)findViewById(R.id.cb_rem_pwd);
		//设置按钮
		set = (Button) findViewById(R.id.setting);	
		set.setOnClickListener(this);		
		buttonLogin.setOnClickListener(this);

		cb_show_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//显示密码选择
				// Switching the transformation method only changes how the text is drawn; the text
				// typed into the password field stays the same.
				if (cb_show_pwd.isChecked()) {
					// 设置明文显示密码
					editText_password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					// 设置密文显示密码
					editText_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}
		});
	}

	/**
	 * 接口响应,具体来说是两个按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting://设置
			initSetting();
			break;
		case R.id.btn_login://登录
			userName = editText_usename.getText().toString();
			userPwd = editText_password.getText().toString();
			// The checks run in order, so an empty user name is reported before an empty password,
			// and login is reached only when both are non-empty.
			if(TextUtils.isEmpty(userName)){
				Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(userPwd)){
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
			}else {
				login(userName, userPwd);// 登陆
			}
			break;

		default:
			break;
		}	
	}

	/**
	 * 登陆函数
	 * 
	 * @param userName
	 *            用户名
	 * @param userPwd
	 *            用户密码
	 */
	private void login(final String userName, final String userPwd) {
		// 判断网络连接
		boolean state = AndroidDeviceStateUtil.isNetworkAvailable(LoginActivity.this);
		if (!state) { //如果没网络
			CommonUtils.showToast(LoginActivity.this, "网络不给力或连接服务器失败！");
		} else {//具体登录
			new AsyncTask<String, Void, DCPUserDetail>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// A new progress dialog is created for each attempt and dismissed in
					// onPostExecute.
					progressDialog = new ProgressDialog(LoginActivity.this);
					progressDialog.setTitle("温馨提示");
					progressDialog.setMessage("请稍等,正在登陆...");
					progressDialog.show();
				}
				
				@Override
				protected DCPUserDetail doInBackground(String... params) {
					return BaseService.loadUserData(LoginActivity.this, userName, userPwd);
				}

				@Override
				protected void onPostExecute(DCPUserDetail result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					if(result == null){
						CommonUtils.showToast(LoginActivity.this, "登录失败！");
					}else{
						// A non-null result is not enough to succeed. The static flag decides: "0"
						// means wrong credentials, "1" means the user has left, and any other
						// value means success. The flag is read on the UI thread after the
						// background call has returned.
						if(BaseService.flag.equals("0"))
							CommonUtils.showToast(LoginActivity.this, "用户名或密码错误！");
						else if (BaseService.flag.equals("1"))
							CommonUtils.showToast(LoginActivity.this, "此用户已经离职！");
						else{
							// 更新用户的数据
							LoginConfig loginConfig = AccountManager.getInstance().getLoginConfig();
							loginConfig.setUserName(userName);
							loginConfig.setUserPwd(userPwd);
							loginConfig.setRemmemberPwd(cb_rem_pwd.isChecked());
							loginConfig.setUserNo(result.getUserNo());
							// The user type is saved as text, both here and in the intent extra
							// below.
							loginConfig.setUserType(result.getUserType()+"");
							loginConfig.setLogined(true);
							// 保存账号信息
							AccountManager.getInstance().saveLoginConfig(loginConfig);
							// 跳到系统主界面并将用户数据传递到下一个界面
							Intent intent = new Intent();
							// The name and password passed on are read again from the input fields
							// at this moment, not taken from the values captured when login
							// started.
							intent.putExtra("userName",editText_usename.getText().toString());
							intent.putExtra("userPwd",editText_password.getText().toString());
							intent.putExtra("userNo", result.getUserNo());
							intent.putExtra("userType",String.valueOf(result.getUserType()));
							intent.putExtra("deptName", result.getDeptname());
							intent.putExtra("deptLocation", result.getDeptlocation());
							intent.setClass(LoginActivity.this,GridViewActivity.class);
							startActivity(intent);
							// Finishing removes the login screen from the back stack, so pressing
							// Back in GridViewActivity does not return here.
							finish();
						}
					}
				}
			}.execute();
		}
	}
	
	private void initSetting() {
		LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_dialog_view, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		editTextIp = (EditText) linearLayout.findViewById(R.id.ip);
		editTextPort = (EditText) linearLayout.findViewById(R.id.port);
		// The IP and port fields are pre-filled with the saved values, and the cursor is moved to
		// the end of the IP text for editing.
		editTextIp.setText(AccountManager.getInstance().getLoginConfig().getIpAddrr());
		editTextPort.setText(AccountManager.getInstance().getLoginConfig().getPort());
		int position = editTextIp.getText().length();
		editTextIp.setSelection(position);//设置输入到editTextIp的光标在文尾
		builder.setView(linearLayout);//设置自定义的对话框样式	
		builder.setTitle("配置服务器");
		builder.setPositiveButton("配置",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Marks the dialog as not showing first, so the button's automatic
						// dismissal does nothing and the dialog stays open on invalid input. Only
						// the success branch calls dialogClose to let it close.
						dialogOpen(dialog);
						// Both values are trimmed before the empty check and the format check, but
						// the untrimmed text is what gets saved.
						if(!"".equals(editTextPort.getText().toString().trim())&&!"".equals(editTextIp.getText().toString().trim())){
							if(matchIp(editTextIp.getText().toString().trim())&&matchPort(editTextPort.getText().toString().trim())){
								ipAddrr = editTextIp.getText().toString();
								port = editTextPort.getText().toString();
								LoginConfig loginConfig = AccountManager.getInstance().getLoginConfig();
								loginConfig.setIpAddrr(ipAddrr);//设置登录配置的IP地址
								loginConfig.setPort(port);
								AccountManager.getInstance().saveLoginConfig(loginConfig);//保存IP地址配置
								Toast.makeText(LoginActivity.this, "配置成功！", Toast.LENGTH_SHORT).show();
								dialogClose(dialog);
							}else {
								Toast.makeText(LoginActivity.this, "端口或IP地址格式不正确,请重新输入！", Toast.LENGTH_LONG).show();
							}	
						}else {
							Toast.makeText(LoginActivity.this, "端口或IP地址不能为空,请重新输入！", Toast.LENGTH_LONG).show();
						}
					}
				}).create();
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The showing flag is restored before dismissing, so Cancel closes the dialog even
				// after a failed "配置" press has held it open.
				dialogClose(dialog);
				dialog.dismiss();
			}
		}).create();
		builder.show();	
	}
	
	private String ipAddrr;
	private String port;
	
	@SuppressLint("SimpleDateFormat")
	public boolean matchIp(String ip) {
		// Each of the four octets must be one or two digits, or 1xx, 2[0-4]x or 25[0-5], so values
		// range from 0 to 255. Because matches() requires the whole string to match, extra text
		// before or after fails.
		String ipRegex = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
		Pattern pattern = Pattern.compile(ipRegex);
		Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}
	
	/**
	 * 匹配端口号,原则上
	 */
	public boolean matchPort(String port){
		int temp;
		try {
			// Non-numeric text, including an empty string, throws and gives false.
			temp = Integer.valueOf(port);
		} catch (NumberFormatException e) {
			return false;
		}
		//要设置在1-65535之间
		if(temp<=65535&&temp>=1){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * @param dialog
	 * 用来保持输入不正确时提示框不消失
	 */
	public void dialogOpen(DialogInterface dialog) {
		try {
			// Sets the private mShowing field of the dialog class's superclass through reflection.
			// If the field is not found, the exception is printed and the dialog keeps its normal
			// dismiss behaviour.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @param dialog
	 * 用来保持输入正确时提示框消失
	 */
	public void  dialogClose(DialogInterface dialog) {
		try {
			// Does the reverse of dialogOpen, setting the field to true so the next dismissal
			// actually closes the dialog.
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
