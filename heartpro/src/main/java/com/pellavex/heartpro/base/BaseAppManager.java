package com.pellavex.heartpro.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有打开的 Activity
 */
public class BaseAppManager {
    private static BaseAppManager instance;
    private final List<Activity> mActivities = new LinkedList<Activity>();

    public static synchronized BaseAppManager getInstance() {
        if (instance == null) {
            instance = new BaseAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有 Activity
     */
    public synchronized void clear() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            removeActivity(activity);
            activity.finish();
        }
    }
}
