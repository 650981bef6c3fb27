/*
 * A log strategy for the orhanobut Logger that appends each message to numbered CSV files in a
 * "logger" folder under the external cache. log only posts the text to a Handler on a dedicated
 * HandlerThread, so file writes happen off the caller's thread and in posting order. For each
 * message the handler finds the last file in the unbroken run logs_0, logs_1, and so on. It
 * appends there while that file is under 500 KB, and otherwise starts the next index.
 */
package app.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.orhanobut.logger.LogStrategy;

public final class LogDirectory implements LogStrategy {

  public static final class LogHandler extends Handler {
    public final String logDir;
    public final int maxFileSize;

    public LogHandler(Looper looper, String logDir) {
      super(looper);
      this.logDir = logDir;
      // 500 × 1024 = 512000 bytes; a file at or above this size gets no further writes.
      this.maxFileSize = 500 * 1024;
    }

    @Override
    public void handleMessage(Message msg) {
      final String text = (String) msg.obj;

      File currentFile;
      File lastFile = null;
      int fileIndex = 0;

      File file = new File(logDir);
      // The folder is checked on every message, so it is recreated if deleted while the app is
      // running.
      if (!file.exists()) {
        file.mkdirs();
      }
      currentFile = new File(file, String.format("%s_%s.csv", "logs", fileIndex));
      // With logs_0 and logs_1 present, the loop ends with lastFile as logs_1 and currentFile as
      // logs_2.
      while (currentFile.exists()) {
        fileIndex++;
        lastFile = currentFile;
        currentFile = new File(file, String.format("%s_%s.csv", "logs", fileIndex));
      }
      // A message goes into lastFile while that file is under the limit, so a file can exceed the
      // limit by up to one message; when no file exists yet, logs_0 is created.
      if (lastFile != null && lastFile.length() < maxFileSize) {
        currentFile = lastFile;
      }

      FileWriter out = null;
      try {
        // The true argument opens the file in append mode, so earlier messages are kept.
        out = new FileWriter(currentFile, true);
        out.append(text);
        out.flush();
        out.close();
      } catch (IOException exception) {
        // If the write fails, the writer is closed if it was opened and any second failure is
        // ignored; the message is not retried.
        if (out != null) {
          try {
            out.flush();
            out.close();
          } catch (IOException ignored) {
          }
        }
      }
    }
  }

  public final LogHandler handler;

  public LogDirectory(Context context) {
    // The folder path is fixed at construction, and the thread name includes it.
    String logDir = context.getExternalCacheDir().getAbsolutePath() + File.separatorChar + "logger";
    HandlerThread thread = new HandlerThread("AndroidCacheFileLogger." + logDir);
    // The thread must be started before getLooper is called, because getLooper waits for the
    // thread's looper to be ready.
    thread.start();
    handler = new LogHandler(thread.getLooper(), logDir);
  }

  @Override
  public void log(int level, String tag, String text) {
    // The level becomes the message's what field, but the handler reads only obj, so the level
    // does not affect where the text goes.
    handler.sendMessage(handler.obtainMessage(level, text));
  }
}
