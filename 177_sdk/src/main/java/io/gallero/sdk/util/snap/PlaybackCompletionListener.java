/*
 * Turns a MediaPlayer completion callback into a coroutine resumption by resuming the held
 * continuation with Unit when playback ends.
 */
package io.gallero.sdk.util.snap;

import android.media.MediaPlayer;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CancellableContinuationImpl<? super Unit> continuation;

    public PlaybackCompletionListener(CancellableContinuationImpl<? super Unit> cancellableContinuationImpl) {
        this.continuation = cancellableContinuationImpl;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Resumes with Unit because only the end of playback matters; CancelHandlers.handler is
        // passed as the onCancellation argument.
        this.continuation.resume(Unit.INSTANCE, CancelHandlers.handler);
    }
}
