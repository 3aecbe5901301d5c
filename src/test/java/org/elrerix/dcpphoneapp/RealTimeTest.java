/*
 * Drives the real-time data screens against the PlatformServer that AppTest starts for each test:
 * the event list, a device's events, an event's details, the map, a picture upload and the fire,
 * fault and inspection audit screens. Robolectric only records an activity that another one
 * starts, so each test builds the next screen itself from that recorded intent with start. It then
 * uses waitFor or loaded to idle the main looper until background loads have filled the fields it
 * reads. PickedFiles is registered as a content provider so that a picked content URI resolves to
 * a real file path.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class RealTimeTest extends AppTest {

	/** A gallery: content://picked/<path> has the DATA column <path>. */
	public static class PickedFiles extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { uri.getPath() });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Only query is answered; the other operations return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The details screen as the device's event list opens it. */
	private static RealTimeDataDetailsActivity details(String dtSequence, String eventId, String eventType) {
		// DT001 gets firehostType "0" and any other device "1". userNo and userType come from the
		// stored login, so each screen sees whichever account asAdmin or loggedIn saved last.
		Intent intent = new Intent().putExtra("eventId", eventId).putExtra("eventType", eventType)
				.putExtra("dtSequence", dtSequence)
				.putExtra("userNo", AccountManager.getInstance().getLoginConfig().getUserNo())
				.putExtra("userType", AccountManager.getInstance().getLoginConfig().getUserType())
				.putExtra("dtName", "名称").putExtra("firehostType", dtSequence.equals("DT001") ? "0" : "1");
		RealTimeDataDetailsActivity screen = start(RealTimeDataDetailsActivity.class, intent);
		// The device id is filled only once the background load has finished, so waiting for it
		// means the other fields can be read.
		waitFor(() -> text(screen, R.id.textView_device_id).equals(dtSequence));
		return screen;
	}

	@Test
	public void listEventsAndDetails() {
		asAdmin();
		RealTimeDataActivity list = start(RealTimeDataActivity.class, null);
		// Waits until the adapter holds exactly six rows.
		ListView events = loaded(list, R.id.listView_real_data, 6);
		// The first row's type text must be drawn in Color.RED.
		assertEquals(Color.RED, ((TextView) row(events, 0).findViewById(R.id.textView_item_real_data_type)).getCurrentTextColor());
		assertEquals("故障", cell(events, 1, R.id.textView_item_real_data_type));
		// tap clicks row 1 and returns the intent it started, which must carry that row's device
		// DT001.
		Intent toDevice = tap(list, events, 1, RealTimeDataEventActivity.class);
		assertEquals("DT001", toDevice.getStringExtra("dtSequence"));

		// The recorded intent is replayed into a freshly built activity, because Robolectric never
		// opens it.
		RealTimeDataEventActivity device = start(RealTimeDataEventActivity.class, toDevice);
		assertEquals("DT001号设备实时数据", text(device, R.id.realtimedata_detail_title));
		ListView deviceEvents = loaded(device, R.id.listView_realtime_event, 3);
		Intent toDetails = tap(device, deviceEvents, 0, RealTimeDataDetailsActivity.class);
		assertEquals("R001", toDetails.getStringExtra("eventId"));

		RealTimeDataDetailsActivity details = start(RealTimeDataDetailsActivity.class, toDetails);
		waitFor(() -> text(details, R.id.textView_device_id).equals("DT001"));
		assertEquals("一号楼消防主机", text(details, R.id.textView_device_name));
		assertEquals("旧型", text(details, R.id.textView_host_type));
		assertEquals("03", text(details, R.id.textView_extension_code));
		assertEquals("火警", text(details, R.id.textView_event_type));
		assertEquals("未处理", text(details, R.id.textView_event_status));
		assertEquals("2014-03-01 10:15:00", text(details, R.id.textView_event_time));
		// For user type "2" on event R001 the audit button is shown.
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_audit_event).getVisibility());
	}

	@Test
	public void auditButtonOnlyForAdminsOnEventsAwaitingAudit() {
		asAdmin();
		// Each details call starts a new screen, so the stored login at the moment of the call
		// decides what it shows. DT002 gets firehostType "1" and shows "新型".
		assertEquals("新型", text(details("DT002", "R005", "未联机"), R.id.textView_host_type));
		// On event R003 the button stays hidden even for user type "2".
		assertEquals(View.GONE, details("DT001", "R003", "停电").findViewById(R.id.btn_audit_event).getVisibility());
		// Switching the stored login to user type "4" hides the button on R001, where it showed
		// before.
		loggedIn("zhangsan", "zs123456", "U002", "4");
		assertEquals(View.GONE, details("DT001", "R001", "火警").findViewById(R.id.btn_audit_event).getVisibility());
	}

	@Test
	public void mapShowsTheEventsPoint() {
		asAdmin();
		RealTimeDataDetailsActivity details = details("DT001", "R001", "火警");
		details.findViewById(R.id.btn_view_map).performClick();
		Intent toMap = started(details, RealTimeDataMapActivity.class);

		RealTimeDataMapActivity map = start(RealTimeDataMapActivity.class, toMap);

		MapView view = map.findViewById(R.id.bmapView);
		// The centre is kept in millionths of a degree: 31238000 is 31.238 degrees, and MapView
		// draws it as "121.484, 31.238".
		assertEquals(31238000, view.getMapCenter().getLatitudeE6());
		assertEquals(121484000, view.getMapCenter().getLongitudeE6());
		assertEquals("未处理", text(map, R.id.status));
		assertEquals("2014-03-01 10:15:00", text(map, R.id.time));
	}

	@Test
	public void pickedFileIsUploadedForTheEvent() throws Exception {
		Robolectric.setupContentProvider(PickedFiles.class, "picked");
		// A real 8×8 PNG gives the upload known bytes to compare with what the server received.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scene.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		asAdmin();
		RealTimeDataDetailsActivity details = details("DT001", "R001", "火警");

		details.findViewById(R.id.btn_camare).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser offers three items; item 0 must start an ACTION_GET_CONTENT pick for a
		// result.
		assertEquals(3, chooser.getListView().getAdapter().getCount());
		shadowOf(chooser).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://picked" + file.getPath())));
		// Confirming the dialog that follows the pick starts the upload.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitForToast("文件上传成功！");
		// The server keeps uploads by event id; the stored bytes must equal the file exactly.
		assertArrayEquals(Files.readAllBytes(file.toPath()), server.upload("R001"));
	}

	@Test
	public void withoutNetworkTheCameraButtonOffersTheSettings() {
		asAdmin();
		RealTimeDataDetailsActivity details = details("DT001", "R001", "火警");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app, asking ConnectivityManager, sees that no
		// connection exists.
		shadowOf(cm).setActiveNetworkInfo(null);

		details.findViewById(R.id.btn_camare).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的网络", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A condition that is true at once makes waitFor idle the main looper a single time, so
		// the button's posted work runs.
		waitFor(() -> true);
		Intent settings = shadowOf(details).getNextStartedActivity();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
		// Returning from the settings with a cancel and no data must leave the same dialog as the
		// latest one, with no new one shown.
		shadowOf(details).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cancelledPickersAndAFailedLoadCrashNothing() {
		asAdmin();
		RealTimeDataDetailsActivity details = details("DT001", "R001", "火警");
		details.findViewById(R.id.btn_camare).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(chooser).clickOnItem(0);
		// A cancelled pick with null data must neither crash nor open another dialog.
		shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());

		RealTimeDataActivity list = start(RealTimeDataActivity.class, null);
		AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
		// Calls onActivityResult directly with null data; the loading dialog must stay the latest
		// one.
		list.onActivityResult(0, Activity.RESULT_CANCELED, null);
		assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

		// Event R999 comes with no dtSequence. The load fails, a toast reports it and the screen
		// finishes.
		Intent unknown = new Intent().putExtra("eventId", "R999").putExtra("userNo", "U001").putExtra("userType", "2");
		RealTimeDataDetailsActivity failed = start(RealTimeDataDetailsActivity.class, unknown);
		waitForToast("读取数据失败");
		assertTrue(failed.isFinishing());
	}

	@Test
	public void fireAuditPassesAndTheEventLeavesTheAuditQueue() {
		asAdmin();
		RealTimeDataDetailsActivity details = details("DT001", "R001", "火警");
		details.findViewById(R.id.btn_audit_event).performClick();
		// started checks the screen that was opened and hands its intent to start.
		RealTimeDataFireActivity fire = start(RealTimeDataFireActivity.class, started(details, RealTimeDataFireActivity.class));
		waitFor(() -> text(fire, R.id.textView_fire_company_name).equals("明珠商场"));
		assertEquals("一号楼三层东侧", text(fire, R.id.textView_address_details));
		assertEquals("误报, 已复位", text(fire, R.id.textView_result));
		fire.findViewById(R.id.btn_details).performClick();
		RealTimeDataFireDetailsActivity more = start(RealTimeDataFireDetailsActivity.class,
				started(fire, RealTimeDataFireDetailsActivity.class));
		assertEquals("烟感探测器积尘", text(more, R.id.textView_describe));
		assertEquals("定期清洁探测器", text(more, R.id.textView_advice));
		assertEquals("清洁并复位烟感", text(more, R.id.textView_measure));

		// Passing the audit changes the server's state: a fresh details screen for R001 then hides
		// the audit button.
		fire.findViewById(R.id.btn_audit_pass).performClick();

		waitForToast("审核成功！");
		assertEquals(View.GONE, details("DT001", "R001", "火警").findViewById(R.id.btn_audit_event).getVisibility());
	}

	@Test
	public void faultAndInspectionAuditsOpenByEventType() {
		asAdmin();
		// Which audit screen opens depends on the event type: "DT设备离线" opens the fault screen just
		// as "故障" does.
		RealTimeDataDetailsActivity offline = details("DT003", "R006", "DT设备离线");
		offline.findViewById(R.id.btn_audit_event).performClick();
		started(offline, RealTimeDataFaultActivity.class);

		RealTimeDataDetailsActivity details = details("DT001", "R002", "故障");
		details.findViewById(R.id.btn_audit_event).performClick();
		RealTimeDataFaultActivity fault = start(RealTimeDataFaultActivity.class, started(details, RealTimeDataFaultActivity.class));
		waitFor(() -> text(fault, R.id.textView_fault_type).equals("回路故障"));
		fault.findViewById(R.id.btn_details).performClick();
		RealTimeDataFaultDetailsActivity faultMore = start(RealTimeDataFaultDetailsActivity.class,
				started(fault, RealTimeDataFaultDetailsActivity.class));
		assertEquals("一号楼五号回路", text(faultMore, R.id.textView_fault_part));
		assertEquals("检查线路老化", text(faultMore, R.id.textView_process_advice));
		fault.findViewById(R.id.btn_audit_pass).performClick();
		waitForToast("审核成功！");

		// An event of type "巡检" opens the inspection audit screen.
		details = details("DT002", "R004", "巡检");
		details.findViewById(R.id.btn_audit_event).performClick();
		RealTimeDataInspectActivity inspect = start(RealTimeDataInspectActivity.class,
				started(details, RealTimeDataInspectActivity.class));
		// Waiting for the end time ensures the inspection record has loaded before the other field
		// is read.
		waitFor(() -> text(inspect, R.id.textView_inspect_endtime).equals("2014-03-02 11:00:00"));
		assertEquals("王维保", text(inspect, R.id.textView_repair_people));
		inspect.findViewById(R.id.btn_details).performClick();
		RealTimeDataInspectDetailsActivity inspectMore = start(RealTimeDataInspectDetailsActivity.class,
				started(inspect, RealTimeDataInspectDetailsActivity.class));
		assertEquals("逐层测试手报按钮", text(inspectMore, R.id.textView_measure));
	}
}
