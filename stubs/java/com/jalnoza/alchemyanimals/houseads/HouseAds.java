/*
 * Stand-in for the maker's house-ads client (cross-promotion of its own apps). Its server can't be
 * had here, so loadAds reads one ad from houseads/ad.properties (stubs/resources): package name,
 * url, offer (hints for installing the app, 0 for none), number, and the image and icon files
 * beside it. Without that file there is no ad.
 */
package com.jalnoza.alchemyanimals.houseads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.jalnoza.alchemyanimals.GameManager;

import java.io.IOException;
import java.io.Reader;

public class HouseAds {

    public enum Market {
        GOOGLE,
        APPSTORE
    }

    private static final String AD_FILE = "houseads/ad.properties";

    private boolean ads = false;
    private String packageName = "", url = "";
    private int offer = 0, nads = 0, clicks = 0;
    private Pixmap image, icon;

    public HouseAds(GameManager gm, Market market, String packageName, boolean flag) {
    }

    public void loadAds() {
        FileHandle file = Gdx.files.internal(AD_FILE);
        if (!file.exists())
            return;
        ObjectMap<String, String> ad = new ObjectMap<>();
        try (Reader reader = file.reader("UTF-8")) {
            PropertiesUtils.load(ad, reader);
        } catch (IOException e) {
            Gdx.app.error("HouseAds", "can't read " + AD_FILE, e);
            return;
        }
        packageName = ad.get("package", "");
        url = ad.get("url", "");
        offer = Integer.parseInt(ad.get("offer", "0"));
        nads = Integer.parseInt(ad.get("number", "0"));
        image = new Pixmap(file.sibling(ad.get("image")));
        icon = new Pixmap(file.sibling(ad.get("icon")));
        ads = true;
    }

    public boolean isAds() {
        return ads;
    }

    public Pixmap getImage() {
        return image;
    }

    public Pixmap getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public int getOffer() {
        return offer;
    }

    public int getNads() {
        return nads;
    }

    /** The server would count the click; here it is counted and logged. */
    public void clickAds(String packageName) {
        clicks++;
        Gdx.app.log("HouseAds", "click on " + packageName + " (" + clicks + ")");
    }
}
