package com.elnero.foodsecurity.interfaces;

/**
 * A tap on one of NormalDialog's buttons.
 */
public interface OnBtnClickL {
    /**
     * It takes no arguments, so each button needs its own listener.
     */
    void onBtnClick();
}
