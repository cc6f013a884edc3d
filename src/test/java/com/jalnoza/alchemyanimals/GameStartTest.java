package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.scenes.MainScene;
import com.jalnoza.alchemyanimals.sounds.MusicName;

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

    /** Switching back while the other track still fades out (Play at once after leaving the book). */
    @Test
    public void aTrackSwitchedBackToBeforeItsFadeEndsPlaysAtFullVolume() {
        GameHarness h = GameHarness.firstStart().toMainMenu();
        Track menu = new Track(), game = new Track();
        SoundManager.addMusic(MusicName.track_menu, menu);
        SoundManager.addMusic(MusicName.track_game, game);
        SoundManager.playMusicMenu();
        SoundManager.playMusicGame();
        h.frames(30);
        SoundManager.playMusicMenu();
        h.frames(30);
        assertEquals(1, menu.volume, 0);
        SoundManager.playMusicGame();
        h.frames(300);

        assertTrue(game.playing);
        assertEquals(1, game.volume, 0);
        assertFalse(menu.playing);
    }

    /** A track that keeps its volume and whether it plays. */
    private static class Track implements Music {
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
