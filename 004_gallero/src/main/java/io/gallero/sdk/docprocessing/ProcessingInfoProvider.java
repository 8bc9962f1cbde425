/*
 * Exposes document drafts as two non-null collections: those not yet processed and those already
 * processed.
 */
package io.gallero.sdk.docprocessing;

import io.gallero.sdk.entity.DocumentDraft;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface ProcessingInfoProvider {
    @NotNull
    Collection<DocumentDraft> getNotProcessedDocuments();

    @NotNull
    Collection<DocumentDraft> getProcessedDocuments();
}
