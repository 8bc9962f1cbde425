/*
 * Holds a SavedStateHandle that is set after construction; reading it before assignment throws.
 */
package io.gallero.sdk.ui_v2.common.di.modules

import androidx.lifecycle.SavedStateHandle

class SavedStateHandleHolder {
    lateinit var savedStateHandle: SavedStateHandle
}
