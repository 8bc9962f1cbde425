/*
 * Groups string key constants for SDK settings; each constant's value is identical to its own
 * name, which keeps the keys distinct.
 */
package io.gallero.sdk

object PreferencesConstants {

    const val SAVED_ON_SD_CARD = "SAVED_ON_SD_CARD"

    const val EXTERNAL_DIR = "EXTERNAL_DIR"

    const val LAST_USED_FILTER = "LAST_USED_FILTER"

    const val SAVE_SINGLE_AS_JPEG = "SAVE_SINGLE_AS_JPEG"
    const val CUSTOM_SDK_FILES_PATH = "CUSTOM_SDK_FILES_PATH"
}
