/*
 * Read-only user details from login. It has no setters, and a userType that is never filled stays
 * 0, which lies outside the documented 1–7 levels.
 */
package org.elrerix.dcpphoneapp.bean;

/**
 * 登录用户信息实体类
 */
public class DCPUserDetail {

	private String userNo;
	/**
	 * 用户级别:1:超级管理员,2:公司管理员,3:公司录入人员,4:维保人员,5:用户方负责人,6:用户方值班人,7:测试人员
	 */
	private int userType;
	private String deptname;
	private String deptlocation;

	public String getUserNo() {
		return userNo;
	}
	public int getUserType() {
		return userType;
	}
	public String getDeptname() {
		return deptname;
	}
	public String getDeptlocation() {
		return deptlocation;
	}
}
