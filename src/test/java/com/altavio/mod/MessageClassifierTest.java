package com.altavio.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.altavio.mod.PhraseBank.Category;

class MessageClassifierTest {

    private static void assertClass(Category expected, String message, String language) {
        // The message is the failure text, so it shows which case failed.
        assertEquals(expected, MessageClassifier.classify(message, language), message);
    }

    @Test
    void rules() {
        // A phrase alone scores; its words alone do not.
        assertClass(Category.SADNESS, "i feel bad", "en");
        assertClass(Category.FALLBACK, "bad", "en");
        // A negation before a word cancels it, in either language; a phrase ignores negation.
        assertClass(Category.FEAR, "scared", "en");
        assertClass(Category.FALLBACK, "not scared", "en");
        // A contraction such as "isn't" also counts as negation.
        assertClass(Category.FALLBACK, "isn't scary", "en");
        assertClass(Category.FEAR, "страшно", "ru");
        assertClass(Category.FALLBACK, "не страшно", "ru");
        // "не" does not cancel this one: it stays FUNNY.
        assertClass(Category.FUNNY, "не смешно", "ru");
        // On a tie the earlier category wins: FRIEND and THREATS ("end") each score 1.
        assertClass(Category.FRIEND, "friend", "en");
        // No trigger: a question mark gives QUESTION, else FALLBACK.
        assertClass(Category.QUESTION, "what time is it?", "en");
        assertClass(Category.FALLBACK, "what time is it", "en");
        // Even a very short message with a question mark counts.
        assertClass(Category.QUESTION, "ну?", "ru");
        // Each language uses its own triggers; any other language value means Russian.
        assertClass(Category.GREETING, "hello", "en");
        assertClass(Category.FALLBACK, "hello", "ru");
        assertClass(Category.GREETING, "привет", "ru");
        // A null language falls back to Russian.
        assertClass(Category.GREETING, "привет", null);
        // "ё" is read as "е".
        assertClass(Category.IDENTITY, "твоё имя", "ru");
    }
}
