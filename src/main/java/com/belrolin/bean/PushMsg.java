/*
 * Carries the three String values of a received push message, each null until it is set.
 */
package com.belrolin.bean;

import java.io.Serializable;

/**
 *  推送消息接收  消息类型   商品Id   链接地址
 *
 */
public class PushMsg implements Serializable {
    /**
     * These fields stay Strings. Adding a field that is not serializable would make serialization
     * of this Serializable class fail.
     */
    private String MsgType;
    private String GoodsId;
    private String Url;

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

}
