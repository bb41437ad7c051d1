// Stand-in for the video player, which is a renderer: it draws and plays nothing. Once given a
// media source it tells its listeners, through the main looper as a real player does, buffering
// (2) and then ready (3). It keeps play-when-ready and the repeat mode; a released player tells
// nothing more.
package c5;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.f_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class t1_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<j1_2.a_2> listeners = new CopyOnWriteArrayList<>();
    private f_2 mediaSource;
    private boolean playWhenReady;
    private int repeatMode;
    private boolean released;

    /** Prepares the player with the media source. */
    public void H0(f_2 source) {
        mediaSource = source;
        tellState(2);
        tellState(3);
    }

    private void tellState(int playbackState) {
        mainHandler.post(() -> {
            if (released) {
                return;
            }
            for (j1_2.a_2 listener : listeners) {
                listener.l(playWhenReady, playbackState);
            }
        });
    }

    /** Sets the video scaling mode; nothing is drawn here. */
    public void I(int videoScalingMode) {
    }

    /** Adds a listener. */
    public void s(j1_2.a_2 listener) {
        listeners.add(listener);
    }

    /** Removes a listener. */
    public void D(j1_2.a_2 listener) {
        listeners.remove(listener);
    }

    /** Sets the repeat mode (1 repeats the item). */
    public void P0(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** Sets play-when-ready. */
    public void x(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /** Releases the player. */
    public void J0() {
        released = true;
        listeners.clear();
    }

    public f_2 getMediaSource() {
        return mediaSource;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean isReleased() {
        return released;
    }
}
