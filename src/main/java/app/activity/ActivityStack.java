package app.activity;

import android.app.Activity;

import app.core.util.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    public static ActivityStack getInstance() {
        return Holder.getInstance();
    }

    public List<Activity> activities;

    public static final class Holder {
        public static final ActivityStack INSTANCE = new ActivityStack();

        public static ActivityStack getInstance() {
            return INSTANCE;
        }
    }

    private ActivityStack() {
        this.activities = new LinkedList<>();
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        try {

            if (CollectionUtils.isNotEmpty(activities)) {
                for (Activity activity : activities) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
