/*
 * Holds a local file path and a remote path as one value, so two Blobs with the same two paths
 * count as equal.
 */
package io.gallero.sdk.entity

class Blob(val localPath: String, val remotePath: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blob) return false

        return localPath == other.localPath &&
                remotePath == other.remotePath
    }

    /**
     * Folds both path hashes with the multiplier 31, so Blobs that are equal under equals always
     * get the same hash.
     */
    override fun hashCode(): Int {
        var result = localPath.hashCode()
        result = 31 * result + remotePath.hashCode()
        return result
    }

    override fun toString(): String {
        return "Blob{" +
                "localPath='" + localPath + '\'' +
                ", remotePath='" + remotePath + '\'' +
                '}'
    }
}
