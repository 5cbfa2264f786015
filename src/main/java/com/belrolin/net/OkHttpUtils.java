/*
 * Sends one POST of a string body to a backend endpoint on a background thread and delivers the
 * outcome to an AsyncHttpCallBack on the thread that created the instance. post() shows a progress
 * dialog, runs the blocking OkHttp call on a new thread and sends a Message whose what code (0
 * reply, 1 HTTP error, 2 I/O failure) the handler then interprets. The handler reads the JSON
 * status field, calls onSuccess or onFail, logs the user out when the server rejects the session,
 * then drops the client and hides the dialog.
 */
package com.belrolin.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.JumpLogin;
import com.belrolin.utils.Utils;
import com.selnotro.baselib.util.JsonHelper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class OkHttpUtils {
    private AsyncHttpCallBack ectListener = null;
    private NetWorkAction action = null;
    private OkHttpClient okHttpClient = null;
    private String body = null;
    private boolean isEnd = true;

    /**
     * The handler is created along with this object, so the listener runs on the Looper of the
     * constructing thread, not on the request thread.
     */
    public OkHttpUtils(AsyncHttpCallBack ectListener, NetWorkAction action, String body) {
        this.action = action;
        this.body = body;
        this.ectListener = ectListener;
        if (okHttpClient == null)
            okHttpClient = new OkHttpClient();
    }

    public void post() {
        // Scan and material lookups run without a dialog; the same check at the end of
        // handleMessage keeps show and dismiss paired.
        if (!action.functionName.equals(NetWorkAction.PATTENSEARCH.functionName) &&!action.functionName.equals(NetWorkAction.FINDMATERIAL.functionName))
            Utils.showProgress(action);
        Log.e("请求接口", "请求接口==" + MainApplication.URL_ADDRESS + action.functionName);
        new Thread(new Runnable() {//创建一个Runnable
            @Override
            public void run() {
                try {
                    RequestBody requestBody = new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return MediaType.parse("text/x-markdown; charset=utf-8");
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {
                            // body must be non-null here; it is sent as UTF-8 text.
                            sink.writeUtf8(body.toString());
                        }
                    };
                    Request request = new Request.Builder()
                            .header("Content-Type", "application/json")
                            .url(MainApplication.URL_ADDRESS + action.functionName)
                            .post(requestBody)
                            .build();
                    // execute() blocks, which is why the call runs on its own thread.
                    Response response = okHttpClient.newCall(request).execute();
                    // A non-2xx reply is closed without reading its body and reported as code 1.
                    if (!response.isSuccessful()) {
                        response.close();
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    String result = response.body().string();
                    // Only code 0 carries the raw JSON in obj; for codes 1 and 2 result is null
                    // and is not read.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    // Status "1" hands the data field to onSuccess as a string, "0" carries a
                    // message in msg, and "-1" forces logout; any other value gets no callback,
                    // though the dialog is still dismissed.
                    String dataStatus = JsonHelper.getJSONValueByKey(result, "status");
                    if (dataStatus.equals("1")) {
                        String data = JsonHelper.getJSONValueByKey(result, "data");
                        ectListener.onSuccess(action, data);
                    } else if (dataStatus.equals("0")) {
                        String status = JsonHelper.getJSONValueByKey(result, "msg");
                        // The session-expired text is compared exactly; on a match the saved data
                        // is cleared, the user and token are dropped, isLogin becomes "0", the
                        // current activity goes to login, and onFail is not called.
                        if (status.equals("用户身份验证失败")) {  // 登录过期
                            CommonUtils.savaJsonData(NetWorkAction.LOGIN, "");
                            CommonUtils.savaJsonData(NetWorkAction.USERINFO, "");
                            CommonUtils.savaJsonData(NetWorkAction.REGISTER, "");
                            MainApplication.userInfo = null;
                            MainApplication.tokenBean = null;
                            MainApplication.isLogin = "0";
                            JumpLogin.getInstance().isTimeOutLogin(Utils.getCurrentActivity());
                        } else {
                            ectListener.onFail(action, status);
                        }
                    }else if(dataStatus.equals("-1")){
                        CommonUtils.savaJsonData(NetWorkAction.LOGIN, "");
                        CommonUtils.savaJsonData(NetWorkAction.USERINFO, "");
                        CommonUtils.savaJsonData(NetWorkAction.REGISTER, "");
                        MainApplication.userInfo = null;
                        MainApplication.tokenBean = null;
                        MainApplication.isLogin = "0";
                        JumpLogin.getInstance().isTimeOutLogin(Utils.getCurrentActivity());
                    }
                    break;
                // HTTP errors and I/O exceptions both reach onFail with the same app_network
                // string.
                case 1:
                    ectListener.onFail(action, MainApplication.mContext.getString(R.string.app_network));
                    break;
                case 2:
                    ectListener.onFail(action, MainApplication.mContext.getString(R.string.app_network));
                    break;
            }
            // Clearing the client here means each instance serves one post().
            okHttpClient = null;
            if (!action.functionName.equals(NetWorkAction.PATTENSEARCH.functionName) &&!action.functionName.equals(NetWorkAction.FINDMATERIAL.functionName))
                Utils.dismissProgress();
        }

        ;
    };
}
