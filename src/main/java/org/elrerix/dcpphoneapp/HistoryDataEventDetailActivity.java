/*
 * Shows the details of a single history event. The event id and numeric type code come from the
 * intent extras set by the list screen. onCreate binds the text views and then starts a background
 * task. The task queries the service by id and type and fills the views when it finishes. The type
 * and time labels are copied from the extras rather than from the query result.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.bean.HistoryData;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

/**
 * 工控机历史事件对应的内容查询结果的详细信息界面
 */
public class HistoryDataEventDetailActivity extends Activity {
	// 返回按钮
	private Button back;
	// 显示正在加载...的dialog
	private ProgressDialog progressDialog;
	// 文本框，显示事件对应的内容查询结果
	private TextView textViewEventType, textViewEventTime, textViewConfirmer,
			textViewConfirmTime, textViewFiller, textViewFillTime,
			textViewAuditor, textViewAuditTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydata_detail);

		back = (Button) findViewById(R.id.btn_back);
		textViewEventType = (TextView) findViewById(R.id.textView_event_type);
		textViewEventTime = (TextView) findViewById(R.id.textView_event_time);
		textViewConfirmer = (TextView) findViewById(R.id.textView_confirmer);
		textViewConfirmTime = (TextView) findViewById(R.id.textView_confirm_time);
		textViewFiller = (TextView) findViewById(R.id.textView_filler);
		textViewFillTime = (TextView) findViewById(R.id.textView_fill_time);
		textViewAuditor = (TextView) findViewById(R.id.textView_auditor);
		textViewAuditTime = (TextView) findViewById(R.id.textView_audit_time);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initData(true);
	}

	private void initData(final boolean isShowDialog) {
		// 判断网络连接
		boolean state = AndroidDeviceStateUtil
				.isNetworkAvailable(HistoryDataEventDetailActivity.this);
		if (!state) { // 网络不给力或连接服务器失败
			CommonUtils.showToast(HistoryDataEventDetailActivity.this,
					"网络不给力或连接服务器失败！");
		} else {
			new AsyncTask<String, Void, HistoryData>() {

				@Override
				protected HistoryData doInBackground(String... params) {
					// The id is read as a string, exactly as the list screen put it.
					String eventId = getIntent().getExtras().getString(
							"eventId");
					// The numeric code is turned back into text for the service call. For example,
					// code 2 becomes "2".
					String eventType = String.valueOf(getIntent().getExtras().getInt(
							"eventType"));
					return BaseService.loadOneEventHistoryDetail(
							HistoryDataEventDetailActivity.this, eventId, eventType);
				}

				@Override
				protected void onPreExecute() {
					if (isShowDialog) {
						progressDialog = new ProgressDialog(
								HistoryDataEventDetailActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(HistoryData result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					// The event type and time shown here come from the extras, not from the query
					// result: "eventType2" holds the original type text, not the numeric code.
					textViewEventType.setText(getIntent().getExtras()
							.getString("eventType2"));
					textViewEventTime.setText(getIntent().getExtras()
							.getString("eventTime"));
					// The confirmation, fill and audit fields all come from the object the service
					// call returned.
					textViewConfirmer.setText(result.getConfirmer());
					textViewConfirmTime.setText(result.getConfirmTime());
					textViewFiller.setText(result.getFiller());
					textViewFillTime.setText(result.getFillTime());
					textViewAuditor.setText(result.getAuditor());
					textViewAuditTime.setText(result.getAuditTime());
				}
			}.execute();
		}
	}
}
