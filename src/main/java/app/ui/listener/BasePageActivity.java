/*
 * Base for delegate-driven activity pages. Any Throwable delivered to an observed result becomes
 * an InfoResult with code "-1" and a message that ErrorMessages resolves with this activity as
 * context. Every other value passes through unchanged.
 */
package app.ui.listener;

import android.content.Intent;

import com.zq.meetingdraw.base.framework.InfoResult;

import errors.ErrorMessages;
import ui.delegate.DelegateActivity;
import viewdelegate.PageDelegate;

public abstract class BasePageActivity<T extends PageDelegate> extends DelegateActivity<T> {
    @Override
    public void onPageCreated() {
    }

    @Override
    public final Object mapResult(Object result) {
        if (result instanceof Throwable) {
            return new InfoResult<>("-1", ErrorMessages.getMessage(this, result));
        }
        return result;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
