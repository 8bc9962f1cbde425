/*
 * Turns a MediaPlayer completion callback into the resumption of a suspended coroutine: when
 * playback finishes, the held continuation resumes with Unit and MediaCancellationHandler.INSTANCE
 * as its cancellation handler.
 */
package io.gallero.sdk.util.snap;

import android.media.MediaPlayer;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class MediaCompletionResumer implements MediaPlayer.OnCompletionListener {

    public final CancellableContinuationImpl continuation;

    public MediaCompletionResumer(CancellableContinuationImpl cancellableContinuationImpl) {
        continuation = cancellableContinuationImpl;
    }

    @Override public final void onCompletion(MediaPlayer mediaPlayer) {
        continuation.resume(Unit.INSTANCE, MediaCancellationHandler.INSTANCE);
    }
}
