package io.gallero.sdk.ui.utils

import android.content.Context
import android.media.MediaPlayer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sdk.ui.base.R

/**
 * This class is reusable sound helper that plays a beep sound.
 */
class ScanBeeper(private val context: Context) : LifecycleObserver {
    private var mediaPlayer: MediaPlayer? = null
    private var enabled = false

    private var onBeepCompleteAction: (() -> Unit)? = null

    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun setUp() {
        // A disabled beeper holds no player across restarts.
        if (enabled) {
            doSetUp()
        }
    }

    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun release() {
        // Clearing the field after stop keeps beep silent until ON_START or setEnabled recreates
        // the player.
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
    }

    /**
     * @param onBeepCompleteAction invoked at the end of every [beep] call, whether or not sound is enabled
     *
     */
    fun setOnBeepCompleteAction(onBeepCompleteAction: () -> Unit) {
        this.onBeepCompleteAction = onBeepCompleteAction
    }

    fun setEnabled(enable: Boolean = true) {
        when {
            enabled && enable -> {
                //nothing to do, already enabled
            }
            !enabled && enable -> {
                //enabling
                doSetUp()
            }
            else -> {
                //disabling
                release()
            }
        }
        enabled = enable
    }

    fun beep() {
        if (enabled) {
            mediaPlayer?.start()
        }
        // Runs even when disabled or the player is null, so callers can rely on it after every
        // beep.
        onBeepCompleteAction?.invoke()
    }

    private fun doSetUp() {
        // MediaPlayer.create returns null on failure; beep then skips playback.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, R.raw.bleep)
    }
}
