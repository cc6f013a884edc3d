/*
 * Shows a loading screen while the shared resource manager finishes its queued loads, then reports
 * completion through an IEndEvent. prepareRestoring must run before the scene is presented or
 * disposed, because it loads the preloader atlas, builds the bulb animation and stores the
 * callback. Each present call advances the manager, then draws the background and an animation
 * frame chosen from the load progress. Once loading is done, it fires the callback.
 */
package com.jalnoza.alchemyanimals.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Scene;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.tools.AnimatedFrame;

public class RestoringScene extends Scene {
    private OrthographicCamera mCamera;
    private AnimatedFrame animLoad;
    private TextureAtlas atlasPreloader;
    private TextureAtlas.AtlasRegion tBgLoad;
    private TextureAtlas.AtlasRegion[] tBulb;

    private int index = 0;
    private float progress = 0;

    private boolean isLoaded = false;

    private SpriteBatch batch;

    private IEndEvent pCompletedRestoring;

    public RestoringScene(GameManager game) {
        super(game);

        mCamera = new OrthographicCamera(ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST);
        mCamera.position.set(512, 300, 0);
        mCamera.update();

        batch = new SpriteBatch();
        // The projection is set once here, so all drawing coordinates in present are in this
        // camera's world units.
        batch.setProjectionMatrix(mCamera.combined);
    }

    @Override
    public void create() {

    }

    public void prepareRestoring(IEndEvent pCompletedRestoring) {
        this.pCompletedRestoring = pCompletedRestoring;
        progress = 0;
        isLoaded = false;

        atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
        tBgLoad = atlasPreloader.findRegion("BgLoad");
        // The "Load" regions become the animation frames, in the order the atlas returns them.
        tBulb = atlasPreloader.findRegions("Load").toArray(TextureAtlas.AtlasRegion.class);

        animLoad = new AnimatedFrame(tBulb);
    }

    @Override
    public void update(float dt) {
        // The manager's update result becomes the completion flag that present checks after
        // drawing.
        isLoaded = res.getManager().update();
    }

    @Override
    public void present(float dt) {
        update(dt);

        batch.begin();
        {
            ScreenManager.beginMaxBg(mCamera, batch);
            {
                progress = res.getManager().getProgress();
                // Maps progress from 0 to 1 onto frame indices 0 to 29. For example, 0.5 * 29 =
                // 14.5, which truncates to frame 14.
                index = (int) (progress * 29);

                batch.draw(tBgLoad, 0, 0);
                batch.draw(animLoad.getFrame(index), 414, 290);
            }
            ScreenManager.endMaxBg(mCamera, batch);
        }
        batch.end();

        // Checked after drawing, so the final frame is shown. onEndEvent fires on every present
        // call while isLoaded stays true.
        if (isLoaded) {
            pCompletedRestoring.onEndEvent();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // atlasPreloader is only created in prepareRestoring, so that method must have run before
        // dispose.
        atlasPreloader.dispose();
        batch.dispose();
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        // Returns no input processor, so the scene handles no input.
        return null;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }
}
