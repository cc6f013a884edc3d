package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.scenes.MainScene;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void loadsItsAssetsAndReachesTheMainMenu() {
        GameHarness h = GameHarness.firstStart().toMainMenu();

        assertTrue(h.gm.getScene() instanceof MainScene);
        Resources res = h.gm.getResources();
        assertEquals(336, res.tElements.length);
        assertNotNull(res.shaderMask);
        assertNotNull(res.pWildness);
        assertEquals("Do you want to exit the game?", Language.get(Str.EXIT_GAME));
        assertEquals("Water", Language.get(ElementName.VODA));
        assertNotNull(h.gm.getFont(0).getData().getGlyph('Ж'));
    }
}
