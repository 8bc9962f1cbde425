/*
 * Bridges MediaPlayer's completion callback to a suspended coroutine, resuming the stored
 * continuation once playback ends.
 */
package io.gallero.sdk.util.snap;

import android.media.MediaPlayer;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Resumes the waiting coroutine once the media player has finished playing.
 */
public final class MediaPlayerCompletionResumer implements MediaPlayer.OnCompletionListener {

    public final CancellableContinuationImpl continuation;

    public MediaPlayerCompletionResumer(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Resumes with Unit because only the fact of completion matters; the second argument is
        // passed for the case where the continuation was already cancelled.
        continuation.resume(Unit.INSTANCE, ResumeCallbacks.onCancellation);
    }
}
