/*
 * Displays the details of one event that is loaded from the server by the id passed in the
 * launching intent, and lets the user open a map, open an audit screen, or upload a picture or
 * video for that event. onCreate wires the buttons and builds the upload URL from the login
 * configuration, then initData fetches the event in the background. The fetch fills the text views
 * and the fields that the map and audit buttons read later. The camera button leads through a
 * choice dialog, an external picker or camera activity, onActivityResult and a confirmation dialog
 * to a background upload that ends in a success or failure toast.
 */
package org.elrerix.dcpphoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.elrerix.dcpphoneapp.bean.RealTimeData;
import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;
import org.elrerix.dcpphoneapp.utils.NetTool;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RealTimeDataDetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * The three request codes equal the positions of the matching entries in items, because
	 * showDialogAboutCamera switches on the tapped position using these constants; reordering
	 * items would launch the wrong action.
	 */
	private static final int LOCAL_RESOURCE_REQUEST_CODE = 0;
	private static final int CAMERA_PICTURE_REQUEST_CODE = 1;
	private static final int CAMERA_VIDEO_REQUEST_CODE = 2;
	private Button buttonBack, buttonCamera, buttonViewMap, buttonAuditEvent;
	private TextView textViewDeviceId, textViewDeviceName, textViewHostType,
			textViewExtensionCode, textViewEventType, textViewEventStatus,
			textViewEventTime;
	/**
	 * These fields are filled only when the background load in initData succeeds; the map and
	 * audit buttons read them afterwards.
	 */
	private String longitude, latitude, status, time, eventId, eventType,
			auditType, userType;
	private String ipAddress, port;
	/**
	 * Content URI of the MediaStore row created before the camera is launched; the camera writes
	 * the photo there, and it is uploaded or deleted from onActivityResult.
	 */
	private Uri photoUri;
	private ProgressDialog progressDialog;
	/**
	 * Base upload endpoint built once in onCreate from the stored host and port; upload appends
	 * the event id as a query parameter for each request.
	 */
	private String UPLOAD_FILE_URL;
	private String[] items = new String[] { "选择本地文件", "拍照片", "录视频" };
	private String picture;
	private Bitmap bitmap;
	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata_detail);
		buttonBack = (Button) findViewById(R.id.btn_back);
		buttonCamera = (Button) findViewById(R.id.btn_camare);
		buttonViewMap = (Button) findViewById(R.id.btn_view_map);
		buttonAuditEvent = (Button) findViewById(R.id.btn_audit_event);
		textViewDeviceId = (TextView) findViewById(R.id.textView_device_id);
		textViewDeviceName = (TextView) findViewById(R.id.textView_device_name);
		textViewHostType = (TextView) findViewById(R.id.textView_host_type);
		textViewExtensionCode = (TextView) findViewById(R.id.textView_extension_code);
		textViewEventType = (TextView) findViewById(R.id.textView_event_type);
		textViewEventStatus = (TextView) findViewById(R.id.textView_event_status);
		textViewEventTime = (TextView) findViewById(R.id.textView_event_time);
		buttonBack.setOnClickListener(this);
		buttonCamera.setOnClickListener(this);
		buttonViewMap.setOnClickListener(this);
		buttonAuditEvent.setOnClickListener(this);
		// The host and port come from the login configuration kept by AccountManager, so the
		// upload URL points at the server chosen at login.
		ipAddress = AccountManager.getInstance().getLoginConfig().getIpAddrr();
		port = AccountManager.getInstance().getLoginConfig().getPort();
		UPLOAD_FILE_URL = "http://" + ipAddress + ":" + port
				+ "/DCP_CellPhone/UploadFileServlet";

		initData(true);
	}

	/**
	 * isShowDialog decides whether a progress dialog is shown while the details load; without a
	 * network only a toast is shown and the fields stay empty.
	 */
	private void initData(final boolean isShowDialog) {
		if (AndroidDeviceStateUtil.isNetworkAvailable(this)) {
			new AsyncTask<String, Void, RealTimeData>() {
				@Override
				protected RealTimeData doInBackground(String... params) {
					// Runs off the UI thread and reads eventId and userNo from the launching
					// intent's extras; a null result is handled in onPostExecute by a toast and by
					// closing the screen.
					return BaseService
							.loadOneEventDetail(
									RealTimeDataDetailsActivity.this,
									getIntent().getExtras()
											.getString("eventId"),
									getIntent().getExtras()
											.getString("userNo"));
				}

				@Override
				protected void onPreExecute() {
					if (isShowDialog) {
						progressDialog = new ProgressDialog(
								RealTimeDataDetailsActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(RealTimeData eventDetail) {
					super.onPostExecute(eventDetail);
					// The dialog is dismissed before the null check so that it also closes on the
					// failure path, where the activity finishes.
					progressDialog.dismiss();
					if (eventDetail == null) {
						CommonUtils.showToast(RealTimeDataDetailsActivity.this, "读取数据失败");
						finish();
						return;
					}

					textViewDeviceId.setText(eventDetail.getDtSequence());
					textViewDeviceName.setText(getIntent().getExtras()
							.getString("dtName"));
					// The host type label is picked from the firehostType extra: "0" selects the
					// first label, and any other value selects the second.
					if (getIntent().getExtras().getString("firehostType")
							.equals("0")) {
						textViewHostType.setText("旧型");
					} else {
						textViewHostType.setText("新型");
					}
					textViewExtensionCode.setText(eventDetail.getExtNum());
					textViewEventType.setText(eventDetail.getEventType());
					textViewEventStatus.setText(eventDetail.getEventState());
					textViewEventTime.setText(eventDetail.getEventTime());

					longitude = eventDetail.getGeoL();
					latitude = eventDetail.getGeoB();
					status = eventDetail.getEventState();
					time = eventDetail.getEventTime();
					// eventId is taken from the intent rather than from the loaded bean, and
					// upload later appends it to the upload URL.
					eventId = getIntent().getExtras().getString("eventId");
					eventType = eventDetail.getEventType();
					auditType = eventDetail.getAuditType();
					userType = getIntent().getExtras().getString("userType");

					// The audit button stays visible only when userType is "1" or "2" and
					// auditType is "3". For example, userType "1" with auditType "2" hides the
					// button, as does userType "3" with any auditType.
					if (!(userType.equals("1") || userType.equals("2"))
							|| !(auditType.equals("3"))) {
						buttonAuditEvent.setVisibility(View.GONE);
					}
				}

			}.execute();

		} else {
			CommonUtils.showToast(this, "网络不给力或连接服务器失败！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_camare:
			// Uploading needs the network, so without a connection the user is offered the
			// wireless settings screen instead of the upload choices.
			if (AndroidDeviceStateUtil.isNetworkAvailable(getApplicationContext())) {
				showDialogAboutCamera();
			} else {
				setNetwork();
			}
			break;

		case R.id.btn_view_map:
			// The map screen receives the coordinates, state and time saved by initData, plus
			// dtSequence taken straight from this activity's own extras.
			Intent intent = new Intent();
			intent.putExtra("dtSequence", getIntent().getExtras().getString(
					"dtSequence"));
			intent.putExtra("geoL", longitude);
			intent.putExtra("geoB", latitude);
			intent.putExtra("status", status);
			intent.putExtra("time", time);
			intent.setClass(RealTimeDataDetailsActivity.this,
					RealTimeDataMapActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_audit_event:
			// "火警,故障,停电,未联机,DT设备离线,巡检"
			if (eventType.equals("火警")) {
				Intent intentOfFire = new Intent();
				intentOfFire.putExtra("eventId",
						getIntent().getExtras().getString("eventId"));
				intentOfFire.putExtra("eventType", eventType);
				intentOfFire.putExtra("userNo", getIntent().getExtras()
						.getString("userNo"));
				intentOfFire.setClass(RealTimeDataDetailsActivity.this,
						RealTimeDataFireActivity.class);
				startActivity(intentOfFire);
			} else if (eventType.equals("故障") || eventType.equals("停电")
					|| eventType.equals("未联机")
					|| eventType.equals("DT设备离线")) {
				Intent intentOfFault = new Intent();
				intentOfFault.putExtra("eventId", getIntent().getExtras()
						.getString("eventId"));
				intentOfFault.putExtra("eventType", eventType);
				intentOfFault.putExtra("userNo", getIntent().getExtras()
						.getString("userNo"));
				intentOfFault.setClass(RealTimeDataDetailsActivity.this,
						RealTimeDataFaultActivity.class);
				startActivity(intentOfFault);
			} else if (eventType.equals("巡检")) {
				Intent intentOfInspect = new Intent();
				intentOfInspect.putExtra("eventId",
						getIntent().getExtras().getString("eventId"));
				intentOfInspect.putExtra("eventType", eventType);
				intentOfInspect.putExtra("userNo", getIntent().getExtras()
						.getString("userNo"));
				intentOfInspect.setClass(RealTimeDataDetailsActivity.this,
						RealTimeDataInspectActivity.class);
				startActivity(intentOfInspect);
			}
			break;
		}
	}

	private void setNetwork() {
		// Shown when the camera button is tapped without a network; the positive button opens the
		// system wireless settings, and the neutral button only closes the dialog.
		AlertDialog.Builder alterDialog = new AlertDialog.Builder(this)
				.setTitle("没有可用的网络")
				.setMessage("如果想要上传照片或者视频至服务器，需要连接网络，现在是否对网络进行设置?");
		alterDialog.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				});
		alterDialog.setNeutralButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alterDialog.show();

	}

	private void showDialogAboutCamera() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("选择上传至服务器的方式").setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case LOCAL_RESOURCE_REQUEST_CODE:
									Intent intentFromGallery = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									intentFromGallery.setType("image/*");
									intentFromGallery
											.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(
											intentFromGallery,
											LOCAL_RESOURCE_REQUEST_CODE);
									break;
								case CAMERA_PICTURE_REQUEST_CODE:
									// Both capture branches first check that external storage is
									// mounted; otherwise they show a toast and launch nothing.
									if (Environment.getExternalStorageState()
											.equals(
													Environment.MEDIA_MOUNTED)) {
										Intent intentCaptureImage = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										ContentValues values = new ContentValues();
										// An empty row is inserted into the external images table,
										// and its URI is passed as EXTRA_OUTPUT so the camera
										// saves the full-size photo at that location instead of
										// returning a thumbnail.
										RealTimeDataDetailsActivity.this.photoUri = getContentResolver()
												.insert(
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														values);
										intentCaptureImage.putExtra(
												MediaStore.EXTRA_OUTPUT,
												RealTimeDataDetailsActivity.this.photoUri);
										startActivityForResult(
												intentCaptureImage,
												CAMERA_PICTURE_REQUEST_CODE);
									} else {
										Toast.makeText(
												RealTimeDataDetailsActivity.this,
												"请插入SD卡", Toast.LENGTH_LONG)
												.show();
									}
									break;
								case CAMERA_VIDEO_REQUEST_CODE:
									if (Environment.getExternalStorageState()
											.equals(
													Environment.MEDIA_MOUNTED)) {
										Intent intentCaptureVedio = new Intent(
												MediaStore.ACTION_VIDEO_CAPTURE);
										// A value of 1 for EXTRA_VIDEO_QUALITY asks the camera app
										// for high quality, where 0 would ask for low quality.
										intentCaptureVedio.putExtra(
												MediaStore.EXTRA_VIDEO_QUALITY,
												1);
										startActivityForResult(
												intentCaptureVedio,
												CAMERA_VIDEO_REQUEST_CODE);
									} else {
										Toast.makeText(
												RealTimeDataDetailsActivity.this,
												"请插入SD卡", Toast.LENGTH_LONG)
												.show();
									}
									break;
								}
							}
						});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera asks nothing, and the empty row made for the photo goes;
		// otherwise each request code leads to a confirmation dialog, and nothing is uploaded until
		// the user accepts.
		if (resultCode != RESULT_OK) {
			// Only the photo request creates a row in advance, so only that case needs this
			// cleanup.
			if (requestCode == CAMERA_PICTURE_REQUEST_CODE && photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
			}
			return;
		}
		switch (requestCode) {
		case LOCAL_RESOURCE_REQUEST_CODE:
			// setLocalPicture must run first because it sets the bitmap and the drawable that the
			// confirmation dialog recycles and shows as its icon.
			setLocalPicture(data);
			isSureUploadLocalPicture(data);
			break;
		case CAMERA_PICTURE_REQUEST_CODE:
			// The camera result intent is not used here, because the photo location is already
			// held in photoUri.
			isSureUploadCameraPicture();
			break;
		case CAMERA_VIDEO_REQUEST_CODE:
			isSureUploadVideo(data);
			break;
		}
	}

	private void setLocalPicture(Intent data) {
		// Resolves the picked content URI to a file path through the DATA column, decodes that
		// file, and keeps a 100x100 scaled copy as the dialog icon.
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picture = cursor.getString(columnIndex);
		cursor.close();
		bitmap = BitmapFactory.decodeFile(picture);
		drawable = new BitmapDrawable(zoomBitmap(bitmap, 100, 100));
	}

	private void isSureUploadLocalPicture(final Intent data) {
		// 回收图片
		bitmap.recycle();
		new AlertDialog.Builder(this)
				.setTitle("确定将此照片上传至服务器吗？").setIcon(drawable)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming hands the picker's result intent to upLoadFile, which uploads
						// the file behind its data URI.
						upLoadFile(data);
					}
				}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	private void isSureUploadVideo(final Intent data) {
		new AlertDialog.Builder(this).setTitle(
				"确定要将刚刚录制的视频上传至服务器吗？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The video result intent carries the URI of the recorded clip, so the
						// same upLoadFile path as local pictures is used.
						upLoadFile(data);
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void isSureUploadCameraPicture() {
		new AlertDialog.Builder(this).setTitle(
				"确定将刚刚拍摄的照片上传至服务器吗？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming uploads the file behind photoUri, the row that the camera
						// wrote into.
						uploadFile();
					}
				}).setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void uploadFile() {
		new AsyncTask<Intent, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Intent... param) {
				// Takes the photo from the photoUri field rather than from the task parameters, so
				// the task is executed with no arguments.
				return upload(photoUri);
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				showUploadFileResult(result);
			}
		}.execute();
	}

	private void showUploadFileResult(Boolean result) {
		// Runs on the UI thread from onPostExecute and turns the Boolean upload result into a
		// success or failure toast.
		if (result) {
			CommonUtils.showToast(RealTimeDataDetailsActivity.this, "文件上传成功！");
		} else {
			CommonUtils.showToast(RealTimeDataDetailsActivity.this, "文件上传失败！");
		}
	}

	public void upLoadFile(Intent data) {
		new AsyncTask<Intent, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Intent... param) {
				// A missing intent or an intent without a data URI yields false, so a failure
				// toast is shown without any network call.
				Boolean result = false;
				Intent data = param[0];
				if (data != null) {
					Uri selectedFileUri = data.getData();
					if (selectedFileUri == null) {
						result = false;
					} else {
						result = upload(selectedFileUri);
					}
				} else {
					result = false;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				showUploadFileResult(result);
			}
		}.execute(data);
	}

	private Boolean upload(Uri selectedFileUri) {
		// Every upload path ends here: the URI is mapped to a file path through the DATA column,
		// and a cursor that is null or empty counts as failure.
		Cursor c = getContentResolver().query(selectedFileUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		Boolean result = false;
		if (c != null && c.moveToFirst()) {
			String filePath = c.getString(0);
			try {
				StringBuilder urlBuilder = new StringBuilder(UPLOAD_FILE_URL);
				urlBuilder.append("?eventId=").append(eventId);
				// The file path is passed both as the file to send and as its name; the server
				// answers with JSON that NetTool returns as a string.
				String jsonString = NetTool.uploadFile(urlBuilder.toString(),
						filePath, filePath);
				JSONTokener jsonTokener = new JSONTokener(jsonString);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				String responState = jsonObject.optString("responState");
				// Only a responState of "success", after trimming, counts as success; a missing
				// key gives an empty string through optString and so a failure.
				if (responState.trim().equals("success")) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		} else {
			result = false;
		}
		// The cursor is closed on both the success and the failure paths once the result is known.
		if (c != null) {
			c.close();
		}
		return result;
	}

	/**
	 * Scales each axis on its own, so the aspect ratio is not kept; for example a 400x200 bitmap
	 * gets scales 0.25 and 0.5 and comes out as 100x100.
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) w / width);
		float scaleHeight = ((float) h / height);
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return newbmp;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.real_data_detail, menu);
		// Returning true makes the menu inflated from real_data_detail visible.
		return true;
	}

}
