/*
 * Bridges a media player's completion callback to a coroutine continuation by passing the stored
 * flag and continuation to a static helper in SoundControllerImpl.
 */
package io.gallero.sdk.util.snap;

import android.media.MediaPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A {@link MediaPlayer.OnCompletionListener} that resumes the given continuation
 * once playback completes, guarded by the shared {@code resumed} flag.
 */
public final class CompletionResumer implements MediaPlayer.OnCompletionListener {

    public final AtomicBoolean resumed;
    public final CancellableContinuationImpl continuation;

    public CompletionResumer(AtomicBoolean resumed, CancellableContinuationImpl continuation) {
        this.resumed = resumed;
        this.continuation = continuation;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Only the stored fields are forwarded, and the MediaPlayer argument is ignored, so the
        // listener behaves the same whichever player fires it.
        SoundControllerImpl.playBleepSound$lambda$1$resumeOnce(resumed, continuation);
    }
}
