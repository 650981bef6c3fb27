/*
 * Loads a short raw beep resource into a prepared MediaPlayer and looks up the system vibrator,
 * keeping both in fields guarded by the instance lock. The constructor calls ensureResources,
 * which creates only what is still null. onError releases the failed player through close, then
 * rebuilds it the same way, so a fresh player is ready after a playback error.
 */
package light.feedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import com.king.zxing.util.LogUtils;
import com.zq.meetingdraw.R;

import java.io.Closeable;

public final class BeepVibrator implements MediaPlayer.OnErrorListener, Closeable {

    public final Context context;
    public MediaPlayer player;
    public Vibrator vibrator;

    public BeepVibrator(final Context context) {
        this.context = context;
        this.player = null;
        ensureResources();
    }

    /**
     * Returns a prepared, non-looping player, or null when opening, setting the source or
     * preparing throws. On failure the half-built player is released first.
     */
    public final MediaPlayer createPlayer(final Context context) {
        MediaPlayer localPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.zxl_beep);
            localPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            localPlayer.setOnErrorListener(this);
            localPlayer.setLooping(false);
            localPlayer.prepare();
        } catch (Exception e) {
            Log.w(LogUtils.TAG, Log.getStackTraceString(e));
            localPlayer.release();
            localPlayer = null;
        }
        return localPlayer;
    }

    @Override
    public synchronized boolean onError(MediaPlayer player, int what, int extra) {
        close();
        ensureResources();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public synchronized void close() {
        try {
            // Nulling the field after release lets ensureResources see that a new player is needed
            // and keeps a released player from being reused.
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (Exception e) {
            Log.e(LogUtils.TAG, android.util.Log.getStackTraceString(e));
        }
    }

    public synchronized void warmUp() {
    }

    public synchronized void ensureResources() {
        if (player == null) {
            player = createPlayer(context);
        }
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }


}
