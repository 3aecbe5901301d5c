/*
 * Shows one inspection record and lets the user approve it. onCreate reads "eventId" and
 * "eventType" from the launching intent's extras and loads the record in the background with
 * BaseService.loadAuditTableDetail. The result fills the company, inspection start and end time,
 * repairer and processing-time views. Its description and measures are kept in the describe and
 * measure fields. The details button forwards those two fields to
 * RealTimeDataInspectDetailsActivity. The audit-pass button sends eventId, eventType and "userNo"
 * from the same extras to BaseService.confirmAudit on a background thread.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.bean.AuditTableData;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

/** 
 * @ClassName: RealTimeDataInspectActivity 
 * @Description: 巡查历史
 * 
 */
public class RealTimeDataInspectActivity extends Activity {
	/**
	 * 返回
	 */
	private Button back;
	/**
	 * 巡检详情
	 */
	private Button details;
	/**
	 * 审核通过
	 */
	private Button auditPass;
	/**
	 * 显示企业的名称
	 */
	private TextView textViewCompanyName;
	/**
	 * 显示巡检的开始时间
	 */
	private TextView textViewInspectStartTime;
	/**
	 * 显示巡检的结束时间
	 */
	private TextView textViewInspectEndTime;
	/**
	 * 显示维修人员
	 */
	private TextView textViewRepairPeople;
	/**
	 * 显示维修时间
	 */
	private TextView textViewRepairTime;
	/**
	 * 描述
	 */
	String describe;
	/**
	 * 巡检措施
	 */
	String measure;
    /**
	 * 等待的小对话框
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 建议
	 */
	String advice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_realtimedata_inspect);
		
		// These lookups only resolve after setContentView above. The click handlers and initData's
		// onPostExecute all write through these fields, so they must be assigned before initData
		// runs.
		back=(Button) findViewById(R.id.btn_back);
		details=(Button) findViewById(R.id.btn_details);
		auditPass=(Button) findViewById(R.id.btn_audit_pass);
		textViewCompanyName=(TextView) findViewById(R.id.textView_insepect_company_name);
		textViewInspectStartTime=(TextView) findViewById(R.id.textView_inspect_starttime);
		textViewInspectEndTime=(TextView) findViewById(R.id.textView_inspect_endtime);
		textViewRepairPeople=(TextView) findViewById(R.id.textView_repair_people);
		textViewRepairTime=(TextView) findViewById(R.id.textView_repair_time);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		details.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentInspectDetail = new Intent();
				// The keys "describe" and "measure" must match those read by
				// RealTimeDataInspectDetailsActivity. The values are whatever onPostExecute last
				// stored, and stay null until the load has finished.
				intentInspectDetail.putExtra("describe", describe);
				intentInspectDetail.putExtra("measure", measure);
				intentInspectDetail.setClass(RealTimeDataInspectActivity.this, RealTimeDataInspectDetailsActivity.class);
				startActivity(intentInspectDetail);
			}
		});
		
		
		auditPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AsyncTask<String, Void, Void>() {

					@Override
					protected Void doInBackground(String... params) {
						
						
						// Runs on the AsyncTask worker thread with the same three extras this
						// activity was started with. A true result shows the success toast. A
						// false result shows nothing and leaves the screen unchanged.
						if(BaseService.confirmAudit(RealTimeDataInspectActivity.this, getIntent().getExtras().getString("eventId"), getIntent().getExtras().getString("eventType"), getIntent().getExtras().getString("userNo"))){
							CommonUtils.showToast(RealTimeDataInspectActivity.this, "审核成功！");
						}
						
						return null;
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
					
				}.execute();
				
			}
		});
		
		
        // true asks initData to show the waiting dialog while the record loads.
        initData(true);
	}
	
	/**
	 * @Title: initData 
	 * @param isShowDialog
	 * @return void
	 */
	private void initData(final boolean isShowDialog) {
		// 判断是否有网络!
		if (AndroidDeviceStateUtil.isNetworkAvailable(this)) {
			// The load is started only when a network is available; otherwise the else branch
			// shows a toast and every view keeps its layout text.
			new AsyncTask<String, Void, AuditTableData>() {

				@Override
				protected AuditTableData doInBackground(String... params) {
					// The extras are read on the worker thread. The activity therefore expects to
					// be started with an intent carrying both keys.
					String eventId = getIntent().getExtras().getString("eventId");
					String eventType = getIntent().getExtras().getString("eventType");
					return BaseService.loadAuditTableDetail(
							RealTimeDataInspectActivity.this, eventId, eventType);
				}

				@Override
				protected void onPreExecute() {
					// 显示等待的小弹窗:
					if (isShowDialog) {
						// The dialog is stored in a field rather than a local so that
						// onPostExecute, which runs later on the UI thread, can dismiss it.
						progressDialog = new ProgressDialog(RealTimeDataInspectActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(AuditTableData result) {
					super.onPostExecute(result);
					// 消除等待的小弹窗:
					progressDialog.dismiss();
					// onPostExecute runs on the UI thread, so the views can be written here. The
					// five values go straight from the loaded AuditTableData to their text views.
					textViewCompanyName.setText(result.getDeptName());
					textViewInspectStartTime.setText(result.getInspectTime_start());
					textViewInspectEndTime.setText(result.getInspectTime_end());
					textViewRepairPeople.setText(result.getRepairer());
					textViewRepairTime.setText(result.getProcessTime());
					// Saved only for the details button; they are not shown on this screen.
					describe =result.getConditionDesciption();
					measure =result.getMeasures();
				}
			}.execute();
		} else {
			// With no network nothing is loaded, so describe and measure remain null.
			CommonUtils.showToast(this, "网络不给力或连接服务器失败！");
		}
		
	}
}
