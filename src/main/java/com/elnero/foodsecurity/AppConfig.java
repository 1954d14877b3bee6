/*
 * Holds the app's shared settings as static fields. These are two mutable flags for session and
 * update-check state, a set of base server addresses, and the relative service paths that are
 * joined to a base address to form request URLs. Nothing here does work on its own. Other code
 * reads these fields and may reassign the non-final ones at runtime, so every caller in the
 * process shares one copy. Most base addresses end in a slash and the service paths start without
 * one, so a request URL is a base followed directly by a path, for example DEFAULTSERVER plus
 * LOGIN_URL. PROJECT_PATH is computed once, when the class is first loaded, by appending the
 * folder name to the external storage root.
 */
package com.elnero.foodsecurity;

import android.os.Environment;

/**
 * 系统配置的全局变量
 */
public class AppConfig {

    /**
     * Starts false each time the class is loaded, and this class never saves it, so a fresh
     * process always begins logged out.
     */
    public static boolean isLogin = false;// 判断是否登陆

    /**
     * Has the same lifetime as isLogin: once something sets it to true, it stays true for the rest
     * of the process, which limits the update check to one run per process unless it is reset.
     */
    public static boolean hasCheckUpdate = false;// 是否已经检查更新，判断是否进行检查更新
	
	/**
	 * Non-final and given no address here, so it only holds a usable base after some code assigns
	 * one.
	 */
	public static String SERVER = "";
	
	/**
	 * Host and port are kept as separate strings; DEFAULTSERVER spells out the same host and port
	 * as a full base URL ending in a slash.
	 */
	public static String SERVERIP = "service-host.example";
	
	public static String SERVERPORT = "7000";
	
	public static String DEFAULTSERVER = "http://service-host.example:7000/";
	
	public static String REGISTSERVER = "http://service-host.example:7000/";
	
	public static String TESTSERVER = "http://192.168.17.117:7000/";
	
	public static String NEIMENGSERVER = "http://203.0.113.20:7000/";
	
	public static String TEXTNEIMENGSERVER = "http://192.168.17.117:8010/";
	
	public static String TESTSERVER2 = "http://192.168.17.100:9000/";
	
	public static String QDBASESERVICE = "http://203.0.113.10:7010/";

	public static String ADVURL = "http://10.102.12.52:7010/";

	public static String ADVSERVER = "http://203.0.113.10:7000/";
	
	public static String ADVIMAGEURL = "http://10.102.12.52:8083/";
	
	/**
	 * Unlike the slash-terminated bases above, this one and ADVERT_URL have no trailing slash, so
	 * any path appended to them needs its own leading slash.
	 */
	public static String PICTURE_URL = "http://203.0.113.10:8083";
	
	public static String ADVERT_URL = "http://203.0.113.10:9088";
	
	/**
	 * Relative service paths like this one carry no host; they only form a request URL once
	 * appended to a base address such as DEFAULTSERVER.
	 */
	public static String ALL_POINTS = "PointsWcfService.svc/GetPointByPhone";
	
	public static String CHANGE_POINTS_INFO = "ExchangeGradeWcfService.svc/FindAll";
	
	public static String GOTO_EXCHANGE = "PointsWcfService.svc/Exchange";
	
	public static String IMAGELIST = "http://203.0.113.6:8081/imagelist/";

	/**
	 * The thumbnail and full-image bases share host and port and differ only in the last path
	 * segment, so appending the same image name to either one picks which size is fetched.
	 */
	public static String PHOTODETAIL = "http://203.0.113.30:8081/thumbimg/";
	public static String PHOTOFULLDETAIL = "http://203.0.113.30:8081/fullimg/";
	
	/**
	 * Same thumbnail and full-image pairing as above, on a different host.
	 */
	public static String NMPHOTODETAIL = "http://203.0.113.20:8081/thumbimg/";
	public static String NMPHOTOFULLDETAIL = "http://203.0.113.20:8081/fullimg/";
	
	//本地存储目录
	public static final String PROJECT_PATH = Environment.getExternalStorageDirectory().toString() + "/foodsecurity";
	
	/**
	 * From here on the fields are final; a static final String initialised with a literal is a
	 * compile-time constant copied into the classes that use it, so changing one means recompiling
	 * those classes, unlike the non-final fields above, which can be reassigned at runtime.
	 */
	public static final String CHECKPARENTINFO_URL = "ParentUserWcfService.svc/CheckParentUser";//验证家长账号
	public static final String UPDATEPARENTINFO_URL = "ParentInfoWcfService.svc/UpdateParentInfo";//修改家长信息
	
	public static final String GETACCESSTOKEN_URL = "InvokeYs7ServiceWcfService.svc/GetAccessToken";//获取摄像头accessToken
	
	public static final String LECHENG_ACCESSTOKEN_URL = "LechengResponseWcfService.svc/GetAccessToken";//获取乐橙摄像头accessToken
	public static final String LECHENG_APPID_URL = "LechengResponseWcfService.svc/GetConfiguration";//获取乐橙摄像头配置
	
	/**
	 * Holds the same path as QUERYSTUDENT_URL, so both names reach the same service method.
	 */
	public static final String MARRY_SERVICE_NAME = "StudentWcfService.svc/QueryByRoomIdAndName";
	
	public static final String AUTOREGISTER_URL = "ParentInfoWcfService.svc/AutoRegister";//自动注册
	public static final String LOGIN_URL = "ParentUserWcfService.svc/CheckLogin";//移动端登陆
	public static final String GETSERVER_URL = "PublicUserInfoWcfService.svc/GetByPhone";//通过手机号查询账号归属区域
	public static final String CITYS_URL = "ServiceAddressWcfService.svc/FindAll";//查询所有服务地址
	public static final String CHANGEPWD_URL = "ParentUserWcfService.svc/ChangeParentPassword";//修改密码
	public static final String CAMERAS_URL = "CameraWcfService.svc/GetNewCameraListByParentCode";//获取摄像头列表
	/**
	 * Differs from CAMERAS_URL only in the method name, letting callers choose between the two
	 * camera-list methods on the same service.
	 */
	public static final String CAMERAS_URL1 = "CameraWcfService.svc/GetCameraListByParentCode";//获取摄像头列表（旧）
	public static final String GETENDTIME = "ValidPeriodWcfService.svc/GetByUserIdAndProductId";
	
	/**
	 * A complete URL with its query string already attached, so it is used as-is rather than
	 * joined to a base address; being non-final, it can also be swapped at runtime.
	 */
	public static String ShouQuan = "http://service-host.example:9050/SERVSIGN/Check?IP=123";
	
	public static final String HLEP_URL = "FAQWcfService.svc/GetByAppType";//获取帮助列表	
	public static final String SUGGESTION_URL = "ComplaintWcfService.svc/QueryByParentIdAndTitle";//查询投诉建议信息集合
	public static final String NOTICES_URL = "NoticeWcfService.svc/GetBySendType";//获取通告列表
	public static final String NOTICESDETAIL_URL = "NoticeWcfService.svc/GetById";//通过ID获取一条公告详情
	public static final String KDNOTICES_URL = "KindergartenNoticeWcfService.svc/GetByKindergartenId";//获取幼儿园公告
	public static final String QUERYSTUDENT_URL = "StudentWcfService.svc/QueryByRoomIdAndName";//查询学生信息
	public static final String QUERYSCHOOL_URL = "KindergartenWcfService.svc/GetAllByName";//查询幼儿园信息
	public static final String QUERYSCHOOL_OPENHISTORYVIDEO = "KindergartenWcfService.svc/GetById";//通过幼儿园id查询查看历史配置
	public static final String QUERYSCHOOLROOM_URL = "KindergartenRoomWcfService.svc/GetByKindergartenId";//查询班级信息
	public static final String UPDATESTUDENT_URL = "StudentWcfService.svc/UpdateStudent";//修改学生信息
	public static final String RESETPASSWORD_URL = "ParentUserWcfService.svc/ResetPassword";//忘记密码
	public static final String PLAY_TIMESPACE_URL = "PlayTimeWcfService.svc/GetInfoByKindergartenId";
	public static final String GET_TOKEN = "TokenInfoWcfService.svc/GetTokenInfo";//获取token
	public static final String REGISTER_URL = "ParentInfoWcfService.svc/Register";//注册
	public static final String GETIMINFO_URL = "IMUserWcfService.svc/GetInfoByUserName";//IM认证获取IM.Token
	public static final String AUTOREGISTERIM_URL = "IMUserWcfService.svc/AutoRegisterIMByUserId";//IM账号注册
	public static final String POST_ISWATCHED_URL = "TryWatchRecordWcfService.svc/Create";
	public static final String APPVERSIONINFO_URL = "AppVersionInfoWcfService.svc/GetNewVersionInfo";//获取版本更新信息
	public static final String GET_PLAYBACKTIME_URL = "VideoReplayInfoWcfService.svc/GetBykindergartenRoomId";//通过班级id获取可回看时间段
	public static final String UPDATEROOM_URL = "IMUserWcfService.svc/UpdateRoomByUserId";//根据用户id修改组织的id和组织名字
	public static final String UPDATEIMINFO_URL = "IMUserWcfService.svc/Update";//更新IM的用户信息
	public static final String GET_CANWATCH_URL = "TryWatchRecordWcfService.svc/GetByParentUserId";//获取试看记录
	public static final String FAMILYPRODUCTS_URL = "ProductWcfService.svc/QueryByNameAndType";//按名称和类型查询产品
	public static final String PRODUCTS_URL = "ProductWcfService.svc/QueryByName";//按名称查询产品
	public static final String ORDERS_URL = "OrderInfoWcfService.svc/GetByUserIdAndPayStatus";//根据用户ID和支付状态获取订单
	public static final String PAYONLINECONFIGURE_URL = "PayOnlineConfigureWcfService.svc/FindAll";//支付信息
	
	public static final String RECIPE_URL = "RecipeWcfService.svc/GetInfoByParentCode";
	public static final String INSPECTRESULTTYPE_URL = "InspectResultTypeWcfService.svc/FindAll";//检查结果类型
	public static final String ADDINSPECT_URL = "GeneralInspectionWcfService.svc/CreateGeneralInspection";//检查结果提交
	
	public static final String WXPAY_URL = "WxPrePayWcfService.svc/CreateWxPrePay";//微信的预支付
	public static final String SAVEORDERINFO_URL = "OrderInfoWcfService.svc/CreateNewOrderInfo";//保存订单信息
	public static final String GET_PHONEANDEMAIL_URL = "TechnicalSupportWcfService.svc/GetInfo";//技术支持
	public static final String SUGGESTIONRESULT_URL = "ComplaintResultWcfService.svc/GetByComplaintId";//意见处理结果
	public static final String ADDSUGGESTION_URL = "ComplaintWcfService.svc/CreateNewComplaint";//添加投诉建议信息
	public static final String SUGGESTIONDETAIL_URL = "ComplaintWcfService.svc/GetById";//根据Id获取一条投诉建议
	public static final String UPDATESTUDENTROOMINFO_URL = "ParentInfoWcfService.svc/AdjustClass";//调整班号信息
	public static final String DDLOGIN_URL = "ParentUserWcfService.svc/SingleLogin";//单点登录
	
	public static final String CHECKPLAYADDRESS = "ServiceAddressWcfService.svc/GetServiceAddressByAddress";//查询服务地址
	public static final String CHECKVP_URL = "ValidPeriodWcfService.svc/CheckValidPeriodByUserId";
	public static final String GETPLAYTIME_URL = "PlayTimeWcfService.svc/GetPlayDurationByUserId";
	
	public static final String SENDMESSAGEMT_URL = "SanTongWcfService.svc/SendMessageMT";
	public static final String GETVERIFICATION_URL = "SanTongWcfService.svc/GetVerification";
	
	public static final String QUERYISPAYPROMOTION = "OrderInfoWcfService.svc/QueryPromotionOrder";
	public static final String GET_SIGN_LIST = "StudentSignRecordWcfService.svc/GetListByStudentId";//获取签到列表
	public static final String RECIPE = "CookbookWcfService.svc/GetByKindergartenId";//获取菜单信息
	
	public static final String QueryPromotion = "ProductWcfService.svc/QueryPromotionList";//查询优惠信息
	
	public static final String GETOVERTIME = "ValidPeriodWcfService.svc/GetByUserId";//查询有效期
	
	/**
	 * Unlike the relative paths around it, this is an absolute URL naming one fixed image file, so
	 * reassigning SERVER or any other base field does not change where it points.
	 */
	public static final String GET_BARCODE_IMAGE = "http://service-host.example:7000/QRCode/parent.png";//获取二维码
	
	public static final String CREATE_SERVEL_PARENTSINERECORD = "ParentSignRecordWcfService.svc/CreateNew";//添加签到记录
	public static final String CHECK_UPLOAD_STUDENTFACE = "StudentFaceInfoWcfService.svc/GetByStudentId";//校验是否上传学生人脸
	/**
	 * Unlike the other service paths, this is a bare segment with no .svc service prefix.
	 */
	public static final String CREATE_SERVEL_STUDENTFACE = "faceinfo";//上传人脸信息
	public static final String CHECK_UPLOAD_PARENTFACE = "ParentFaceInfoWcfService.svc/GetByParentInfoId";//校验家长是否上传人脸
	public static final String CREATE_SERVEL_PARENTFACE = "ParentFaceInfoWcfService.svc/UploadFaceImage";//上传家长人脸
	public static final String GETNVR_SERVIEL_CHANNELID = "NvrInfoWcfService.svc/GetCameraSN";//获取摄像头序列号
	
}
