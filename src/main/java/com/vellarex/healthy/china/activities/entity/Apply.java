package com.vellarex.healthy.china.activities.entity;

import java.util.List;

/**
 * Data of lastActivity: the latest activity and its work types.
 */
public class Apply {

    private Activity activity;
    private List<ActivityType> activityTypes;

    public Activity getActivity() {
        return activity;
    }

    public List<ActivityType> getActivityTypes() {
        return activityTypes;
    }
}
