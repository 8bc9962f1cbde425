package io.gallero.sdk.persistence

/**
 * Disk space of the volume that holds the SDK's files, in bytes.
 */
interface StorageSpaceAware {
    val availableDiskSpace: Long
    val totalDiskSpace: Long
    val usedDiskSpace: Long
}
