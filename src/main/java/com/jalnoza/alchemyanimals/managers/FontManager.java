package com.jalnoza.alchemyanimals.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;

/**
 * Makes the game's bitmap fonts from the TrueType files in fonts/. Each generate call adds one
 * font, and the ids of getFont and getFontElement count them in that order; callers share the
 * instances.
 */
public class FontManager {

    private static final int SIZE_FONT = 32, SIZE_FONT_ELEMENT = 20;

    // Latin with Latin-1, Cyrillic and Latin Extended-A cover all ten languages.
    private static final String CHARACTERS = FreeTypeFontGenerator.DEFAULT_CHARS
            + range('\u0400', '\u045F') + range('\u0100', '\u017F') + "–—‘’“”„…«»€";

    private final Array<BitmapFont> fonts = new Array<>();
    private final Array<BitmapFont> fontsElement = new Array<>();

    public void generateFont(String ttf) {
        fonts.add(generate(ttf, SIZE_FONT));
    }

    public void generateFontElement(String ttf) {
        fontsElement.add(generate(ttf, SIZE_FONT_ELEMENT));
    }

    public BitmapFont getFont(int id) {
        return fonts.get(id);
    }

    public BitmapFont getFontElement(int id) {
        return fontsElement.get(id);
    }

    private BitmapFont generate(String ttf, int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + ttf));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        parameter.characters = CHARACTERS;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        return font;
    }

    private static String range(char first, char last) {
        StringBuilder chars = new StringBuilder();
        for (char c = first; c <= last; c++)
            chars.append(c);
        return chars.toString();
    }
}
