package com.elnero.foodsecurity.interfaces;

/**
 * The switch was turned on (true) or off.
 */
public interface OnToggleStateChangeListener {
    /**
     * applied is the state the switch has just changed to.
     */
    void onToggleState(boolean applied);
}
