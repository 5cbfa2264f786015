/*
 * Single-method callback that hands a string-to-string map of response data to the implementer.
 */
package com.selnotro.baselib.callback;

import java.util.Map;

/**
 * 接口回调
 */
public interface BaseCallback {
    void responseData(Map<String, String> data);
}
