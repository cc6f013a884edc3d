/*
 * Collects the distinct characters used across the game's translated strings and writes them to
 * files under docs/out. For each language it reads a JSON file from docs, looks up every Str or
 * ElementName key, and merges each value into a running character string through checkUnique.
 * checkUnique also records the newly seen characters in uniqueAdded. The text pass saves the full
 * set and then only the added characters; both strings are then emptied, so the element pass saves
 * just what it collects. checkTTF separately logs characters that font 0 has no glyph for.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.Glyph;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Utils;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;

public class Reader {

    private GameManager gm;
    /**
     * Both this and strTranslate hold only the most recently read file; each read overwrites them.
     */
    private JsonValue mapJson = null;
    private String strTranslate;

    /**
     * The text pass starts from these seed characters. They appear in "text" but are never added
     * to uniqueAdded.
     */
    private String unique = "1234567890/$.,";
    private String uniqueAdded = "";

    /**
     * Grows across calls, so a character can appear more than once if checkTTF runs repeatedly on
     * overlapping input.
     */
    private String uniqueTTF = "";

    public Reader(GameManager gm) {
        this.gm = gm;
    }

    public void read() {

        readStrText("en");
        readStrText("ru");
        readStrText("de");
        readStrText("it");
        readStrText("fr");
        readStrText("es");
        readStrText("pt");
        readStrText("br");
        readStrText("tr");
        readStrText("pl");
        // text holds the seed characters plus every new one, while textU holds only the characters
        // beyond the seeds.
        saveStr(unique, "text");
        saveStr(uniqueAdded, "textU");
        // Emptying both means elements.json lists every distinct character in element names,
        // including characters already saved in text.
        unique = "";
        uniqueAdded = "";

        readStrElements("en");
        readStrElements("ru");
        readStrElements("de");
        readStrElements("it");
        readStrElements("fr");
        readStrElements("es");
        readStrElements("pt");
        readStrElements("br");
        readStrElements("tr");
        readStrElements("pl");
        saveStr(uniqueAdded, "elements");
    }

    /**
     * Appends to uniq each character of text that it does not yet hold, and mirrors each addition
     * into uniqueAdded. Repeats within text are added once, because uniq grows as it goes. Example:
     * uniq "ab" with text "bcc" returns "abc" and adds "c" to uniqueAdded.
     */
    public String checkUnique(String uniq, String text) {
        boolean contains;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            contains = false;
            // Scans all of uniq for each character and keeps going after a match, so cost grows
            // with text length times set size.
            for (int j = 0; j < uniq.length(); j++) if (ch == uniq.charAt(j)) contains = true;

            if (!contains) {
                uniq += ch;
                uniqueAdded += ch;
            }
        }

        return uniq;
    }

    public void checkTTF(String uniq) {

        Utils.printLog("\n---------------checkTTF-------------\n");

        for (int i = 0; i < uniq.length(); i++) {
            // Checks font index 0 only; a null glyph means that font has no entry for the
            // character.
            Glyph glyph = gm.getFont(0).getData().getGlyph(uniq.charAt(i));
            if (glyph == null) {
                Utils.printLog(" !!!!!!!!!!!: " + uniq.charAt(i));
                uniqueTTF += uniq.charAt(i);
            }
        }

    }

    public void readStrText(String lng) {

        try {
            strTranslate = Gdx.files.local("docs/" + lng + ".json").readString("UTF-8");
            mapJson = new JsonReader().parse(strTranslate);
        } catch (Exception e) {
            // A missing file or a parse error aborts the whole read as an unchecked exception.
            throw new RuntimeException(e);
        }

        Utils.printLog("\n-------------------------\n" + lng + "\n" + strTranslate);

        for (Str str : Str.values()) {
            // libGDX getString throws if this language's file lacks the key, which also aborts the
            // read.
            unique = checkUnique(unique, mapJson.getString(str.toString()));
        }

    }

    public void readStrElements(String lng) {

        try {
            strTranslate = Gdx.files.local("docs/" + "elements" + "_" + lng + ".json").readString("UTF-8");
            mapJson = new JsonReader().parse(strTranslate);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        for (ElementName name : ElementName.values()) {
            unique = checkUnique(unique, mapJson.getString(name.toString()));
        }

    }

    public void saveStr(String str, String saveName) {
        FileHandle fileHandle = Gdx.files.local("docs/out/" + saveName + ".json");
        // Passing false overwrites any earlier output with the same name.
        fileHandle.writeString(str, false);
    }

}
