/*
 * Mutable bean for one detector channel record: the detector's sequence and name, its fire host,
 * network address, the department it is installed in, install time, map coordinates, and two lists
 * of user records. Every scalar is kept as a String with no parsing or checks, and each setter
 * stores the given reference directly, so the caller and this object share the same List.
 */
package org.elrerix.dcpphoneapp.bean;

import java.util.List;

/**
 * 探测器单通道跟网关跟密租户通道的关联关系实体类
 */
public class DTData {
	
	/**
	 * Empty constructor; every field stays null until its setter is called.
	 */
	public DTData(){
	}
	
	private String dtSequence;
	private String dtName;
	private String fireHostSequence;
	private String fireHostType;
	/**
	 * Held as text, with no address validation.
	 */
	private String ipAddr;
	private String stimulate;
	private String deptName;
	private String deptAddress;
	/**
	 * Kept as a String, so no date format is enforced here.
	 */
	private String installTime;
	/**
	 * geoL and geoB are coordinates held as Strings; no numeric range is checked.
	 */
	private String geoL;
	private String geoB;
	/**
	 * Each entry is a String array whose layout is defined by whoever fills the list; no length is
	 * enforced.
	 */
	private List<String[]> repUsers;
	private List<String[]> resUsers;
	
	public String getDtSequence() {
		return dtSequence;
	}
	public void setDtSequence(String dtSequence) {
		this.dtSequence = dtSequence;
	}
	public String getDtName() {
		return dtName;
	}
	public void setDtName(String dtName) {
		this.dtName = dtName;
	}
	public String getFireHostSequence() {
		return fireHostSequence;
	}
	public void setFireHostSequence(String fireHostSequence) {
		this.fireHostSequence = fireHostSequence;
	}
	public String getFireHostType() {
		return fireHostType;
	}
	public void setFireHostType(String fireHostType) {
		this.fireHostType = fireHostType;
	}
	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public String getStimulate() {
		return stimulate;
	}
	public void setStimulate(String stimulate) {
		this.stimulate = stimulate;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getDeptAddress() {
		return deptAddress;
	}
	public void setDeptAddress(String deptAddress) {
		this.deptAddress = deptAddress;
	}
	public String getInstallTime() {
		return installTime;
	}
	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}
	public String getGeoL() {
		return geoL;
	}
	public void setGeoL(String geoL) {
		this.geoL = geoL;
	}
	public String getGeoB() {
		return geoB;
	}
	public void setGeoB(String geoB) {
		this.geoB = geoB;
	}
	public List<String[]> getRepUsers() {
		return repUsers;
	}
	/**
	 * The list is stored without copying, so later changes made by the caller show through this
	 * getter.
	 */
	public void setRepUsers(List<String[]> repUsers) {
		this.repUsers = repUsers;
	}
	public List<String[]> getResUsers() {
		return resUsers;
	}
	/**
	 * Same sharing as repUsers: the given list itself is kept, not a copy.
	 */
	public void setResUsers(List<String[]> resUsers) {
		this.resUsers = resUsers;
	}
}
