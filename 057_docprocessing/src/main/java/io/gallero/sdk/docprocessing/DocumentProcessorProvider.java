/*
 * Supplies DocumentProcessor instances through the javax.inject Provider interface and picks the
 * kind on each call from SapManager's license check. Every get() builds a new processor from the
 * same seven stored collaborators. When the check fails, the processor it returns overrides
 * processDocument to return null, so callers get no result for any draft.
 */
package io.gallero.sdk.docprocessing;

import android.content.res.Resources;

import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.DocumentDraft;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.util.bitmap.BitmapLruCache;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Provider;

import org.jetbrains.annotations.NotNull;

/**
 * This Provider desided if the Processing will take place or not depending on the current License Status.
 */

public class DocumentProcessorProvider implements Provider<DocumentProcessor> {

    /**
     * Used on every get() call, so a change in license status affects only processors created
     * after it, not ones already handed out.
     */
    private final SapManager sapManager;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final PageStoreStrategy pageStoreStrategy;
    private final Resources resources;
    private final BitmapLruCache bitmapLruCache;
    private final ComposerFactory composerFactory;
    private final ProcessorMonitor<Document> documentProcessorMonitor;
    private final Cleaner cleaner;

    /**
     * Injection supplies every collaborator; the constructor only stores them and checks none of
     * them.
     */
    @Inject
    public DocumentProcessorProvider(
            SapManager sapManager,
            DocumentStoreStrategy documentStoreStrategy,
            PageStoreStrategy pageStoreStrategy,
            Resources resources,
            BitmapLruCache bitmapLruCache,
            ComposerFactory composerFactory,
            ProcessorMonitor<Document> documentProcessorMonitor,
            Cleaner cleaner
    ) {
        this.sapManager = sapManager;
        this.documentStoreStrategy = documentStoreStrategy;
        this.pageStoreStrategy = pageStoreStrategy;
        this.resources = resources;
        this.bitmapLruCache = bitmapLruCache;
        this.composerFactory = composerFactory;
        this.documentProcessorMonitor = documentProcessorMonitor;
        this.cleaner = cleaner;
    }

    @Override
    public DocumentProcessor get() {
        // Checks the license against SdkFeature.NoSdkFeature. A false result picks the stub
        // processor below.
        if (!sapManager.checkLicenseStatus(SdkFeature.NoSdkFeature))
            return new DocumentProcessor(documentStoreStrategy, pageStoreStrategy, resources, bitmapLruCache, composerFactory, documentProcessorMonitor, cleaner) {
                // Only processDocument is overridden; the rest of DocumentProcessor keeps its base
                // behavior with the same collaborators.
                @Override
                public DocumentProcessingResult processDocument(@NotNull DocumentDraft documentDraft) throws IOException {
                    // Unlicensed path: nothing is processed, no exception is thrown, and the
                    // caller receives null instead of a DocumentProcessingResult.
                    return null;
                }
            };

        // Licensed path: a plain DocumentProcessor with no overrides.
        return new DocumentProcessor(documentStoreStrategy, pageStoreStrategy, resources, bitmapLruCache, composerFactory, documentProcessorMonitor, cleaner);
    }
}
