/*
 * Shows the audit record of one fire event, identified by the eventId and eventType extras of the
 * launching intent. initData loads an AuditTableData in the background, fills six text views and
 * keeps three more values in fields. The details button forwards those values to
 * RealTimeDataFireDetailsActivity; before the load finishes they are null. The audit button calls
 * confirmAudit for the same event with the userNo extra.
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
 * 实时数据的火警信息界面
 * 
 */
public class RealTimeDataFireActivity extends Activity {

	private Button back;
	private Button details;
	private Button auditPass;
	private ProgressDialog progressDialog;

	private TextView textViewCompanyName;
	private TextView textViewFireTime;
	private TextView textViewAddressDetails;
	private TextView textViewRepairPeople;
	private TextView textViewConfirmTime;
	private TextView textViewResult;
	/**
	 * These fields are filled only in onPostExecute and are read by the details button whenever it
	 * is tapped.
	 */
	String describe;
	String advice;
	String measure;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_fire);

		back = (Button) findViewById(R.id.btn_back);
		details = (Button) findViewById(R.id.btn_details);
		auditPass = (Button) findViewById(R.id.btn_audit_pass);

		textViewCompanyName = (TextView) findViewById(R.id.textView_fire_company_name);
		textViewFireTime = (TextView) findViewById(R.id.textView_fire_time);
		textViewAddressDetails = (TextView) findViewById(R.id.textView_address_details);
		textViewRepairPeople = (TextView) findViewById(R.id.textView_repair_people);
		textViewConfirmTime = (TextView) findViewById(R.id.textView_confirm_time);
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
				// The extra keys describe, advice and measure match the keys
				// RealTimeDataFireDetailsActivity reads.
				Intent intentFireDetail = new Intent();
				intentFireDetail.putExtra("describe", describe);
				intentFireDetail.putExtra("advice", advice);
				intentFireDetail.putExtra("measure", measure);
				intentFireDetail.setClass(RealTimeDataFireActivity.this,
						RealTimeDataFireDetailsActivity.class);
				startActivity(intentFireDetail);
			}
		});
		auditPass.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Every tap launches a fresh task and a fresh confirmAudit call.
				new AsyncTask<String,Void,Void>(){
					@Override
					protected Void doInBackground(String... params) {
						// The success toast is shown only when confirmAudit returns true; a false
						// result shows nothing.
						if(BaseService.confirmAudit(RealTimeDataFireActivity.this,getIntent().getExtras().getString("eventId"),getIntent().getExtras().getString("eventType"),getIntent().getExtras().getString("userNo"))){
							CommonUtils.showToast(RealTimeDataFireActivity.this, "审核成功！");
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
		
		// Starts loading the audit record right after the views are set up, with a progress
		// dialog.
		initData(true);
	}
	
	private void initData(final boolean isShowDialog) {
		// If the network check fails, only a toast appears and the views stay empty.
		if(AndroidDeviceStateUtil.isNetworkAvailable(this)){
			new AsyncTask<String,Void,AuditTableData>(){
				@Override
				protected AuditTableData doInBackground(String... params) {
					// The event id and type from the launching intent select which audit record is
					// loaded.
					String eventId = getIntent().getExtras().getString("eventId");
					String eventType = getIntent().getExtras().getString("eventType");
					return BaseService.loadAuditTableDetail(RealTimeDataFireActivity.this,eventId,eventType);
				}
				@Override
				protected void onPreExecute() {
					if(isShowDialog){
						progressDialog = new ProgressDialog(RealTimeDataFireActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}
				@Override
				protected void onPostExecute(AuditTableData result) {
					super.onPostExecute(result);
					// Closes the dialog opened in onPreExecute; this runs on the UI thread after
					// the background call.
					progressDialog.dismiss();
					textViewCompanyName.setText(result.getDeptName());
					textViewFireTime.setText(result.getOccurTime());
					// The address is shown on this screen itself, whereas the fault screen
					// forwards it to its details page.
					textViewAddressDetails.setText(result.getAddress());
					textViewRepairPeople.setText(result.getRepairer());
					textViewConfirmTime.setText(result.getProcessTime());
					textViewResult.setText(result.getProcessResult());
					// conditionDesciption, remark and measures are kept under the names describe,
					// advice and measure for the details screen.
					describe = result.getConditionDesciption();
					advice = result.getRemark();
					measure = result.getMeasures();
				}
			}.execute();
		}else{
			CommonUtils.showToast(this, "网络不给力或连接服务器失败！");
		}
	}

}
