/*
 * Holds the game's popups in one list, so a screen can draw them all and pass on scene changes
 * with single calls. Each popup is built by its create method, which wires a listener and appends
 * the popup to the list. Its open method does nothing until that create call has run. The
 * house-ads listener reports close, time-up and click to analytics, tagged with the package name
 * and ad count. A click also sets a flag in game data, records the click with the house-ads
 * manager and opens the ad's URL, while fade-in is forwarded to a listener set later.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.interfaces.IHouseAdsListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.popups.HouseAdsPopup;
import com.jalnoza.alchemyanimals.popups.WaitPopup;

import java.util.ArrayList;

public class Popups {

    private GameManager gm;
    /**
     * Drawing and scene changes follow insertion order, so a popup created later is presented
     * after earlier ones.
     */
    private ArrayList<IPopupResolver> arrPopups;

    private HouseAdsPopup mHouseAdsPopup = null;
    private WaitPopup mWaitPopup = null;

    /**
     * Read when fade-in fires rather than captured at creation, so it may be set before or after
     * createHouseAdsPopup; while null, fade-in is ignored.
     */
    private IHouseAdsListener pHouseAdsListener = null;

    public Popups(GameManager gm) {
        this.gm = gm;
        arrPopups = new ArrayList<>();
    }

    /**
     * A second call adds another popup to the list, but the field then points only at the newest
     * one.
     */
    public void createHouseAdsPopup() {
        mHouseAdsPopup = new HouseAdsPopup(gm, new HouseAdsPopup.IHouseAdsPopupListener() {
            @Override
            public void onClose() {
                gm.mAnalyticsManager.logCustomEvent("house_ads_close", "package_name", gm.mHouseAds.getPackageName() + " [" + gm.mHouseAds.getNads() + "]");
            }

            @Override
            public void onTimeUp() {
                gm.mAnalyticsManager.logCustomEvent("house_ads_timeup", "package_name", gm.mHouseAds.getPackageName() + " [" + gm.mHouseAds.getNads() + "]");
            }

            @Override
            public void onClick() {
                gm.getData().isClickAppHouseAds = true;
                gm.mHouseAds.clickAds(gm.mHouseAds.getPackageName());
                gm.mAnalyticsManager.logCustomEvent("house_ads_click", "package_name", gm.mHouseAds.getPackageName() + " [" + gm.mHouseAds.getNads() + "]");
                gm.platformResolver.openUrl(gm.mHouseAds.getUrl());
            }

            @Override
            public void fadeIn() {
                if (pHouseAdsListener != null) pHouseAdsListener.fadeIn();
            }
        });

        arrPopups.add(mHouseAdsPopup);
    }

    public void openHouseAdsPopup(Object... data) {
        if (mHouseAdsPopup != null) mHouseAdsPopup.openPopup(data);
    }

    public void createWaitPopup() {
        mWaitPopup = new WaitPopup(gm, new WaitPopup.IWaitPopupListener() {
            @Override
            public void onClose() {
                // The popup's own close request is routed back to closePopup on that same
                // instance.
                mWaitPopup.closePopup();
            }
        });

        arrPopups.add(mWaitPopup);
    }

    public void openWaitPopup(Object... data) {
        if (mWaitPopup != null) mWaitPopup.openPopup(data);
    }

    public void closeWaitPopup() {
        // Closes only when getState reports true; if the popup was never created, the call does
        // nothing.
        if (mWaitPopup != null && mWaitPopup.getState()) mWaitPopup.closePopup();
    }

    public void changeScene() {
        for (int i = 0; i < arrPopups.size(); i++) {
            arrPopups.get(i).changeScene();
        }
    }

    public void draw(SpriteBatch batch, float delta){
        for (int i = 0; i < arrPopups.size(); i++) {
            arrPopups.get(i).present(batch, delta);
        }
    }

    public void setHouseAdsListener(IHouseAdsListener l){
        pHouseAdsListener = l;
    }

}
