/*
 * Supplies cleanup candidates: no documents at all, and as pages the name of every entry in the
 * page store's pages directory, so each stored page is reported as unreferenced.
 */
package io.gallero.sdk.persistence.cleanup;

import android.util.Pair;

import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class BaseUnreferencedSourcesProvider implements UnreferencedSourcesProvider {

    private final Logger logger = LoggerProvider.getLogger();
    private final PageStoreStrategy pageStoreStrategy;

    @Inject
    public BaseUnreferencedSourcesProvider(PageStoreStrategy pageStoreStrategy) {
        this.pageStoreStrategy = pageStoreStrategy;
    }

    @NotNull
    @Override
    public Collection<Pair<String, String>> getUnreferencedDocuments() {
        // Always empty, so Cleaner.cleanUp erases no documents through this provider.
        return Collections.emptyList();
    }

    @NotNull
    @Override
    public Collection<String> getUnreferencedSDKPages() {
        List<String> ids = null;
        try {
            // Arrays.asList wraps the array as a fixed-size list; an IOException here is logged
            // below and leaves ids null, which the finally block turns into an empty list.
            ids = Arrays.asList(pageStoreStrategy.getPagesDir().list());
        } catch (IOException e) {
            logger.logException(e);
        } finally {
            // Any other failure is swallowed; whatever was collected (or nothing) is returned
            return ids == null ? Collections.<String>emptyList() : ids;
        }
    }

}
