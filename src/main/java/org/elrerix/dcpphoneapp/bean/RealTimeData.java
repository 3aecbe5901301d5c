/*
 * Mutable bean for one real-time event, holding its device, event and location fields as unparsed
 * Strings. Both adapters read it: the device list shows dtSequence, dtName, eventType and
 * eventState, the event list shows eventType, eventState and eventTime, and both colour a row red
 * when the trimmed eventType is "火警".
 */
package org.elrerix.dcpphoneapp.bean;

/**
 * 实时事件数据实体类
 */
public class RealTimeData {
	
	private String dtSequence;
	private String dtName;
	/**
	 * Must be non-null before a bean is shown in either adapter, since both call trim on it.
	 */
	private String eventType;
	private String eventState;
	private String eventId; // 唯一确定一个事件
	/**
	 * Shown verbatim in the event list, so its format is whatever the producer supplies.
	 */
	private String eventTime;
	private String firehostType;
	private String extNum;
	/**
	 * Coordinates held as text, with no numeric parsing or range check.
	 */
	private String geoL;
	private String geoB;
	private String auditType;
	
	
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
	public String getEventType() {
		return eventType;
	}
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	public String getEventState() {
		return eventState;
	}
	public void setEventState(String eventState) {
		this.eventState = eventState;
	}
	public String getEventId() {
		return eventId;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public String getEventTime() {
		return eventTime;
	}
	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}
	public String getFirehostType() {
		return firehostType;
	}
	public void setFirehostType(String firehostType) {
		this.firehostType = firehostType;
	}
	public String getExtNum() {
		return extNum;
	}
	public void setExtNum(String extNum) {
		this.extNum = extNum;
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
	public String getAuditType() {
		return auditType;
	}
	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}
}
