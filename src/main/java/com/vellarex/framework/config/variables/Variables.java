/*
 * Holds paging sizes as strings, Integer mode, warning and favorite codes, and storage
 * directories. SDPATH calls Environment.getExternalStorageDirectory() once, when the class is
 * first initialized, and the app, cache, log, pictures and photoes paths are concatenated from it
 * at that point, so they keep that value.
 */
package com.vellarex.framework.config.variables;

import android.os.Environment;

public class Variables {
	/**
	 * These are strings, so arithmetic needs Integer.parseInt, which turns LIMIT into 20 and
	 * HOME_LIMIT into 6.
	 */
	public static final String LIMIT = "20";
	public static final String HOME_LIMIT = "6";
	
	// 添加/删除成功提示
	public static final String FAVORITE_ADD = "\u6dfb\u52a0\u6210\u529f";
	public static final String FAVORITE_DELETE = "\u5220\u9664\u6210\u529f";
		
	public static final String MOBILE_DEVICE = "ajkzg";

	/** 推荐列表 */
	public static final Integer MODE_TYPE_RECOMMEND = 1;
	/** 推荐搜索 */
	public static final Integer MODE_TYPE_RECOMMEND_SEARCH = -1;
	/** 资讯列表 */
	public static final Integer MODE_TYPE_INFORMATION = 2;
	/** 资讯搜索 */
	public static final Integer MODE_TYPE_INFORMATION_SEARCH = -2;
	/** 资讯Banner */
	public static final Integer MODE_TYPE_INFORMATION_BANNER = -21;
	/** 视频栏目 */
	public static final Integer MODE_TYPE_VIDEO = 3;
	/** 设置 */
	public static final Integer MODE_TYPE_SETTING = 4;

	/** 活动栏目 */
	public static final Integer MODE_TYPE_ACTIVITY = 5;
	/** 活动搜索 */
	public static final Integer MODE_TYPE_ACTIVITY_SEARCH = -2;
	/** 我的收藏 */
	public static final Integer MODE_TYPE_FAVORITE = 6;
	
	/** 健康信息 */
	public static final Integer MODE_TYPE_HEALTHINFO = 7;
	
	/** 预警列表 */
	public static final Integer WARN_LEVEL_ALL = 0;
	/**
	 * These are Integer fields, so compare them with equals or intValue(), since == tests object
	 * identity. MODE_TYPE_ACTIVITY_SEARCH and MODE_TYPE_INFORMATION_SEARCH are both -2 and compare
	 * equal.
	 */
	public static final Integer WARN_LEVEL_URGENT = 1;
	public static final Integer WARN_LEVEL_EMERGENCY = 2;
	public static final Integer WARN_LEVEL_ORDINARY = 3;
	
	//是否收藏
	public static final Integer IS_FAVORITE = 1;
	public static final Integer NO_FAVORITE = 0;
	
	//收藏的类型
	public static final Integer FAVORITE_TYPE_WARN = 1;
	public static final Integer FAVORITE_TYPE_READ = 2;
	public static final Integer FAVORITE_TYPE_TASK = 3;
	public static final Integer FAVORITE_TYPE_VE = 4;

	/**
	 * Not a compile-time constant, so it is not inlined; every derived path below it depends on
	 * it.
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() ;
	// app目录
	public static final String APP_SDPATH = SDPATH+"/HealthyChina";
	// cache目录
	public static final String APP_CACHE_SDPATH = APP_SDPATH+"/cache";
	// log目录
	public static final String APP_LOG_SDPATH = APP_SDPATH+"/log";
	// 保存图片
	public static final String APP_PICTURES_SDPATH = APP_SDPATH+"/pictures";
	public static final String APP_PHOTOES_SDPATH = APP_SDPATH+"/photoes";
}
