/*
 * Receives the result bean of a finished call through one callback method.
 */
package com.selnotro.common;

/**
 * 返回回调
 */
public interface ResponseCallback {

    void resultCallback(ResponseBaseBean responseBaseBean);

}
