/*
 * Holds immutable file storage options made through Builder. Encryption defaults to false, and the
 * custom FileIOProcessor defaults to null.
 */
package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.FileIOProcessor

class FileStorageSettings private constructor(val encryptionEnabled: Boolean, val customFileIOProcessor: FileIOProcessor?){

    class Builder {
        /**
         * The setters are private, so values change only through the chained use methods.
         */
        var encryptionEnabled: Boolean = false
            private set
        var customFileIOProcessor: FileIOProcessor? = null
            private set

        fun useFileEncryption(enableFileEncryption: Boolean): Builder {
            encryptionEnabled = enableFileEncryption
            return this
        }

        fun useCustomFileIOProcessor(fileIOProcessor: FileIOProcessor): Builder {
            customFileIOProcessor = fileIOProcessor
            return this
        }
        fun build(): FileStorageSettings {
            return FileStorageSettings(this)
        }
    }

    /**
     * Copies the builder's values at build time, so later builder calls don't change an instance
     * that is already built.
     */
    private constructor(builder: Builder) :
            this(builder.encryptionEnabled, builder.customFileIOProcessor)
        
}
