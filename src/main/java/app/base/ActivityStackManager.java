/*
 * Tracks the app's activities in one static list of weak references. Other code can use it to ask
 * whether a class is open, to finish every instance of given classes, or to drop entries without
 * finishing them. Class lookups compare getClass() exactly, and every method skips entries whose
 * activity has been collected. Nothing locks the list, so all calls must come from a single
 * thread.
 */
package app.base;

import android.app.Activity;

import com.ixverix.book.basemvp.impl.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 界面管理类
 */

public class ActivityStackManager {
    /**
     * Volatile so a thread that reads instance outside the lock sees a fully constructed object.
     */
    private static volatile ActivityStackManager instance;
    /**
     * Shared by every instance and reassigned by each construction; getActivities hands out this
     * same object.
     */
    private static List<WeakReference<Activity>> activities;

    public ActivityStackManager() {
        // The list is static, so each construction replaces the shared registry with an empty one.
        activities = new ArrayList<>();
    }

    /**
     * Double-checked locking. The lock is taken only while instance is still null, and the inner
     * check stops two racing threads from both constructing one.
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到队列
     *
     * @param activity 目标Activity
     */
    public void addActivity(Activity activity) {
        // Weak references let finished activities be collected. Cleared entries stay in the list,
        // and every reader skips them.
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 销毁指定的Activity
     *
     * @param activities 目标Activity对象数组
     */
    public void finishActivities(BaseActivity... activities) {
        // Null entries are skipped. This parameter hides the field, so only the passed activities
        // are finished.
        for (int i = 0; i < activities.length; i++) {
            // Activities are finished in argument order. The registry is not touched, so their
            // entries remain until removeActivity or removeActivitiesOf drops them or the
            // reference clears.
            if (activities[i] != null) {
                activities[i].finish();
            }
        }
    }

    /**
     * 销毁指定类型Activity
     * @param clazz activity的类
     */
    public void finishActivitiesOf(Class<?> ... clazz)
    {
        // Matches are collected first and finished afterwards, so the shared list is not being
        // iterated while finish runs. Classes must match exactly, so subclasses are not finished.
        List<WeakReference<Activity>> applicationList = new ArrayList<>();
        for (WeakReference<Activity> activityWeakReference: activities)
        {
            for (int i =0; i<clazz.length; i++)
            {
                // A cleared reference is skipped for every class, never matched.
                if (activityWeakReference.get() != null)
                    if (activityWeakReference.get().getClass() == clazz[i])
                    {
                        applicationList.add(activityWeakReference);
                        // Stops at the first matching class, so each reference enters
                        // applicationList at most once, even if a class is passed twice.
                        break;
                    }
            }
        }
        for (WeakReference<Activity> activityWeakReference: applicationList)
        {
            // Checked again because a reference may clear between the two passes.
            if (activityWeakReference.get() != null)
                activityWeakReference.get().finish();
        }
    }
    /**
     * @return 已激活的Activity队列
     */
    public List<WeakReference<Activity>> getActivities() {
        // Returns the live shared list, not a copy.
        return activities;
    }

    /**
     * @return 某类型的Activity是否存在
     */
    public Boolean hasActivity(Class<?> clazz) {
        // The class must match exactly; an instance of a subclass does not count.
        Boolean result = false;
        // Gives false for an empty list or one holding only cleared references; the returned
        // Boolean is never null.
        for (WeakReference<Activity> reference : activities) {
            if (reference != null && reference.get() != null) {
                if (reference.get().getClass() == clazz) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 从队列删除Activity
     *
     * @param activity 目标Activity
     */
    public void removeActivity(Activity activity) {
        // Matches by identity and removes only the first reference to this activity; if the
        // activity was added twice, one entry remains.
        for (WeakReference<Activity> reference : activities) {
            if (reference.get() != null) {
                if (reference.get() == activity) {
                    // Removing inside the for-each works only because the loop breaks right after,
                    // before the iterator advances again.
                    activities.remove(reference);
                    break;
                }
            }
        }
    }

    /**
     * 从队列移除指定类型Activity
     * 不执行finish方法
     * @param clazz activity的类
     */
    public void removeActivitiesOf(Class<?> clazz)
    {
        // The iterator's own remove allows deletion while iterating. Matching activities are not
        // finished.
        Iterator<WeakReference<Activity>> iterator = activities.iterator();
        // Removes every matching entry, unlike removeActivity, which stops at the first; cleared
        // references stay in the list.
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            if (activityWeakReference != null && activityWeakReference.get() != null &&
                    activityWeakReference.get().getClass() == clazz) {
                iterator.remove(); // 正确删除元素
            }
        }
    }
}
