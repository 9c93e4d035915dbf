/*
 * View contract pairing getORGList with onGetORGList, which receives a list of ContactOrgs.
 */
package com.vellarex.framework.ui.contact.orgnization;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.ContactOrgs;

import java.util.List;

public interface OrganizationSelectViewer extends IBaseViewer {

    void getORGList();

    void onGetORGList(List<ContactOrgs> list);
}
