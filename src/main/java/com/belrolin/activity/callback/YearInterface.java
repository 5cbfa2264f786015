/*
 * Callback through which a caller receives one string value.
 */
package com.belrolin.activity.callback;

public interface YearInterface {

    void setData(String str);

}
