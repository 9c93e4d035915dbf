/*
 * Contract between the activity tab fragment and its presenter: one request method and its result
 * callback.
 */
package com.vellarex.healthy.china.activities.ui.fragment.tabactivities;

import com.vellarex.framework.base.IBaseViewer;
import com.vellarex.healthy.china.activities.entity.Apply;

public interface TabActivitiesFragmentViewer extends IBaseViewer{

    void getParentTopic();
    void onGetParentTopic(Apply apply);
}
