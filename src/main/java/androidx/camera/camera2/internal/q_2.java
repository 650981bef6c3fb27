package androidx.camera.camera2.internal;

import android.widget.EditText;

/**
 * App helper the minifier merged into this package: the text typed into an input field, without
 * surrounding blanks (a name of blanks only counts as empty).
 */
public final class q_2 {
  public static String g(EditText editText) {
    return editText.getText().toString().trim();
  }
}
