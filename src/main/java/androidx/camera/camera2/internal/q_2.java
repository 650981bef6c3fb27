package androidx.camera.camera2.internal;

import android.widget.EditText;

/**
 * The text typed into an input field, without surrounding blanks (a name of blanks only counts
 * as empty).
 */
public final class q_2 {
  public static String g(EditText editText) {
    // trim strips tabs, newlines and everything up to U+0020, but full-width spaces (U+3000) are
    // kept.
    return editText.getText().toString().trim();
  }
}
