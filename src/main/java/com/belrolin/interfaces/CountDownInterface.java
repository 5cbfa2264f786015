/*
 * Contract for a countdown: timeShop receives each time value, stopCountDown ends it.
 */
package com.belrolin.interfaces;

public interface CountDownInterface {

    /**
     * 计时
     */
    void timeShop(long time);

    /**
     * 结束
     */
    void stopCountDown();
}
