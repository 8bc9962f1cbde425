package io.gallero.sdk.persistence.cleanup;

import android.util.Pair;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface UnreferencedSourcesProvider {

    /**
     * @return pairs of pair.first, pair.second, corresponding to DocumentStoreStrategy.eraseDocument(String, String) params
     */
    @NotNull
    Collection<Pair<String, String>> getUnreferencedDocuments();

    /**
     * Each string is a page id passed to PageStoreStrategy.erasePage; never null, may be empty.
     */
    @NotNull
    Collection<String> getUnreferencedSDKPages();

}
