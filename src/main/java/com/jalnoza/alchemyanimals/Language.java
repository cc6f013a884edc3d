/*
 * Loads the game's UI and element-name strings for one of ten languages from JSON files under
 * lang/ and serves them through static lookups. The constructor picks the language from a saved
 * preference index if there is one, and otherwise from a platform-supplied language string. Both
 * paths set the static language and languageItem, then setStrings refills the two static maps.
 * Only the index path tells the platform resolver which locale to use and persists the choice. The
 * static get methods need one Language to have been constructed, since the maps are created there.
 */
package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    public enum Locale {
        EN, RU, DE, IT, FR, ES, PT, BR, TR, PL
    }

    /**
     * Static, so the last setLanguage call on any instance decides it for all readers.
     */
    public static Locale language = Locale.EN;
    /**
     * In every branch below this equals language.ordinal(), from 0 for EN to 9 for PL.
     */
    public static int languageItem = 0;
    /**
     * -1 means no language has been saved; any other value is the index last written to
     * preferences.
     */
    private int languageSaveItem = -1;
    private String strTranslate = "";
    private String path = "en";
    private JsonValue mapJson = null;
    private Preferences prefLanguage = null;
    /**
     * Created in the constructor; calling get before that throws NullPointerException.
     */
    private static Map<Str, String> strs;
    private static Map<ElementName, String> strsElements;

    public Language(IPlatformResolver pIPlatformResolver) {
        prefLanguage = Gdx.app.getPreferences("prefLanguage");
        languageSaveItem = prefLanguage.getInteger("languageSaveItem", -1);

        strs = new HashMap<Str, String>();
        strsElements = new HashMap<ElementName, String>();

        // A language found from the platform string is not saved, so the platform is asked again
        // on each start until an index is chosen.
        if (languageSaveItem != -1)  setLanguage(languageSaveItem, pIPlatformResolver);
        else                         setLanguage(pIPlatformResolver.getLanguage());
    }

    public void setLanguage(int index, IPlatformResolver pIPlatformResolver) {
        switch (index) {
            case 0: // en
                language = Locale.EN;
                path = "en";
                languageItem = 0;
                pIPlatformResolver.setLanguage("en", "");
                break;
            case 1: // ru
                language = Locale.RU;
                path = "ru";
                languageItem = 1;
                pIPlatformResolver.setLanguage("ru", "");
                break;
            case 2: // de
                language = Locale.DE;
                path = "de";
                languageItem = 2;
                pIPlatformResolver.setLanguage("de", "");
                break;
            case 3: // it
                language = Locale.IT;
                path = "it";
                languageItem = 3;
                pIPlatformResolver.setLanguage("it", "");
                break;
            case 4: // fr
                language = Locale.FR;
                path = "fr";
                languageItem = 4;
                pIPlatformResolver.setLanguage("fr", "");
                break;
            case 5: // es
                language = Locale.ES;
                path = "es";
                languageItem = 5;
                pIPlatformResolver.setLanguage("es", "");
                break;
            case 6: // pt
                language = Locale.PT;
                path = "pt";
                languageItem = 6;
                // PT and BR share the platform language code pt and differ only in the country
                // part, while their JSON files differ by path.
                pIPlatformResolver.setLanguage("pt", "PT");
                break;
            case 7: // br
                language = Locale.BR;
                path = "br";
                languageItem = 7;
                pIPlatformResolver.setLanguage("pt", "BR");
                break;
            case 8: // tr
                language = Locale.TR;
                path = "tr";
                languageItem = 8;
                pIPlatformResolver.setLanguage("tr", "");
                break;
            case 9: // pl
                language = Locale.PL;
                path = "pl";
                languageItem = 9;
                pIPlatformResolver.setLanguage("pl", "");
                break;
            // An index outside 0 to 9 falls back to EN but is still saved as given; for 12,
            // preferences keep 12 and each start lands here again.
            default:
                language = Locale.EN;
                path = "en";
                languageItem = 0;
                pIPlatformResolver.setLanguage("en", "");
                break;
        }
        setStrings();
        // Preferences are written only when the index changes, so choosing the current language
        // again does no I/O.
        if (languageSaveItem != index) {
            languageSaveItem = index;
            saveData();
        }
    }

    /**
     * Checks are plain substring matches in fixed order, and the first hit wins. BR is checked
     * before PT, so "pt_BR" gives BR. Only all-lower or all-upper codes match. A null string throws.
     */
    public void setLanguage(String nameCOUNTRY) {
        // A string with no listed code, such as "en_US", matches no branch and ends as EN; a
        // string holding two codes takes the earlier branch.
        if (nameCOUNTRY.indexOf("ru") != -1 || nameCOUNTRY.indexOf("RU") != -1) {
            language = Locale.RU;
            path = "ru";
            languageItem = 1;
        } else if (nameCOUNTRY.indexOf("de") != -1 || nameCOUNTRY.indexOf("DE") != -1) {
            language = Locale.DE;
            path = "de";
            languageItem = 2;
        } else if (nameCOUNTRY.indexOf("it") != -1 || nameCOUNTRY.indexOf("IT") != -1) {
            language = Locale.IT;
            path = "it";
            languageItem = 3;
        } else if (nameCOUNTRY.indexOf("fr") != -1 || nameCOUNTRY.indexOf("FR") != -1) {
            language = Locale.FR;
            path = "fr";
            languageItem = 4;
        } else if (nameCOUNTRY.indexOf("es") != -1 || nameCOUNTRY.indexOf("ES") != -1) {
            language = Locale.ES;
            path = "es";
            languageItem = 5;
        } else if (nameCOUNTRY.indexOf("br") != -1 || nameCOUNTRY.indexOf("BR") != -1) {
            language = Locale.BR;
            path = "br";
            languageItem = 7;
        } else if (nameCOUNTRY.indexOf("pt") != -1 || nameCOUNTRY.indexOf("PT") != -1) {
            language = Locale.PT;
            path = "pt";
            languageItem = 6;
        } else if (nameCOUNTRY.indexOf("tr") != -1 || nameCOUNTRY.indexOf("TR") != -1) {
            language = Locale.TR;
            path = "tr";
            languageItem = 8;
        } else if (nameCOUNTRY.indexOf("pl") != -1 || nameCOUNTRY.indexOf("PL") != -1) {
            language = Locale.PL;
            path = "pl";
            languageItem = 9;
        } else {
            language = Locale.EN;
            path = "en";
            languageItem = 0;
        }
        setStrings();
    }

    public void setStrings() {
        try {
            // mapJson is shared by both loads, so strs must be filled from this file before the
            // elements file replaces it.
            strTranslate = Gdx.files.internal("lang/" + path+".json").readString("UTF-8");
            JsonReader json = new JsonReader();
            mapJson = json.parse(strTranslate);
        } catch (Exception e) { }
        // Each key missing from the file gets the empty string passed as the default.
        for (Str s: Str.values()) strs.put(s, readTranslate("", s.toString()));

        try {
            strTranslate = Gdx.files.internal("lang/elements_" + path+".json").readString("UTF-8");
            JsonReader json = new JsonReader();
            mapJson = json.parse(strTranslate);
        } catch (Exception e) { }
        for (ElementName e: ElementName.values()) strsElements.put(e, readTranslate("", e.toString()));
    }

    public String readTranslate(final String def, final String id) {
        try {
            // JsonValue.getString throws when the key is absent, and a null mapJson throws too;
            // both end in the catch.
            return mapJson.getString(id);
        } catch (Exception e) {
            return def;
        }
    }

    public static String get(Str str) {
        return strs.get(str);
    }

    public static String get(ElementName elementName) {
        return strsElements.get(elementName);
    }

    public void saveData() {
        prefLanguage.putInteger("languageSaveItem", languageSaveItem);
        // flush writes the preference to storage; without it the value may not persist.
        prefLanguage.flush();
    }

}
