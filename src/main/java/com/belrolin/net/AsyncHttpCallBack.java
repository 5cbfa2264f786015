package com.belrolin.net;

/**
 * OkHttpUtils calls these from its Handler, passing the action it posted.
 */
public interface AsyncHttpCallBack {
    /**
     * 成功后的回调
     * @param action
     * @param data
     */
    void onSuccess(NetWorkAction action, String data);

    /**
     * 失败后的回调
     * @param action
     * @param errorMessage
     */
    void onFail(NetWorkAction action, String errorMessage);

}
