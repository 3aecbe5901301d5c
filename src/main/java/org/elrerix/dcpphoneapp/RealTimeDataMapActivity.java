/*
 * Shows one device's position on a map screen. The launching Intent's extras supply the device
 * sequence, longitude, latitude, status and time, which fill the title, the map centre and two
 * labels. The back button only finishes the screen.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.GeoPoint;
import com.baidu.mapapi.map.MapView;

/**
 * 实时事件的地图位置: 在地图上显示事件所在设备的经纬度(geoL, geoB), 及事件状态和时间
 */
public class RealTimeDataMapActivity extends Activity {

	private Button back;
	private MapView mapView;
	private TextView textViewStatus;
	private TextView textViewTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_map);

		back = (Button) findViewById(R.id.btn_back);
		mapView = (MapView) findViewById(R.id.bmapView);
		textViewStatus = (TextView) findViewById(R.id.status);
		textViewTime = (TextView) findViewById(R.id.time);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// getExtras() must be non-null and hold every key read below, because a missing geoL or
		// geoB makes parseDouble throw.
		Bundle extras = getIntent().getExtras();
		setTitle(extras.getString("dtSequence") + "号设备位置");
		// GeoPoint以百万分之一度为单位, 先纬度(geoB)后经度(geoL)
		double longitude = Double.parseDouble(extras.getString("geoL"));
		double latitude = Double.parseDouble(extras.getString("geoB"));
		// The decimal degrees are scaled to whole microdegrees; for example, a geoB of 31.5
		// becomes 31500000, and the int cast drops any digits past the sixth decimal.
		mapView.getController().setCenter(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));
		textViewStatus.setText(extras.getString("status"));
		textViewTime.setText(extras.getString("time"));
	}
}
