/*
 * Lists the devices of the logged-in user and opens a detail screen for a tapped device. onCreate
 * wires the back button and an initially empty adapter. initData then fetches the list on a
 * background thread through BaseService, using the user type and number stored by AccountManager,
 * and appends the results to the adapter on the UI thread. A tapped row passes its device sequence
 * to the detail screen under the key dtSequence.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.dcpphoneapp.adapter.DTInfoAdapter;
import org.elrerix.dcpphoneapp.bean.DTData;
import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

public class DTInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceinfo);
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listViewDtInfo = (ListView) findViewById(R.id.listView_device_info);
		adapter = new DTInfoAdapter(this, R.layout.item_for_listview_dtinfo,
				new ArrayList<DTData>());
		listViewDtInfo.setAdapter(adapter);
		listViewDtInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DTData dTData = adapter.getItem(position);
				Intent intent = new Intent();
				// DTInfoDetailsActivity reads the device sequence under this same key, so the two
				// names must match.
				intent.putExtra("dtSequence", dTData.getDtSequence());
				intent.setClass(DTInfoActivity.this, DTInfoDetailsActivity.class);
				startActivity(intent);
			}

		});

		initData(true);
	}

	private DTInfoAdapter adapter;
	private ListView listViewDtInfo;
	private Button back;
	private ProgressDialog progressDialog;

	private void initData(final boolean isShowDialog) {
		// Without a network no task runs, the list stays empty and only a toast is shown.
		if (AndroidDeviceStateUtil.isNetworkAvailable(this)) {
			new AsyncTask<String, Void, List<DTData>>() {
				@Override
				protected List<DTData> doInBackground(String... params) {
					// Runs off the UI thread, so the load does not block the screen while it
					// waits.
					return BaseService.loadDTData(DTInfoActivity.this,
							AccountManager.getInstance().getLoginConfig()
									.getUserType(), AccountManager
									.getInstance().getLoginConfig().getUserNo());
				}

				@Override
				protected void onPreExecute() {
					if (isShowDialog) {
						// The dialog is kept in a field so that onPostExecute can dismiss it.
						progressDialog = new ProgressDialog(DTInfoActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(List<DTData> result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					// Rows are appended to whatever the adapter already holds, not replaced, and
					// the list is redrawn once after the loop.
					for (DTData dd : result) {
						adapter.add(dd);
					}
					adapter.notifyDataSetChanged();
				}
			}.execute();
		} else {
			CommonUtils.showToast(DTInfoActivity.this, "网络不给力或连接服务器失败！");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.device_management, menu);
		return true;
	}
}
