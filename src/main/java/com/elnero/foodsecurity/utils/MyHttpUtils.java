/*
 * Wraps xUtils HTTP calls for parent login and for generic GET and POST requests whose JSON
 * replies are parsed with Gson. Login runs in two stages: getServer looks up the user's server
 * address by phone, stores it in AppConfig.SERVER and the "AppConfigServer" preferences, then
 * calls login, whose reply goes to checkBackState to save the ParentUser and report through the
 * MyCallback set by setLoginCallback. The static helpers optionally show a progress dialog on an
 * Activity context, issue the request, dismiss the dialog and route the parsed object or an error
 * message to a MyRequestCallBack. get and post unwrap a Response envelope, while qdGet, doPost and
 * qdPost parse the body directly into the target class.
 */
package com.elnero.foodsecurity.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.MyApplication;
import com.elnero.foodsecurity.activity.LoginActivity;
import com.elnero.foodsecurity.activity.QdListActivity;
import com.elnero.foodsecurity.advertise.bean.BannerImageResponse;
import com.elnero.foodsecurity.advertise.bean.PopAdvResponse;
import com.elnero.foodsecurity.bean.ParentUser;
import com.elnero.foodsecurity.bean.PublicUserInfo;
import com.elnero.foodsecurity.bean.Response;
import com.elnero.foodsecurity.bean.ResponseInstance;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Instances hold a Context and a login callback for the login flow; the request helpers are static
 * and use neither field.
 */
public class MyHttpUtils {

    /**
     * Receives every login result reported by getServer, login and checkBackState; those methods
     * call it directly, so setLoginCallback must run before a login starts.
     */
    private MyCallback callback;
    /**
     * Used to read the JPush registration id, start LoginActivity after a transport error and open
     * the preference files written after a login.
     */
    private Context context;

    public MyHttpUtils(Context context) {
        this.context = context;
    }

    public void setLoginCallback(MyCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes a LoginState and a message ready to show the user.
     */
    public interface MyCallback {
        void callback(LoginState state, String msg);
    }

    /**
     * Only success and error are produced inside this class.
     */
    public enum LoginState {
        success, userError, noNet, IOError, error, forbid
    }

    //获取服务器地址
    public void getServer(final Context context, final String loginName, final String password) {
        // Looks up the user's record on the fixed registration server, sending the login name as
        // the phone number.
        RequestParams params = new RequestParams(AppConfig.REGISTSERVER + "PublicUserInfoWcfService.svc/GetByPhone");
        params.addQueryStringParameter("phone", loginName);
        get(context, params, PublicUserInfo.class, true, new MyRequestCallBack<PublicUserInfo>() {
            @Override
            public void onSuccess(final PublicUserInfo result) {
                // A missing address, or the literal text "null" in the address field, counts as a
                // failed lookup.
                if (result.getAddress() == null || "null".equals(result.getAddress()))
                    callback.callback(LoginState.error, "服务器地址获取失败");
                else {
                    // The trailing slash lets service paths such as
                    // "ParentUserWcfService.svc/SingleLogin" be appended directly.
                    AppConfig.SERVER = result.getAddress() + "/";
                    // Stored under the key "serverStr" so the address can be read back without
                    // another lookup.
                    SharedPreferences sp = context.getSharedPreferences("AppConfigServer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("serverStr", AppConfig.SERVER);
                    editor.apply();
                    // login must run after AppConfig.SERVER is updated, because it builds its URL
                    // from that value.
                    login(loginName, password);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                // A null message or one naming ConnectTimeoutException becomes a timeout message,
                // connection or host-lookup failures become a network-unavailable message, and
                // anything else is passed on unchanged.
                if (msg == null || msg.contains("ConnectTimeoutException")) {
                    callback.callback(LoginState.error, "连接超时");
                } else if (msg.contains("HttpHostConnectException") || msg.contains("UnknownHostException")) {
                    callback.callback(LoginState.error, "网络不可用");
                } else {
                    callback.callback(LoginState.error, msg);
                }
            }
        });
    }

    //登陆
    public void login(final String username, String password) {
        // The password is sent only as its MD5 hash produced by StringUtils.
        final String passwordMd5 = StringUtils.getMD5Str(password);
        // Built from AppConfig.SERVER, which getServer or a restored value must have set first.
        RequestParams params = new RequestParams(AppConfig.SERVER + "ParentUserWcfService.svc/SingleLogin");
        params.addQueryStringParameter("userName", username);
        params.addQueryStringParameter("password", passwordMd5);
        // The device's JPush registration id is sent with the credentials.
        params.addQueryStringParameter("registrationId", JPushInterface.getRegistrationID(context));

        Log.e("ID", JPushInterface.getRegistrationID(context));
        // Calls xUtils directly instead of get(), so no dialog is shown and the raw reply is
        // handed to checkBackState.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Waits a single 200 ms pause if the application instance is not yet available,
                // then proceeds either way.
                if (MyApplication.instance == null)
                    SystemClock.sleep(200);
                // The access token is set on the application before the reply is parsed.
                MyApplication.instance.setAccessToken();
                checkBackState(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error returns the user to LoginActivity before the error is
                // classified the same way as in getServer.
                context.startActivity(new Intent(context, LoginActivity.class));
                if (ex.getMessage() == null || ex.getMessage().contains("ConnectTimeoutException")) {
                    callback.callback(LoginState.error, "连接超时");
                } else if (ex.getMessage().contains("HttpHostConnectException") || ex.getMessage().contains("UnknownHostException")) {
                    callback.callback(LoginState.error, "网络不可用");
                } else {
                    callback.callback(LoginState.error, ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //验证返回状态
    private void checkBackState(String result) {
        // The reply is parsed twice: once into the Response envelope, then its data into
        // ParentUser and its responseInstance into ResponseInstance.
        Gson gson = new Gson();
        Response response = gson.fromJson(result, Response.class);
        //获取到data数据
        ParentUser parentUser = gson.fromJson(response.getData(), ParentUser.class);
        ResponseInstance resultInstance = gson.fromJson(response.getResponseInstance(), ResponseInstance.class);
        // A null user means the server rejected the login; the message shown comes from the
        // business-exception part of the reply.
        if (parentUser == null) {
            //登录返回用户为空时，提示登录失败
            callback.callback(LoginState.error, resultInstance.getBusinessExceptionInstance().getMessage());
        } else {//登录成功之后，将所需要的登录信息保存起来
            // The user is stored in MyApplication and the login flag set before the callback, so
            // success handlers can read them.
            MyApplication.instance.setParentUser(parentUser);
            AppConfig.isLogin = true;
            // The callback fires before the preferences are written, and apply() then writes them
            // asynchronously.
            callback.callback(LoginState.success, "登录成功");
            //保存登录信息
            SharedPreferences sp = context.getSharedPreferences("myUserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // These chains read parentInfo, kindergartenRoom, kindergarten and syj in turn, so
            // they need every nested object to be present in the reply.
            editor.putString("areaCode", parentUser.getParentInfo().getKindergartenRoom().getKindergarten().getSyj().getCode());
            editor.putLong("kinderId", parentUser.getParentInfo().getKindergartenRoom().getKindergarten().getId());
            // The remaining values are read back through MyApplication's stored parent user rather
            // than the local variable.
            editor.putString("phone", MyApplication.getApplication().getParentUser().getUserName());
            editor.putLong("studentId", MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getId());
            editor.putString("studentName", MyApplication.getApplication().getParentUser().getParentInfo().getStudent().getName());
            editor.putString("parentName", MyApplication.getApplication().getParentUser().getParentInfo().getName());
            editor.putString("userType", MyApplication.getApplication().getParentUser().getParentInfo().getRelation());
            editor.apply();
        }
    }

    //可以传递一个自定义的类对象,常用于单个对象
    public static <T> void get(final Context context, final RequestParams params, final Class<T> cls,
                               final boolean isShowDialog, final MyRequestCallBack<T> myRequestCallback) {

        // A dialog is created only when isShowDialog is true and the Activity is not finishing,
        // otherwise pDialog is null and every later dismiss is skipped. Because of the cast,
        // context must be an Activity whenever isShowDialog is true.
        final ProgressDialog pDialog = isShowDialog && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (isShowDialog && !((Activity) context).isFinishing()) {
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("加载中...");
            if (isShowDialog && pDialog != null)
                pDialog.show();
        }

        // The reply is a Response envelope; its data and responseInstance fields are each parsed a
        // second time with Gson.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                Log.i("TAG", "result->" + result);
                Gson gson = new Gson();
                Response response = gson.fromJson(result, Response.class);
                //获取到data数据
                T dataObj = gson.fromJson(response.getData(), cls);
                ResponseInstance responseInstance = gson.fromJson(response.getResponseInstance(), ResponseInstance.class);
                // With no data, failure is reported only when a business-exception message exists,
                // as a toast and through onFailure; otherwise the caller receives no callback.
                if (dataObj == null) {
                    if (responseInstance.getBusinessExceptionInstance() != null && responseInstance.getBusinessExceptionInstance().getMessage() != null) {
                        UIHelper.ToastMessage(context, responseInstance.getBusinessExceptionInstance().getMessage());
                        myRequestCallback.onFailure(new Throwable(), responseInstance.getBusinessExceptionInstance().getMessage());
                    }
                } else
                    myRequestCallback.onSuccess(dataObj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The log tag is the request URI, so failures can be traced per endpoint.
                Log.e(params.getUri(), "onFailure" + ex.getMessage());
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                //解除异常问题
                if (ex != null) {
                    // "Not Found" errors end here, with no toast and no onFailure.
                    if (ex.getMessage() != null && ex.getMessage().contains("Not Found"))
                        return;
                    else if (ex.getMessage() == null) {
                        UIHelper.ToastMessage(context, "连接超时");
                    } else {
                        // Connection, host-lookup and ENETUNREACH failures get the
                        // network-unavailable toast.
                        if (ex.getMessage().contains("HttpHostConnectException") || ex.getMessage().contains("UnknownHostException")
                                || ex.getMessage().contains("ENETUNREACH")) {
                            UIHelper.ToastMessage(context, "网络不可用,请检查网络后重试...");
                        } else {
                            // Errors whose text names NullPointerException end quietly, without a
                            // toast or onFailure.
                            if (ex.toString().contains("NullPointerException"))
                                return;
                            UIHelper.ToastMessage(context, ex.getMessage());
                        }
                    }
                    // Reached on every path except the two early returns, passing the raw message,
                    // which may be null.
                    myRequestCallback.onFailure(ex, ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //可以泛型
    public static <T> void qdGet(Context context, final RequestParams params, final Class<T> cls,
                               final boolean isShowDialog, final MyRequestCallBack<T> myRequestCallback) {

        // Same dialog rule as get: context must be an Activity when isShowDialog is true.
        final ProgressDialog pDialog = isShowDialog && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (isShowDialog && !((Activity) context).isFinishing()) {
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("加载中...");
            // For QdListActivity the dialog is created but never shown; the later dismiss calls
            // still run.
            if (isShowDialog && pDialog != null && !context.getClass().equals(QdListActivity.class))
                pDialog.show();
        }

        // Unlike get, the whole body is parsed straight into cls, with no Response envelope.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("to delete result", result);
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                Gson gson = new Gson();

                //获取到data数据
                T dataObj = gson.fromJson(result, cls);

                // A null parse result, for example from an empty body, is reported as a generic
                // request failure.
                if (dataObj == null) {
                    myRequestCallback.onFailure(new Throwable(), "请求失败,请检查网络后重试...");
                } else
                    myRequestCallback.onSuccess(dataObj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(params.getUri(), "onFailure" + ex.getMessage());
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();

                //解除异常问题
                if (ex != null) {
                    // A null message is shown as a timeout, then passed to onFailure below.
                    if (ex.getMessage() == null) {
                        UIHelper.ToastMessage(context, "连接超时");
                    } else {
                        if (ex.getMessage().contains("HttpHostConnectException") || ex.getMessage().contains("UnknownHostException")
                                || ex.getMessage().contains("ENETUNREACH")) {
                            UIHelper.ToastMessage(context, "网络不可用,请检查网络后重试...");
                        } else if (ex.getMessage().contains("MalformedJsonException")) {
                            myRequestCallback.onFailure(ex, "JSON返回错误");
                        } else {
                            // "Not Found" shows a Toasty error and returns without onFailure.
                            if (ex.getMessage().contains("Not Found")) {
                                Toasty.error(context, "服务不存在...").show();
                                return;
                            } else
                                UIHelper.ToastMessage(context, ex.getMessage());
                        }
                    }
                    myRequestCallback.onFailure(ex, ex.getMessage());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //可以泛型
    public static <T> void post(final Context context, final RequestParams params, final Class<T> cls,
                                final boolean isShowDialog, final MyRequestCallBack<T> myRequestCallback) {
        // Same dialog rule as get: context must be an Activity when isShowDialog is true.
        final ProgressDialog pDialog = isShowDialog && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (isShowDialog && !((Activity) context).isFinishing()) {
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("加载中...");
            if (isShowDialog && pDialog != null)
                pDialog.show();
        }
        // POST counterpart of get: the reply is unwrapped from the Response envelope in the same
        // way.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                Log.i("TAG", "result->" + result);
                Gson gson = new Gson();
                Response response = gson.fromJson(result, Response.class);
                //获取到data数据
                T dataObj = gson.fromJson(response.getData(), cls);
                ResponseInstance responseInstance = gson.fromJson(response.getResponseInstance(), ResponseInstance.class);
                if (dataObj == null) {
                    if (responseInstance.getBusinessExceptionInstance() != null && responseInstance.getBusinessExceptionInstance().getMessage() != null) {
                        //该接口不给予提示
                        if (!params.getUri().equals(AppConfig.SERVER + "TryWatchRecordWcfService.svc/Create"))
                            UIHelper.ToastMessage(context, responseInstance.getBusinessExceptionInstance().getMessage());
                        myRequestCallback.onFailure(new Throwable(), responseInstance.getBusinessExceptionInstance().getMessage());
                    }

                } else
                    myRequestCallback.onSuccess(dataObj);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(params.getUri(), "onFailure" + ex.getMessage());
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                //解除异常问题
                if (ex.getMessage() == null) {
                    UIHelper.ToastMessage(context, "连接超时");
                } else {
                    if (ex.getMessage().contains("HttpHostConnectException") || ex.getMessage().contains("UnknownHostException")) {
                        UIHelper.ToastMessage(context, "网络不可用");
                    }
                }
                myRequestCallback.onFailure(ex, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static <T> void doPost(Context context, final RequestParams params, final Class<T> cls,
                                  final boolean isShowDialog, final MyRequestCallBack<T> myRequestCallback) {
        // Same dialog rule as get: context must be an Activity when isShowDialog is true.
        final ProgressDialog pDialog = isShowDialog && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (isShowDialog && !((Activity) context).isFinishing()) {
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("加载中...");
            if (isShowDialog && pDialog != null)
                pDialog.show();
        }
        // The dialog is dismissed from onCancelled, onError, onFinished and onSuccess, so it
        // closes however the request ends.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cex) {
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(params.getUri(), "onFailure" + ex.getMessage());
                // Errors while loading PopAdvResponse or BannerImageResponse are ignored with no
                // toast or callback; the dialog is still closed by onFinished.
                if (cls.equals(PopAdvResponse.class) || cls.equals(BannerImageResponse.class)) {
                    return;
                }
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                if (ex.getMessage() == null) {
                    UIHelper.ToastMessage(context, "连接超时");
                } else {
                    if (ex.getMessage().contains("HttpHostConnectException") || ex.getMessage().contains("UnknownHostException")) {
                        UIHelper.ToastMessage(context, "网络不可用");
                    }
                }
                myRequestCallback.onFailure(ex, ex.getMessage());
            }

            @Override
            public void onFinished() {
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                if (isShowDialog && pDialog != null) {
                    pDialog.dismiss();
                }
                Log.i("TAG", "result->" + result);
                Gson gson = new Gson();
                // The body is parsed straight into cls; a null result produces no callback at all.
                T dataObj = gson.fromJson(result, cls);
                if (dataObj != null)
                    myRequestCallback.onSuccess(dataObj);
            }
        });
    }

    public static <T> void qdPost(Context context, final RequestParams params, final Class<T> cls,
                                  final boolean isShowDialog, final MyRequestCallBack<T> myRequestCallback) {

        // Same dialog rule as get: context must be an Activity when isShowDialog is true.
        final ProgressDialog pDialog = isShowDialog && !((Activity) context).isFinishing() ? new ProgressDialog(context) : null;
        if (isShowDialog && !((Activity) context).isFinishing()) {
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.setMessage("加载中...");
            if (isShowDialog && pDialog != null)
                pDialog.show();
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                Gson gson = new Gson();
                // Marker strings in the raw body are checked before parsing: No_Feature or No_Face
                // give a photo-quality failure, and More_Tow gives a photo-rejected failure.
                if (result.contains("No_Feature") || result.contains("No_Face")) {
                    myRequestCallback.onFailure(new Throwable(), "照片质量不合格");
                } else if (result.contains("More_Tow")) {
                    myRequestCallback.onFailure(new Throwable(), "照片不合格");
                } else {
                    //获取到data数据
                    T dataObj = gson.fromJson(result, cls);

                    // A null parse result is reported as a generic request failure.
                    if (dataObj == null) {
                        myRequestCallback.onFailure(new Throwable(), "请求失败,请检查网络后重试...");
                    } else
                        myRequestCallback.onSuccess(dataObj);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(params.getUri(), "onFailure" + ex.getMessage());
                if (isShowDialog && pDialog != null)
                    pDialog.dismiss();
                //解除异常问题
                if (ex.getMessage() == null) {
                    UIHelper.ToastMessage(context, "连接超时");
                } else {
                    if (ex.getMessage().contains("HttpHostConnectException") || ex.getMessage().contains("UnknownHostException")) {
                        UIHelper.ToastMessage(context, "网络不可用");
                    } else if (ex.getMessage().contains("Not Found")) {
                        Toasty.error(context, "服务不存在...").show();
                        return;
                    }
                }
                myRequestCallback.onFailure(ex, ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
