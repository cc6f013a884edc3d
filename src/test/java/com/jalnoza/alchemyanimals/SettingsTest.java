/*
 * Walks a first-start game through GameHarness from the main menu into the settings scene, then
 * checks that language arrows, the three toggles and the reset dialog act at once and still hold
 * after a new GameHarness.start(). Each step taps screen coordinates, waits with until, settle or
 * a fixed frame count, and reads scene labels through GameHarness.text or the static state in
 * Language and SoundManager.
 */
package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Mesh;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.scenes.SettingsScene;

import org.junit.Test;

public class SettingsTest {

    /** From the main menu (its house ad closed) through the page turn into the settings scene. */
    private static GameHarness toSettings(GameHarness h) {
        h.toMainMenu().closeHouseAd();
        h.tap(82, 585);
        // getScene() is evaluated before settle runs, so it passes the main menu as the scene to
        // wait away from.
        return settle(h, h.gm.getScene());
    }

    private static GameHarness settle(GameHarness h, Object oldScene) {
        h.until(() -> h.gm.getScene() != oldScene);
        h.settle(SettingsScene.class);
        return h;
    }

    @Test
    public void languageArrowsChangeTextsAtOnceAndAfterARestart() {
        GameHarness h = toSettings(GameHarness.firstStart());
        h.tap(636, 562); // ->
        assertEquals("Прогресс", GameHarness.text(h.gm.getScene(), "textProgress"));
        assertEquals("Вода", Language.get(ElementName.VODA));
        h.tap(366, 562); // <- back to EN, then past it to the last language
        h.tap(366, 562);
        assertEquals("Postęp", GameHarness.text(h.gm.getScene(), "textProgress"));

        GameHarness.start().toMainMenu();
        assertEquals(9, Language.languageItem);
        assertEquals("Czy chcesz wyjść z gry?", Language.get(Str.EXIT_GAME));
        assertEquals("Woda", Language.get(ElementName.VODA));
    }

    @Test
    public void togglesAreKeptAfterARestart() {
        GameHarness h = toSettings(GameHarness.firstStart());
        h.tap(222, 353); // music
        h.tap(504, 353); // sound
        h.tap(787, 353); // vibration
        assertFalse(SoundManager.isMusicOn);
        h.gm.pause(); // leaving the game, as the backend does before it exits

        GameHarness.start();
        assertFalse(SoundManager.isMusicOn);
        assertFalse(SoundManager.isSoundOn);
        // Unlike music and sound, vibration is on after its one tap.
        assertTrue(SoundManager.isVibroOn);
    }

    @Test
    public void resetAsksAndOnlyYesEmptiesTheBook() {
        GameHarness h = GameHarness.firstStart();
        // The saved extra element raises progress to 25/336; after reset the base count of 24
        // remains, while the list empties.
        h.gm.getData().arrOpenElements.add(24);
        h.gm.getData().saveOpenElements();
        toSettings(h);
        h.tap(900, 192); // reset
        h.frames(30);
        h.tap(611, 264); // no
        h.frames(30);
        // "No" leaves the one added element in place.
        assertEquals(1, h.gm.getData().arrOpenElements.size());
        assertEquals("25/336", GameHarness.text(h.gm.getScene(), "labelProgress"));

        String meshes = Mesh.getManagedStatus();
        h.tap(900, 192);
        h.frames(30);
        h.tap(411, 264); // yes
        settle(h, h.gm.getScene());
        assertEquals("24/336", GameHarness.text(h.gm.getScene(), "labelProgress"));
        assertEquals(meshes, Mesh.getManagedStatus()); // the rebuilt scene freed the old one's batch
        assertEquals(0, GameHarness.start().gm.getData().arrOpenElements.size());
    }
}
