package io.gallero.sdk.persistence

import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

/**
 * Instances come only from Builder.build(); both values are fixed once built.
 */
class FileStorageSettings private constructor(val encryptionEnabled: Boolean, val customImageFileIOProcessor: ImageFileIOProcessor?) {

    private constructor(builder: Builder) : this(builder.encryptionEnabled, builder.customImageFileIOProcessor)

    class Builder {

        // Encryption stays off unless useFileEncryption(true) is called.
        var encryptionEnabled = false
            private set

        // Null means no custom processor was set.
        var customImageFileIOProcessor: ImageFileIOProcessor? = null
            private set

        /**
         * Enable or disable file encryption.
         *
         * @param enableFileEncryption Encrypt files if true. Default is false
         * @return the builder
         */
        @Suppress("unused")
        fun useFileEncryption(enableFileEncryption: Boolean): Builder {
            this.encryptionEnabled = enableFileEncryption
            // Returning the builder allows chaining, e.g.
            // Builder().useFileEncryption(true).build().
            return this
        }

        /**
         * Set your custom ImageFileIOProcessor
         *
         * @param imageFileIOProcessor Your implementation of the ImageFileIOProcessor interface
         * @return the builder
         */
        @Suppress("unused")
        fun useCustomFileIOProcessor(imageFileIOProcessor: ImageFileIOProcessor): Builder {
            this.customImageFileIOProcessor = imageFileIOProcessor
            return this
        }

        /**
         * Builds the configured `FileStorageSettings` instance.
         *
         * @return The `FileStorageSettings` instance.
         */
        fun build(): FileStorageSettings {
            // Each call creates a new instance from the current builder values, so later builder
            // changes don't affect it.
            return FileStorageSettings(this)
        }
    }
}
