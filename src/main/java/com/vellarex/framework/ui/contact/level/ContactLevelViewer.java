/*
 * View contract pairing getLevelList with onGetLevelList, which receives a list of ContactLevel.
 */
package com.vellarex.framework.ui.contact.level;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.framework.entity.ContactLevel;

import java.util.List;

public interface ContactLevelViewer extends IBaseViewer {

    void getLevelList();

    void onGetLevelList(List<ContactLevel> list);
}
