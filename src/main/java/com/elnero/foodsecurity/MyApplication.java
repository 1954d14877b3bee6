/*
 * Sets up process-wide state when the app starts: native libraries on older API levels, the xUtils
 * and messaging clients, the shared OkHttp client, preference files, the saved server address and
 * the banner lists. The single instance is kept in a static field. It holds session objects
 * (parent user, face info, IM user, payment configs) that other classes read and replace through
 * getters and setters. getPayConfig and setAccessToken fetch data from the server and store the
 * results through that instance, so they must run after onCreate. Lifecycle callbacks count
 * started activities to detect a return from the background and trigger an update check.
 */
package com.elnero.foodsecurity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EzvizAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.elnero.foodsecurity.advertise.ui.AdPreference;
import com.elnero.foodsecurity.bean.IMUser;
import com.elnero.foodsecurity.bean.InvokeYs7;
import com.elnero.foodsecurity.bean.ParentFaceInfoDto;
import com.elnero.foodsecurity.bean.ParentUser;
import com.elnero.foodsecurity.bean.PayOnlineConfigure;
import com.elnero.foodsecurity.bean.PayOnlineConfigures;
import com.elnero.foodsecurity.bean.StudentFaceInfoDto;
import com.elnero.foodsecurity.bean.TokenMessage;
import com.elnero.foodsecurity.interfaces.MyRequestCallBack;
import com.elnero.foodsecurity.receiver.NotificationClickEventReceiver;
import com.elnero.foodsecurity.utils.FileUtils;
import com.elnero.foodsecurity.utils.MyHttpUtils;
import com.elnero.foodsecurity.utils.SharePreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Public non-final statics, so any class can reassign these values at runtime.
     */
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String SECRET_KEY = "YOUR_SECRET_KEY";
    public static String API_URL = "https://open.ys7.com";
    public static String WEB_URL = "https://auth.ys7.com";
    private AdPreference xgAdPreference;
    public static MyApplication instance;
    public static final int REFRESH_GROUP_NAME = 3000;
    public static final int REFRESH_GROUP_NUM = 3001;
    public static final int ON_GROUP_EVENT = 3004;
    public static final String IS_GROUP = "isGroup";
    public static final String TARGET_ID = "targetID";
    public static final String GROUP_NAME = "groupName";
    public static final String MEMBERS_COUNT = "membersCount";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String DRAFT = "draft";
    public static final String POSITION = "position";
    public static final String GROUP_ID = "groupId";
    /**
     * The request codes here are all distinct (4, 6, 10, 12, 14, 16, 18, 19, 21), so a result
     * handler can switch on them without overlap.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    public static final int RESULT_CODE_SELECT_PICTURE = 8;
    public static final int REQUEST_CODE_TAKE_PHOTO = 4;
    public static final String PICTURE_DIR = "sdcard/JChatDemo/pictures/";
    public static final String NICKNAME = "nickname";
    public static final String NAME = "name";
    public static final String STATUS = "status";
    public static final String DELETE_MODE = "deleteMode";
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;
    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    public static final int RESULT_CODE_SELECT_ALBUM = 11;
    public static final int REQUEST_CODE_CROP_PICTURE = 18;
    public static final int REQUEST_CODE_ME_INFO = 19;
    public static final int RESULT_CODE_ME_INFO = 20;
    public static final int REQUEST_CODE_ALL_MEMBER = 21;
    public static final int RESULT_CODE_ALL_MEMBER = 22;
    public static final String MsgIDs = "msgIDs";
    public static final String TAG_FOOD = "FOOD";

    // 聊天消息列表每页消息期望数目
    public static final int PAGE_MESSAGE_COUNT = 18;

    /**
     * Name of the preference file handed to SharePreferenceManager.init in onCreate.
     */
    private static final String JCHAT_CONFIGS = "JChat_configs";

    /**
     * These statics are null until assigned: sp and sp_im in onCreate, and sp_wx only when
     * getPayConfig receives a pay type 2 entry.
     */
    public static SharedPreferences sp;
    public static SharedPreferences sp_im;
    public static SharedPreferences sp_wx;

    public static Context applicationContext;

    /**
     * Number of activities started but not yet stopped. When it drops to 0, frombackground is set
     * so the next start is treated as a return to the foreground.
     */
    private int appCount = 0;
    private boolean frombackground = false;
    /**
     * Session objects start as empty instances rather than null, so their getters return null only
     * if a setter was given null.
     */
    private ParentUser parentUser=new ParentUser();
    private StudentFaceInfoDto studentFaceInfoDto=new StudentFaceInfoDto();
    private ParentFaceInfoDto parentFaceInfoDto=new ParentFaceInfoDto();
    private IMUser imUser=new IMUser();

    public IMUser getImUser() {
        return imUser;
    }

    public void setImUser(IMUser imUser) {
        this.imUser = imUser;
    }

    public PayOnlineConfigure getPayOnlineConfigure_zfb() {
        return payOnlineConfigure_zfb;
    }

    public void setPayOnlineConfigure_zfb(PayOnlineConfigure payOnlineConfigure_zfb) {
        this.payOnlineConfigure_zfb = payOnlineConfigure_zfb;
    }

    public PayOnlineConfigure getPayOnlineConfigure_wx() {
        return payOnlineConfigure_wx;
    }

    public void setPayOnlineConfigure_wx(PayOnlineConfigure payOnlineConfigure_wx) {
        this.payOnlineConfigure_wx = payOnlineConfigure_wx;
    }

    /**
     * Stay null until getPayConfig receives a config of pay type 1 or 2, so callers must handle
     * null.
     */
    private PayOnlineConfigure payOnlineConfigure_zfb=null;
    private PayOnlineConfigure payOnlineConfigure_wx=null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so that activity starts are counted from the very beginning.
        initBackgroundCallBack();
        applicationContext = this;
        xgAdPreference = new AdPreference(this);
        // Below API 19 these native libraries are loaded eagerly. A missing library throws
        // UnsatisfiedLinkError and aborts onCreate.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("miniupnpc");
            System.loadLibrary("AnalyzeData");
            System.loadLibrary("protobuf-lite");
            System.loadLibrary("hpr");
            System.loadLibrary("opensslwrap");
            System.loadLibrary("SystemTransform");
            System.loadLibrary("ezstreamclient");
        }
        // Below API 21 a second set is loaded, so on API levels below 19 both blocks run and all
        // twelve libraries load.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            System.loadLibrary("netsdk");
            System.loadLibrary("configsdk");
            System.loadLibrary("jninetsdk");
            System.loadLibrary("LorrenoSDK");
        }
        // Assigned only here, so getApplication() and the static request helpers see null before
        // onCreate reaches this line.
        instance = this;
        // xUtils must be initialised before any RequestParams-based request, such as the ones in
        // getPayConfig and setAccessToken.
        x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志
        // The messaging client is initialised before the notification mode is set and before the
        // click receiver is created.
        JMessageClient.init(this);
        JPushInterface.setDebugMode(false);
        //单例模式初始化SharePreference
        SharePreferenceManager.init(getApplicationContext(), JCHAT_CONFIGS);

        //设置通知模式
        JMessageClient.setNotificationMode(1);
        // Constructed only for its side effects; no reference is kept.
        new NotificationClickEventReceiver(this);
        // Connect and read timeouts are 10000 ms (10 s) each, and this client becomes OkHttpUtils'
        // shared client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // "IM" holds the flag that deleteImdb checks; "USER_INFO" holds user settings such as the
        // server address.
        sp_im = getSharedPreferences("IM", MODE_PRIVATE);
        sp = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        // A saved server IP and port override the AppConfig defaults; if a key is absent, the
        // current default is kept.
        AppConfig.SERVERIP = sp.getString("serverip", AppConfig.SERVERIP);
        AppConfig.SERVERPORT = sp.getString("serverport", AppConfig.SERVERPORT);

        // titles takes its length from the string-array resource, independently of the three
        // banner images.
        String[] strs = getResources().getStringArray(R.array.title);
        images = new ArrayList<>();
        images.add(R.drawable.banner1);
        images.add(R.drawable.banner2);
        images.add(R.drawable.banner3);
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to make
        // titles resizable.
        List<String> strings = Arrays.asList(strs);
        titles = new ArrayList<>(strings);
    }
    /**
     * These start empty and are replaced in onCreate.
     */
    public static List<Integer> images = new ArrayList<>();
    public static List<String> titles = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Returns the SDK's shared instance; nothing is cached here.
     */
    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    /**
     * The "delete" flag defaults to true, so the first call wipes every file under the app's
     * databases directory, not only the IM data. The flag is cleared only when deleteAllFiles
     * reports success, so a failed delete is retried on the next call.
     */
    public void deleteImdb(){
       if (sp_im.getBoolean("delete",true)){
           boolean delete= FileUtils.deleteAllFiles(new File("data/data/com.elnero.foodsecurity/databases"));
           Log.e("delete",delete+"");
           if (delete){
               SharedPreferences.Editor editor=sp_im.edit();
               editor.putBoolean("delete",false);
               // commit writes synchronously, so the flag is persisted before the method returns.
               editor.commit();
           }
       }
    }
    public static MyApplication getApplication() {
        return instance;
    }

    public void setParentUser(ParentUser parentUser){
        this.parentUser=parentUser;
    }
    public ParentUser getParentUser(){
        return  parentUser;
    }

    public void setStudentFaceDto(StudentFaceInfoDto studentFaceInfoDto){
        this.studentFaceInfoDto=studentFaceInfoDto;
    }

    public ParentFaceInfoDto getParentFaceDto(){
        return  parentFaceInfoDto;
    }

    public void setParentFaceDto(ParentFaceInfoDto parentFaceInfoDto){
        this.parentFaceInfoDto=parentFaceInfoDto;
    }

    public StudentFaceInfoDto getStudentFaceDto(){
        return  studentFaceInfoDto;
    }



    /**
     * Requests page 1 with up to 10 payment configs. Pay type 1 is stored as the zfb config; pay
     * type 2 is stored as the wx config, and its partner is also saved to the "wx_pay" preferences
     * under "wx_partner". Other types are ignored, and a later entry of the same type overwrites
     * an earlier one. Relies on the static instance, so onCreate must have run.
     */
    public static void getPayConfig(final Context context, boolean showDialog) {
        RequestParams params=new RequestParams(AppConfig.SERVER+"PayOnlineConfigureWcfService.svc/FindAll");
        params.addQueryStringParameter("pageIndex","1");
        params.addQueryStringParameter("pageSize","10");
        MyHttpUtils.get(context, params, PayOnlineConfigures.class, showDialog, new MyRequestCallBack<PayOnlineConfigures>() {
            @Override
            public void onSuccess(PayOnlineConfigures payOnlineConfigures) {

                for (PayOnlineConfigure p:payOnlineConfigures.getPayOnlineConfigures()) {
                    if (p.getPayType()==1){
                        instance.setPayOnlineConfigure_zfb(p);
                    }else if (p.getPayType()==2){
                        instance.setPayOnlineConfigure_wx(p);
                        // Reopened for each type 2 entry, so sp_wx points to "wx_pay" once any
                        // such entry has arrived.
                        sp_wx= context.getSharedPreferences("wx_pay", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=sp_wx.edit();
                        editor.putString("wx_partner",p.getPartner());
                        editor.commit();
                    }
                }
            }

            // Failures are swallowed, and any previously stored configs stay unchanged.
            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });

    }
    /**
     * The server wraps the token response as a JSON string inside the message field. It is parsed
     * with Gson, and the token at result.data.accessToken is passed to EzvizAPI. Only exceptions
     * from that last call are caught; a request failure leaves the current token unchanged.
     */
    public void setAccessToken(){
        RequestParams params=new RequestParams(AppConfig.SERVER+"InvokeYs7ServiceWcfService.svc/GetAccessToken");
        MyHttpUtils.get(MyApplication.this, params, InvokeYs7.class, false, new MyRequestCallBack<InvokeYs7>() {
            @Override
            public void onSuccess(InvokeYs7 invokeYs7) {
                TokenMessage tokenMessage=new Gson().fromJson(invokeYs7.getMessage(),TokenMessage.class);
                String accessToken=tokenMessage.getResult().getData().getAccessToken();
                try {
                    EzvizAPI.getInstance().setAccessToken(accessToken);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable ex, String errorMsg) {
            }
        });
    }

    /**
     * Example: A starts (count 1). A then opens B: B starts (2) before A stops (1), so navigating
     * within the app never reaches 0. Pressing Home stops B (0) and sets frombackground. The next
     * start runs checkUpdate once and clears the flag. A cold start does not check, because the
     * flag begins false.
     */
    public void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                MyApplication.this.appCount++;
                if (MyApplication.this.frombackground) {
                    MyApplication.this.frombackground = false;
                    AppManager.getAppManager().checkUpdate(activity, false,false);
                }
            }
            @Override
            public void onActivityStopped(Activity activity) {
                MyApplication.this.appCount--;
                if (MyApplication.this.appCount == 0) {
                    MyApplication.this.frombackground = true;
                }
            }

            // The remaining callbacks are required by the interface and do nothing.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Ends the whole process on any uncaught exception instead of the default crash handling.
     */
    private class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // 杀死进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
