/*
 * Lists the logged-in user's real-time data records. The records are loaded on a background thread
 * through BaseService and appended to a RealTimeDataAdapter. Tapping a row opens
 * RealTimeDataEventActivity with that row's identifiers and the user's login fields. The class
 * also holds an upload flow. showDialogAboutCamera starts a gallery, photo or video activity with
 * a request code. onActivityResult routes the result to a confirm dialog, and a confirmed choice
 * runs upload on an AsyncTask. upload resolves the content URI to a file path and posts it to
 * UPLOAD_FILE_URL. photoUri is shared between the camera launch and the later upload or delete.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.elrerix.dcpphoneapp.adapter.RealTimeDataAdapter;
import org.elrerix.dcpphoneapp.bean.RealTimeData;
import org.elrerix.dcpphoneapp.utils.AccountManager;
import org.elrerix.dcpphoneapp.utils.AndroidDeviceStateUtil;
import org.elrerix.dcpphoneapp.utils.BaseService;
import org.elrerix.dcpphoneapp.utils.CommonUtils;
import org.elrerix.dcpphoneapp.utils.NetTool;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RealTimeDataActivity extends Activity implements View.OnClickListener{
	
	private RealTimeDataAdapter adapter;
	private ListView listViewRealData;
	private ProgressDialog progressDialog;
	private String ipAddress;
	private String port;
	
	/**
	 * Each request code ties a started activity to its branch in onActivityResult.
	 */
	private static final int CAMERA_PICTURE_REQUEST_CODE = 1;
	private static final int CAMERA_VIDEO_REQUEST_CODE = 2;
	private static final int LOCAL_RESOURCE_REQUEST_CODE = 0;// 请求码
	
	private String UPLOAD_FILE_URL;// url地址
	/**
	 * Media store entry reserved before the camera starts. It is read by uploadFile, or deleted in
	 * onActivityResult when the capture is cancelled.
	 */
	private Uri photoUri;
	private Button back;
	/**
	 * Positions must match the which cases in showDialogAboutCamera: 0 gallery, 1 photo, 2 video.
	 */
	private String[] items = new String[] { "选择本地文件", "拍照片", "录视频" };
	/**
	 * File path of the picked gallery image, filled by setLocalPicture.
	 */
	private String picture;
	private Bitmap bitmap;
	private Drawable drawable;
	/**
	 * Appended as the eventId query parameter to every upload URL built in upload.
	 */
	private String eventId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realtimedata);
		
		back = (Button)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		ipAddress = AccountManager.getInstance().getLoginConfig().getIpAddrr();
		port = AccountManager.getInstance().getLoginConfig().getPort();
		
		UPLOAD_FILE_URL = "http://"+ipAddress+":"+port+
				"/DCP_CellPhone/UploadFileServlet";// url地址
		
		listViewRealData = (ListView) findViewById(R.id.listView_real_data);
		// Starts with an empty list; initData appends the loaded rows later.
		adapter = new RealTimeDataAdapter(this, R.layout.item_for_listview_realtimedata, new ArrayList<RealTimeData>());
		listViewRealData.setAdapter(adapter);
		listViewRealData.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The extras carry the row's sequence, name and host type, plus the user's number
				// and type taken from the login config.
				RealTimeData realTimeData = adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("dtSequence", realTimeData.getDtSequence());
				intent.putExtra("userNo", 
						AccountManager.getInstance().getLoginConfig().getUserNo());
				intent.putExtra("userType", 
						AccountManager.getInstance().getLoginConfig().getUserType());
				intent.putExtra("dtName", realTimeData.getDtName());
				intent.putExtra("firehostType", realTimeData.getFirehostType());
				intent.setClass(RealTimeDataActivity.this, RealTimeDataEventActivity.class);
				startActivity(intent);
			}
			
		});
		
		initData(true);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}


	/**
	 * Without a network only a toast is shown and no task starts. isShowDialog decides whether a
	 * progress dialog is created in onPreExecute.
	 */
	private void initData(final boolean isShowDialog) {
		if (AndroidDeviceStateUtil.isNetworkAvailable(this)) {
			new AsyncTask<String, Void, List<RealTimeData>>() {

				@Override
				protected List<RealTimeData> doInBackground(String... params) {
					return BaseService.loadRealTimeData(
							RealTimeDataActivity.this,
							AccountManager.getInstance().getLoginConfig()
									.getUserType(), AccountManager
									.getInstance().getLoginConfig()
									.getUserNo());
				}

				@Override
				protected void onPreExecute() {
					if (isShowDialog) {
						progressDialog = new ProgressDialog(
								RealTimeDataActivity.this);
						progressDialog.setTitle("温馨提示");
						progressDialog.setMessage("请稍等,正在加载数据...");
						progressDialog.show();
					}
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(List<RealTimeData> result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					// A null result means loading failed. Rows are added to whatever the adapter
					// already holds rather than replacing it.
					if (result != null) {
						for(RealTimeData rt : result){
							
							adapter.add(rt);
						}
						
						adapter.notifyDataSetChanged();
					} else {
						CommonUtils.showToast(RealTimeDataActivity.this,
								"读取数据失败");
					}
				}

			}.execute();
		} else {
			CommonUtils
					.showToast(this, "网络不给力或连接服务器失败！");
		}
	}
	
	
	// 提示用户打开网络设置

	private void setNetwork() {
		// Offers to open the system wireless settings. The neutral button only cancels the dialog.
		new AlertDialog.Builder(this)
				.setTitle("没有可用的网络")
				.setMessage("如果想要上传照片或者视频至服务器，需要连接网络，现在是否对网络进行设置?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								startActivity(new Intent(
										Settings.ACTION_WIRELESS_SETTINGS));
							}
						})
				.setNeutralButton("否",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).show();

	}

	// 对话框中设置显示的内容
	private void showDialogAboutCamera() {
		new AlertDialog.Builder(this)
				.setTitle("选择上传至服务器的方式")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 从手机图库中选择
						{
							Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							// setAction then swaps ACTION_PICK for ACTION_GET_CONTENT, so the
							// result is a get-content request limited to images.
							intentFromGallery.setType("image/*"); // 设置文件类型                     
							intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									LOCAL_RESOURCE_REQUEST_CODE);
						}
							break;
						case 1:// 拍照片
							// Both camera branches need mounted external storage; otherwise only a
							// toast is shown.
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// Inserting empty ContentValues reserves a media store row. Its
								// URI is passed as EXTRA_OUTPUT so the camera writes the picture
								// there.
								ContentValues values = new ContentValues();
								photoUri = RealTimeDataActivity.this
										.getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT, photoUri);
								startActivityForResult(intentFromCapture,
										CAMERA_PICTURE_REQUEST_CODE);
							} else {
								Toast.makeText(
										RealTimeDataActivity.this,
										"请插入SD卡",
										Toast.LENGTH_LONG).show();
							}
							break;
						case 2:// 录视频
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								Intent intentVideo = new Intent(
										MediaStore.ACTION_VIDEO_CAPTURE);
								intentVideo.putExtra(
										MediaStore.EXTRA_VIDEO_QUALITY, 1);// 视频录制质量
								startActivityForResult(intentVideo,
										CAMERA_VIDEO_REQUEST_CODE);
							} else {
								Toast.makeText(
										RealTimeDataActivity.this,
										"请插入SD卡",
										Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled camera photo leaves a reserved row to remove. Gallery and video
		// cancellations need no cleanup.
		if (resultCode != RESULT_OK) {// 取消了选择或拍摄, 删除为照片预留的空记录
			if (requestCode == CAMERA_PICTURE_REQUEST_CODE && photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
			}
			return;
		}
		switch (requestCode) {
		case CAMERA_PICTURE_REQUEST_CODE:
			// The returned intent is not passed on here, because the picture already sits at
			// photoUri.
			isSureUploadCameraPicture();
			break;
		case LOCAL_RESOURCE_REQUEST_CODE: // 读取图像的类型
			// Must run before isSureUploadLocalPicture, which recycles bitmap and shows drawable
			// as the dialog icon.
			setLocalPicture(data);
			isSureUploadLocalPicture(data);
			break;
		case CAMERA_VIDEO_REQUEST_CODE: // 录像类型
			isSureUploadVideo(data);
			break;
		default:
			break;
		}
	}

	private void setLocalPicture(final Intent data) {
		// Reads the DATA column to turn the content URI into a file path, then decodes that file
		// and builds a 100x100 icon from it.
		Uri selectedImage = data.getData();// 获得图像的全局url地址
		
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);

		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		picture = cursor.getString(columnIndex);
		cursor.close();
		
		bitmap = BitmapFactory.decodeFile(picture);
		// For example, a 400x300 image is scaled by 0.25 and about 0.333 to give exactly 100x100;
		// the aspect ratio is not kept.
		drawable = new BitmapDrawable(zoomBitmap(bitmap, 100, 100));
		
	}
	
	
	private void isSureUploadLocalPicture(final Intent data){
		// The decoded bitmap is recycled before the dialog shows; the icon comes from the drawable
		// set in setLocalPicture.
		bitmap.recycle();
		new AlertDialog.Builder(RealTimeDataActivity.this)
		.setTitle("确定将此照片上传至服务器吗？")
		.setIcon(drawable)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The original picker intent is handed to upLoadFile, which takes the image URI
				// from it.
				upLoadFile(data);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	/**
	 * The video's content URI travels inside data to upLoadFile.
	 */
	private void isSureUploadVideo(final Intent data){
		
		new AlertDialog.Builder(RealTimeDataActivity.this)
			.setTitle("确定要将刚刚录制的视频上传至服务器吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					upLoadFile(data);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	
	}
	
	private void isSureUploadCameraPicture(){
		new AlertDialog.Builder(RealTimeDataActivity.this)
			.setTitle("确定将刚刚拍摄的照片上传至服务器吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					uploadFile();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}
	
	/**
	 * Uploads the camera photo through the shared photoUri field, so no intent is passed to
	 * execute.
	 */
	private void uploadFile(){
		new AsyncTask<Intent, Void, Boolean>(){

			@Override
			protected Boolean doInBackground(Intent... params) {
				return upload(photoUri);
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				showUploadFileResult(result);
			}
			
		}.execute();
	}

	/**
	 * A null intent or a null URI returns false without any network call. Either outcome ends in a
	 * result toast.
	 */
	public void upLoadFile(Intent data) {
        new AsyncTask<Intent,Void,Boolean>(){

			@Override
			protected Boolean doInBackground(Intent... params) {
	            boolean result;
				if(params[0] != null){
	            	Uri uri = params[0].getData();
	            	if(uri==null){
	            		result = false;
	            	}else{
	            		result = upload(uri);
	            	}
				}else{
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

	/**
	 * Returns true only when the server's JSON reply has a responState equal to success after
	 * trimming. A missing cursor row, any other state, or any exception gives false.
	 */
	private Boolean upload(Uri uri) {
		
		boolean result;
		Cursor c = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		
		if(c == null || !c.moveToFirst()){
			result = false;
		}else{
			String filePath = c.getString(0);
			try {
				// eventId 以 ? 查询参数的形式附加在 url 后
				String jsonString = NetTool.uploadFile(this.UPLOAD_FILE_URL + 
						"?eventId=" + eventId, 
						filePath, filePath);
				
				JSONTokener jsonTokener = new JSONTokener(jsonString);
				// A reply whose first value is not a JSON object throws a ClassCastException. The
				// catch below turns that into false.
				JSONObject jsonObject = (JSONObject)jsonTokener.nextValue();
				String responState = jsonObject.optString("responState");
				if(responState.trim().equals("success")){
					result = true;
				}else{
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
		}
		// The cursor is closed after both branches, so it is released on success and on failure.
		if (c != null) {
			c.close();
		}
		return result;
	}
	
	private void showUploadFileResult(Boolean result){
		if(result){
			CommonUtils.showToast(RealTimeDataActivity.this,"文件上传成功！");
		}else{
			CommonUtils.showToast(RealTimeDataActivity.this,"文件上传失败！");
		}
	}
	
	/**
	 * Scales each axis on its own to exactly width by height. For example, 200x50 with a target of
	 * 100x100 uses factors 0.5 and 2.
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidht, scaleHeight);
		// The true flag applies filtering while the bitmap is scaled.
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.real_time_data, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

}
