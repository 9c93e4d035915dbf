/*
 * Contract between BindingAuthorizedPresenter and the binding screen: starting authorization for a
 * type code, handing over the fetched user, and receiving the server's success message.
 */
package com.vellarex.tzy_dk.ui.setting.binding.authorized;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.AuthorizedUser;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface BindingAuthorizedViewer extends IBaseViewer {
    void binding(int type);
    void authorizedBinding(AuthorizedUser user, SHARE_MEDIA shareMedia);
    void onAuthorizedBinding(String message, SHARE_MEDIA shareMedia);
}
