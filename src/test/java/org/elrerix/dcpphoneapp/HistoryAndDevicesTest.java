/*
 * Drives the history and device screens through the test server's data. The path runs from
 * per-device event counts, to one device's event list, to a single event's detail, and separately
 * from the device list to device details with their people and a dial action. Screens are chained
 * by tapping a row, capturing the Intent it started and starting the next activity with that
 * Intent. Each step therefore checks both the values shown and the extras handed on.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class HistoryAndDevicesTest extends AppTest {

	@Test
	public void historyOfADeviceAndOneEvent() {
		asAdmin();
		HistoryDataActivity devices = start(HistoryDataActivity.class, null);
		// loaded waits until the adapter holds exactly three rows, which also waits out the
		// background load.
		ListView counts = loaded(devices, R.id.listView_history_data, 3);
		assertEquals("DT001", cell(counts, 0, R.id.textView_item_history_data_device_id));
		assertEquals("3", cell(counts, 0, R.id.textView_item_history_data_number));
		assertEquals("1", cell(counts, 2, R.id.textView_item_history_data_number));

		// tap returns the started Intent, and start launches the event list with it as the app
		// itself would.
		HistoryDataEventActivity events = start(HistoryDataEventActivity.class,
				tap(devices, counts, 0, HistoryDataEventActivity.class));
		// The title joins the tapped device's sequence with a fixed suffix.
		assertEquals("DT001号设备历史数据", text(events, R.id.historytimedata_list));
		ListView list = loaded(events, R.id.listView_history_data_dt, 3);
		// Row numbers are 1-based strings: "1", "2", "3".
		for (int i = 0; i < 3; i++) {
			assertEquals(String.valueOf(i + 1), cell(list, i, R.id.textView_item_history_data_number));
		}
		TextView fire = row(list, 0).findViewById(R.id.textView_item_history_data_dt_type);
		assertEquals("火警", fire.getText().toString());
		// Fire events are shown in red.
		assertEquals(Color.RED, fire.getCurrentTextColor());

		// The third row's event type travels as a number, 6 here; 0 is only the default used if
		// the extra were absent.
		Intent toDetail = tap(events, list, 2, HistoryDataEventDetailActivity.class);
		assertEquals(6, toDetail.getIntExtra("eventType", 0));
		HistoryDataEventDetailActivity detail = start(HistoryDataEventDetailActivity.class, toDetail);
		// The detail loads in the background, so the test waits for the confirmer before reading
		// the other fields.
		waitFor(() -> text(detail, R.id.textView_confirmer).equals("李经理"));
		assertEquals("未联机", text(detail, R.id.textView_event_type));
		assertEquals("2014-02-01 02:00:00", text(detail, R.id.textView_event_time));
		assertEquals("2014-02-01 08:00:00", text(detail, R.id.textView_confirm_time));
		assertEquals("2014-02-01 08:30:00", text(detail, R.id.textView_fill_time));
		assertEquals("admin", text(detail, R.id.textView_auditor));
		assertEquals("2014-02-02 09:00:00", text(detail, R.id.textView_audit_time));
	}

	@Test
	public void historyEventTypesAreSentAsTheirNumbers() {
		asAdmin();
		// device, its row count, the row tapped, the type number sent, the confirmer answered
		Object[][] cases = { { "DT001", 3, 0, 1, "王维保" }, { "DT001", 3, 1, 2, "赵维保" },
				{ "DT002", 1, 0, 3, "王维保" }, { "DT003", 1, 0, 4, "郑经理" } };
		// Each case opens the event list from an Intent carrying only dtSequence, taps one row,
		// and checks the numeric type sent and the confirmer the detail loads. For example, DT001
		// row 1 must send type 2.
		for (Object[] c : cases) {
			HistoryDataEventActivity events = start(HistoryDataEventActivity.class, new Intent().putExtra("dtSequence", (String) c[0]));
			ListView list = loaded(events, R.id.listView_history_data_dt, (Integer) c[1]);
			Intent toDetail = tap(events, list, (Integer) c[2], HistoryDataEventDetailActivity.class);
			assertEquals(c[3], toDetail.getIntExtra("eventType", 0));
			HistoryDataEventDetailActivity detail = start(HistoryDataEventDetailActivity.class, toDetail);
			waitFor(() -> text(detail, R.id.textView_confirmer).equals(c[4]));
		}
	}

	@Test
	public void devicesAndTheirPeople() {
		// Logs in as a maintenance user (type 4), whose device list holds two entries.
		loggedIn("zhangsan", "zs123456", "U002", "4");
		DTInfoActivity devices = start(DTInfoActivity.class, null);
		ListView list = loaded(devices, R.id.listView_device_info, 2);
		assertEquals("二号楼消防主机", cell(list, 1, R.id.textView_item_device_info_device_name));
		assertEquals("FH-1002", cell(list, 1, R.id.textView_item_device_info_host_sequence));

		DTInfoDetailsActivity detail = start(DTInfoDetailsActivity.class, tap(devices, list, 0, DTInfoDetailsActivity.class));
		// Both people lists must be filled before the text fields are read.
		ListView maintainers = loaded(detail, R.id.listView_wb, 2);
		ListView responsible = loaded(detail, R.id.listView_fz, 1);
		assertEquals("DT001", text(detail, R.id.textView_dt_sequence));
		assertEquals("2013-05-12", text(detail, R.id.textView_dt_time));
		assertEquals("已激活", text(detail, R.id.textView_activate_status));
		assertEquals("10.8.0.11", text(detail, R.id.textView_dt_ip));
		assertEquals("上海市黄浦区南京东路100号", text(detail, R.id.textView_company_address));
		assertEquals("李经理", cell(responsible, 0, R.id.name));

		// Measuring with an unspecified height shows whether the list sizes itself to its rows, so
		// it must be at least two rows tall.
		int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
		maintainers.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		View first = row(maintainers, 0);
		first.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertTrue(first.getMeasuredHeight() > 0);
		assertTrue(maintainers.getMeasuredHeight() >= 2 * first.getMeasuredHeight());

		// Tapping the second maintainer must start a dial Intent with that person's number as a
		// tel: URI.
		maintainers.performItemClick(row(maintainers, 1), 1, 1);
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
	}
}
