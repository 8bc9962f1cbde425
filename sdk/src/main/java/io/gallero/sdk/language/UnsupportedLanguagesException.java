/*
 * Checked exception that carries a collection of languages. The collection is stored as passed,
 * without copying, and returned unchanged by getLanguages.
 */
package io.gallero.sdk.language;

import io.gallero.sdk.entity.Language;

import java.util.Collection;

class UnsupportedLanguagesException extends Exception {

    private final Collection<Language> languages;
    public UnsupportedLanguagesException(Collection<Language> newLanguages) {
        this.languages = newLanguages;
    }

    public Collection<Language> getLanguages() {
        return languages;
    }
}
