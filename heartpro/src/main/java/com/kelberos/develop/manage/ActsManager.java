package com.kelberos.develop.manage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面，exit 时全部关闭
 */
public class ActsManager {

	private static ActsManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActsManager getInstance() {
		if (instance == null) {
			instance = new ActsManager();
		}
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public void exit() {
		for (Activity a : new ArrayList<Activity>(activities)) {
			a.finish();
		}
		activities.clear();
	}
}
