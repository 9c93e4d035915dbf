/*
 * Contract between the apply screen and ApplyActivityPresenter: request methods the screen
 * implements to start work, and on... callbacks that the presenter calls with parsed results.
 */
package com.vellarex.healthy.china.login.activity.apply;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.AttachmentBean;
import com.vellarex.framework.entity.ConstantTypeBean;
import com.vellarex.framework.entity.UserInfoBean;

import java.io.File;
import java.util.List;

public interface ApplyActivityViewer extends IBaseViewer {
    void getUserInfo();

    void getConstantTypeList(int type);

    /**
     * constantType echoes the value passed to the presenter's getConstantTypeList.
     */
    void onGetConstantTypeList(List<ConstantTypeBean> constantTypeData, int constantType);

    void onGetUserInfo(UserInfoBean userInfoBean);

    /**
     * On success, message holds the response code; on failure, it holds the server message.
     */
    void onUpdateUser(boolean success, UserInfoBean userInfoBean, String message);

    void uploadFile(File file);

    void onUploadFile(List<AttachmentBean> attachmentBeanList);

    void updateUserInfo(UserInfoBean userInfoBean);
}
