package androidx.core.view;

import com.baidu.speech.EventManager;

/**
 * App statics: the speech-input engine of the note editor,
 * and the password as it is sent to the server (as typed: every sign-in path sends the same).
 */
public final class q_2 {
  /**
   * This stays null until something assigns it, and the whole process shares one engine.
   */
  public static EventManager a;

  public static String h(String password) {
    return password;
  }
}
