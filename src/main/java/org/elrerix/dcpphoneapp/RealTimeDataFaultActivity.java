/*
 * Shows the audit record of one fault event, identified by the eventId and eventType extras of the
 * launching intent. initData loads an AuditTableData on a background thread, writes six of its
 * fields into text views and keeps four more in fields. The details button passes those four
 * fields on to RealTimeDataFaultDetailsActivity. Because they are set only after the load
 * completes, a tap before then sends nulls. The audit button sends a confirmation for the same
 * event together with the userNo extra.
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
 * 实时数据的报警信息界面
 * 
 */
public class RealTimeDataFaultActivity extends Activity {

	private Button back;
	private Button details;
	private Button auditPass;
	private ProgressDialog progressDialog;

	private TextView textViewCompanyName;
	private TextView textViewFaultTime;
	private TextView textViewFaultType;
	private TextView textViewRepairPeople;
	private TextView textViewConfirmTime;
	private TextView textViewResult;
	/**
	 * These four values are set only in onPostExecute and are read by the details button at click
	 * time.
	 */
	String faultpart;
	String describe;
	String measure;
	String advice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_fault);

		back = (Button) findViewById(R.id.btn_back);
		details = (Button) findViewById(R.id.btn_details);
		auditPass = (Button) findViewById(R.id.btn_audit_pass);

		textViewCompanyName = (TextView) findViewById(R.id.textView_fault_company_name);
		textViewFaultTime = (TextView) findViewById(R.id.textView_fault_time);
		textViewFaultType = (TextView) findViewById(R.id.textView_fault_type);
		textViewRepairPeople = (TextView) findViewById(R.id.textView_repair_people);
		textViewConfirmTime = (TextView) findViewById(R.id.textView_process_time);
		textViewResult = (TextView) findViewById(R.id.textView_result);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra keys must match the ones RealTimeDataFaultDetailsActivity reads:
				// faultpart, describe, measure and advice.
				Intent intentFaultDetail = new Intent();
				intentFaultDetail.putExtra("faultpart", faultpart);
				intentFaultDetail.putExtra("describe", describe);
				intentFaultDetail.putExtra("measure", measure);
				intentFaultDetail.putExtra("advice", advice);
				intentFaultDetail.setClass(RealTimeDataFaultActivity.this,
						RealTimeDataFaultDetailsActivity.class);
				startActivity(intentFaultDetail);
			}
		});
		auditPass.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Each tap starts its own task and its own confirmAudit call; the button is never
				// disabled.
				new AsyncTask<String,Void,Void>(){
					@Override
					protected Void doInBackground(String... params) {
						// The success toast appears only when confirmAudit returns true; on false
						// nothing is shown.
						if(BaseService.confirmAudit(RealTimeDataFaultActivity.this,getIntent().getExtras().getString("eventId"),getIntent().getExtras().getString("eventType"),getIntent().getExtras().getString("userNo"))){
							CommonUtils.showToast(RealTimeDataFaultActivity.this, "审核成功！");
						}
						// The task produces no result, so it returns null and has no
						// onPostExecute.
						return null;
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}
				}.execute();
				
			}
			
		});
		
		// Loads the audit record as soon as the screen is created, with a progress dialog.
		initData(true);
	}

	private void initData(final boolean isShowDialog) {
		// Without a network only a toast is shown, and every text view and detail field stays
		// unset.
		if(AndroidDeviceStateUtil.isNetworkAvailable(this)){
			new AsyncTask<String,Void,AuditTableData>(){
				@Override
				protected AuditTableData doInBackground(String... params) {
					// The event id and type come from the launching intent and are sent to
					// loadAuditTableDetail.
					String eventId = getIntent().getExtras().getString("eventId");
					String eventType = getIntent().getExtras().getString("eventType");
					return BaseService.loadAuditTableDetail(RealTimeDataFaultActivity.this,eventId,eventType);
				}
				@Override
				protected void onPreExecute() {
					if(isShowDialog){
						progressDialog = new ProgressDialog(RealTimeDataFaultActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}
				@Override
				protected void onPostExecute(AuditTableData result) {
					super.onPostExecute(result);
					// Closes the dialog opened in onPreExecute before filling the views on the UI
					// thread.
					progressDialog.dismiss();
					// The occur time goes into the fault time view, and the process time goes into
					// the confirm time view.
					textViewCompanyName.setText(result.getDeptName());
					textViewFaultTime.setText(result.getOccurTime());
					textViewFaultType.setText(result.getFaultType());
					textViewRepairPeople.setText(result.getRepairer());
					textViewConfirmTime.setText(result.getProcessTime());
					textViewResult.setText(result.getProcessResult());
					// Address becomes faultpart, conditionDesciption becomes describe, measures
					// becomes measure, and remark becomes advice; these names are the ones
					// forwarded to the details screen.
					faultpart = result.getAddress();
					describe = result.getConditionDesciption();
					measure = result.getMeasures();
					advice = result.getRemark();
				}
			}.execute();
		}else{
			CommonUtils.showToast(this, "网络不给力或连接服务器失败！");
		}
	}
}
