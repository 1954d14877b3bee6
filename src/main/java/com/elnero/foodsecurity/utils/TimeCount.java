package com.elnero.foodsecurity.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The wait before another SMS code may be asked for: the button counts down, disabled, and is
 * enabled again at the end.
 */
public class TimeCount extends CountDownTimer {

    private final Button button;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // It is disabled on every tick, so it stays disabled even if something enables it
        // meanwhile.
        button.setEnabled(false);
        // Whole seconds, rounded down, so 59999 ms shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setEnabled(true);
    }
}
