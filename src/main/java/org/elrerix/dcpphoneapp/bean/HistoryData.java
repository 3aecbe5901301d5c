/*
 * One history record that serves several views. Which fields get filled depends on the view, so
 * unused strings stay null and eventNum stays 0. order is the only field with a setter.
 */
package org.elrerix.dcpphoneapp.bean;

/**
 * 历史事件数据实体类: 设备的历史事件数, 事件列表中的一条事件, 或一条事件的处理人员及时间
 */
public class HistoryData {

	private String dtSequence;
	private String dtName;
	/**
	 * Number of events for a device; it stays 0 when the record describes a single event.
	 */
	private int eventNum;
	private String eventId;
	private String eventType;
	private String eventTime;
	/**
	 * 列表中的序号, 由界面填写
	 */
	private String order;
	private String confirmer;
	private String confirmTime;
	private String filler;
	private String fillTime;
	private String auditor;
	private String auditTime;

	public String getDtSequence() {
		return dtSequence;
	}
	public String getDtName() {
		return dtName;
	}
	public int getEventNum() {
		return eventNum;
	}
	public String getEventId() {
		return eventId;
	}
	public String getEventType() {
		return eventType;
	}
	public String getEventTime() {
		return eventTime;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getConfirmer() {
		return confirmer;
	}
	public String getConfirmTime() {
		return confirmTime;
	}
	public String getFiller() {
		return filler;
	}
	public String getFillTime() {
		return fillTime;
	}
	public String getAuditor() {
		return auditor;
	}
	public String getAuditTime() {
		return auditTime;
	}
}
