/*
 * Loads the game's sound effects and music through a libGDX AssetManager and exposes them through
 * static play, stop and settings helpers keyed by the SoundName and MusicName enums. An instance
 * drives loading: loadSound or loadMusic queues the first asset. Each update call then polls the
 * manager, stores the finished asset in a shared static map and queues the next one, until the
 * listener is told the chain has ended. The same update call also steps one volume fade at a time,
 * for the track named by musicSmoothly. The static helpers look the name up in their map first and
 * do nothing, or return false or 0, when no asset is stored.
 */
package com.jalnoza.alchemyanimals.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.Utils;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.sounds.MusicName;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
public class SoundManager {

    // глобальные настройки звука
    public static boolean isMusicOn = true;
    public static boolean isSoundOn = true;
    public static boolean isVibroOn = false;

    private static BillingManager bm;

    // Static so the static helpers can reach assets loaded by any instance; createSound,
    // createMusic, createAllMusic and the add methods fill them, and a later put for the same name
    // replaces the earlier entry.
    private static final Map<SoundName, Sound> sounds = new HashMap<>();// звуки
    private static final Map<MusicName, Music> music = new HashMap<>();// музыка
    private AssetManager assetManager;
    private SoundName soundValue;
    private MusicName musicValue;
    private IEndEvent listener;
    private int indexSound;
    private int indexMusic;
    private boolean loadSound = false;
    private boolean loadMusic = false;
    // Tracks paused by saveRestoringMusic, in map iteration order, for playRestoringMusic to
    // resume.
    private static ArrayList<MusicName> arrSaveMusic = new ArrayList<>();

    // Fade rate in volume units per second, so a full fade from 1 to 0 takes 2 seconds.
    private static final float SPEED_VOLUME = 0.5f;
    // The single track being faded and the volume it fades toward; a new smooth call replaces any
    // fade in progress and leaves the old track at whatever volume it had reached.
    private static MusicName musicSmoothly;
    private static float targetVolume;

    public SoundManager() {
        assetManager = new AssetManager();
        // With a listener set, the AssetManager reports a failed load here instead of throwing, so
        // the create methods find that file not loaded and skip it.
        assetManager.setErrorListener(new AssetErrorListener() {
                                          @Override
                                          public void error(AssetDescriptor asset, Throwable throwable) {
                                          }
                                      }
        );
    }

    public static void playMusicMenu() {
        Utils.printLog("playMusicMenu");
        // On iOS the game track stops at once; elsewhere it fades out in update while the menu
        // track starts at full volume.
        if (isPlaying(MusicName.track_game)) {
            if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
                stop(MusicName.track_game);
            } else
                stopSmoothly(MusicName.track_game);
        }
        // A track still fading out from an earlier switch is playing, but below full volume.
        if (!isPlaying(MusicName.track_menu) || getVolume(MusicName.track_menu) < 1)
            playLooping(MusicName.track_menu, 1);
    }

    public static void playMusicGame() {
        Utils.printLog("playMusicGame");
        if (isPlaying(MusicName.track_menu)) {
            if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
                stop(MusicName.track_menu);
            } else
                stopSmoothly(MusicName.track_menu);
        }
        if (!isPlaying(MusicName.track_game) || getVolume(MusicName.track_game) < 1)
            playLooping(MusicName.track_game, 1);
    }

    // ******************************************************************
    // загрузка и инициализация SoundName
    public void loadSound(IEndEvent listener) {
        // The sound and music chains share this field, so starting one replaces the listener of
        // the other. The chain needs at least one SoundName constant, since index 0 is read
        // directly.
        this.listener = listener;
        loadSound = true;
        indexSound = 0;
        soundValue = SoundName.values()[indexSound];
        // The asset path is the constant name plus its extension under sounds/; createSound
        // rebuilds the same path, so both must match.
        assetManager.load("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class);
    }

    public void createSound() {
        // A sound that failed to load is left out of the map rather than stopping the chain, so
        // its play calls later return 0.
        if (assetManager.isLoaded("sounds/" + soundValue.toString() + soundValue.getExt())) {
            sounds.put(soundValue, assetManager.get("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class));
        }

        // Queues the next constant; with three constants the chain loads 0, then 1, then 2, and
        // the listener fires on the third createSound call.
        if (indexSound + 1 < SoundName.values().length) {
            // Re-arms update, which cleared the flag before calling here.
            loadSound = true;
            indexSound++;
            soundValue = SoundName.values()[indexSound];
            assetManager.load("sounds/" + soundValue.toString() + soundValue.getExt(), Sound.class);
        } else {
            if (listener != null)
                listener.onEndEvent();
        }
    }

    // ******************************************************************
    // загрузка и инициализация MusicName
    public void loadMusic(IEndEvent listener) {
        this.listener = listener;
        loadMusic = true;
        indexMusic = 0;
        musicValue = MusicName.values()[indexMusic];
        // Skipping already loaded files, for example after loadAllMusic, leaves the queue empty,
        // so the next update finishes at once and createMusic moves on.
        if (!assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt()))
            assetManager.load("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class);
    }

    public void createMusic() {
        if (assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt())) {
            music.put(musicValue, assetManager.get("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class));
        }

        if (indexMusic + 1 < MusicName.values().length) {
            loadMusic = true;
            indexMusic++;
            musicValue = MusicName.values()[indexMusic];
            if (!assetManager.isLoaded("sounds/" + musicValue.toString() + musicValue.getExt()))
                assetManager.load("sounds/" + musicValue.toString() + musicValue.getExt(), Music.class);
        } else {
            if (listener != null)
                listener.onEndEvent();
        }
    }

    // ******************************************************************
    // загрузка и инициализация всех MusicName
    public void loadAllMusic() {
        loadMusic = true;
        for (int i = 0; i < MusicName.values().length; i++) {
            MusicName name = MusicName.values()[i];
            // Queues every track at once; unlike loadMusic, nothing is stored until createAllMusic
            // runs.
            assetManager.load("sounds/" + name.toString() + name.getExt(), Music.class);
        }
    }

    // AssetManager.get throws for a path that is not loaded, so this must run only after the
    // manager has finished every track queued by loadAllMusic.
    public void createAllMusic() {
        for (int i = 0; i < MusicName.values().length; i++) {
            MusicName name = MusicName.values()[i];
            music.put(name, assetManager.get("sounds/" + name.toString() + name.getExt(), Music.class));
        }
    }

    // Must be called every frame: loading progresses only through assetManager.update() here, and
    // fades advance by dt seconds.
    public void update(float dt) {
        if (loadSound) {
            if (assetManager.update()) {
                loadSound = false;
                createSound();
            }
        }
        if (loadMusic) {
            // Both flags poll the same manager, whose update returns true only when its whole
            // queue, sounds and music together, is finished.
            if (assetManager.update()) {
                loadMusic = false;
                createMusic();
            }
        }
        if (musicSmoothly != null) {
            float cVolume = getVolume(musicSmoothly);
            if (cVolume != targetVolume) {
                // Multiplying both sides by dir turns the same less-than test into an upper bound
                // when rising and a lower bound when falling. Example, fading to 0 with dt 0.016:
                // the step is 0.008. At volume 0.3 the test is -0.292 < 0, so it steps. At 0.005
                // the test is 0.003 < 0, which is false, so the volume snaps to 0.
                int dir = (targetVolume > cVolume) ? 1 : -1;
                if (((cVolume + SPEED_VOLUME * dir * dt) * dir) < (targetVolume * dir)) {
                    cVolume += SPEED_VOLUME * dir * dt;
                } else {
                    cVolume = targetVolume;
                    setVolume(musicSmoothly, cVolume);
                    // A fade to zero, as from stopSmoothly, ends by stopping the track, so a later
                    // play starts it from the beginning.
                    if (targetVolume == 0)
                        stop(musicSmoothly);

                    musicSmoothly = null;
                }
            }

            // After the fade ends, musicSmoothly is null, so noNull returns false and this call
            // does nothing; the final volume was already set above.
            setVolume(musicSmoothly, cVolume);
        }
    }

    //******************************************************************
    public static void addMusic(MusicName name, Music music) {
        SoundManager.music.put(name, music);
    }

    public static void addSound(SoundName name, Sound sound) {
        SoundManager.sounds.put(name, sound);
    }

    public static void stopAllMusic() {
        for (final Music e : music.values())
            if (e != null)
                e.stop();
    }

    public static void stopAllSounds() {
        for (final Sound s : sounds.values())
            if (s != null)
                s.stop();
    }

    public static void disposeAllMusic() {
        for (final Music m : music.values())
            if (m != null)
                m.dispose();
    }

    public static void disposeAllSounds() {
        for (final Sound s : sounds.values())
            if (s != null)
                s.dispose();
    }

    public static void saveRestoringMusic() {
        Utils.printLog("saveRestoringMusic");
        // Only tracks playing at this moment are recorded; pause keeps their position, so play
        // later resumes them where they stopped.
        for (final MusicName m : music.keySet())
            if (isPlaying(m)) {
                arrSaveMusic.add(m);
                SoundManager.pause(m);
            }
    }

    public static void playRestoringMusic() {
        Utils.printLog("playRestoringMusic");
        // play checks isMusicOn, so if music was turned off in the meantime nothing resumes, yet
        // the list is still cleared.
        for (int i = 0; i < arrSaveMusic.size(); i++)
            play(arrSaveMusic.get(i));

        arrSaveMusic.clear();
    }

    public static void playVibration(int ms) {
        if (!isVibroOn)
            return;

        // Exceptions from the platform vibrator are caught here, so a failure never reaches the
        // caller.
        try {
            Gdx.input.vibrate(ms);
        } catch (Exception ignored) {
        }
    }

    public static void playVibration(long[] pattern) {
        if (!isVibroOn)
            return;

        try {
            // A repeat index of -1 plays the pattern once.
            Gdx.input.vibrate(pattern, -1);
        } catch (Exception ignored) {
        }
    }


    //******************************************************************
    // from here on we only work with Music

    public static void play(MusicName name) {
        if (isMusicOn)
            if (noNull(name)) {
                // This overload keeps whatever volume the track last had, including a value left
                // by an interrupted fade.
                music.get(name).play();
            }
    }
    public static void play(MusicName name, float volume) {
        if (isMusicOn && noNull(name)) {
            music.get(name).setVolume(volume);
            music.get(name).play();
        }
    }

    // Starts at volume 0 and lets update raise it to the target at SPEED_VOLUME per second;
    // reaching 0.8 takes 1.6 seconds.
    public static void playSmoothly(MusicName name, float volume) {
        if (isMusicOn && noNull(name)) {
            musicSmoothly = name;
            targetVolume = volume;
            music.get(name).setVolume(0.0f);
            music.get(name).play();
        }
    }

    public static void playLooping(MusicName name) {
        if (isMusicOn && noNull(name)) {
            music.get(name).setLooping(true);
            music.get(name).play();
        }
    }

    public static void playLooping(MusicName name, float volume) {
        if (isMusicOn && noNull(name)) {
            music.get(name).setLooping(true);
            music.get(name).setVolume(volume);
            music.get(name).play();
        }
    }
    public static void playLoopingSmoothly(MusicName name, float volume) {
        if (isMusicOn && noNull(name)) {
            musicSmoothly = name;
            targetVolume = volume;
            music.get(name).setLooping(true);
            music.get(name).setVolume(0.0f);
            music.get(name).play();
        }
    }

    public static void setVolume(MusicName name, float volume) {
        if (noNull(name))
            music.get(name).setVolume(volume);
    }

    public static void setLooping(MusicName name, boolean isLooping) {
        if (noNull(name))
            music.get(name).setLooping(isLooping);
    }

    public static void setPan(MusicName name, float pan, float volume) {
        if (noNull(name))
            music.get(name).setPan(pan, volume);
    }

    public static void setPosition(MusicName name, float position) {
        if (noNull(name))
            music.get(name).setPosition(position);
    }

    public static void stop(MusicName name) {
        if (noNull(name))
            music.get(name).stop();
    }
    public static void stopSmoothly(MusicName name) {
        if (noNull(name)) {
            // Only marks the track for update to fade out; it keeps playing until the fade reaches
            // 0 and update stops it.
            musicSmoothly = name;
            targetVolume = 0;
        }
    }

    public static void pause(MusicName name) {
        if (noNull(name))
            music.get(name).pause();
    }

    public static boolean isPlaying(MusicName name) {
        return noNull(name) && music.get(name).isPlaying();
    }

    public static boolean isLooping(MusicName name) {
        return noNull(name) && music.get(name).isLooping();
    }

    public static float getVolume(MusicName name) {
        // Returns 0 for an unknown track, so callers comparing against 1, like playMusicMenu,
        // treat it as not at full volume.
        return noNull(name) ? music.get(name).getVolume() : 0;
    }

    public static float getPosition(MusicName name) {
        return noNull(name) ? music.get(name).getPosition() : 0;
    }

    public static void setOnCompletionListener(MusicName name, Music.OnCompletionListener list) {
        if (noNull(name))
            music.get(name).setOnCompletionListener(list);
    }

    public static boolean noNull(MusicName name) {
        // HashMap allows a null key, so a null name yields false here.
        return music.get(name) != null;
    }

    //******************************************************************
    // from here on we only work with Sounds

    public static long play(SoundName name) {
        // Returns the libGDX instance id for the per-instance calls below, or 0 when sounds are
        // off or the name has no asset.
        return isSoundOn && noNull(name) ? sounds.get(name).play() : 0;
    }

    public static long play(SoundName name, float volume) {
        return isSoundOn && noNull(name) ? sounds.get(name).play(volume) : 0;
    }

    public static long play(SoundName name, float volume, float pitch, float pan) {
        return isSoundOn && noNull(name) ? sounds.get(name).play(volume, pitch, pan) : 0;
    }

    public static long playLooping(SoundName name) {
        return isSoundOn && noNull(name) ? sounds.get(name).loop() : 0;
    }

    public static long playLooping(SoundName name, float volume) {
        return isSoundOn && noNull(name) ? sounds.get(name).loop(volume) : 0;
    }

    public static long playLooping(SoundName name, float volume, float pitch, float pan) {
        return isSoundOn && noNull(name) ? sounds.get(name).loop(volume, pitch, pan) : 0;
    }

    public static void pause(SoundName name) {
        if (noNull(name))
            sounds.get(name).pause();
    }

    // The overloads without an id act on every playing instance of this sound; these act on the
    // one instance whose id came from play or playLooping.
    public static void pause(SoundName name, long soundId) {
        if (noNull(name))
            sounds.get(name).pause(soundId);
    }

    public static void resume(SoundName name) {
        if (noNull(name))
            sounds.get(name).resume();
    }

    public static void resume(SoundName name, long soundId) {
        if (noNull(name))
            sounds.get(name).resume(soundId);
    }

    public static void stop(SoundName name) {
        if (noNull(name))
            sounds.get(name).stop();
    }

    public static void stop(SoundName name, long soundId) {
        if (noNull(name))
            sounds.get(name).stop(soundId);
    }

    public static void setVolume(SoundName name, long soundId, float volume) {
        if (noNull(name))
            sounds.get(name).setVolume(soundId, volume);
    }

    public static void setLooping(SoundName name, long soundId, boolean looping) {
        if (noNull(name))
            sounds.get(name).setLooping(soundId, looping);
    }

    public static void setPitch(SoundName name, long soundId, float pitch) {
        if (noNull(name))
            sounds.get(name).setPitch(soundId, pitch);
    }

    public static void setPan(SoundName name, long soundId, float pan, float volume) {
        if (noNull(name))
            sounds.get(name).setPan(soundId, pan, volume);
    }

    public static boolean noNull(SoundName name) {
        return sounds.get(name) != null;
    }
}
