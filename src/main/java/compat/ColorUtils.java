package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A colour resource's value in the context's theme. */
public final class ColorUtils {
  public static int getColor(Context context, int colorRes) {
    // Resolves against the context's theme on newer Android versions and ignores the theme on
    // older ones.
    return ContextCompat.getColor(context, colorRes);
  }
}
