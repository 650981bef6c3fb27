/*
 * Swipe-back listener that holds its activity through a weak reference, and each action first
 * checks that the activity still exists. makeTranslucent calls non-public Activity methods by
 * reflection to make the window translucent. finishActivity closes the activity without a
 * transition animation.
 */
package swipeback;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import library.common.framework.ui.swipeback.SwipeBackLayout;

public final class SwipeBackCallback implements SwipeBackLayout.SwipeListenerEx {

    public final WeakReference<Activity> activityRef;

    public SwipeBackCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSwipeStart() {
    }

    @Override
    public void onSwipeEnd() {
    }

    @Override
    public void makeTranslucent() {
        final Activity currentActivity = activityRef.get();
        if (currentActivity == null) {
            return;
        }
        try {
            // The activity's options come from the non-public getActivityOptions and are passed on
            // to convertToTranslucent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(currentActivity);

            Method convertToTranslucent;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Picks the nested Activity class whose simple name contains
            // TranslucentConversionListener, to serve as the parameter type for the lookup below.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener means no callback arrives when the conversion finishes. Any failure
            // in these reflective steps is swallowed by the catch and leaves the window unchanged.
            convertToTranslucent.invoke(currentActivity, null, options);
        } catch (Throwable t) {
            // empty catch.
        }
    }

    @Override
    public void finishActivity() {
        final Activity currentActivity = activityRef.get();
        // The isFinishing check keeps a repeated swipe from calling finish twice.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            currentActivity.finish();
            // Passing 0 for both animations right after finish stops any exit transition from
            // playing.
            currentActivity.overridePendingTransition(0, 0);
        }
    }
}
