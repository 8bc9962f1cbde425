package io.gallero.sdk.ui.entity.workflow

import android.os.Parcelable
import io.gallero.sdk.persistence.Page

/**
 * Both pages are mutable and stay null until assigned.
 */
abstract class WorkflowStepResult(val step: WorkflowStep,
                                  var capturedPage: Page? = null,
                                  var videoFramePage: Page? = null) : Parcelable
