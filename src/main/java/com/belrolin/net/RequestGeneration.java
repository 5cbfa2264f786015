package com.belrolin.net;

/**
 * Counts how often a list screen has started over from its first page. A callback made by wrap
 * hands a reply on only while no new start has come since its request was sent, so a late reply
 * to an older request is dropped.
 */
public class RequestGeneration {
    private int current = 0;

    public void next() {
        current++;
    }

    public AsyncHttpCallBack wrap(final AsyncHttpCallBack target) {
        final int sent = current;
        return new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction action, String data) {
                if (sent == current) {
                    target.onSuccess(action, data);
                }
            }

            @Override
            public void onFail(NetWorkAction action, String errorMessage) {
                if (sent == current) {
                    target.onFail(action, errorMessage);
                }
            }
        };
    }
}
