/*
 * Read-only carrier for the text of one real-time event audit form. It has no setters or
 * constructor, so values can only arrive by reflection, as Gson does, and fields absent from the
 * input stay null.
 */
package org.elrerix.dcpphoneapp.bean;

/**
 * 实时事件审核表单实体类(火警, 故障, 巡检共用)
 */
public class AuditTableData {

	private String deptName;
	private String occurTime;
	private String address;
	private String faultType;
	private String repairer;
	private String processTime;
	private String processResult;
	private String conditionDesciption;
	private String remark;
	private String measures;
	/**
	 * The inspection period is kept as two separate strings, and nothing here relates the start to
	 * the end.
	 */
	private String inspectTime_start;
	private String inspectTime_end;

	public String getDeptName() {
		return deptName;
	}
	public String getOccurTime() {
		return occurTime;
	}
	public String getAddress() {
		return address;
	}
	public String getFaultType() {
		return faultType;
	}
	public String getRepairer() {
		return repairer;
	}
	public String getProcessTime() {
		return processTime;
	}
	public String getProcessResult() {
		return processResult;
	}
	public String getConditionDesciption() {
		return conditionDesciption;
	}
	public String getRemark() {
		return remark;
	}
	public String getMeasures() {
		return measures;
	}
	public String getInspectTime_start() {
		return inspectTime_start;
	}
	public String getInspectTime_end() {
		return inspectTime_end;
	}
}
