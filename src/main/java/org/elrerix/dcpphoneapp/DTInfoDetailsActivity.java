/*
 * Shows one device's details and two lists of contact people, loaded for the device sequence
 * passed in the starting intent under dtSequence. onCreate binds the text views and two person
 * lists, each with its own adapter. initData then fetches the record on a background thread and
 * fills the views and both lists on the UI thread. Tapping a person in either list opens the phone
 * dialer prefilled with that person's number.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.elrerix.dcpphoneapp.adapter.PersonAdapter;
import org.elrerix.dcpphoneapp.bean.DTData;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;
import org.elrerix.dcpphoneapp.utils.MyListView;

public class DTInfoDetailsActivity extends Activity {

	private TextView textViewDtSequence;
	private TextView textViewDtTime;
	private TextView textViewDtName;
	private TextView textViewActivateStatus;
	private TextView textViewDtIp;
	private TextView textViewCompanyName;
	private TextView textViewCompanyAddress;
	private MyListView listViewFz;
	private MyListView listViewWb;
	private PersonAdapter adapterPersonFz;
	private PersonAdapter adapterPersonWb;

	private Button back;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deviceinfo_detail);

		back = (Button) findViewById(R.id.btn_back);

		textViewDtSequence = (TextView) findViewById(R.id.textView_dt_sequence);
		textViewDtTime = (TextView) findViewById(R.id.textView_dt_time);
		textViewDtName = (TextView) findViewById(R.id.textView_dt_name);
		textViewActivateStatus = (TextView) findViewById(R.id.textView_activate_status);
		textViewDtIp = (TextView) findViewById(R.id.textView_dt_ip);
		textViewCompanyName = (TextView) findViewById(R.id.textView_company_name);
		textViewCompanyAddress = (TextView) findViewById(R.id.textView_company_address);
		listViewFz = (MyListView) findViewById(R.id.listView_fz);
		listViewWb = (MyListView) findViewById(R.id.listView_wb);
		// Both lists use the same row layout but separate adapters, so their contents stay
		// independent.
		adapterPersonFz = new PersonAdapter(this,
				R.layout.item_for_dt_detail_person);
		adapterPersonWb = new PersonAdapter(this,
				R.layout.item_for_dt_detail_person);
		listViewFz.setAdapter(adapterPersonFz);
		listViewWb.setAdapter(adapterPersonWb);

		listViewWb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each person is a string array whose element at index 1 is dialed. ACTION_DIAL
				// only fills in the dialer, and the user still places the call.
				String[] person = adapterPersonWb.getItem(position);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// For example, a person {"A", "12345"} produces the URI tel:12345.
				intent.setData(Uri.parse("tel:" + person[1]));
				startActivity(intent);
			}
		});

		listViewFz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] person = adapterPersonFz.getItem(position);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + person[1]));
				startActivity(intent);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initData(true);
	}

	private void initData(final boolean isShowDialog) {
		// With no network the text views and lists are left unfilled and only a toast appears.
		if (AndroidDeviceStateUtil.isNetworkAvailable(this)) {
			new AsyncTask<String, Void, DTData>() {
				@Override
				protected DTData doInBackground(String... params) {
					// The intent is read inside the background task. The sequence must have been
					// put there as an extra by the caller, as DTInfoActivity does.
					return BaseService.loadDtDataDetail(
							DTInfoDetailsActivity.this,
							getIntent().getExtras().getString("dtSequence"));
				}

				@Override
				protected void onPreExecute() {
					if (isShowDialog) {
						progressDialog = new ProgressDialog(
								DTInfoDetailsActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(DTData result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					textViewDtSequence.setText(result.getDtSequence());
					textViewDtTime.setText(result.getInstallTime());
					textViewDtName.setText(result.getDtName());
					textViewActivateStatus.setText(result.getStimulate());
					textViewDtIp.setText(result.getIpAddr());
					textViewCompanyName.setText(result.getDeptName());
					textViewCompanyAddress.setText(result.getDeptAddress());
					// getRepUsers fills the list bound to listViewWb and getResUsers fills the one
					// bound to listViewFz; swapping them would show each group in the other list.
					for (String[] person : result.getRepUsers()) {
						adapterPersonWb.add(person);
					}
					for (String[] person : result.getResUsers()) {
						adapterPersonFz.add(person);
					}
					// Both adapters are refreshed once after all rows are added, rather than after
					// each add.
					adapterPersonFz.notifyDataSetChanged();
					adapterPersonWb.notifyDataSetChanged();
				}
			}.execute();
		} else {
			CommonUtils.showToast(DTInfoDetailsActivity.this, "网络不给力或连接服务器失败！");
		}
	}
}
