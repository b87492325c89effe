/*
 * Keeps one lazily created, process-wide list of weak references to activities, so a listed
 * activity can still be garbage collected; getInstance uses double-checked locking on the volatile
 * instance field.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  保存APP中activity的弱引用
 */
public class ActivityTracker {

    public List<WeakReference<Activity>> activities;


    public static  ActivityTracker getInstance() {
        if(instance == null) {
            synchronized (ActivityTracker.class) {
                if(instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public static volatile ActivityTracker instance;

    /**
     * The list starts empty, and nothing here adds to or prunes it.
     */
    public ActivityTracker() {
        activities = new ArrayList<>();
    }

}
