/*
 * Plain stand-in for the IM service's BasicCallback: the answer of a call, 0 for success.
 */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
