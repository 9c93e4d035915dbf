/*
 * Contract for the screen driven by UserInfoActivityPresenter. It declares request methods whose
 * signatures match the presenter's and the on callbacks that the presenter invokes with parsed
 * server data.
 */
package com.vellarex.tzy_dk.ui.userinfo;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.AttachmentBean;
import com.vellarex.framework.entity.ConstantTypeBean;
import com.vellarex.framework.entity.UserInfoBean;

import java.io.File;
import java.util.List;

public interface UserInfoActivityViewer extends IBaseViewer {
    public void updateUserInfo(final UserInfoBean userInfoBean);
    /**
     * The presenter calls this only on success, passing true, the bean it sent and the reply code.
     */
    public void onUpdateUser(boolean isSuccess, UserInfoBean userInfoBean, String code);
    public void getConstantTypeList(final int constantType);
    public void onGetConstantTypeList(List<ConstantTypeBean> constantTypeList, final int constantType);
    public void getUserInfo();
    public void uploadFile(File file);
    public void onUploadFile(List<AttachmentBean> fileList);
    public void onGetUserInfo(UserInfoBean userInfoBean);
}
