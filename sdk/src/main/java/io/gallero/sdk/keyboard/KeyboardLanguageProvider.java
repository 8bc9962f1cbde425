/*
 * Derives a set of Language values from the keyboards the user has enabled, as a language source
 * for LanguageResolver. getLanguages() rebuilds the set on every call. It walks each enabled input
 * method, keeps subtypes in keyboard mode, and turns each subtype locale's language part into a
 * three-letter ISO code and then into a Language. Chinese simplified and traditional locales add
 * both Chinese script variants. The result is a HashSet, so duplicates across keyboards collapse
 * and order is unspecified.
 */
package io.gallero.sdk.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import io.gallero.sdk.entity.Language;
import io.gallero.sdk.language.LanguageResolver;
import io.gallero.sdk.util.log.Logger;
import io.gallero.sdk.util.log.LoggerProvider;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Set;

public class KeyboardLanguageProvider implements LanguageResolver.LanguagesSource {

    private static final String LOCALE_ZH_CN = "zh_cn";
    private static final String LOCALE_ZH_TW = "zh_tw";
    private static final String KEYBOARD_MODE = "keyboard";

    private final Context context;
    private final Logger logger = LoggerProvider.getLogger();

    public KeyboardLanguageProvider(Context context) {
        this.context = context;
    }

    private Set<Language> collectKeyboardLanguages() {

        Set<Language> languages = new HashSet<Language>();

        InputMethodManager im = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodInfos = im.getEnabledInputMethodList();

        for (InputMethodInfo e : inputMethodInfos) {
            // Passing true also returns subtypes the system selects implicitly, so an input method
            // with no explicitly chosen subtype still contributes.
            for (InputMethodSubtype ims : im.getEnabledInputMethodSubtypeList(e, true)) {
                // Subtypes in other modes, such as voice input, are skipped; only the exact mode
                // string "keyboard" counts.
                if (ims.getMode().equals(KEYBOARD_MODE)) {
                    try {
                        String locale = ims.getLocale();
                        // Only the part before the first underscore becomes the language part of
                        // the Locale. The Chinese check below compares against the raw string, not
                        // against this Locale.
                        Locale loc = new Locale(locale.split("_")[0]);
                        // Example: subtype locale "en_US" gives Locale "en" and code "eng".
                        // getISO3Language throws MissingResourceException when no three-letter
                        // code exists; the catch below logs it and moves on to the next subtype.
                        String code = loc.getISO3Language();

                        // A code with no matching Language yields null and adds nothing.
                        Language language = Language.languageByLanguageTag(code);
                        if (null != language) {
                            languages.add(language);
                        }

                        // Chinese keyboards may be used for both simplified and traditional script
                        if (locale.equalsIgnoreCase(LOCALE_ZH_CN) || locale.equalsIgnoreCase(LOCALE_ZH_TW)) {
                            languages.add(Language.CHI_SIM);
                            languages.add(Language.CHI_TRA);
                        }

                    } catch (MissingResourceException mrex) {
                        logger.logException(mrex);
                    }
                }
            }
        }

        return languages;
    }

    @Override
    public Collection<Language> getLanguages() {
        return collectKeyboardLanguages();
    }
}
