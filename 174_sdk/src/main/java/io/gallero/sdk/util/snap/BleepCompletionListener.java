/*
 * Turns a MediaPlayer playback-completion callback into a coroutine resumption, handing the stored
 * flag and suspended continuation to a resume-once helper in SoundControllerImpl.
 */
package io.gallero.sdk.util.snap;

import android.media.MediaPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class BleepCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AtomicBoolean $resumed;
    public final CancellableContinuationImpl $continuation;

    public BleepCompletionListener(AtomicBoolean $resumed, CancellableContinuationImpl $continuation) {
        this.$resumed = $resumed;
        this.$continuation = $continuation;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mp) {
        // The shared AtomicBoolean goes along with the continuation so the helper can see whether
        // it was already resumed.
        SoundControllerImpl.playBleepSound$lambda$1$resumeOnce(this.$resumed, this.$continuation);
    }
}
