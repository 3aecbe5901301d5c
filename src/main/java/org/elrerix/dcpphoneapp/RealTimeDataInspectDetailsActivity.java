/*
 * Shows the description and measures text passed in by RealTimeDataInspectActivity under the
 * extras "describe" and "measure", and closes itself when back is pressed.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** 
 * @ClassName: RealTimeDataInspectDetailsActivity 
 * @Description: 巡检详情
 * 
 */
public class RealTimeDataInspectDetailsActivity extends Activity {
	/**
	 * 第一个值
	 */
	private TextView textViewDescribe;
	/**
	 * 第二个值
	 */
	private TextView textViewMeasure;
	
	/**
	 * 返回
	 */
	private Button back;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_realtimedata_inspect_details);
		
		back=(Button) findViewById(R.id.btn_back);
		textViewDescribe=(TextView) findViewById(R.id.textView_describe);
		textViewMeasure=(TextView) findViewById(R.id.textView_measure);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// getExtras() is used directly, so this activity expects to be started with extras. A
		// missing key yields null from getString.
		textViewDescribe.setText(getIntent().getExtras().getString("describe"));
		textViewMeasure.setText(getIntent().getExtras().getString("measure"));


	}

}
