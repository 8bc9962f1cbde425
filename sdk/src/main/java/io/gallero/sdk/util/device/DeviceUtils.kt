package io.gallero.sdk.util.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Written from its callers (util.device.DeviceUtils_Factory, process.compose.P2ComposerFactory): device state
 * that the SDK asks about.
 */
class DeviceUtils(private val context: Context) {

    /**
     * Whether the device is plugged in (AC, USB or wireless), read from the last battery broadcast.
     */
    fun isDeviceOnCharger(): Boolean {
        val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return (batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }
}
