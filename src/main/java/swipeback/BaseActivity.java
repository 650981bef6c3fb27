/*
 * Base activity that wraps each screen's content in a SwipeBackLayout. onCreate clears the window
 * backgrounds and inflates the layout. onPostCreate runs after the subclass has set its content:
 * it moves the decor view's first child into the layout, installs the layout in the decor, and
 * adds a SwipeBackCallback that can finish the activity. findViewById falls back to the layout
 * when the normal lookup finds nothing.
 */
package swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zq.meetingdraw.R;

import library.common.framework.ui.swipeback.SwipeBackLayout;

public class BaseActivity extends AppCompatActivity {

    public SwipeBackLayout swipeBackLayout;

    @Override
    public final View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window gets a transparent background and the decor none. The theme's
        // windowBackground is reapplied to the moved content in onPostCreate instead.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = (SwipeBackLayout) View.inflate(this, R.layout.com_swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onSwipeEnd() {
            }

            @Override
            public void makeTranslucent() {
                View view = getCurrentFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard only when an input method is active and the focused view
                // is still attached to a window.
                if (manager != null && manager.isActive() && view != null) {
                    if (view.getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onSwipeStart() {

            }
        });
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackLayout layout = swipeBackLayout;
        Activity activity = this;
        // Reads the theme's windowBackground resource id. The id is 0 when the attribute is unset,
        // and setBackgroundResource(0) then removes the background.
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = array.getResourceId(0, 0);
        array.recycle();
        // Move the decor view's content into the swipe-back layout
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child must leave the decor before being added to the layout, because a view can have
        // only one parent and addView would otherwise throw.
        decor.removeView(decorChild);
        layout.addView(decorChild);
        layout.setContentView(decorChild);
        layout.addSwipeListener(new SwipeBackCallback(activity));
        decor.addView(layout);
    }

    /**
     * Requires onCreate to have run first; before that swipeBackLayout is null.
     */
    public final void disableGesture() {
        swipeBackLayout.setEnableGesture(false);
    }
}
