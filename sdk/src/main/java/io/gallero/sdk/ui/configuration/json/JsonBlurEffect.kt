package io.gallero.sdk.ui.configuration.json

/**
 * Written for `JsonDialogStyle.dialogBackgroundEffect`, which names it and declares it nowhere. No file
 * gives its values and no code reads the field, so it has no entries: Gson reads any value given for it as null.
 */
enum class JsonBlurEffect
