/*
 * Checks that every locale has every text, non-empty and made only of letters the loaded fonts can
 * draw. It also checks how the Language constructor picks the locale, from the platform's language
 * string or from a saved choice.
 */
package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;

import org.junit.Test;

public class LanguageTest {

    @Test
    public void everyLanguageHasEveryTextInLettersTheFontsShow() {
        GameHarness h = GameHarness.firstStart();
        // setLanguage takes the locale's index in Locale.values(), which the loop passes.
        for (int i = 0; i < Language.Locale.values().length; i++) {
            h.gm.getLanguage().setLanguage(i, h.gm.platformResolver);
            for (Str s : Str.values())
                assertShown(Language.get(s), h.gm.getFont(0), s);
            for (ElementName e : ElementName.values())
                assertShown(Language.get(e), h.gm.getFontElement(0), e);
        }
    }

    private static void assertShown(String text, BitmapFont font, Object key) {
        // The failure message names the locale and the key, and a missing glyph adds the letter.
        String where = Language.language + " " + key;
        assertFalse(where, text.isEmpty());
        for (char c : text.toCharArray())
            assertNotNull(where + " '" + c + "'", font.getData().getGlyph(c));
    }

    private static Language.Locale firstStart(String platform) {
        // Building a Language sets the static Language.language, which is what this helper
        // returns.
        IPlatformResolver resolver = mock(IPlatformResolver.class);
        when(resolver.getLanguage()).thenReturn(platform);
        new Language(resolver);
        return Language.language;
    }

    @Test
    public void aFirstStartFollowsThePlatformAndASavedChoiceWins() {
        // firstStart empties the language preferences, so no choice is saved for the first six
        // calls.
        GameHarness h = GameHarness.firstStart();
        assertEquals(Language.Locale.BR, firstStart("pt_BR"));
        assertEquals("Baixar", Language.get(Str.DOWNLOAD));
        assertEquals(Language.Locale.PT, firstStart("pt_PT"));
        assertEquals(Language.Locale.RU, firstStart("ru_RU"));
        // A bare "tr" with no region still maps to TR.
        assertEquals(Language.Locale.TR, firstStart("tr"));
        assertEquals(Language.Locale.EN, firstStart("en_US"));
        assertEquals(Language.Locale.EN, firstStart(""));

        // Index 3, saved by setLanguage, beats the platform's ru_RU on the next construction.
        h.gm.getLanguage().setLanguage(3, h.gm.platformResolver);
        assertEquals(Language.Locale.IT, firstStart("ru_RU"));
    }
}
