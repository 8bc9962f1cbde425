/*
 * A Parcelable holder for an optional page, which can be changed through its var property.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

@Parcelize
class CroppingNativeConfiguration(var page: Page? = null) : Parcelable
