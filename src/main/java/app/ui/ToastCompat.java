/*
 * Shows short toasts. On API 25 it uses reflection to swap the toast's internal handler for
 * SafeToastHandler, which swallows exceptions raised while dispatching toast messages. The static
 * block looks up Toast's mTN field and its type's mHandler field once, and the wrapping is skipped
 * if either lookup failed. The static toast field keeps the most recent toast.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastCompat {
    public static Field tnField;
    public static Field handlerField;
    public static Toast toast;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    public static final class SafeToastHandler extends Handler {
        public final Handler delegate;

        public SafeToastHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Handler.dispatchMessage ends in handleMessage, which forwards to delegate, so
            // exceptions from the original handler stop here.
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }
    }

    /**
     * Shows text in a short toast. On Android 7.1 the toast's handler is wrapped in
     * SafeToastHandler, so a toast whose window is already gone cannot crash the app.
     */
    public static void showToast(Context context, CharSequence text) {
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // handlerField is assigned only after tnField is found, so a non-null handlerField means
        // both lookups succeeded.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && handlerField != null) {
            try {
                Object tn = tnField.get(toast);
                handlerField.set(tn, new SafeToastHandler((Handler) handlerField.get(tn)));
            } catch (Exception ignored) {
            }
        }
        toast.show();
    }
}
