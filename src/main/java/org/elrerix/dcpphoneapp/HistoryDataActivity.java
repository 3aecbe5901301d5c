/*
 * Lists history records for the logged-in user and opens an event screen for a tapped record.
 * onCreate wires the back button and an empty list. initData then loads records on a background
 * thread through BaseService, using the stored user type and number, and appends them to the
 * adapter on the UI thread. A tapped row passes its device sequence under dtSequence.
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

import java.util.ArrayList;
import java.util.List;

import org.elrerix.dcpphoneapp.adapter.HistoryDataAdapter;
import org.elrerix.dcpphoneapp.bean.HistoryData;
import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

public class HistoryDataActivity extends Activity {
	private HistoryDataAdapter adapter;
	private ListView listViewHistoryData;
	private Button back;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydata);
		initBackButton();
		initListView();
		initData(true);
	}

	private void initListView() {
		listViewHistoryData = (ListView) findViewById(R.id.listView_history_data);
		adapter = new HistoryDataAdapter(HistoryDataActivity.this,
				R.layout.item_for_listview_historydata,
				new ArrayList<HistoryData>());
		listViewHistoryData.setAdapter(adapter);

		listViewHistoryData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HistoryData historydata = adapter.getItem(position);
				// The sequence is passed under the key dtSequence, the same key DTInfoActivity
				// uses for its detail screen.
				startActivity(new Intent(HistoryDataActivity.this,
						HistoryDataEventActivity.class).putExtra("dtSequence",
						historydata.getDtSequence()));
			}
		});
	}

	private void initBackButton() {
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData(final boolean isShowDialog) {
		// Without a network no task runs, the list stays empty and only a toast appears.
		if (AndroidDeviceStateUtil.isNetworkAvailable(this)) {
			new AsyncTask<String, Void, List<HistoryData>>() {
				@Override
				protected List<HistoryData> doInBackground(String... params) {
					// Runs off the UI thread, so the load does not block the screen.
					return BaseService.loadHistoryData(
							HistoryDataActivity.this, AccountManager
									.getInstance().getLoginConfig()
									.getUserType(), AccountManager.getInstance()
									.getLoginConfig().getUserNo());
				}

				@Override
				protected void onPreExecute() {
					// The dialog is created only when requested; onPostExecute dismisses it
					// through the field.
					if (isShowDialog) {
						progressDialog = new ProgressDialog(
								HistoryDataActivity.this);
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
					// Results are appended to whatever the adapter holds, and the list is redrawn
					// once after the loop.
					for (HistoryData hd : result) {
						adapter.add(hd);
					}
					adapter.notifyDataSetChanged();
				}
			}.execute();
		} else {
			CommonUtils.showToast(HistoryDataActivity.this, "网络不给力或连接服务器失败！");
		}
	}
}
