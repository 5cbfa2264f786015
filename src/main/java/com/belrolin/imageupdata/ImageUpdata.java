/*
 * Uploads local images or a video to Qiniu cloud storage and reports the resulting object keys.
 * The constructor requests an upload token through GETTOKEN. When it succeeds, onSuccess builds
 * the UploadManager in init and, by selectType, either uploads every path one after another
 * through updata and uploadMutliFiles, or uploads the first path as a video through updataVideo.
 * The token, upload manager, file cursor, name counter and key list are shared between these
 * steps. Each successful upload adds its key to keyList, which is passed whole to
 * BackFileNameListener.
 */
package com.belrolin.imageupdata;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belrolin.activity.MainApplication;
import com.belrolin.net.AsyncHttpCallBack;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.ConstValue;
import com.belrolin.utils.MyToast;
import com.belrolin.utils.Utils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.selnotro.baselib.util.JsonHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取token后把图片或视频上传到七牛
 */
public class ImageUpdata implements AsyncHttpCallBack {
    /**
     * Used only to clear the picture picker's cache after the token arrives.
     */
    private Context mContext = null;

    private UploadManager uploadManager = null;

    /**
     * Stays empty until a GETTOKEN response is parsed; every put call sends its current value.
     */
    private String upToken = "";

    /**
     * Holds the shared cursor into the multi-file list; it starts at 0 and nothing in this class
     * resets it.
     */
    private int[] fileIndex = {0};//当前上传的文件下标

    private List<String> qiNiuImageList = null;

    /**
     * Appended to each generated name, so two names made in the same millisecond still differ.
     */
    private int numFile = 0;
    private String selectType = "";
    /**
     * volatile so that the value written by cancell() is seen by the thread that polls the
     * cancellation signal during a video upload.
     */
    private volatile boolean isCancelled = false;
    private BackFileNameListener backFileNameListener = null;
    /**
     * Collects the key of every successful upload on this instance, in completion order.
     */
    private List<String> keyList = new ArrayList<>();


    /**
     * The token request is sent first; the upload starts only from onSuccess, which reads the
     * fields assigned below.
     */
    public ImageUpdata(Context mContext, String selectType, List<String> qiNiuImageList, BackFileNameListener backFileNameListener) {
        this.getToken();
        this.mContext = mContext;
        this.selectType = selectType;
        this.qiNiuImageList = qiNiuImageList;
        this.backFileNameListener = backFileNameListener;
    }

    /**
     * 获取七牛上传token
     */
    public void getToken() {
        Map<String, String> map = new HashMap<>();
        map.put("UserId", MainApplication.tokenBean.getUserId());
        map.put("Token", MainApplication.tokenBean.getToken());
        String json = JsonHelper.parserObject2Json(map);
        // The callback is this object, so the reply arrives in onSuccess or onFail with GETTOKEN.
        new OkHttpUtils(this, NetWorkAction.GETTOKEN, json).post();
    }

    /**
     * 初始化七牛上传配置
     */
    public void init() {

        String dir = ConstValue.IMAGE_QI_NIU_CACHE;
        FileRecorder fileRecorder = null;
        try {
            // If the cache directory can't be opened, fileRecorder stays null and the
            // configuration is built with a null recorder.
            fileRecorder = new FileRecorder(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        KeyGenerator keyGenerator = new KeyGenerator() {
            public String gen(String key, File file) {
                // Builds the resume-record key from the upload key plus the reversed absolute
                // path, e.g. key "k" and file "/a/b.mp4" give "k_._4pm.b/a/".
                return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        };

        // Uses 512 KB chunks, switches to chunked upload above 1 MB, waits up to 10 s to connect
        // and 60 s for a response, and uses HTTPS when UPLOAD_ADDRESS starts with "https:".
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(MainApplication.UPLOAD_ADDRESS.startsWith("https:"))
                .responseTimeout(60)
                .recorder(fileRecorder)
                .recorder(fileRecorder, keyGenerator)
                .zone(new FixedZone(new String[]{MainApplication.UPLOAD_ADDRESS.replaceFirst("^https?://", "")}))
                .build();

        uploadManager = new UploadManager(config);
    }

    /**
     * 用用户ID、时间戳和序号生成上传文件名
     *
     * @param imagePath
     * @return
     */
    private String getPathName(String imagePath) {

        // Takes the file name between the last slash and the last dot, e.g. "/dir/photo.jpg" gives
        // "photo"; the extension is dropped.
        String path = imagePath.substring(imagePath.lastIndexOf("/") + 1, imagePath.lastIndexOf("."));
        // Replacing the whole string with itself as the target discards it, so the name is always
        // userId, then current milliseconds, then the counter, e.g. "42" + T + "0".
        return path.replace(path, MainApplication.tokenBean.getUserId() + System.currentTimeMillis() + (numFile++));
    }


    /**
     * 上传视频
     */
    public void updataVideo() {

        // Only the first path in the list is uploaded as the video.
        String pathName = getPathName(qiNiuImageList.get(0));

        Utils.showProgress();

        // Polled by the upload manager; it reports true after cancell() sets the flag.
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return isCancelled;
            }
        };

        // Passes no extra params or MIME type and turns CRC checking off; the progress handler
        // converts the 0.0–1.0 fraction to a whole percent.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            public void progress(String key, double percent) {
                int p = (int) (percent * 100);
                Log.e("qiniu", key + "===AAAAA===" + p + "%");
                // The progress dialog closes when progress reaches 100%. The completion handler
                // also closes it when the upload fails.
                if (p == 100) {
                    Utils.dismissProgress();
                }
            }
        }, upCancellationSignal);


        uploadManager.put(new File(qiNiuImageList.get(0)), pathName, upToken, new UpCompletionHandler() {

            public void complete(String key, ResponseInfo info, JSONObject response) {

                // On success the progress dialog is left to the progress handler, which closes it
                // at 100%.
                if (info.isOK()) {
                    keyList.add(key);
                    backFileNameListener.onBackFileName(keyList);
                    Log.e("qiniu", "Upload Success" + key);
                } else {
                    Utils.dismissProgress();
                    Log.e("qiniu", "Upload Fail");
                }
            }
        }, uploadOptions);


    }


    /**
     * 上传多张图片
     */
    public void updata() {

        // The dialog is closed by either callback of the multi-file listener.
        Utils.showProgress();

        uploadMutliFiles(qiNiuImageList, new UploadMutliListener() {
            @Override
            public void onUploadMutliSuccess() {
                Utils.dismissProgress();
                backFileNameListener.onBackFileName(keyList);
                Log.e("\u4e0a\u4f20\u4e86\u51e0\u5f20\u7167\u7247", qiNiuImageList.size() + "\u5f20\u56fe\u7247\u4e0a\u4f20\u6210\u529f\uff01");

            }

            @Override
            public void onUploadMutliFail(Error error) {
                Utils.dismissProgress();
                Log.e("\u4e0a\u4f20\u4e86\u51e0\u5f20\u7167\u7247", qiNiuImageList.size() + "\u4e0a\u4f20\u5931\u8d25\uff01");
            }
        });
    }


    /**
     * 依次上传多个文件，每个之间间隔1秒
     *
     * @param filesUrls           文件路径列表
     * @param uploadMutliListener 全部上传完成或失败的回调
     */
    public void uploadMutliFiles(final List<String> filesUrls, final UploadMutliListener uploadMutliListener) {
        // With a null or empty list, neither listener callback is invoked.
        if (filesUrls == null || filesUrls.size() <= 0) {
            return;
        }
        // Begins at the current cursor, which is 0 on a fresh instance.
        final String url = filesUrls.get(fileIndex[0]);

        UploadListener uploadListener = new UploadListener() {

            @Override
            public void onUploadSuccess() {
                Log.e("====", "\u7b2c" + (fileIndex[0] + 1) + "\u5f20:" + url + "\t\u4e0a\u4f20\u6210\u529f!");
                // Advances the cursor; e.g. with three files, the third success moves it to 3,
                // which equals the size and ends the chain.
                fileIndex[0]++;
                if (fileIndex[0] < filesUrls.size()) {
                    final UploadListener uploadListener = this;
                    // Waits one second before starting the next file; the same listener is reused
                    // so the cursor keeps advancing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile(filesUrls.get(fileIndex[0]), uploadListener);
                        }
                    }, 1000);

                } else {
                    uploadMutliListener.onUploadMutliSuccess();
                }
            }

            @Override
            public void onUploadFail(Error error) {
                Log.e("\u4e0a\u4f20\u591a\u5f20\u56fe\u7247", "\u7b2c" + (fileIndex[0] + 1) + "\u5f20\u4e0a\u4f20\u5931\u8d25!" + filesUrls.get(fileIndex[0]));
                // A failure stops the chain: no later file is attempted and the cursor stays on
                // the failed file.
                uploadMutliListener.onUploadMutliFail(error);
            }
        };

        uploadFile(url, uploadListener);
    }


    /**
     * 在子线程中上传单个文件
     */
    public void uploadFile(final String filePath, final UploadListener uploadListener) {
        // A null path returns without calling either listener method.
        if (filePath == null) {
            return;
        }

        // The name is generated on the calling thread, so numFile advances in call order.
        final String pathName = getPathName(filePath);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to a default-configured manager when init has not run.
                if (uploadManager == null) {
                    uploadManager = new UploadManager();
                }

                // The key sent is pathName, and the key returned on success is what gets recorded.
                uploadManager.put(filePath, pathName, upToken, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            keyList.add(key);
                            Log.e("\u4e0a\u4f20\u5355\u4e2a\u6587\u4ef6", response.toString());
                            uploadListener.onUploadSuccess();
                        } else {
                            // The Qiniu error text is wrapped in an Error and passed to the
                            // listener.
                            uploadListener.onUploadFail(new Error("\u4e0a\u4f20\u5931\u8d25" + info.error));
                        }
                    }
                }, null);

            }
        }).start();


    }


    /**
     * 取消视频上传
     */
    public void cancell() {
        // Only the video upload checks this flag; multi-file uploads pass no cancellation signal.
        isCancelled = true;
        Utils.dismissProgress();
    }


    /**
     * 拿到token后按类型上传图片或视频
     *
     * @param netWorkAction
     * @param result
     */
    @Override
    public void onSuccess(NetWorkAction netWorkAction, String result) {
        switch (netWorkAction) {
            case GETTOKEN:
                try {
                    // The response is read as a JSON array whose first element is the token; a
                    // malformed or empty array throws into the catch below.
                    upToken = new JSONArray(result).get(0).toString();
                    init();
                    // selectType "0" uploads all paths as images and "1" uploads the first path as
                    // a video; any other value starts no upload.
                    if (selectType.equals("0")) {
                        updata();
                    } else if (selectType.equals("1")) {
                        updataVideo();
                    }
                    // Runs after the upload has been started, whatever the type.
                    PictureFileUtils.deleteCacheDirFile(mContext);
                } catch (Exception e) {
                    MyToast.showText("\u83b7\u53d6Token\u9519\u8bef..");
                }
                break;

        }

    }


    @Override
    public void onFail(NetWorkAction netWorkAction, String err_msg) {
        // Only GETTOKEN failures are reported, by showing the error text.
        switch (netWorkAction) {
            case GETTOKEN:
                MyToast.showText(err_msg);
                break;
        }
    }


    /**
     * 单个文件上传回调
     */
    public interface UploadListener {

        /**
         * Called after each single file upload succeeds; uploadMutliFiles uses it to move on to
         * the next file.
         */
        void onUploadSuccess();

        /**
         * Called with an Error that carries the Qiniu error text when a single upload fails.
         */
        void onUploadFail(Error error);
    }

    /**
     * 多个文件上传回调
     */
    public interface UploadMutliListener {

        void onUploadMutliSuccess();

        void onUploadMutliFail(Error error);
    }

    /**
     * 返回上传后的文件名
     */
    public interface BackFileNameListener {

        /**
         * Receives the shared keyList itself, which holds every key this instance has uploaded so
         * far.
         */
        void onBackFileName(List<String> filename);
    }
}
