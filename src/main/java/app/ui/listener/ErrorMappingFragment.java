/*
 * Works through LifecycleFragment.observeView. Each LiveData value reaches mapResult via
 * FragmentResultObserver before the page's observer sees it, so observers get either the original
 * value or the error InfoResult.
 */
package app.ui.listener;

import android.content.Intent;

import com.zq.meetingdraw.base.framework.InfoResult;

import errors.ErrorMessages;
import ui.delegate.LifecycleFragment;
import viewdelegate.PageDelegate;

/**
 * Fragment base that maps Throwable results to InfoResult("-1", message), using the activity as
 * the context.
 */
public abstract class ErrorMappingFragment<T extends PageDelegate> extends LifecycleFragment<T> {
    @Override
    public final Object mapResult(Object result) {
        if (result instanceof Throwable) {
            // requireActivity throws IllegalStateException when the fragment is detached, so
            // mapping only works while the fragment is attached.
            return new InfoResult<>("-1", ErrorMessages.getMessage(requireActivity(), result));
        }
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
