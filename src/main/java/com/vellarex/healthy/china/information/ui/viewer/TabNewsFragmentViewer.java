/*
 * View contract pairing getParentTopic, a request for parent topics, with onGetParentTopic, which
 * receives them as a list.
 */
package com.vellarex.healthy.china.information.ui.viewer;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.healthy.china.information.entity.TopicMenu;

import java.util.List;

public interface TabNewsFragmentViewer extends IBaseViewer {
    void getParentTopic();

    void onGetParentTopic(List<TopicMenu> data);

}
