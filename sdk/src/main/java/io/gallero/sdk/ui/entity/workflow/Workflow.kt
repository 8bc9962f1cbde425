/*
 * Groups a named, ordered list of steps; both fields default to empty.
 */
package io.gallero.sdk.ui.entity.workflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Workflow(val steps: List<WorkflowStep> = emptyList(),
                    val name: String = "") : Parcelable
