package io.gallero.sdk.util

/**
 * Written from its one caller (util.CameraConfiguration_Factory), which only makes it with no arguments.
 */
class CameraConfiguration
