/*
 * Picks a language for the SDK from the JVM default locale and defines LanguagesSource, a contract
 * for sources that report several candidate languages. getLanguage maps the locale's three-letter
 * language code to a Language and falls back to English. The nested DeviceLanguageSource reuses
 * that result to build a candidate set. The constructors fill the sources list either with a
 * KeyboardLanguageProvider built from the Context plus the device source, or with a
 * caller-supplied array.
 */
package io.gallero.sdk.language;

import android.content.Context;

import io.gallero.sdk.entity.Language;
import io.gallero.sdk.keyboard.KeyboardLanguageProvider;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

public class LanguageResolver implements LanguageSource {
    private final Logger logger = LoggerProvider.getLogger();
    private final ArrayList<LanguagesSource> sources;

    @Inject
    public LanguageResolver(Context context) {
        sources = new ArrayList<>();
        sources.add(new KeyboardLanguageProvider(context));
        sources.add(new DeviceLanguageSource());
    }

    public LanguageResolver(LanguagesSource[] aliasSources) {
        sources = new ArrayList<>();
        // The array's elements are copied into the list, so later writes to the array do not
        // change the sources.
        sources.addAll(Arrays.asList(aliasSources));
    }

    @Override
    public @NotNull Language getLanguage() {
        // getISO3Language throws MissingResourceException when the locale has no three-letter
        // code. That case is logged and, like a lookup that returns null, ends in Language.ENG, so
        // this method never returns null.
        Language language = null;
        try {
            language = Language.languageByLanguageTag(Locale.getDefault().getISO3Language());
        } catch (MissingResourceException e) {
            logger.logException(e);
        }
        return language != null ? language : Language.ENG;
    }

    public interface LanguagesSource {

        Collection<Language> getLanguages();
    }

    /**
     * Non-static inner class, because it needs an enclosing LanguageResolver for getLanguage and
     * the shared logger.
     */
    private class DeviceLanguageSource implements LanguagesSource {
        @Override
        public Collection<Language> getLanguages() {
            // Starts with ENG and getLanguage's result. When the locale falls back to ENG, both
            // adds put in the same ENG reference and the set keeps one entry. A missing
            // three-letter code is then logged twice: once inside getLanguage and again below.
            Set<Language> res = new HashSet<>();
            res.add(Language.ENG);
            res.add(getLanguage());
            try {
                Language language = Language.languageByLanguageTag(Locale.getDefault().getISO3Language());
                if (language != null) {
                    res.add(language);
                }
            } catch (MissingResourceException e) {
                logger.logException(e);
            }
            return res;
        }
    }
}
