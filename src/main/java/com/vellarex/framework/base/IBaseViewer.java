package com.vellarex.framework.base;

import com.wangjie.androidbucket.mvp.ABActivityViewer;

/**
 * 项目viewer基类: what every presenter may ask of its screen (toast, loading dialog) plus the
 * common error report. The code is the server's decimal code string ("5", "6", "10", "-2"
 * offline) or null for a transport failure.
 */
public interface IBaseViewer extends ABActivityViewer {

    void onError(String message, String code);
}
