/*
 * Wraps another TransformationMethod so that a view's text goes through it first and then through
 * EmojiCompat emoji processing. Focus changes are passed to the wrapped method unchanged, and a
 * null wrapped method is skipped in both paths.
 */
package app.emoji;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTransformationMethod implements TransformationMethod {
    /**
     * May be null; every use checks for it first.
     */
    public final TransformationMethod wrapped;

    public EmojiTransformationMethod(TransformationMethod transformationMethod) {
        this.wrapped = transformationMethod;
    }

    @Override // android.text.method.TransformationMethod
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        // In the layout editor preview the text is returned as is, skipping both the wrapped
        // method and EmojiCompat.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            charSequence = transformationMethod.getTransformation(charSequence, view);
        }
        // Emoji processing only runs once the emoji data has loaded (load state 1)
        if (charSequence != null && EmojiCompat.get().getLoadState() == 1) {
            // The whole range from 0 to length is processed, and the result replaces the text
            // handed back to the view.
            charSequence = EmojiCompat.get().process(charSequence, 0, charSequence.length());
        }
        return charSequence;
    }

    @Override // android.text.method.TransformationMethod
    public final void onFocusChanged(View view, CharSequence charSequence, boolean focused, int direction, Rect rect) {
        TransformationMethod transformationMethod = this.wrapped;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, focused, direction, rect);
        }
    }
}
