/*
 * Uploads one local file as a multipart POST and returns the response body as text.
 */
package org.elrerix.dcpphoneapp.utils;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetTool {

	/**
	 * 以multipart表单上传文件, 返回服务器的应答文本
	 * @param url 上传地址
	 * @param filePath 本地文件路径
	 * @param fileName 上传时使用的文件名
	 */
	public static String uploadFile(String url, String filePath, String fileName) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// The part is named "file". Only the last path segment of fileName is sent, so "a/b/x.jpg"
		// uploads as "x.jpg", marked as generic binary data.
		entity.addPart("file", new FileBody(new File(filePath), new File(fileName).getName(),
				"application/octet-stream", null));
		httpPost.setEntity(entity);
		// A new DefaultHttpClient is made for each call. Network and I/O failures reach the caller
		// as exceptions.
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
		return EntityUtils.toString(httpResponse.getEntity());
	}
}
