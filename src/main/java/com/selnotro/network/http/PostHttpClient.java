/*
 * Sends a multipart POST in browser-compatible mode, building its parts from RequestParameter
 * values. String values become UTF-8 text parts, and existing files and Bitmaps (encoded as PNG)
 * become binary parts. A first pass over the parameters finds a "filename" value, which is used as
 * the file name of the binary parts, and a second pass adds the parts. For status 200 or 206 the
 * response body is read line by line and returned. Otherwise the status or the caught exception is
 * stored in an ErrorBean and returned as JSON, using the same code scheme as GetHttpClient.
 */
package com.selnotro.network.http;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.network.common.ErrorBean;
import com.selnotro.network.common.RequestParameter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

public class PostHttpClient extends BaseHttp 
{
	/**
	 * 向支持form形式传递参数的HttpServer发送Post请求
	 * 
	 * @param url
	 *            服务接口地址
	 * @param params
	 *            post请求参数集合
	 * @return 响应内容,或错误信息的JSON
	 */
	public static String formPost(int distributedMode, String url, ArrayList<RequestParameter> params) 
	{
		String responseData = null;
		int code;
		ErrorBean bean = new ErrorBean();
		// A null list becomes an empty one, so the loops below run zero times.
		if ( params == null ) {
			params = new ArrayList<RequestParameter>();
		}
		// A fresh context is made for each call, so no request state carries over between calls.
		BasicHttpContext ctx = new BasicHttpContext();

		try 
		{
			code = 0;
			HttpPost httpPost = getDefautHttpPost(url);
			DefaultHttpClient httpClient = getDefaultClient();

			MultipartEntityBuilder builder;
			builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			// With no parameters no entity is attached, and the POST goes out with an empty body.
			if (params != null && params.size() > 0) 
			{
				String tagname = "";
				// The key is compared case-insensitively, so "FileName" matches; if several match,
				// the last non-null value wins.
				for (RequestParameter r1 : params) 
				{
					if (r1 != null) 
					{
						String pk = r1.getKey();
						if (!TextUtils.isEmpty(pk)) {
							String ns = pk.toLowerCase();
							if (ns.equals("filename") && r1.getValue() != null) {
								tagname = r1.getValue().toString();
							}
						}
					}
				}
				for (RequestParameter ri : params) 
				{
					// Null entries and null values are skipped. Values other than String, File or
					// Bitmap add no part.
					Object object = ri == null ? null : ri.getValue();
					if ( object == null ) {
						continue;
					}
					if (object instanceof String) 
					{
						log.info("=========================formPost===String:RequestParameter:"
								+ object);
						builder.addTextBody(ri.key, object.toString(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
					}
					else if (object instanceof File) 
					{
						File file = (File) object;
						log.info("=========================formPost===File:RequestParameter:"
								+ file.getAbsolutePath());
						// A missing file is skipped without an error being reported.
						if (!file.exists()) {
							continue;
						}
						// The part's file name is tagname, which stays "" when no filename
						// parameter was given.
						builder.addBinaryBody(ri.key, file, ContentType.DEFAULT_BINARY, tagname);
					}
					else if (object instanceof Bitmap) 
					{
						Bitmap bitmap = (Bitmap) object;
						// The generated name is kept in tagname, so later Bitmaps in the same call
						// reuse it.
						if ( TextUtils.isEmpty(tagname) ) {
							tagname = UUID.randomUUID().toString() + ".png";
						}
						log.info("=========================formPost===File:RequestParameter:"+ tagname);
						ByteArrayOutputStream bao = new ByteArrayOutputStream();
						// PNG is lossless, so Android ignores the quality value of 100.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
						byte[] data = bao.toByteArray();

						builder.addBinaryBody(ri.getKey(), data,ContentType.DEFAULT_BINARY, tagname);
					}
				}
				// Parts appear in the entity in list order.
				HttpEntity entity = builder.build();
				httpPost.setEntity(entity);
			}
			// 执行请求获取响应结果
			HttpResponse httpResponse = httpClient.execute(httpPost, ctx);
			code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) 
			{
				BufferedReader buffer = null;
				// The body is decoded as UTF-8 whatever charset the response declares.
				buffer = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));

				StringBuffer strBuf = new StringBuffer();
				String str = "";
				// readLine strips line terminators, so a body of "a\nb" comes back as "ab".
				while ((str = buffer.readLine()) != null) {
					strBuf.append(str);
				}
				responseData = strBuf.toString();
				return responseData;

			}
			else
			{
            	// The HTTP status itself becomes errorCode, so a 500 response yields 500.
            	bean.errorCode = code;
       		 	bean.errorName = "getResponseCode\u7f51\u7edc\u8bf7\u6c42\u83b7\u53d6\u54cd\u5e94\u72b6\u6001[HttpStatus]";
			}
		} catch (ClientProtocolException e) {
        	bean.errorCode = 52914;
        	bean.errorName = "ClientProtocolException";
		} catch (UnsupportedEncodingException e) {
        	bean.errorCode = 52912;
        	bean.errorName = "UnsupportedEncodingException";
		} catch (IllegalStateException e) {
        	bean.errorCode = 52909;
        	bean.errorName = "IllegalStateException";
		} catch (IOException e) {
        	bean.errorCode = 52915;
        	bean.errorName = "IOException";
		}
		// Reached only on failure, once the bean has been filled.
		return JsonHelper.parserObject2Json(bean);
	}

}
