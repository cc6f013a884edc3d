/*
 * Starts the game from emptied preferences and checks what loading produced: element textures,
 * shader, texts and font glyphs. It then exercises tool classes and the music manager directly
 * with the loaded resources and fonts. The tools are built by hand outside any scene. SoundManager
 * gets Track instances through addMusic so that volume and play state can be read after a run of
 * frames.
 */
package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.buttons.TextSignButton;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.scenes.MainScene;
import com.jalnoza.alchemyanimals.sounds.MusicName;
import com.jalnoza.alchemyanimals.tools.LabelAnim;
import com.jalnoza.alchemyanimals.tools.ListImageObject;
import com.jalnoza.alchemyanimals.tools.Mask;
import com.jalnoza.alchemyanimals.tools.Scroll;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void loadsItsAssetsAndReachesTheMainMenu() {
        GameHarness h = GameHarness.firstStart().toMainMenu();

        assertTrue(h.gm.getScene() instanceof MainScene);
        Resources res = h.gm.getResources();
        // Every element has its texture, 336 in all.
        assertEquals(336, res.tElements.length);
        assertNotNull(res.shaderMask);
        assertNotNull(res.pWildness);
        assertEquals("Do you want to exit the game?", Language.get(Str.EXIT_GAME));
        assertEquals("Water", Language.get(ElementName.VODA));
        // Font 0 holds Cyrillic letters as well as Latin ones.
        assertNotNull(h.gm.getFont(0).getData().getGlyph('Ж'));
    }

    @Test
    public void theToolsKeepTheirStateAndDrawWithTheLoadedAssets() {
        GameHarness h = GameHarness.firstStart().toMainMenu();
        Resources res = h.gm.getResources();
        TextSignButton button = new TextSignButton(res.tBtnBuy3[0], res.tBtnBuy3[1], "Off", "On", h.gm.getFont(0),
                0.9f, 0, 0, true, Color.WHITE, Color.WHITE, null, null, 100, 100, 0, 0, 0, 0, true, new IButtonListener() {});
        assertTrue(button.getState()); // made on
        // Both labels must move with translate, or a moved button would draw one of its texts in
        // the old place.
        Label text = GameHarness.field(button, "textLabel_0"), pressed = GameHarness.field(button, "textLabel_1");
        float x = text.getX(), pressedX = pressed.getX();
        button.translate(50, 0);
        assertEquals(x + 50, text.getX(), 0);
        assertEquals(pressedX + 50, pressed.getX(), 0);

        LabelAnim label = new LabelAnim("Bird", new Label.LabelStyle(h.gm.getFont(0), Color.WHITE));
        // 0.3 s into the first animation the label is still enlarged when the second call comes.
        label.setAnimScale(1.5f, null, null);
        label.update(0.3f);
        label.setAnimScale(1.5f, null, null); // again while enlarged: it still ends at its own size
        // 120 frames of 1/60 s make two seconds, long enough for both animations to end.
        for (int i = 0; i < 120; i++)
            label.update(1 / 60f);
        assertEquals(1, label.getFontScaleX(), 0);

        SpriteBatch batch = new SpriteBatch();
        ListImageObject item = new ListImageObject(res.tBtnCross[0], res.tBtnCross[1], 100, 100, 50, 50);
        Mask mask = new Mask(h.gm, res.tMaskGame, res.tSymbolGame, 0.9f);
        // start is called before present, so the mask draws in the same batch as the items.
        mask.start();
        batch.begin();
        item.present(batch, 0);
        item.present(batch, 0);
        mask.present(batch, 1 / 60f, 0, 0);
        batch.end();
        assertEquals(2, batch.totalRenderCalls); // the two items in one flush, then the mask's

        Scroll scroll = new Scroll(1000, 1000, false, 0);
        // A touch on the scroll stops a running fling, and the sideways fling after it must leave
        // amountY where the touch left it.
        scroll.reset();
        scroll.touchDown(0, 0, 0, 0);
        scroll.fling(0, -600, 0);
        scroll.update(0.1f);
        scroll.touchDown(0, 0, 0, 0); // a touch stops the fling, then a sideways one follows
        // amountY is read after the second touch, so the check covers only the sideways fling.
        float y = GameHarness.field(scroll, "amountY");
        scroll.fling(-600, 0, 0);
        scroll.update(0.1f);
        assertEquals(y, GameHarness.<Float>field(scroll, "amountY"), 0);
    }

    /** Switching back while the other track still fades out (Play at once after leaving the book). */
    @Test
    public void aTrackSwitchedBackToBeforeItsFadeEndsPlaysAtFullVolume() {
        GameHarness h = GameHarness.firstStart().toMainMenu();
        Track menu = new Track(), game = new Track();
        SoundManager.addMusic(MusicName.track_menu, menu);
        SoundManager.addMusic(MusicName.track_game, game);
        // The test goes from menu to game, then back to menu after 30 frames while the menu track
        // still fades out. The menu track must end at volume 1.
        SoundManager.playMusicMenu();
        SoundManager.playMusicGame();
        h.frames(30);
        SoundManager.playMusicMenu();
        h.frames(30);
        assertEquals(1, menu.volume, 0);
        SoundManager.playMusicGame();
        // After 300 frames the game track plays at 1 and the menu track is stopped.
        h.frames(300);

        assertTrue(game.playing);
        assertEquals(1, game.volume, 0);
        assertFalse(menu.playing);
    }

    /** A track that keeps its volume and whether it plays. */
    private static class Track implements Music {
        /**
         * SoundManager sets these two fields through play, pause, stop and setVolume, and the
         * asserts read them directly.
         */
        boolean playing;
        float volume;
        @Override public void play() { playing = true; }
        @Override public void pause() { playing = false; }
        @Override public void stop() { playing = false; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void setLooping(boolean isLooping) {}
        @Override public boolean isLooping() { return true; }
        @Override public void setVolume(float volume) { this.volume = volume; }
        @Override public float getVolume() { return volume; }
        @Override public void setPan(float pan, float volume) {}
        @Override public void setPosition(float position) {}
        @Override public float getPosition() { return 0; }
        @Override public void dispose() {}
        @Override public void setOnCompletionListener(OnCompletionListener listener) {}
    }
}
