// Stand-in for the video player's interface; only its event listener is used.
package c5;

public interface j1_2 {

    /** Player events, told on the main looper. */
    interface a_2 {
        /** The playback state changed: 2 buffering, 3 ready. */
        void l(boolean playWhenReady, int playbackState);

        void e(int repeatMode);

        void c(boolean isLoading);

        void g();

        void q0(int reason);

        void z(boolean isPlaying);
    }
}
