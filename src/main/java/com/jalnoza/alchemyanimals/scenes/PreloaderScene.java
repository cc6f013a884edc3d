/*
 * Shows a logo on a white screen, loads game assets through `res` while a bulb picture fills with
 * progress, then moves to the main scene. `present` draws first and then calls `update`, so each
 * state change shows on the following frame. `update` steps through three stages kept in
 * `STEP_LOAD`: wait ten calls, poll the asset manager, then set a looping bulb animation whose end
 * listener handles the policy popup and the scene change. On iOS the logo is skipped and
 * game-services sign-in starts in the constructor.
 */
package com.jalnoza.alchemyanimals.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.Data.PlatformValue;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.GameManager.SceneName;
import com.jalnoza.alchemyanimals.Scene;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.AnimatedFrame;
import com.jalnoza.alchemyanimals.tools.AnimatedFrame.AnimationMode;

public class PreloaderScene extends Scene implements InputProcessor {
	/**
	 * Bulb frame shown while loading, computed as progress * 10, so 0 to 10 for progress 0 to 1.
	 */
	private int index = 0;
	/**
	 * Stage: 0 waits some frames, 1 polls loading, 2 means loading is done and the animation is
	 * set; stage 2 has no case in `update`.
	 */
	private int STEP_LOAD = 0;

	private float updateCount = 0;
	/**
	 * Both are set to the same delta when loading starts, so their difference is the time elapsed
	 * since then.
	 */
	private float startTimeCount = 0, stopTimeCount = 0;
	private float progress = 0;

	private boolean showLogo = true;
	/**
	 * Seconds of elapsed loading time before the logo gives way to the load screen.
	 */
	private final float TIME_SHOW_LOGO=1.5f;

	private SpriteBatch batch;
	private InputMultiplexer inputMultiplexer;

	private Texture tLogo;

	private TextureAtlas atlasPreloader;
	private AtlasRegion tBgLoad;
	private AtlasRegion[] tBulb;
	private AnimatedFrame animLoad;

	public PreloaderScene(GameManager gm) {
		super(gm);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();

		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);

		tLogo = new Texture(Gdx.files.internal("gfx/logo.png"));
		tLogo.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		atlasPreloader = new TextureAtlas(Gdx.files.internal("gfx/preloader/preloader.pack"));
		tBgLoad = atlasPreloader.findRegion("BgLoad");

		// Every atlas region named Load becomes one frame of `animLoad`, in atlas index order.
		tBulb = atlasPreloader.findRegions("Load").toArray(AtlasRegion.class);
		animLoad = new AnimatedFrame(tBulb);

		// With `showLogo` false from the start, iOS goes straight to the load background and bulb.
		if (Data.CUR_PLATFORM == PlatformValue.IOS) {
			showLogo = false;
			gm.gameServicesResolver.signIn();
		}
	}

	@Override
	public void create() {
		
	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return null;
	}

	@Override
	public SpriteBatch getBatch() {
		return batch;
	}

	@Override
	public void update(float delta) {
		switch (STEP_LOAD) {
			case 0:
				// wait a few frames before starting to load resources
				if (updateCount < 10) {
					updateCount++;
				} else {
					STEP_LOAD = 1;
					// Starting both timers equal makes the logo timer count from zero.
					stopTimeCount = delta;
					startTimeCount = delta;
					res.load();
				}
				break;
			case 1:
				// `update()` loads a slice and returns true only once everything queued is loaded.
				if (!res.getManager().update()) {
					progress = res.getManager().getProgress();
					// For example, progress 0.47 gives index 4.
					index = (int) (progress * 10);
				} else {
					// Forced to 1 so the bulb shows its last frame, 10.
					progress =  1;
					index =  (int) (progress * 10);
					res.loadCompleted();
					// When the animation ends, an unaccepted policy opens a popup; only its end
					// event starts ads and calls `nextScene`. An accepted policy goes straight to
					// `nextScene`.
					animLoad.setAnimation(15, AnimationMode.LOOP, 1 ,index, new IAnimationEndListener() {
						@Override
						public void onEndAnimation() {
							if (!gm.platformResolver.isAcceptedPolicy()) {
								gm.platformResolver.showAcceptPopup(new IEndEvent() {
									@Override
									public void onEndEvent() {
										gm.mAdsManager.initAds(true);
										nextScene();
									}
								});
							} else {
								nextScene();
							}
						}
					});
					SoundManager.play(SoundName.bulb);
					// Leaving stage 1 here makes `loadCompleted`, the listener setup and the sound
					// run once.
					STEP_LOAD = 2;
				}
				break;
		}

		if(showLogo){
			if(STEP_LOAD > 0){

				// Time is counted only after loading starts. With deltas of 0.016 s, the 1.5 s
				// limit is reached after 94 such frames (1.504 s).
				stopTimeCount += delta;
			}
			if (stopTimeCount - startTimeCount >= TIME_SHOW_LOGO)
				showLogo = false;
		}
	}
	
	/**
	 * Starts the transition to MAIN through the leaf; iOS also starts menu music and restores
	 * purchases.
	 */
	public void nextScene(){
		if (Data.CUR_PLATFORM == PlatformValue.IOS) {
			SoundManager.playMusicMenu();
		}
		gm.getLeaf().setStartLeaf(SceneName.MAIN, 0);
		if (Data.CUR_PLATFORM == PlatformValue.IOS) {
			gm.getBillingManager().restorePurchases(false);
		}
	}

	@Override
	public void present(float delta) {
		// The white clear is needed only behind the logo; otherwise `tBgLoad` is drawn over the
		// area.
		if (showLogo) {
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		}
		batch.begin();
		ScreenManager.beginMaxBg(gm.getCamera(), batch);

		if (!showLogo) {
			batch.draw(tBgLoad, 0, 0);
			// While loading, the frame follows progress; after that, `getKeyFrame(delta)` plays
			// the looping animation.
			if (STEP_LOAD < 2) {
				batch.draw(animLoad.getFrame(index), 414, 290);
			} else {
				batch.draw(animLoad.getKeyFrame(delta), 414, 290);
			}
		}

		if (showLogo) {
			batch.draw(tLogo, 174, 245);
		}
		ScreenManager.endMaxBg(gm.getCamera(), batch);
		batch.end();

		// Updating after drawing means a stage change appears on the next frame.
		update(delta);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// The regions `tBgLoad` and `tBulb` belong to the atlas and stop being valid once it is
		// disposed.
		tLogo.dispose();
		atlasPreloader.dispose();
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {

		// Every handler returns false, so events are not consumed by this scene.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
