package app.ui;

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
            // The handler field is looked up on the runtime type of mTN, not on Toast itself.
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

        /**
         * Exceptions thrown while handling a toast message are swallowed instead of crashing the
         * looper.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Forwards to the wrapped handler so original toast behaviour is kept.
            delegate.handleMessage(msg);
        }
    }

}
