/*
 * Shows four texts about a fault, taken from the extras faultpart, describe, measure and advice
 * that RealTimeDataFaultActivity sends. Nothing is loaded from the network, and the back button
 * simply closes the screen.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 实时数据报警信息详情
 * 
 */
public class RealTimeDataFaultDetailsActivity extends Activity {

	private Button back;
	private TextView textViewFaultPart;
	private TextView textViewDescribe;
	private TextView textViewMeasure;
	private TextView textViewProcessAdvice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_fault_details);

		back = (Button) findViewById(R.id.btn_back);

		textViewFaultPart = (TextView) findViewById(R.id.textView_fault_part);
		textViewDescribe = (TextView) findViewById(R.id.textView_describe);
		textViewMeasure = (TextView) findViewById(R.id.textView_measure);
		textViewProcessAdvice = (TextView) findViewById(R.id.textView_process_advice);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		// Each view is filled once in onCreate straight from the intent extras, and nothing
		// updates them later.
		textViewFaultPart.setText(getIntent().getExtras().getString("faultpart"));
		textViewDescribe.setText(getIntent().getExtras().getString("describe"));
		textViewMeasure.setText(getIntent().getExtras().getString("measure"));
		textViewProcessAdvice.setText(getIntent().getExtras().getString("advice"));
	}

	
}
