/*
 * Wraps a context in the theme overlay named by materialThemeOverlay, read from the given
 * attributes and default style. No wrapping happens when no overlay is set or when the context is
 * already a ContextThemeWrapper with that theme. A theme set on the view itself is then applied
 * over the overlay. When no wrapping is needed, the same context object comes back.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zq.meetingdraw.R;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * 主题覆盖层辅助工具类
 * 用于将主题覆盖属性应用到上下文资源中。
 */
public final class ThemeOverlayHelper {
    // 定义主题属性的资源ID数组
    public static final int[] themeAttrs = {
            android.R.attr.theme,
            R.attr.theme,
    };
    // 定义覆盖属性的资源ID数组
    public static final int[] overlayAttrs = {
            R.attr.materialThemeOverlay
    };

    /**
     * 包装上下文，应用主题覆盖层
     *
     * @param context      原始上下文对象
     * @param attrs        属性集合，可能包含主题或覆盖属性
     * @param defStyleAttr 默认样式属性资源ID
     * @param defStyleRes  默认样式资源ID
     * @return 返回一个包装后的上下文对象，如果不需要应用覆盖层则返回原始上下文
     */
    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray appearance = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        // 0 means no overlay was found in attrs, defStyleAttr or defStyleRes.
        int themeOverlay = appearance.getResourceId(0, 0);
        appearance.recycle();

        // Stops the same overlay from being wrapped a second time around a context that already
        // carries it.
        boolean isWrapped = context instanceof ContextThemeWrapper
                && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;

        if (themeOverlay != 0 && !isWrapped) {
            // 创建一个新的上下文包装类以应用覆盖层
            ContextThemeWrapper contextWithThemeOverlay = new ContextThemeWrapper(context, themeOverlay);
            // 获取当前设置中的主题资源ID
            TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
            int theme = a.getResourceId(0, 0);
            int value = a.getResourceId(1, 0);
            a.recycle();
            // 如果theme为0，则使用value中的主题资源ID代替theme中的资源ID
            if (theme == 0) {
                theme = value;
            }
            if (theme != 0) {
                // force true lets the view's own theme values override the overlay's wherever both
                // define an attribute.
                contextWithThemeOverlay.getTheme().applyStyle(theme, true);
            }
            return contextWithThemeOverlay;
        }
        return context;
    }
}
