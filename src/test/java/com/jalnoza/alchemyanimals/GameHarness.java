package com.jalnoza.alchemyanimals;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.scenes.GameScene;
import com.jalnoza.alchemyanimals.scenes.MainScene;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Runs the game the way a backend does (create, resize, then render frame after frame), on
 * libGDX's headless backend with a GL stand-in, a 1024x600 screen and 60 frames a second. Touches
 * are given in the game's 1024x768 space and go through the input processor the game installed.
 */
public class GameHarness {

    private static HeadlessApplication app;
    private static InputProcessor processor;
    private static boolean exited;

    public GameManager gm;

    /** A fresh game with the saved state of the previous one. */
    public static GameHarness start() {
        boot();
        GameHarness h = new GameHarness();
        h.gm = new GameManager();
        h.gm.create();
        h.gm.resize(GameManager.WIN_WIDTH_CONST, GameManager.WIN_HEIGHT_CONST);
        return h;
    }

    /** A fresh game on a first start: every preference file is emptied. */
    public static GameHarness firstStart() {
        boot();
        for (String name : new String[]{"pref", "ghj", "apps", "prefLanguage"})
            Gdx.app.getPreferences(name).clear();
        return start();
    }

    private static synchronized void boot() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.updatesPerSecond = -1; // the harness renders the frames itself
            Path prefs = Paths.get("target", "prefs").toAbsolutePath();
            config.preferencesDirectory = Paths.get(System.getProperty("user.home")).toAbsolutePath()
                    .relativize(prefs).toString() + "/";
            app = new HeadlessApplication(new ApplicationAdapter() {}, config) {
                @Override
                public void exit() {
                    exited = true;
                }
            };
            Gdx.graphics = new MockGraphics() {
                @Override public float getDeltaTime() { return 1 / 60f; }
                @Override public int getWidth() { return GameManager.WIN_WIDTH_CONST; }
                @Override public int getHeight() { return GameManager.WIN_HEIGHT_CONST; }
                @Override public int getBackBufferWidth() { return getWidth(); }
                @Override public int getBackBufferHeight() { return getHeight(); }
            };
            Gdx.input = new MockInput() {
                @Override public void setInputProcessor(InputProcessor p) { processor = p; }
                @Override public InputProcessor getInputProcessor() { return processor; }
            };
        }
        Gdx.gl = Gdx.gl20 = mockGl();
        processor = null;
        exited = false;
    }

    /** A GL20 that compiles every shader, names every buffer, completes every frame buffer, and draws nothing. */
    private static GL20 mockGl() {
        GL20 gl = mock(GL20.class, withSettings().stubOnly());
        when(gl.glGenBuffer()).thenReturn(1);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        doAnswer(inv -> {
            int name = inv.getArgument(1);
            ((IntBuffer) inv.getArgument(2)).put(0,
                    name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(inv -> {
            int name = inv.getArgument(1);
            ((IntBuffer) inv.getArgument(2)).put(0, name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        return gl;
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            app.executeRunnables();
            gm.render();
        }
    }

    /**
     * Renders frames until the condition holds; fails after two minutes. The limit is in real time,
     * since assets load on a thread of their own while frames go by.
     */
    public void until(BooleanSupplier condition) {
        long end = System.nanoTime() + 120_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end)
                throw new AssertionError("the game did not get there in two minutes");
            frames(1);
        }
    }

    /** From the first start through loading and the page turn to the main menu, ready for input. */
    public GameHarness toMainMenu() {
        settle(MainScene.class);
        return this;
    }

    /** Waits until the scene is of this class and the page turn that brought it is over. */
    @SuppressWarnings("unchecked")
    public <S extends Scene> S settle(Class<S> scene) {
        until(() -> scene.isInstance(gm.getScene()) && !GameHarness.<Boolean>field(gm.getLeaf(), "drawLeaf")
                && !GameHarness.<Boolean>field(gm.getLeaf(), "isPause"));
        frames(30);
        return (S) gm.getScene();
    }

    /** Closes the house-ad popup of the first main menu by its cross, once it is fully open. */
    public GameHarness closeHouseAd() {
        IPopupResolver ad = field(gm.getPopups(), "mHouseAdsPopup");
        until(() -> field(ad, "state") == StateMode.OPENED);
        tap(889, 600);
        until(() -> !ad.getState());
        return this;
    }

    /** From the main menu (its house-ad popup closed) through Play into the book. */
    public GameScene toBook() {
        if (GameHarness.<IPopupResolver>field(gm.getPopups(), "mHouseAdsPopup").getState())
            closeHouseAd();
        tap(512, 138);
        return settle(GameScene.class);
    }

    /** A tap at (x, y) of the game's 1024x768 space. */
    public void tap(float x, float y) {
        tap(x, y, x, y);
    }

    /** A touch that goes down at (x, y) and comes up at (upX, upY), with no drag between. */
    public void tap(float x, float y, float upX, float upY) {
        processor.touchDown(screenX(x), screenY(y), 0, 0);
        frames(2);
        processor.touchUp(screenX(upX), screenY(upY), 0, 0);
        frames(2);
    }

    private static int screenX(float x) {
        return (int) (x * ScreenManager.cmW / ScreenManager.WIN_WIDTH_MAX) + ScreenManager.cmX;
    }

    private static int screenY(float y) {
        return (int) ((ScreenManager.WIN_HEIGHT_MAX - y) * ScreenManager.cmH / ScreenManager.WIN_HEIGHT_MAX) + ScreenManager.cmY;
    }

    public void key(int keycode) {
        processor.keyDown(keycode);
        if (processor != null) // the key may have started a scene change, which takes input away
            processor.keyUp(keycode);
        frames(2);
    }

    public static boolean exited() {
        return exited;
    }

    /** The value of a private field of the scene or popup under test. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + owner.getClass());
    }

    public static String text(Object owner, String labelField) {
        return GameHarness.<Label>field(owner, labelField).getText().toString();
    }
}
