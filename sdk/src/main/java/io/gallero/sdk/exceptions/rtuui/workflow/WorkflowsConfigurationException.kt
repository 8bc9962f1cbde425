package io.gallero.sdk.exceptions.rtuui.workflow

/** Thrown when a workflow holds a step that no scanner is given for (024's `WorkflowScannersFactory`). */
class WorkflowsConfigurationException(message: String) : RuntimeException(message)
