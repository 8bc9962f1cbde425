package io.gallero.sdk.exceptions.camera

/**
 * The camera reported parameters that a size can't be chosen from.
 */
class CameraParametersException(message: String) : RuntimeException(message)
