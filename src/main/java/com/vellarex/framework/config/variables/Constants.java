/*
 * Collects shared codes and key names: int and string result codes, action strings, message and
 * favorite numbers, request parameter names, pre_ keys, role and result-type strings, a password
 * pattern and refresh flags. Incoming values are matched against these as exact numbers or text,
 * and several names share one value, so equal pairs cannot be told apart by value. PASSWORD_REGEX
 * is anchored at both ends and accepts 6 to 12 ASCII letters or digits: abc123 passes, while abc12
 * (too short) and abc_123 (underscore) fail.
 */
package com.vellarex.framework.config.variables;

public class Constants {
	/**
	 * The network code is -2 in both its int form here and its string form RESULT_CODE_NETWORK, so
	 * either comparison picks out the same case.
	 */
	public static final int ERROR_CODE_NETWORK = -2;
	public static final int ERROR_CODE_LOGIN = 6;
	/**
	 * These are ints, so a code held as the string "5" matches ERROR_CODE_SESSION only after it is
	 * parsed to 5.
	 */
	public static final int ERROR_CODE_SESSION = 5;
	public static final String RESULT_CODE_NETWORK = "-2";
	public static final String RESULT_CODE_FAIL = "-1";
	/**
	 * Positions do not line up with the codes below: APP is at index 0 while INFORM_TYPE_APP is
	 * "2", and WEB is at index 1 while INFORM_TYPE_WEB is "3", so neither serves as an index into
	 * the other.
	 */
	public static final String[] INFOTYPE = {"APP", "WEB"};
	public static final String INFORM_TYPE_APP = "2";
	public static final String INFORM_TYPE_WEB = "3";
	
	// 需要重新登录的action
	public static final String ACTION_LOGIN = "com.vellarex.jkzg.ACTION_LOGIN";
	
	// 启动会话过期登录
	public static final String ACTION_START_LOGIN = "com.vellarex.jkzg.ACTION_START_LOGIN";
	
	// 请求SessionToken错误
	public static final String ACTION_SESSIONTOKEN_ERROR = "com.vellarex.jkzg.ACTION_SESSIONTOKEN_ERROR";
	
	/**
	 * A string like the other RESULT_CODE values, so it equals the text "16" but not the int 16.
	 */
	public static final String RESULT_CODE_FAVORITE_NOT_EXIST = "16";

	// 消息类型 App消息提醒列表
	// 普通
	public static final int TASK_RECEIVE_INFO_PUSH = 3;
	// 媒体
	public static final int TASK_RECEIVE_INFO_MEDIA = 2;
	// 通知
	public static final int TASK_RECEIVE_INFO_XUAN = 1;
	
	/**
	 * Favorite kinds 1 to 4 use the same numbers as the FAVORITE_TYPE_ values in Variables (1, 2,
	 * 3, 4), but are declared as int rather than Integer.
	 */
	public static final int FAVORITE_WARN = 1;
	public static final int FAVORITE_SECTION = 2;
	public static final int FAVORITE_TASK = 3;
	public static final int FAVORITE_VECENTER = 4;
	
	// 消息类型（更多）
	public static final int TYPE_TASK_SENT = 1;
	/**
	 * The numbers 1 and 2 also appear in the message and favorite sets above, so a bare value only
	 * has meaning together with its set.
	 */
	public static final int TYPE_COMMENT = 2;
	
	// 版本号
	public static final int VERSION_NEW = 10;
	
	// 请求标识--是否有新版本
	public static final String REQUEST_VERSION = "version";
	public static final String REQUEST_GUID = "guid";
	// 请求标识-- 类型
	public static final String REQUEST_TYPE = "type";
	// 请求标识-- 标题
	public static final String REQUEST_TITLE = "title";
	// 请求标识-- 第几页
	public static final String REQUEST_PAGENO = "pageNo";
	// 请求标识-- 页面大小
	public static final String REQUEST_PAGESIZE = "pageSize";
	// 请求标识-- 用户id
	public static final String REQUEST_NUID = "nuid";
	// 请求标识-- 任务子类id
	public static final String REQUEST_TASKSUBID = "taskSubId";
	// 请求标识-- 任务类型
	public static final String REQUEST_TASKTYPE = "taskType";
	// 请求标识-- 结束时间
	public static final String REQUEST_ENDTIME = "endTime";
	// 请求标识-- 接收者id(列表页面传)
	public static final String REQUEST_RECEIVEID = "receiveId";
	// 请求标识-- 标志(用于筛选)
	public static final String REQUEST_FLAG = "flag";
	// 请求标识-- 操作人标识
	public static final String REQUEST_SENDERID = "senderId";
	// 请求标识-- 信息类型(用于全部筛选:局长指令，我是此类型;国家任务不是此类;省中转，我不是此类;省直达，我是此类(没有接收者和电视台))
	public static final String REQUEST_INFORMTYPES = "informTypes";
	// 请求标识--任务发送人ids(局长指令,任务等有)
	public static final String REQUEST_FIDS = "fIds";
	// 请求标识--重发/普通的搜索用来区别哪个需要传接收者id
	public static final String REQUEST_RECEIVEIDS = "receiveIds";
	// 征集提交视频等需要接收者id和名字
	public static final String REQUEST_RECEIVERS = "receivers";
	// 经办把接收者id放到相应传参 例征集提交接收者id=001
	public static final String REQUEST_HANDEDID = "handedId";
	public static final String REQUEST_HANDEDSUBID = "handedSubId";
	// 经办列表用此参数
	public static final String REQUEST_VEHANDEDID = "vehandedId";
	public static final String REQUEST_VEHIREID = "vehireId";
	// 请求标识-- 视频是否已通过，送审，采用
	public static final String REQUEST_ISHIRE = "isHire";

	public static final String PRE_USER_COMMAND = "pre_user_command";

	// 请求标识-- 状态是否解决
	public static final String REQUEST_SOLVE = "solve";
	// 请求标识-- 第几页
	public static final String REQUEST_PAGE = "page";

	// 新增请求标识
	// 资讯搜索标识--关键字
	public static final String REQUEST_KEYWORD = "keyword";
	// 资讯搜索标识--内容
	public static final String REQUEST_CONTENT = "content";
	public static final String REQUEST_TOPICIDS = "topicIds";
	
	/**
	 * 0 means pull to refresh and 1 means load more. The PULL_ flags at the end reuse "0" and "1"
	 * under other names.
	 */
	public static final String FLAG_PULLTOREFRESH = "0";
	public static final String FLAG_LOADMORE = "1";
	// 图片存放路径
	public static final String REQUEST_IMGURL = "imgurl";
	// 提交举报反馈用户id
	public static final String REQUEST_USERID = "userId";

	public static final String REQUEST_CODE = "code";
	public static final String REQUEST_PHONE = "phone";
	public static final String REQUEST_IMEI = "imei";
	public static final String REQUEST_AUTHOR = "author";
	public static final String REQUEST_DATE = "date";
	public static final String REQUEST_FLOW_TYPE = "flowType";
	public static final String REQUEST_SUBTYPE = "subType";
	public static final String REQUEST_WORD = "word";
	public static final String REQUEST_DEVICID = "devicId";
	public static final String REQUEST_ARTICLEID = "articleId";
	public static final String REQUEST_SITE_TYPE = "siteType";
	public static final String REQUEST_MOBILE_TOKEN = "mobileToken";
	public static final String REQUEST_DEVICE = "device";
	public static final String REQUEST_MOBILE_TYPE = "mobileType";
	public static final String REQUEST_SESSION_TOKEN = "sessionToken";
	public static final String REQUEST_DATELINE = "dateLine";
	public static final String REQUEST_BEFORE = "before";
	public static final String REQUEST_START = "start";
	public static final String REQUEST_LEVEL = "level";
	
	//资讯添加
	public static final String REQUEST_START_TIME = "startTime";
	public static final String REQUEST_ENDDATESTR = "endDateStr";
	public static final String REQUEST_STARTDATESTR = "startDateStr";
	
	public static final String REQUEST_SEX = "sex";
	public static final String REQUEST_NICKNAME = "nickname";
	public static final String REQUEST_PASSWORD = "password";
	public static final String REQUEST_USERNAME = "username";
	public static final String REQUEST_NEWPWD = "newPwd";
	public static final String REQUEST_OLDPWD = "oldPwd";
	public static final String REQUEST_IMGPATH = "imgPath";
	
	//操作活动时用
	public static final String REQUEST_TASKINFO = "taskType";
	
	public static final String REQUEST_URL = "url";

	public static final String REQUEST_TYPEID = "typeId";
	public static final String REQUEST_TYPEIDS = "typeIds";
	/**
	 * Distinct from the text taskType, which both REQUEST_TASKTYPE and REQUEST_TASKINFO hold, so
	 * those two send the same key.
	 */
	public static final String REQUEST_TASK_ID = "taskId";
	public static final String REQUEST_SIZE = "size";
	public static final String REQUEST_ID = "id";
	/**
	 * limit, size and pageSize are separate keys, and one is not read in place of another.
	 */
	public static final String REQUEST_LIMIT = "limit";
	public static final String REQUEST_COLUMN_ID = "columnId";
	public static final String REQUEST_OPENID = "openId";

	/**
	 * Keys match as exact text, so this userName and REQUEST_USERNAME's username are two different
	 * keys.
	 */
	public static final String REQUEST_R_USERNAME = "userName";
	/**
	 * Paging uses three distinct keys, pageNo, page and currentPage, which a map keyed by name
	 * keeps as separate entries.
	 */
	public static final String REQUEST_CURRENTPAGE = "currentPage";

	/**
	 * The pre_ texts are unique among themselves, so no two fields read or write the same entry
	 * when used as keys.
	 */
	public static final String PRE_REGISTER_CODE = "pre_register_code";
	public static final String PRE_USER_ID = "pre_user_id";
	// 是否缓存认证信息
	public static final String PRE_USER_LEVEL = "pre_user_level";
	public static final String PRE_AUTO_LOGIN = "pre_auto_login";
	public static final String PRE_IS_LOGOUT = "pre_is_logout";
	// 是否完善信息
	public static final String PRE_IS_COMPLETE = "pre_is_complete";
	public static final String PRE_PHONE_NUMBER = "pre_phone_number";
	public static final String PRE_USERNAME = "pre_username";
	public static final String PRE_USER_PASSWORD = "pre_user_password";
	public static final String PRE_USER_OPENID = "pre_user_openid";
	public static final String PRE_USER_ROLE = "pre_user_role";
	public static final String PRE_USER_ORGANIZATION = "pre_user_organization";
	public static final String PRE_SESSION_TOKEN = "pre_sessionToken";
	public static final String PRE_IMEI = "pre_imei";
	// 是否缓存绑定状态
	public static final String PRE_BINDING_PHONE = "pre_bound_phone";
	/**
	 * The text says bound while the field names say BINDING. Matching goes by the text, so a field
	 * can be renamed without changing its key.
	 */
	public static final String PRE_BINDING_QQ = "pre_bound_qq";
	public static final String PRE_BINDING_WEIXIN = "pre_bound_weixin";
	// 是否是正主任务 （媒体任务）
	public static final String ROLE_MTRW = "MTRW";
	// 是否是经办任务 （任务下达）
	public static final String ROLE_RWJS = "RWJS";
	// 是否是参与任务 （参与任务）
	public static final String ROLE_RWXD = "RWXD";

	// 操作类型
	public static final String RESULT_TYPE_WARNING = "warning";
	/**
	 * Result types are matched as the lowercase text warning, success and error.
	 */
	public static final String RESULT_TYPE_SUCCESS = "success";
	public static final String RESULT_TYPE_ERROR = "error";
	
	//临时存放头像的url
	public static final String PRE_IS_IAMGE_URL = "pre_user_imageurl";

	/** 文章正文的字体变量 */
	public static final String PRE_ARTICLE_BODY_FONT = "body_font";
	
	/**
	 * Keeps camel case in nickName, unlike most pre_ keys, and PRE_ARTICLE_BODY_FONT above has no
	 * pre_ prefix at all.
	 */
	public static final String PRE_IS_NICK_NAME = "pre_user_nickName";
	
	//修改密码正则
	public static final String PASSWORD_REGEX = "^[0-9A-Za-z]{6,12}$";
	
	// 数据库名称
	public static final String DB_NAME = "db_dk";
	
	// 数据拉动标识
	// 静默操作
	public static final String PULL_DEFAULT = "2";
	/**
	 * PULL_UP_REFRESH equals FLAG_PULLTOREFRESH as "0", and PULL_DOWN_REFRESH equals FLAG_LOADMORE
	 * as "1". PULL_DEFAULT "2" has no counterpart among the FLAG_ values.
	 */
	public static final String PULL_UP_REFRESH = "0";
	public static final String PULL_DOWN_REFRESH = "1";
}
