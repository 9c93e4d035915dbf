/*
 * Holds the request addresses as string constants, each built by concatenation from a few roots:
 * BASE_DOWNLOAD_URL for version check and update, URL for the service, URL_BASE for its mobile
 * interface, and narrower roots such as URL_VIDEO, URL_OPERATION and URL_HEALTHNUMBER beneath
 * that. A derived constant must be declared below the roots it uses, since an initializer cannot
 * read a later field by simple name. Every value is a compile-time constant and is inlined into
 * the classes that use it, so those classes must be recompiled after a change.
 */
package com.vellarex.framework.config.net;

/**
 * URL_IMAGE ends in name= and URL_VIDEO_PLAYER ends in urlName=, so the value is appended right
 * after them. URL_USER_CHANGE_PASSWORD and URL_CHANGE_PASSWORD resolve to the same string. The
 * early user constants spell out URL plus /mobile rather than using URL_BASE, so changing
 * URL_BASE's segment would not move them.
 */
public class HttpServerAPI {
	/**
	 * Separate root from URL: not under /ws-gj-jkzg, so moving URL leaves version
	 * check and update where they are.
	 */
	public static final String BASE_DOWNLOAD_URL = "https://www.health-app.example/mobiledownload/mobile";
	/**
	 * Private and appended only in APK_VERSION_UPDATE, so the version check address carries no
	 * suffix.
	 */
	private static final String APK_DOWNLOAD_SUFFIX = "ajkzg_rls";
	/**
	 * Shares BASE_DOWNLOAD_URL with the update address, so editing that root moves both while
	 * every URL-based constant stays put.
	 */
	public static final String APK_VERSION_CHECK = BASE_DOWNLOAD_URL + "/ClientVersionCheck";
	/**
	 * The slash is added here because the suffix has none, giving the root, then
	 * /ClientVersionUpdate/ and the suffix.
	 */
	public static final String APK_VERSION_UPDATE = BASE_DOWNLOAD_URL + "/ClientVersionUpdate" + "/" + APK_DOWNLOAD_SUFFIX;
	
	//线上地址 
    public static final String URL = "https://www.health-app.example/ws-gj-jkzg";
	
    // 用户注册
	public static final String URL_REGISTER = URL + "/mobile/user/register";
	// 用户登录
	public static final String URL_LOGIN = URL + "/mobile/user/login";
	// 第三方登录
	public static final String URL_SOCIALACCOUNT_LOGIN = URL + "/mobile/user/socialAccountLogin";
	// 用户绑定手机号发送短信验证码
	public static final String URL_BOUND_SEND_SMS = URL + "/mobile/user/boundSendSms";
	// 用户绑定手机号
	public static final String URL_BOUND_PHONE = URL + "/mobile/user/boundPhone";
	// 重置密码
	public static final String URL_USER_RESET_PASSWORD = URL + "/mobile/user/resetPassword";
	// 第三方绑定
	public static final String URL_SOCIALBOUND = URL + "/mobile/user/socialBound";
	//行业列表
	public static final String URL_INDUSTRY_LIST = URL + "/mobile/user/getPostList";
	//职务列表
	public static final String URL_PRINCE_LIST = URL + "/mobile/user/getPrinceList";
	//学历列表
	public static final String URL_EDU_LIST = URL + "/mobile/user/getEduList";
	//解绑第三方账号
	public static final String URL_UNBOUND = URL + "/mobile/user/unbound";
	// 获取注册验证码
	public static final String URL_MESSAGE_CODE = URL + "/mobile/user/RegistersendSms";
	// 上传日志
	public static final String URL_UPLOAD_LOGS = URL + "/mobile/user/uploadLog";
	// 移动端接口根地址
	public static final String URL_BASE = URL + "/mobile";
	// 发送短信验证码
	public static final String URL_USER_SENDSMS = URL_BASE + "/user/sendSms";
	// 修改密码
	public static final String URL_USER_CHANGE_PASSWORD = URL_BASE + "/user/changePwd";
	// 获取用户信息
	public static final String URL_USER_INFO = URL_BASE + "/user/getUserInfo";
	// 更新用户信息
	public static final String URL_UPDATE_USER_INFO = URL_BASE + "/user/updateUserInfo";
	// 修改密码
	public static final String URL_CHANGE_PASSWORD = URL_BASE + "/user/changePwd";
	
	// 工作申报
	// 任务类型
	public static final String URL_WORK_LIST = URL_BASE + "/apply/queryProds";
	// 提交申请信息
	public static final String URL_ACTIVITY = URL_BASE + "/apply";
	// 获取上次申请信息
	public static final String URL_NEW_ACTIVITY = URL_BASE + "/apply/lastActivity";
	
	
	// 图片
	public static final String URL_IMAGE = URL_BASE + "/image?name=";
	// 上传图片
	public static final String URL_ATTACHMENT_UPLOAD_WITHOUT_RECORD = URL_BASE + "/attachment/uploadWithoutRecord";
	
	// 视频
	private static final String URL_VIDEO = URL_BASE + "/video";
	// 视频栏目列表
	public static final String URL_VIDEO_COLUMN_LIST = URL_VIDEO + "/columnList";
	// 新视频栏目列表
	public static final String URL_VIDEO_COLUMN_LIST_NEW = URL_VIDEO + "/columnListNew";
	// 获取视频列表
	public static final String URL_VIDEO_VIDEO_LIST = URL_VIDEO + "/videoList";
	// 获取视频列表
	public static final String URL_VIDEO_VIDEO_LIST_NEW = URL_VIDEO + "/videoListNew";
	// 视频播放
	public static final String URL_VIDEO_PLAYER = URL_VIDEO + "/player?urlName=";
	//视频路径前缀
	private static final String URL_WEB = "http://www.health-app.example/t-gj-tzy";
	/**
	 * Built on the private URL_WEB root, which has a plain http scheme and a different context
	 * path than URL. The trailing slash means a caller appends only the file name: a.mp4 gives the
	 * root plus /videos/a.mp4.
	 */
	public static final String URL_VIDEO_URL = URL_WEB + "/videos/";
	
	// 投稿
	public static final String URL_OPERATION = URL_BASE + "/operation";
	//新增投稿
	public static final String URL_ADDOPERATION = URL_OPERATION + "/addOperation";
	//查找投稿状态
	public static final String URL_FIND_OPERATION_STATUS = URL_OPERATION + "/findOperationStatus";
	// 添加收藏
	public static final String URL_ADDFAVORITE = URL_OPERATION + "/collectOperation";
	
	// 关于我们
	public static final String URL_ABOUT_US = URL + "/aboutus.html";
	
	//收藏列表
	public static final String URL_FAVORITES_LIST = URL_BASE +"/healthNumber/myCollectList";
	
	// 任务
	public static final String URL_C_TASK = URL_BASE + "/contact";
	// 任务联系人列表
	public static final String URL_C_TASK_CONTACT = URL_C_TASK + "/list";
	// 任务按级别获取健康号列表
	public static final String URL_C_TASK_LEVEL = URL_C_TASK + "/level";
	
	//健康号
	public static final String URL_HEALTHNUMBER = URL_BASE +"/healthNumber";
	//健康号排行
	public static final String URL_HEALTH_RANKING = URL_HEALTHNUMBER +"/healthNumberRanking";
	//健康号文章列表
	public static final String URL_HEALTH_ARTICLE_LIST = URL_HEALTHNUMBER +"/healthArticleList";
	//健康号详情
	public static final String URL_HEALTH_DETAIL = URL_HEALTHNUMBER +"/findHealthDetailById";
	
	/**
	 * A custom scheme prefix rather than a server path, built from no root, so moving URL leaves
	 * it unchanged. It ends in id=, which leaves the id to follow.
	 */
	public static final String URL_H5_LIKE_URL = "like://id=";
	
	/**
	 * Another custom scheme prefix, ending in ?, so query text follows it directly.
	 */
	public static final String URL_H5_OPEN_IMG_URL = "img://onclick?";
    /**
     * Resolves to URL plus /mobile/user, the prefix the early user constants write out from URL.
     */
    public static final String URL_USER = URL_BASE + "/user";
    /**
     * Has no /user segment, so it is a different path from URL_EDU_LIST, which is URL plus
     * /mobile/user/getEduList.
     */
    public static final String URL_USER_EDUCATION_LIST = URL_BASE + "/getEduList";
    
    
    // 资讯
    public static final String URL_INFORMATION = URL_BASE+"/information";
    // 资讯列表
    public static final String URL_INFORMATION_LIST = URL_INFORMATION+"/informationList";
    // 左侧悬浮列表
    public static final String URL_INFORMATION_PARENTTOPIC = URL_INFORMATION+"/parentTopic";
    // 资讯搜索URL
    public static final String URL_INFORMATION_SEARCH = URL_INFORMATION+"/search";
    //加载热词进度条
    public static final String URL_INFORMATION_READCUT = URL_INFORMATION+"/readCut";
    //资讯话题刷选
    public static final String URL_INFORMATION_TOPICFILTER = URL_INFORMATION+"/topicFilter";
	// 推荐地址
	public static final String URL_RECOMMEND = URL_BASE+"/recommend";
	// 推荐列表地址
	public static final String URL_RECOMMEND_LIST = URL_RECOMMEND+"/list";
	// 推荐搜索URL
	public static final String URL_RECOMMEND_SEARCH = URL_RECOMMEND+"/search";
	// 活动地址
	public static final String URL_PAGES = URL_BASE+"/pages";
	// 活动详情页我要报名需调的接口
	public static final String URL_PAGES_SIGNUPPAGE = URL_PAGES+"/signUpPage";
	// 活动详情页作品大赛需调的接口
	public static final String URL_PAGES_WORKSDETAIL = URL_PAGES+"/worksDetailPage";
	// 活动详情页的页面
	public static final String URL_PAGES_INFORDETAILPAGE = URL_PAGES+"/inforDetailPage";
}
