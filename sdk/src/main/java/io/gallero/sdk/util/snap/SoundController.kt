package io.gallero.sdk.util.snap

import android.Manifest
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RequiresPermission
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sdk.base.R

/**
 * Controller class for controlling sound and vibration of an auto snap.
 * It is bound to the lifecycle of a component and therefore releases the sound support on "on_stop".
 * You can enable/disable either sound or vibration - if none is enabled, nothing will happen.
 *
 * @property context is used to create a mediaPlayer or a vibrator.
 * @property bleepResId the sound resource ID of the bleep to be played. Defaults to [R.raw.bleep]
 */
class SoundController(
    private val context: Context,
    var bleepResId: Int = R.raw.bleep
) : LifecycleObserver {

    /**
     * @param bleepUri a Uri of a bleep sound to override the default sound.
     */
    constructor(context: Context, bleepUri: Uri) : this(context) {
        // Property initializers run before this body, so this assignment is not reset to null
        // afterwards.
        this.bleepUri = bleepUri
    }

    private var bleepUri: Uri? = null
    private var bleepEnabled = false
    private var vibrationEnabled = false
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    /**
     * Callback that can be executed when a bleep is completed.
     */
    private var onBleepCompleteAction: (() -> Unit)? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun setUp() {
        // Only enabled instruments are rebuilt on start; release keeps the flags, so a stop/start
        // cycle restores the same state.
        if (bleepEnabled) createMediaPlayer()
        if (vibrationEnabled) createVibrator()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun release() {
        releaseMediaPlayer()
        releaseVibrator()
    }

    /**
     * Sets the callback that is executed when a bleep is completed.
     */
    fun setOnBleepCompleteAction(onBleepCompleteAction: () -> Unit) {
        this.onBleepCompleteAction = onBleepCompleteAction
    }

    /**
     * Enables or disables the sound playback on snap.
     */
    fun setBleepEnabled(enable: Boolean) {
        // Enabling twice must not create a second player, which would leave the first one
        // unreleased.
        if (bleepEnabled && enable) { // state was unchanged: do nothing
        } else if (!bleepEnabled && enable) { // on state changed from off to on
            createMediaPlayer()
        } else if (!enable) { // state changed from any to off
            // Disabling always releases, even when already off; the release helpers tolerate a
            // null player.
            releaseMediaPlayer()
        }
        bleepEnabled = enable
    }

    /**
     * Enables or disables the vibration controller on snap. Need to inject the permission Manifest.permission.VIBRATE to the manifest.
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    fun setVibrationEnabled(enable: Boolean) {
        if (vibrationEnabled && enable) { // state was unchanged: do nothing
        } else if (!vibrationEnabled && enable) { // on state changed from off to on
            createVibrator()
        } else if (!enable) { // state changed from any to off
            releaseVibrator()
        }
        vibrationEnabled = enable
    }

    /**
     * Does the actual playback and vibration of the enabled instrument.
     * After playback the [onBleepCompleteAction] is invoked.
     */
    fun playBleepSound() {
        // The player is null while stopped or if creation failed, so nothing plays then.
        mediaPlayer?.takeIf { bleepEnabled }?.start()

        vibrator?.takeIf { vibrationEnabled }?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrate(VibrationEffect.createOneShot(vibrationDurationMs, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrate(vibrationDurationMs)
            }
        }
        // Runs right after playback starts, not when it ends, and even when neither instrument is
        // enabled.
        onBleepCompleteAction?.invoke()
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun releaseVibrator() {
        // The vibrator is a system service, so only the reference is dropped.
        vibrator = null
    }

    private fun createMediaPlayer() {
        // A custom Uri wins; if the player cannot be created from it, the bundled resource is used
        // instead.
        mediaPlayer = bleepUri?.let { MediaPlayer.create(context, it) }
            ?: MediaPlayer.create(context, bleepResId)
    }

    private fun createVibrator() {
        // VibratorManager only exists from API 31 onward; older versions use the deprecated
        // service.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                .defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    companion object {
        const val vibrationDurationMs = 100L
    }
}
