/*
 * Declares a settings screen's request methods for version check, log upload and unbinding, each
 * paired with an on-method that receives the result.
 */
package com.vellarex.tzy_dk.ui.setting.set;

import com.vellarex.framework.base.IBaseViewer;

public interface SetViewer extends IBaseViewer {

    /**
     * 检查更新
     */
    void checkVersion(String version);

    void onCheckVersion(boolean isNew, String description, boolean isForce);

    void uploadLogs();

    void onUploadLogs(boolean isSuccess);

    void unBinding(int bindtype);

    void onUnBinding(String message, int bindtype);
}
