/*
 * Draws 20 templates for every category in both languages and fails on a blank one or a bare
 * '...'.
 */
package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PhraseBankTest {

    @Test
    void everyCategoryHasRealPhrasesInBothLanguages() {
        for (String language : new String[] {"ru", "en"}) {
            Config.LANGUAGE.set(language);
            for (PhraseBank.Category category : PhraseBank.Category.values()) {
                for (int i = 0; i < 20; i++) {
                    String phrase = PhraseBank.randomTemplate(category);
                    assertFalse(phrase.isBlank() || phrase.equals("..."), language + "/" + category);
                }
            }
        }
    }
}
