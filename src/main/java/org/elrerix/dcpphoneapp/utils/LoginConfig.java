/*
 * Mutable bag of login settings with a getter and a setter for every field. It does no validation,
 * so any string, empty ones included, is accepted for every field, the server address and port
 * among them.
 */
package org.elrerix.dcpphoneapp.utils;

/**
 * 登录配置: 账号, 密码, 登录状态及服务器地址, 由AccountManager存取
 */
public class LoginConfig {

	private String userName;
	private String userPwd;
	private String userNo;
	/**
	 * Kept as a string here, unlike the int userType of DCPUserDetail.
	 */
	private String userType;
	private boolean remmemberPwd;
	private boolean logined;
	/**
	 * The server address and port are stored as plain text; the port is neither parsed nor
	 * range-checked here.
	 */
	private String ipAddrr;
	private String port;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPwd() {
		return userPwd;
	}
	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public boolean isRemmemberPwd() {
		return remmemberPwd;
	}
	public void setRemmemberPwd(boolean remmemberPwd) {
		this.remmemberPwd = remmemberPwd;
	}
	public boolean isLogined() {
		return logined;
	}
	public void setLogined(boolean logined) {
		this.logined = logined;
	}
	public String getIpAddrr() {
		return ipAddrr;
	}
	public void setIpAddrr(String ipAddrr) {
		this.ipAddrr = ipAddrr;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
}
