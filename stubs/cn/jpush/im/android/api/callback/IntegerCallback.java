/*
 * Plain stand-in for the IM service's IntegerCallback.
 */
package cn.jpush.im.android.api.callback;

public abstract class IntegerCallback {
    public abstract void gotResult(int responseCode, String responseMessage, Integer value);
}
