/*
 * Lists the real-time data events of one device and opens a details screen for whichever event is
 * tapped. onCreate wires up the views and calls initData once. initData fetches the device's
 * events on a background thread through an AsyncTask and appends them to the adapter. The list
 * displays that same adapter, and the click handler looks its items up there. The launching intent
 * must carry the extras dtSequence, userNo, userType, dtName and firehostType, since they are read
 * here and forwarded to RealTimeDataDetailsActivity.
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
import android.widget.TextView;

import java.util.List;

import org.elrerix.dcpphoneapp.adapter.RealTimeDataEventAdapter;
import org.elrerix.dcpphoneapp.bean.RealTimeData;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;

/**
 * 实时数据的事件信息界面
 * 
 */
public class RealTimeDataEventActivity extends Activity {

	private ListView listViewRealDataEvent;
	private Button back;
	private TextView title;
	private ProgressDialog progressDialog;
	/**
	 * Holds the RealTimeData rows shown by the list; rows are added only when a load finishes, and
	 * the item click handler reads them back by position.
	 */
	private RealTimeDataEventAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_event);
		
		title = (TextView) findViewById(R.id.realtimedata_detail_title);
		// The title is the dtSequence extra followed by a fixed suffix, so a dtSequence of "12"
		// gives "12号设备实时数据".
		title.setText(getIntent().getExtras().getString("dtSequence")+"号设备实时数据");
		back = (Button) findViewById(R.id.btn_back);
		listViewRealDataEvent = (ListView) findViewById(R.id.listView_realtime_event);
		adapter = new RealTimeDataEventAdapter(this,R.layout.item_for_listview_realtimedata_event);
		listViewRealDataEvent.setAdapter(adapter);
		
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listViewRealDataEvent.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row is looked up by position in the same adapter that feeds the list.
				RealTimeData realTimeData = adapter.getItem(position);
				Intent currentIntent = getIntent();
				// A new intent is built that carries the tapped row's event id and type, plus the
				// device and user extras copied from the intent that opened this screen.
				Intent intent=new Intent();
				intent.putExtra("eventId", realTimeData.getEventId());
				intent.putExtra("eventType", realTimeData.getEventType());
				intent.putExtra("dtSequence", currentIntent.getExtras().getString("dtSequence"));
				intent.putExtra("userNo", getIntent().getExtras().getString("userNo"));
				intent.putExtra("userType", getIntent().getExtras().getString("userType"));
				intent.putExtra("dtName", currentIntent.getExtras().getString("dtName"));
				intent.putExtra("firehostType", currentIntent.getExtras().getString("firehostType"));
				intent.setClass(RealTimeDataEventActivity.this, RealTimeDataDetailsActivity.class);
				startActivity(intent);
			}
			
		});
		// The only call to initData; it shows a progress dialog while loading.
		initData(true);
	}

	/**
	 * isShowDialog decides whether onPreExecute creates and shows the progress dialog before the
	 * background fetch starts.
	 */
	private void initData(final boolean isShowDialog){
		// The fetch starts only when the network check passes; otherwise a toast is shown and the
		// list stays empty.
		if(AndroidDeviceStateUtil.isNetworkAvailable(this)){
			new AsyncTask<String,Void,List<RealTimeData>>(){
				@Override
				protected List<RealTimeData> doInBackground(String... params) {
					
					// Runs off the UI thread; the device sequence and user number both come from
					// the launching intent's extras.
					return BaseService.loadOneDtRealTimeData(RealTimeDataEventActivity.this,getIntent().getExtras().getString("dtSequence"),getIntent().getExtras().getString("userNo"));
				}
				@Override
				protected void onPreExecute() {
					if(isShowDialog){
						progressDialog = new ProgressDialog(RealTimeDataEventActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}
				@Override
				protected void onPostExecute(List<RealTimeData> result) {
					super.onPostExecute(result);
					// Runs on the UI thread after doInBackground returns and closes the dialog
					// opened in onPreExecute.
					progressDialog.dismiss();
					// Each fetched row is appended to whatever the adapter already holds; nothing
					// is cleared first.
					for (RealTimeData rt : result) {
						adapter.add(rt);
					}
					// Tells the list to redraw once the whole batch has been added.
					adapter.notifyDataSetChanged();
				}
			}.execute();
		}else{
			CommonUtils.showToast(this, "网络不给力或连接服务器失败！");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the real_time_data menu resource; returning true makes the menu visible.
		getMenuInflater().inflate(R.menu.real_time_data, menu);
		return true;
	}

}
