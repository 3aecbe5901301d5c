/*
 * Shows the history event list for one device, identified by the "dtSequence" intent extra, and
 * opens a detail screen when a row is tapped. onCreate reads the extra into the title, installs an
 * empty adapter with its click listener, and then starts a background load. The loaded rows are
 * appended to that same adapter. The click listener reads each row back from the adapter and
 * forwards its id, raw type text, a numeric type code and its time to
 * HistoryDataEventDetailActivity.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.dcpphoneapp.adapter.HistoryDataEventAdapter;
import org.elrerix.dcpphoneapp.bean.HistoryData;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

public class HistoryDataEventActivity extends Activity {
	// 标题
	private TextView textViewTitle;
	// 返回按钮
	private Button btnBack;
	// 工控机历史事件数据表
	private ListView listViewHistoryDataEvent;
	private HistoryDataEventAdapter adapter;
	// 显示正在加载...的dialog
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydata_dt);

		initTextViewTitle();
		initButtonBack();
		initListView();
		initData(true);
	}

	private void initButtonBack() {
		btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	// DT设备历史数据的标题
	private void initTextViewTitle() {
		textViewTitle = (TextView) findViewById(R.id.historytimedata_list);
		// The same "dtSequence" extra is read again in initData as the key for loading data, so
		// the title and the list always refer to the same device.
		String title = getIntent().getExtras().getString("dtSequence")
				+ "号设备历史数据";
		textViewTitle.setText(title);
	}

	/**
	 * 为ListView的条目注册点击事件使跳转到详细信息界面
	 * 为ListView的每个条目设置点击监听器
	 */
	private void initListView() {
		listViewHistoryDataEvent = (ListView) findViewById(R.id.listView_history_data_dt);

		// The adapter starts with an empty list, so the ListView is blank until onPostExecute in
		// initData appends the loaded rows.
		adapter = new HistoryDataEventAdapter(this,
				R.layout.item_for_listview_historydata_dt,
				new ArrayList<HistoryData>());
		listViewHistoryDataEvent.setAdapter(adapter);

		listViewHistoryDataEvent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// The row index is used directly against the adapter, which holds exactly
						// the rows shown in the list.
						HistoryData historyData = adapter.getItem(arg2);

						Intent intent = new Intent();
						intent.setClass(HistoryDataEventActivity.this,
								HistoryDataEventDetailActivity.class);
						intent.putExtra("eventId", historyData.getEventId());
						// "eventType2" carries the original type text, which the detail screen
						// displays as is; "eventType" carries the numeric code, which the detail
						// screen uses for its query.
						intent.putExtra("eventType2",
								historyData.getEventType());

						intent.putExtra("eventType", convertEventType(historyData));
						intent.putExtra("eventTime",
								historyData.getEventTime());
						startActivity(intent);
					}

					// Maps type text to a code by exact string match. For example, "故障(缺件)" and
					// "故障" both give 2, and "巡检" gives 3. Text that matches no branch leaves the
					// result null.
					private Integer convertEventType(HistoryData historyData) {
						Integer type = null;
						if (historyData.getEventType().equals("火警")) {
							type = 1;
						} else if (historyData.getEventType().equals("故障") || historyData.getEventType().equals("故障(缺件)")) {
							type = 2;
						} else if (historyData.getEventType().equals("巡检")) {
							type = 3;
						} else if (historyData.getEventType().equals("停电")) {
							type = 4;
						} else if (historyData.getEventType().equals("DT设备离线")) {
							type = 5;
						} else if (historyData.getEventType().equals("未联机")) {
							type = 6;
						}
						
						return type;
						// 事件类型（1-火警，2-故障，3-巡检，4-停电，5-DT设备离线，6-未联机）
					}
				});
	}

	/**
	 * When no network is available, only a toast is shown, no task is started, and the list stays
	 * empty.
	 */
	private void initData(final boolean isShowDialog) {
		// 判断网络连接
		boolean state = AndroidDeviceStateUtil.isNetworkAvailable(this);
		if (!state) { // 网络不给力或连接服务器失败
			CommonUtils.showToast(HistoryDataEventActivity.this,
					"网络不给力或连接服务器失败！");
		} else {
			new AsyncTask<String, Void, List<HistoryData>>() {

				@Override
				protected List<HistoryData> doInBackground(
						String... params) {
					// Runs on a worker thread, so the network load does not block the UI thread;
					// the list it returns is handled in onPostExecute on the UI thread.
					return BaseService.loadOneDtHistoryData(
							HistoryDataEventActivity.this, getIntent()
									.getExtras().getString("dtSequence"));
				}

				@Override
				protected void onPreExecute() {
					if (isShowDialog) {
						progressDialog = new ProgressDialog(
								HistoryDataEventActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(List<HistoryData> result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					// Numbers the rows from 1 in the order the service returned them. For three
					// results the order values are "1", "2" and "3". Rows are appended to whatever
					// the adapter already holds.
					int i = 0;
					for (HistoryData historyData : result) {
						i++;
						historyData.setOrder(String.valueOf(i));
						adapter.add(historyData);
					}
					// Redraws the ListView once after the whole batch has been added, not once per
					// row.
					adapter.notifyDataSetChanged();
				}
			}.execute();
		}
	}
}
