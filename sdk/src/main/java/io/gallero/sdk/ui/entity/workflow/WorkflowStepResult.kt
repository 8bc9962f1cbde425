/*
 * Base result of a step that points back to its step; capturedPage and videoFramePage can be
 * changed and start as null.
 */
package io.gallero.sdk.ui.entity.workflow

import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page

abstract class WorkflowStepResult(open val step: WorkflowStep,
                                  open var capturedPage: Page? = null,
                                  open var videoFramePage: Page? = null) : Parcelable
