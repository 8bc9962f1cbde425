/*
 * Deletes stored documents and page data by handing each deletion to the document store, the page
 * store or the page storage processor; the class holds no state beyond these collaborators.
 * cleanUp makes three passes in a fixed order: documents reported unreferenced, then pages
 * reported unreferenced, then temporary data of each page in the drafts the ProcessingInfoProvider
 * reports as processed. The other methods erase data for pages or a document the caller passes in.
 */
package io.gallero.sdk.persistence.cleanup;

import android.util.Pair;

import io.gallero.sdk.docprocessing.ProcessingInfoProvider;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.DocumentDraft;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Inject;

/**
 * Erases unreferenced documents and pages as well as temporary page data.
 */
public class Cleaner {

    private final UnreferencedSourcesProvider unreferencedSourcesProvider;
    private final PageStoreStrategy pageStoreStrategy;
    private final DocumentStoreStrategy documentStoreStrategy;
    private final ProcessingInfoProvider processingInfoProvider;
    private final PageStorageProcessor pageStorageProcessor;

    @Inject
    public Cleaner(UnreferencedSourcesProvider unreferencedSourcesProvider, PageStoreStrategy pageStoreStrategy, DocumentStoreStrategy documentStoreStrategy, ProcessingInfoProvider processingInfoProvider, PageStorageProcessor pageStorageProcessor) {
        this.unreferencedSourcesProvider = unreferencedSourcesProvider;
        this.pageStoreStrategy = pageStoreStrategy;
        this.documentStoreStrategy = documentStoreStrategy;
        this.processingInfoProvider = processingInfoProvider;
        this.pageStorageProcessor = pageStorageProcessor;
    }

    public void cleanUp() {
        for (Pair<String, String> docInfo : unreferencedSourcesProvider.getUnreferencedDocuments()) {
            // Pair.first and Pair.second go in as the two eraseDocument arguments, as the provider
            // interface specifies.
            documentStoreStrategy.eraseDocument(docInfo.first, docInfo.second);
        }

        for (String pageId : unreferencedSourcesProvider.getUnreferencedSDKPages()) {
            pageStoreStrategy.erasePage(pageId);
        }

        for (DocumentDraft document : processingInfoProvider.getProcessedDocuments()) {
            // Resolves to the overload taking entity pages, so each page's temporary data is
            // erased by its id.
            cleanUpPagesData(document.getPages());
        }
    }

    public void cleanUpPagesData(Page[] pages) {
        for (Page page : pages) {
            pageStoreStrategy.eraseTempPageData(page.getId());
        }
    }

    /**
     * Overload for persistence Page objects: erasure goes through PageStorageProcessor with the
     * whole page rather than through the page store by id; a null array throws
     * NullPointerException in either overload.
     */
    public void cleanUpPagesData(io.gallero.sdk.persistence.Page[] pages) {
        for (io.gallero.sdk.persistence.Page page : pages) {
            pageStorageProcessor.erasePageData(page);
        }
    }

    public void cleanUpDocumentData(Document document) {
        documentStoreStrategy.eraseDocument(document.getId(), document.getName());
    }

    public void cleanUpDocumentThumbnail(Document document) {
        documentStoreStrategy.eraseDocumentThumbnail(document.getId());
    }

}
