package com.belrolin.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: while it runs the button shows the seconds left and
 * cannot be pressed; at the end it gets its text back.
 */
public class TimeCount extends CountDownTimer {
    private TextView button;
    private CharSequence text;

    public TimeCount(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setClickable(true);
    }
}
