/*
 * Loads and saves the game's persistent state through libGDX Preferences and keeps it in public
 * fields that other game code reads and changes directly. The constructor reads all three
 * preference files at once. The save methods write the fields back and flush each file, and
 * GameManager calls all three when the app pauses. zxc and wer are kept Base64-encoded together
 * with the platform device id, so a stored value only decodes to a usable number or flag on the
 * device that wrote it.
 */
package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;
import com.jalnoza.alchemyanimals.managers.SoundManager;

import java.util.ArrayList;

/**
 * Holds the persisted game state, split over three preference files: "pref" for settings and
 * purchases, "ghj" for the arrOpenElements list and "apps" for the arrLoadApps list.
 */
public class Data {

    public enum PlatformValue{
        ANDROID,
        IOS
    }
    /**
     * Static and mutable, so a platform launcher can change it before GameManager.create reads it
     * to choose the house-ads market.
     */
    public static PlatformValue CUR_PLATFORM = PlatformValue.ANDROID;
    public static boolean YOU_WIN = false, GAME_OVER = false, START_GAME = false, PAUSE_GAME = false, GAME_RESUME = false;
    public static final int START_OPEN = 24;
    public static final int GROUP_COUNT = 14;
    public static final int ELEMENT_COUNT = 336;
    public boolean isHelp = true;
    public boolean isInfo = true;
    /**
     * N_OPEN_ELEMENTS and N_APPS hold the counts read at load time and do not follow later list
     * changes; the save methods write the live list sizes instead.
     */
    public int lastDailyHintDay = 0, N_OPEN_ELEMENTS, N_APPS;
    public String zxc = "", wer = "";
    public String costPack3 = "0.99$", costPack10 = "1.99$", costPack100 = "9.99$";
    public String costRemoveAds = "0.99$", costSpecialHints = "0.99$", costSpecialRemoveAds = "0.99$";
    // app house Ads
    public boolean isClickAppHouseAds = false, isShowAppHouseAds = false;
    // cloud save
    public boolean isCloud = true;
    // ratings
    public boolean isRate = false;
    // achievements
    public boolean ach_1 = false, ach_2 = false, ach_3 = false, ach_4 = false, ach_5 = false;
    private GameManager gm;
    private Preferences prefs, openElementsPrefs, appsPrefs;
    public ArrayList<Integer> arrOpenElements;
    public ArrayList<String> arrLoadApps;

    // SPECIAL OFFERS
    private final int TIME_FOR_OFFER = 60*60*1000; // 1hour
    public final int STEP_SPECIAL_OFFER = 20;
    public final int STEP_SPECIAL_ADS = 30;

    public long finishTime = 0;
    /**
     * These initial values only last until the constructor runs loadData. With nothing stored,
     * isSpecialOffer and isSpecialAds become false, while the two counters keep their step values.
     */
    public boolean isSpecialOffer = true;
    public boolean isSpecialAds = true;
    public int countSpecialOffer = STEP_SPECIAL_OFFER;
    public int countSpecialAds = STEP_SPECIAL_ADS;

    /**
     * gm.platformResolver must already be set, because loadData builds the default zxc from the
     * device id.
     */
    public Data(GameManager gm) {
        this.gm = gm;
        prefs = Gdx.app.getPreferences("pref");
        openElementsPrefs = Gdx.app.getPreferences("ghj");
        appsPrefs = Gdx.app.getPreferences("apps");

        arrOpenElements = new ArrayList<>();
        arrLoadApps = new ArrayList<>();

        loadData();
        loadOpenElements();
        loadAPPS();
    }

    public void loadData() {
        SoundManager.isSoundOn = prefs.getBoolean("isSoundOn", true);
        SoundManager.isMusicOn = prefs.getBoolean("isMusicOn", true);
        SoundManager.isVibroOn = prefs.getBoolean("isVibroOn", false);
        isRate = prefs.getBoolean("isRate", false);
        ach_1 = prefs.getBoolean("ach_1", false);
        ach_2 = prefs.getBoolean("ach_2", false);
        ach_3 = prefs.getBoolean("ach_3", false);
        ach_4 = prefs.getBoolean("ach_4", false);
        ach_5 = prefs.getBoolean("ach_5", false);
        isCloud = prefs.getBoolean("isCloud", true);
        isHelp = prefs.getBoolean("isHelp", true);
        isInfo = prefs.getBoolean("isInfo", true);
        lastDailyHintDay = prefs.getInteger("m15", 0);
        // With nothing stored, zxc defaults to the encoding of the device id followed by 3, so
        // getZxc returns 3 on a first run; for a device id "abc" the encoded text is "abc3".
        int startIndexZxc = 3;
        zxc = prefs.getString("zxc", Base64Coder.encodeString(gm.platformResolver.getIdDevice() + startIndexZxc));
        // The default wer encodes "9" alone, which is one character and so can never equal a
        // device id followed by "15"; isWer stays false until wer is replaced.
        wer = prefs.getString("wer", Base64Coder.encodeString("9"));

        costPack3 = prefs.getString("costPack3", "0.99$");
        costPack10 = prefs.getString("costPack10", "1.99$");
        costPack100 = prefs.getString("costPack100", "9.99$");

        costRemoveAds = prefs.getString("costRemoveAds", "0.99$");
        costSpecialHints = prefs.getString("costSpecialHints", "0.99$");
        costSpecialRemoveAds = prefs.getString("costSpecialRemoveAds", "0.99$");

        finishTime = prefs.getLong("finishTime", 0);
        isSpecialOffer = prefs.getBoolean("isSpecialOffer", false);
        isSpecialAds = prefs.getBoolean("isSpecialAds", false);
        countSpecialOffer = prefs.getInteger("countSpecialOffer", STEP_SPECIAL_OFFER);
        countSpecialAds = prefs.getInteger("countSpecialAds", STEP_SPECIAL_ADS);
    }

    /**
     * Appends to arrOpenElements without clearing it, so a second call would add every stored
     * element again. Each entry is read from "arrGHJ" plus its index, and a missing key reads as
     * libGDX's default of 0.
     */
    public void loadOpenElements() {
        N_OPEN_ELEMENTS = openElementsPrefs.getInteger("N_GHJ", 0);
        for (int i = 0; i < N_OPEN_ELEMENTS; i++)
            arrOpenElements.add(openElementsPrefs.getInteger("arrGHJ" + i));
    }

    /**
     * Uses the same layout as loadOpenElements with string entries under "arrLoadApps" plus the
     * index; a missing key reads as an empty string.
     */
    public void loadAPPS (){
        N_APPS = appsPrefs.getInteger("N_APPS", 0);
        for (int i = 0; i < N_APPS; i++)
            arrLoadApps.add(appsPrefs.getString("arrLoadApps" + i));
    }

    /**
     * Writes every key loadData reads, with the same types, so a save followed by a load gives
     * back the same values; nothing reaches storage until the flush at the end.
     */
    public void saveData() {
        prefs.putBoolean("isSoundOn", SoundManager.isSoundOn);
        prefs.putBoolean("isMusicOn", SoundManager.isMusicOn);
        prefs.putBoolean("isVibroOn", SoundManager.isVibroOn);
        prefs.putBoolean("isRate", isRate);
        prefs.putBoolean("ach_1", ach_1);
        prefs.putBoolean("ach_2", ach_2);
        prefs.putBoolean("ach_3", ach_3);
        prefs.putBoolean("ach_4", ach_4);
        prefs.putBoolean("ach_5", ach_5);
        prefs.putBoolean("isCloud", isCloud);
        prefs.putBoolean("isHelp", isHelp);
        prefs.putBoolean("isInfo", isInfo);
        prefs.putInteger("m15", lastDailyHintDay);
        prefs.putString("zxc", zxc);
        prefs.putString("wer", wer);
        prefs.putString("costPack3", costPack3);
        prefs.putString("costPack10", costPack10);
        prefs.putString("costPack100", costPack100);
        prefs.putString("costRemoveAds", costRemoveAds);
        prefs.putString("costSpecialHints", costSpecialHints);
        prefs.putString("costSpecialRemoveAds", costSpecialRemoveAds);
        prefs.putLong("finishTime", finishTime);
        prefs.putBoolean("isSpecialOffer", isSpecialOffer);
        prefs.putBoolean("isSpecialAds", isSpecialAds);
        prefs.putInteger("countSpecialOffer", countSpecialOffer);
        prefs.putInteger("countSpecialAds", countSpecialAds);
        prefs.flush();
    }

    /**
     * Keys past the new size are left in the file but are never read, because loadOpenElements
     * stops at N_OPEN_ELEMENTS.
     */
    public void saveOpenElements (){
        openElementsPrefs.putInteger("N_GHJ", arrOpenElements.size());
        for (int i = 0; i < arrOpenElements.size(); i++)
            openElementsPrefs.putInteger("arrGHJ" + i, arrOpenElements.get(i));
        openElementsPrefs.flush();
    }

    /**
     * As in saveOpenElements, entries past a smaller new size stay in the file but are not read
     * back.
     */
    public void saveAPPS (){
        appsPrefs.putInteger("N_APPS", arrLoadApps.size());
        for (int i = 0; i < arrLoadApps.size(); i++)
            appsPrefs.putString("arrLoadApps" + i, arrLoadApps.get(i));
        appsPrefs.flush();
    }

    // the value is stored as Base64 of the device id followed by the number
    public void saveZxc(int value) {
        zxc = Base64Coder.encodeString(gm.platformResolver.getIdDevice() + value);
    }

    /**
     * Decodes zxc and parses the text that follows the first getIdDevice().length() characters;
     * with id "abc" and decoded text "abc12" it returns 12. It returns 0 when the id does not
     * appear in the decoded text or the rest does not parse, so a value written on another device
     * reads as 0.
     */
    public int getZxc(){
        String text = Base64Coder.decodeString(zxc);
        int startIndexZxc = gm.platformResolver.getIdDevice().length();
        int startIndx = text.indexOf(gm.platformResolver.getIdDevice());
        if (startIndx != -1) {
            String val = text.substring(startIndexZxc);
            try {
                return Integer.parseInt(val);
            }
            catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * True only when the decoded wer is exactly the device id followed by "15"; any other text,
     * including a value from another device, gives false. GameManager.create loads house ads only
     * while this is false.
     */
    public boolean isWer() {
        String flag = Base64Coder.decodeString(wer);
        return flag.equals(gm.platformResolver.getIdDevice() + "15");
    }

    /**
     * Starts a one-hour window measured from now. setSpecialAds writes the same finishTime, so
     * starting either offer also moves the other's deadline.
     */
    public void setSpecialOffer() {
        isSpecialOffer = true;
        finishTime = System.currentTimeMillis() + TIME_FOR_OFFER;
    }

    public void setSpecialAds() {
        isSpecialAds = true;
        finishTime = System.currentTimeMillis() + TIME_FOR_OFFER;
    }

    /**
     * Does a linear search by string equality, calling equals on appName, so appName must not be
     * null.
     */
    public boolean isLoadApp(String appName) {

        for(int i = 0; i < arrLoadApps.size(); i++) {
            if (appName.equals(arrLoadApps.get(i)))
                return true;
        }

        return false;
    }
}
