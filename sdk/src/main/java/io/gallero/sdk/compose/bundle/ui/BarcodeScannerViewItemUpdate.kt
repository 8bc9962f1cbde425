package io.gallero.sdk.compose.bundle.ui

import androidx.compose.runtime.State
import io.gallero.sdk.compose.bundle.BarcodeCameraConfiguration
import io.gallero.sdk.compose.bundle.BarcodeItemOverlay
import io.gallero.sdk.kmp.barcode.BarcodeItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal suspend fun updateBarcodeItems(
    mappedBarcodes: List<BarcodeItem>,
    barcodeEntries: List<Pair<String, BarcodeItem>>,
    cachedBarcodeItems: MutableStateFlow<Map<String, BarcodeItemOverlay>>,
    latestConfiguration: State<BarcodeCameraConfiguration>,
) {
    // 1. Call back to user for overlay info
    val itemOverlayViewBinder =
        latestConfiguration.value.overlayConfiguration.itemOverlayViewBinder
    // With no binder, or a null result, the cache is left untouched.
    val updatedConfigs = itemOverlayViewBinder?.invoke(mappedBarcodes) ?: return

    // 2. Build a lookup table back to the UUIDs who generated the initial info
    val itemToUuid = barcodeEntries.associate { (uuid, commonItem) ->
        commonItem to uuid
    }

    // 3. Thread safe cache update
    cachedBarcodeItems.update { prevValue ->
        val newEntries = updatedConfigs.mapNotNull { config ->
            itemToUuid[config.barcodeItem]?.let { uuid -> uuid to config }
        }.toMap()

        // New entries replace those with the same uuid. Older entries are never removed here.
        prevValue + newEntries
    }
}
