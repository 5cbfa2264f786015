/*
 * Sends HTTP POST requests and returns the result as a string. A 200 or 206 status yields the
 * response body; a non-success status or one of the caught exceptions yields an ErrorBean
 * serialized to JSON, whose errorCode is the HTTP status or a fixed number per exception type.
 * Each method gets its connection from BaseHttp's getDefaultHttpClient, tagged with a value-post
 * or form-post request type, and disconnects it in a finally block. formPost builds the whole
 * multipart body in memory before connecting, so it can set Content-Length and report progress
 * against getAllPostLength. formPost also writes the shared static NetConfig.BOUNDARY.
 */
package com.selnotro.network.http;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.baselib.util.StringHelper;
import com.selnotro.baselib.util.ThreadHelper;
import com.selnotro.network.common.AsyncProgressCallBack;
import com.selnotro.network.common.ErrorBean;
import com.selnotro.network.common.NetConfig;
import com.selnotro.network.common.NetRequestType;
import com.selnotro.network.common.RequestParameter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * DefaultLocale is suppressed because formPost calls toLowerCase() without a Locale when it looks
 * for the "filename" key.
 */
@SuppressLint("DefaultLocale")
public class PostHttp extends BaseHttp {
	/**
	 * 描述：valuePost
	 * 
	 * @param id 用于区别是哪个ASyncTask发出的回调,可由自己定义编号来标识
	 * @param url
	 *            服务器请求地址
	 * @param list
	 *            服务器请求参数
	 * @param file
	 *            文件写入本地地址
	 * @param callBack 回调
	 */
	public static String valuePost(int id, String url, ArrayList<RequestParameter> list, File file, AsyncProgressCallBack callBack) {
		ErrorBean errorBean = new ErrorBean();
		errorBean.exceptionDesc = "valuePost,download";
		// The parameter list is encoded into one string before the connection is opened, so the
		// connection setup never waits on encoding.
		String params = getValuePostContent(list);
		HttpURLConnection conn = null;
		try {
			// inputStreamToFile writes params, stores the response in file and drives callBack.
			// Its return value is passed straight back, so onFailed below runs only when one of
			// the catches here has fired.
			conn = getDefaultHttpClient(url, NetRequestType.REQUEST_VALUEPOST);
			return inputStreamToFile(id,conn, params, file, callBack);
		} catch (KeyManagementException e) {
			// Codes 52902 to 52915 map one-to-one to exception types, and every method in this
			// class uses the same numbering. Callers can therefore tell a local failure from an
			// HTTP status, which stays below 1000.
			errorBean.errorCode = 52902;
			errorBean.errorName = "KeyManagementException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnrecoverableKeyException e) {
			errorBean.errorCode = 52903;
			errorBean.errorName = "UnrecoverableKeyException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ProtocolException e) {
			errorBean.errorCode = 52904;
			errorBean.errorName = "ProtocolException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (MalformedURLException e) {
			errorBean.errorCode = 52905;
			errorBean.errorName = "MalformedURLException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (NoSuchAlgorithmException e) {
			errorBean.errorCode = 52906;
			errorBean.errorName = "NoSuchAlgorithmException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (KeyStoreException e) {
			errorBean.errorCode = 52907;
			errorBean.errorName = "KeyStoreException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (FileNotFoundException e) {
			errorBean.errorCode = 52908;
			errorBean.errorName = "FileNotFoundException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IllegalArgumentException e) {
			errorBean.errorCode = 52909;
			errorBean.errorName = "IllegalArgumentException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (SocketTimeoutException e) {
			errorBean.errorCode = 52910;
			errorBean.errorName = "SocketTimeoutException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		}catch (ConnectTimeoutException e) {
			errorBean.errorCode = 52911;
			errorBean.errorName = "ConnectTimeoutException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnsupportedEncodingException e) {
			errorBean.errorCode = 52912;
			errorBean.errorName = "UnsupportedEncodingException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (HttpHostConnectException e) {
			errorBean.errorCode = 52913;
			errorBean.errorName = "HttpHostConnectException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ClientProtocolException e) {
			errorBean.errorCode = 52914;
			errorBean.errorName = "ClientProtocolException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IOException e) {
			errorBean.errorCode = 52915;
			errorBean.errorName = "IOException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} finally {
			// The finally block runs on both the returning path and the catch paths, so the
			// connection is released after inputStreamToFile finishes as well.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// This is reached only after a catch, so the callback hears of the failure before the JSON
		// error string is handed back.
		if (callBack != null) {
			callBack.onFailed(id);
		}
		// Errors come back as JSON in the same String return slot as a normal body, so callers
		// have to inspect the content to tell them apart.
		return JsonHelper.parserObject2Json(errorBean);
	}
	
	/**
	 * 
	 * 描述：valuePost
	 * 
	 * @param url
	 *            服务器请求地址
	 * @param list
	 *            服务器请求参数
	 */
	public static String valuePost(String url, ArrayList<RequestParameter> list) {
		ErrorBean errorBean = new ErrorBean();
		String params = getValuePostContent(list);
		HttpURLConnection conn = null;
		OutputStream outPut = null;
		try {
			// Same request type as the callback overload, but the response is returned as text
			// instead of being written to a file.
			conn = getDefaultHttpClient(url, NetRequestType.REQUEST_VALUEPOST);
			// Connecting explicitly before getOutputStream means that, when params is empty, the
			// request is still sent, just without a body.
			conn.connect();
			if (StringHelper.isNotEmpty(params)) {
				outPut = conn.getOutputStream();
				// The body is sent as UTF-8 bytes, matching the utf-8 decoding of the response.
				outPut.write(params.getBytes("utf-8"));
				outPut.flush();
			}

			// The status is read before the body, so any status other than 200 or 206 reaches the
			// status branch below.
			int statusCode = conn.getResponseCode();
			if (statusCode == 200 || statusCode == 206) {
				// Cookies are taken from the connection only on success, before the body is
				// consumed.
				getCookies(conn);
				String response = inputStreamToString(conn.getInputStream(), "utf-8");
				// The output stream is closed on both exits of the try. On the exception paths,
				// disconnect in finally is the only cleanup.
				if (outPut != null) {
					outPut.close();
				}
				return response;
			}
			// For example, a 404 response returns JSON with errorCode 404. It carries a fixed
			// status message as errorName, and exceptionDesc is copied from it.
			errorBean.errorCode = statusCode;
			errorBean.errorName = "getResponseCode\u7f51\u7edc\u8bf7\u6c42\u83b7\u53d6\u54cd\u5e94\u72b6\u6001[HttpStatus]";
			errorBean.exceptionDesc = errorBean.errorName;
			if (outPut != null) {
				outPut.close();
			}
		} catch (KeyManagementException e) {
			errorBean.errorCode = 52902;
			errorBean.errorName = "KeyManagementException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnrecoverableKeyException e) {
			errorBean.errorCode = 52903;
			errorBean.errorName = "UnrecoverableKeyException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ProtocolException e) {
			errorBean.errorCode = 52904;
			errorBean.errorName = "ProtocolException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (MalformedURLException e) {
			errorBean.errorCode = 52905;
			errorBean.errorName = "MalformedURLException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (NoSuchAlgorithmException e) {
			errorBean.errorCode = 52906;
			errorBean.errorName = "NoSuchAlgorithmException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (KeyStoreException e) {
			errorBean.errorCode = 52907;
			errorBean.errorName = "KeyStoreException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (FileNotFoundException e) {
			errorBean.errorCode = 52908;
			errorBean.errorName = "FileNotFoundException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IllegalArgumentException e) {
			errorBean.errorCode = 52909;
			errorBean.errorName = "IllegalArgumentException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (SocketTimeoutException e) {
			errorBean.errorCode = 52910;
			errorBean.errorName = "SocketTimeoutException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		}catch (ConnectTimeoutException e) {
			errorBean.errorCode = 52911;
			errorBean.errorName = "ConnectTimeoutException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnsupportedEncodingException e) {
			errorBean.errorCode = 52912;
			errorBean.errorName = "UnsupportedEncodingException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (HttpHostConnectException e) {
			errorBean.errorCode = 52913;
			errorBean.errorName = "HttpHostConnectException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ClientProtocolException e) {
			errorBean.errorCode = 52914;
			errorBean.errorName = "ClientProtocolException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IOException e) {
			errorBean.errorCode = 52915;
			errorBean.errorName = "IOException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return JsonHelper.parserObject2Json(errorBean);
	}
	
	/**
	 * 
	 * 描述：valuePost
	 * 
	 * @param url
	 *            服务器请求地址
	 * @param params
	 *            服务器请求参数
	 */
	public static String valuePost(String url, String params) {
		ErrorBean errorBean = new ErrorBean();
		HttpURLConnection conn = null;
		OutputStream outPut = null;
		try {
			// Identical flow to the list overload, except the body is a caller-encoded string and
			// both request and response are logged.
			conn = getDefaultHttpClient(url, NetRequestType.REQUEST_VALUEPOST);
			conn.connect();
			if (StringHelper.isNotEmpty(params)) {
				// The full request body is written to the log before sending.
				log.info("========请求参数:" + params);
				outPut = conn.getOutputStream();
				outPut.write(params.getBytes("utf-8"));
				outPut.flush();
			}

			// As in the overload above, a status other than 200 or 206 is reported as the HTTP
			// status.
			int statusCode = conn.getResponseCode();
			if (statusCode == 200 || statusCode == 206) {
				getCookies(conn);
				String response = inputStreamToString(conn.getInputStream(), "utf-8");
				// The full decoded response is logged before it is returned.
				log.info("========响应结果:" + response);
				if (outPut != null) {
					outPut.close();
				}
				return response;
			}
			errorBean.errorCode = statusCode;
			errorBean.errorName = "getResponseCode\u7f51\u7edc\u8bf7\u6c42\u83b7\u53d6\u54cd\u5e94\u72b6\u6001[HttpStatus]";
			errorBean.exceptionDesc = errorBean.errorName;
			if (outPut != null) {
				outPut.close();
			}
		} catch (KeyManagementException e) {
			errorBean.errorCode = 52902;
			errorBean.errorName = "KeyManagementException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnrecoverableKeyException e) {
			errorBean.errorCode = 52903;
			errorBean.errorName = "UnrecoverableKeyException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ProtocolException e) {
			errorBean.errorCode = 52904;
			errorBean.errorName = "ProtocolException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (MalformedURLException e) {
			errorBean.errorCode = 52905;
			errorBean.errorName = "MalformedURLException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (NoSuchAlgorithmException e) {
			errorBean.errorCode = 52906;
			errorBean.errorName = "NoSuchAlgorithmException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (KeyStoreException e) {
			errorBean.errorCode = 52907;
			errorBean.errorName = "KeyStoreException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (FileNotFoundException e) {
			errorBean.errorCode = 52908;
			errorBean.errorName = "FileNotFoundException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IllegalArgumentException e) {
			errorBean.errorCode = 52909;
			errorBean.errorName = "IllegalArgumentException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (SocketTimeoutException e) {
			errorBean.errorCode = 52910;
			errorBean.errorName = "SocketTimeoutException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		}catch (ConnectTimeoutException e) {
			errorBean.errorCode = 52911;
			errorBean.errorName = "ConnectTimeoutException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnsupportedEncodingException e) {
			errorBean.errorCode = 52912;
			errorBean.errorName = "UnsupportedEncodingException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (HttpHostConnectException e) {
			errorBean.errorCode = 52913;
			errorBean.errorName = "HttpHostConnectException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ClientProtocolException e) {
			errorBean.errorCode = 52914;
			errorBean.errorName = "ClientProtocolException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IOException e) {
			errorBean.errorCode = 52915;
			errorBean.errorName = "IOException";
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return JsonHelper.parserObject2Json(errorBean);
	}
	
	
	/**
	 * 以multipart表单方式提交普通请求参数、文件和图片
	 * 
	 * @param id 用于区别是哪个ASyncTask发出的回调,可由自己定义编号来标识
	 * @param url
	 *            http请求地址
	 * @param list
	 *            http请求参数
	 * @param callBackFile 回调
	 */
	public static String formPost(int id, String url, ArrayList<RequestParameter> list, AsyncProgressCallBack callBackFile) {
		ErrorBean errorBean = new ErrorBean();
		// A null list becomes empty, so the loops are skipped and the request carries only the
		// closing delimiter.
		if (list == null) {
			list = new ArrayList<RequestParameter>();
		}
		// A fresh boundary, kept in this call, is stored before the length is computed. Every part
		// header, the closing delimiter and the Content-Type below use this same value, so a form
		// posted at the same time on another thread cannot change it mid-body.
		String boundary = NetConfig.BOUNDARY = NetConfig.getBound();
		// all_count is the progress denominator. When it is 0, no progress callbacks fire at all,
		// which also avoids dividing by zero.
		long all_count = getAllPostLength(list);
		log.info(url + "=========================formPost===all_count:" + all_count);
		HttpURLConnection conn = null;
		try {
			conn = getDefaultHttpClient(url, NetRequestType.REQUEST_FORMPOST);
			// Request properties must be set before connect(), and this one must carry the same
			// boundary that separates the parts in the body.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			log.info("=========================formPost===getOutputStream,begin:");
			// The entire body is assembled in memory first, so its exact byte size is known for
			// Content-Length before anything is sent.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
		    byte[] buffer=new byte[1024];  
		    int len;
			// count is measured in bytes. For example, with all_count 2000 and 500 bytes counted,
			// progress reports 500*100/2000 = 25.
			long count = 0;// 总共写了多少数据
			String info="";
			// The first pass only looks for a parameter keyed "filename", in any letter case. It
			// has no break, so the last match wins, and its value later names every Bitmap part.
			if (list != null && list.size() > 0) {
				for(RequestParameter item:list){
					if (item != null) {
						String key = item.getKey();
						if (!TextUtils.isEmpty(key)&&"filename".equals(key.toLowerCase())&&item.getValue()!=null) {
							info=item.getValue().toString();
						}
					}
				}
				log.info("=========================formPost===getOutputStream,write parameters:"+list.size());
				// The second pass emits only String values as plain form fields, in list order.
				// Values that are neither String, File nor Bitmap are skipped by every pass.
				for (RequestParameter item : list) {

					Object obj = item == null ? null : item.getValue();
					if (obj != null) {
						if (!(obj instanceof File)) {
							if (obj instanceof String) {
								log.info(item.key+":key"+"=========================formPost===String===RequestParameter:" + obj);
								StringBuilder sb = new StringBuilder();
								sb.append("--" + boundary);
								sb.append("\r\n");
								sb.append("Content-Disposition: form-data; name=\""+item.getKey()+"\"");
								sb.append("\r\n\r\n");
								sb.append(item.getValue());
								sb.append("\r\n");
								// getBytes() without a charset uses the platform default encoding.
								// The same call is used when the body is measured for
								// Content-Length.
								bos.write(sb.toString().getBytes());
								if (sb.length() > 0) {
									if (callBackFile != null && all_count > 0) {
										// 回调
										count += sb.toString().getBytes().length;
										callBackFile.progress(
												id,(int) (count * 100 / all_count));
									}
								}
							}
						}
					}
				}
				// The third pass writes files and bitmaps after all text fields, whatever their
				// order in the list.
				for (RequestParameter item : list) {

					Object obj = item == null ? null : item.getValue();
					if (obj != null) {
						if (!(obj instanceof String)) {
							if (obj instanceof File) {
								// File
								File f = (File) obj;
								// A File that does not exist is dropped silently, with no part and
								// no progress added.
								if (!f.exists()) {
									continue;
								}
								log.info(item.key+":key"+"=========================formPost===File:RequestParameter:" + f.getAbsolutePath());
								StringBuilder sb = new StringBuilder();
								sb.append("--" + boundary);
								sb.append("\r\n");
								sb.append("Content-Disposition: form-data; name=\""
										+ item.getKey()
										+ "\"; filename=\""		+ f.getName() + "\"");
								sb.append("\r\n");
								// The MIME type is guessed from the file name through the JDK's
								// file name map, falling back to application/octet-stream when
								// there is no match.
								String type = URLConnection.getFileNameMap().getContentTypeFor("file://" + f.getAbsolutePath());
								if (type == null) {
									type = "application/octet-stream";
								}
								sb.append("Content-Type: " + type);
								sb.append("\r\n\r\n");
								bos.write(sb.toString().getBytes());
								FileInputStream inputFile = new FileInputStream(f);
								BufferedInputStream bis = new BufferedInputStream(inputFile);
								// Each chunk read adds its length to count, so a large file
								// produces many progress calls. Header bytes of file parts are not
								// counted.
								while ((len = bis.read(buffer)) != -1) {
									bos.write(buffer,0,len);
									if (callBackFile != null && all_count > 0) {
										// 回调
										count += len;
										callBackFile.progress(
												id,(int) (count * 100 / all_count));
									}
								}
								// Each part body ends with CRLF before the next boundary line.
								bos.write("\r\n".getBytes());
								bis.close();
								inputFile.close();
							}
							// File and Bitmap are distinct types, so at most one of these two
							// branches runs for a value.
							if (obj instanceof Bitmap) {
								// image
								Bitmap b = (Bitmap) obj;
								// 未指定文件名时生成一个，之后的图片沿用该名称
								if(TextUtils.isEmpty(info)){
									// The generated name is stored in info, so every later Bitmap
									// in the same request reuses it.
									info=UUID.randomUUID().toString()+".png";
								}
								String imageName=info;
								log.info(item.key+":key"+"=========================formPost===Bitmap:RequestParameter:" + imageName);
								StringBuilder sb = new StringBuilder();
								sb.append("--" + boundary);
								sb.append("\r\n");
								sb.append("Content-Disposition: form-data; name=\""
										+ item.getKey() + "\"; filename=\""+ imageName+"\"");
								sb.append("\r\n");
								sb.append("Content-Type: application/octet-stream");
								sb.append("\r\n\r\n");
								bos.write(sb.toString().getBytes());
								
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								// PNG is lossless, so the quality argument of 100 has no effect on
								// the output.
								b.compress(Bitmap.CompressFormat.PNG, 100, baos);
								bos.write(baos.toByteArray());
								if (callBackFile != null&&all_count>0) {
									// 回调
									count += baos.size();
									callBackFile.progress(
											id,(int) (count * 100 / all_count));
								}
								bos.write("\r\n".getBytes());
								baos.close();
								// The caller's Bitmap is recycled here, so it cannot be drawn or
								// reused after formPost.
								b.recycle();
							}
						}
					}
				}
			}
			log.info("=========================formPost===write all success");
			// The closing delimiter is "--" + boundary + "--", which tells the server no parts
			// follow.
			StringBuilder end = new StringBuilder();
			end.append("--");
			end.append(boundary);
			end.append("--\r\n");
			bos.write(end.toString().getBytes());
			// The length comes from the finished buffer, so it matches exactly the bytes written
			// below.
			conn.addRequestProperty("Content-Length", bos.size() + "");
			log.info("=========================formPost===connect begin....");
			conn.connect();
			log.info("=========================formPost===connected");
			// The buffered body is copied to the socket in 1024-byte chunks. Progress was reported
			// while building the buffer, so it reaches its final value before any byte is actually
			// sent.
			byte[] bts = bos.toByteArray();
			ByteArrayInputStream bis = new ByteArrayInputStream(bts);		
			OutputStream os = conn.getOutputStream();
		    while ((len=bis.read(buffer)) != -1) {  
		    	os.write(buffer, 0, len);
		    }
		    bis.close();
		    os.flush();
			// getResponseCode blocks until the server answers the fully written request.
			int statusCode = conn.getResponseCode();
			log.info("=========================formPost===statusCode:"+statusCode);
			// Unlike valuePost, the form path does not call getCookies on success.
			if (statusCode == 200 || statusCode == 206) {
				InputStream in = conn.getInputStream();
				String response = inputStreamToString(in, "utf-8");
				if (callBackFile != null) {
					// onSucceed fires only on a 200 or 206 status, just before the body is
					// returned.
					callBackFile.onSucceed(id);
				}
				return response;
			} else {
				// On a status failure exceptionDesc stays unset, and the code falls through to
				// onFailed and the JSON error.
				errorBean.errorCode = statusCode;
				errorBean.errorName = "getResponseCode\u7f51\u7edc\u8bf7\u6c42\u83b7\u53d6\u54cd\u5e94\u72b6\u6001[HttpStatus]";
			}
		} catch (KeyManagementException e) {
			// The form path also prints each stack trace and appends e.toString() to errorName, so
			// its error JSON carries the exception message.
			e.printStackTrace();
			errorBean.errorCode = 52902;
			errorBean.errorName = "KeyManagementException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
			errorBean.errorCode = 52903;
			errorBean.errorName = "UnrecoverableKeyException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ProtocolException e) {
			e.printStackTrace();
			errorBean.errorCode = 52904;
			errorBean.errorName = "ProtocolException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			errorBean.errorCode = 52905;
			errorBean.errorName = "MalformedURLException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			errorBean.errorCode = 52906;
			errorBean.errorName = "NoSuchAlgorithmException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (KeyStoreException e) {
			e.printStackTrace();
			errorBean.errorCode = 52907;
			errorBean.errorName = "KeyStoreException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			errorBean.errorCode = 52908;
			errorBean.errorName = "FileNotFoundException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			errorBean.errorCode = 52909;
			errorBean.errorName = "IllegalArgumentException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorBean.errorCode = 52910;
			errorBean.errorName = "SocketTimeoutException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		}catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorBean.errorCode = 52911;
			errorBean.errorName = "ConnectTimeoutException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			errorBean.errorCode = 52912;
			errorBean.errorName = "UnsupportedEncodingException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (HttpHostConnectException e) {
			e.printStackTrace();
			errorBean.errorCode = 52913;
			errorBean.errorName = "HttpHostConnectException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			errorBean.errorCode = 52914;
			errorBean.errorName = "ClientProtocolException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} catch (IOException e) {
			e.printStackTrace();
			errorBean.errorCode = 52915;
			errorBean.errorName = "IOException:"+e.toString();
			errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
		} finally {
			// Runs whether the request succeeded, failed by status or threw, so the connection is
			// released on each path.
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached after a status failure or a caught exception, so onFailed and onSucceed never
		// both fire for one call.
		if (callBackFile != null) {
			callBackFile.onFailed(id);
		}
		return JsonHelper.parserObject2Json(errorBean);
	}

	
}
