/*
 * Shows three texts about a fire event, taken from the extras describe, advice and measure that
 * RealTimeDataFireActivity sends. No data is fetched here, and the back button only closes the
 * screen.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 实时数据火警信息详情
 * 
 */
public class RealTimeDataFireDetailsActivity extends Activity {

	private Button back;
	private TextView textViewDescribe;
	private TextView textViewAdvice;
	private TextView textViewMeasure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_fire_details);

		back = (Button) findViewById(R.id.btn_back);
		textViewDescribe = (TextView) findViewById(R.id.textView_describe);
		textViewAdvice = (TextView) findViewById(R.id.textView_advice);
		textViewMeasure = (TextView) findViewById(R.id.textView_measure);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		// The views are filled once from the intent extras in onCreate; no later refresh happens.
		textViewDescribe.setText(getIntent().getExtras().getString("describe"));
		textViewAdvice.setText(getIntent().getExtras().getString("advice"));
		textViewMeasure.setText(getIntent().getExtras().getString("measure"));
	}

	
}
