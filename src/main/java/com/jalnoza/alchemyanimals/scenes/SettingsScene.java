/*
 * Settings screen showing how many elements are open as a segmented progress bar, with back,
 * reset, language arrows, and vibration, music and sound toggles. The constructor builds labels, a
 * reset confirmation popup and buttons, adding each button's input adapter to the multiplexer
 * after the scene itself. `create` registers a leaf-end listener that sets `animProgress`, and
 * `update`, called at the start of each `present`, grows the bar from zero toward the open
 * fraction, clicking once per new segment. Back and the BACK or Q keys clear `animProgress` and
 * start the transition to MAIN.
 */
package com.jalnoza.alchemyanimals.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.GameManager.SceneName;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Scene;
import com.jalnoza.alchemyanimals.buttons.RadioButton;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.popups.ExitPopup;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

public class SettingsScene extends Scene implements InputProcessor {
	/**
	 * True only while the bar is growing; set when the leaf transition ends, cleared when the
	 * target is reached or the scene is left.
	 */
	private boolean animProgress = false;

	private SpriteBatch batch;
	InputMultiplexer inputMultiplexer;

	/**
	 * `scaleNew` is the target fraction and `scalePercent` the current one. `widthLine` is the
	 * drawn pixel width, snapped to whole `deltaLine` segments, and `widthLineSave` is the last
	 * snapped width. `SPEED_SCALE` is the fraction added per second.
	 */
	private float scaleNew, scalePercent, widthLine, deltaLine, widthLineSave, SPEED_SCALE;
	private Label textProgress, labelProgress;
	/**
	 * Index into `res.tFlagLang` for the flag shown and the language applied.
	 */
	private int languageFlag;

	private ExitPopup mResetPopup;

	private ArrayList<IButton> arrButtons;
	private IButton button;

	public SettingsScene(GameManager gm) {
		super(gm);
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gm.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		SoundManager.playMusicMenu();

		gm.adsResolver.setVisibleBannerAd(false);

		// Open elements plus the start set, over all elements. For example, 30 of 300 gives 0.1;
		// below 0.05 it is raised so the bar is never empty.
		scaleNew = (data.arrOpenElements.size() + Data.START_OPEN) / (float) Data.ELEMENT_COUNT;
		if (scaleNew < 0.05f) {
			scaleNew = 0.05f;
		}

		scalePercent = 0;

		widthLine = res.tProgressLine.getRegionWidth() * scalePercent;
		// Integer division gives one twenty-fourth of the region width, truncated. For example,
		// width 500 gives 20.
		deltaLine = res.tProgressLine.getRegionWidth() / 24;

		// snap the progress line to whole segments
		widthLine = (int) (widthLine / deltaLine) * deltaLine;
		widthLineSave = widthLine;

		// Larger targets fill faster: a target of 0.1 moves 0.17 per second (about 0.59 s), while
		// a target of 1.0 moves 0.8 per second (1.25 s).
		SPEED_SCALE = 0.1f + 0.7f * scaleNew;

		Label.LabelStyle stylewhite = new Label.LabelStyle(gm.getFont(0), new Color(1.0f, 1.0f, 1.0f, 1.0f));

		textProgress = new Label("", stylewhite);
		textProgress.setPosition(465, 259);
		textProgress.setAlignment(Align.center);
		textProgress.setText(Language.get(Str.PROGRESS));
		textProgress.setFontScale(gm.getTextScale(textProgress, 230));

		labelProgress = new Label("", stylewhite);
		labelProgress.setPosition(729, 209);
		labelProgress.setAlignment(Align.center);
		// Shows the same count used for `scaleNew`, such as "30/300".
		labelProgress.setText((data.arrOpenElements.size() + Data.START_OPEN) + "/" + Data.ELEMENT_COUNT);
		labelProgress.setFontScale(1);

		languageFlag = Language.languageItem;


		// Yes clears progress and restarts SETTINGS through the leaf, so the new scene recomputes
		// the bar and label from the cleared data. No only closes the popup.
		mResetPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {

			@Override
			public void onYes() {
				resetProgress();
				mResetPopup.closePopup();
				gm.getLeaf().setStartLeaf(SceneName.SETTINGS, 0);
			}

			@Override
			public void onNo() {
				mResetPopup.closePopup();
			}
		});

		arrButtons = new ArrayList<>();
		// The scene was added to the multiplexer first, but its touch handlers return false, so
		// touches reach the buttons added after it.
		arrButtons.add(button = new com.jalnoza.alchemyanimals.buttons.Button(res.tBtnBack[0], res.tBtnBack[1], SoundName.click_down, SoundName.click_up, 27, ScreenManager.PADDING_Y_TOP + 416 + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 30, 0,0, 0, 0, new IButtonListener() {
			@Override
			public void onTouchUp() {
				animProgress = false;
				gm.getLeaf().setStartLeaf(SceneName.MAIN, 0);
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new com.jalnoza.alchemyanimals.buttons.Button(res.tBtnReset[0], res.tBtnReset[1], SoundName.click_down, SoundName.click_up, 810, 147,  0,0, 0, 0, new IButtonListener() {
			@Override
			public void onTouchUp() {
				mResetPopup.openPopup(Language.get(Str.RESET_PROGRESS));
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		//<-
		arrButtons.add(button = new com.jalnoza.alchemyanimals.buttons.Button(res.tBtnArrowLeft[0], res.tBtnArrowLeft[1], SoundName.click_down, SoundName.click_up, 336, 527,  0,0, 0, 0, new IButtonListener() {
			@Override
			public void onTouchUp() {
				// Adding the length before `%` keeps the result non-negative, because Java's `%`
				// keeps the sign. With 5 flags, index 0 wraps to (0 - 1 + 5) % 5 = 4.
				languageFlag = (languageFlag - 1 + res.tFlagLang.length) % res.tFlagLang.length;
				// Only the "progress" text is reloaded; `labelProgress` holds digits and needs no
				// translation.
				if(languageFlag != Language.languageItem){
					gm.getLanguage().setLanguage(languageFlag, gm.platformResolver);
					textProgress.setText(Language.get(Str.PROGRESS));
				}

			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		//->
		arrButtons.add(button = new com.jalnoza.alchemyanimals.buttons.Button(res.tBtnArrowRight[0], res.tBtnArrowRight[1], SoundName.click_down, SoundName.click_up, 606, 527, 0,0, 0,0, new IButtonListener() {
			@Override
			public void onTouchUp() {
				// Wraps forward; with 5 flags, index 4 becomes 0.
				languageFlag = (languageFlag + 1) % res.tFlagLang.length;
				if(languageFlag != Language.languageItem) {
					gm.getLanguage().setLanguage(languageFlag,gm.platformResolver);
					textProgress.setText(Language.get(Str.PROGRESS));
				}
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		// Each toggle starts from the current `SoundManager` flag. Turning vibration on gives a
		// 50-unit vibration as feedback.
		arrButtons.add(button = new RadioButton(res.tVibroOff[0], res.tVibroOff[1], res.tVibroOn[0], res.tVibroOn[1], SoundName.click_down, SoundName.click_up, 687, 293, 0, 0, 0, 0, SoundManager.isVibroOn, new IButtonListener() {
			@Override
			public void onTouchUp() {
				SoundManager.isVibroOn = !SoundManager.isVibroOn;
				if (SoundManager.isVibroOn) {
					SoundManager.playVibration(50);
				}
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new RadioButton(res.tMusicOff[0], res.tMusicOff[1], res.tMusicOn[0], res.tMusicOn[1], SoundName.click_down, SoundName.click_up, 122, 293, 0, 0, 0, 0, SoundManager.isMusicOn, new IButtonListener() {
			@Override
			public void onTouchUp() {
				// Turning music off stops all music and then clears the flag; turning it on sets
				// the flag before starting menu music.
				if (SoundManager.isMusicOn) {
					SoundManager.stopAllMusic();
					SoundManager.isMusicOn = false;
				} else {
					SoundManager.isMusicOn = true;
					SoundManager.playMusicMenu();
				}
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new RadioButton( res.tSoundOff[0], res.tSoundOff[1], res.tSoundOn[0], res.tSoundOn[1], SoundName.click_down, SoundName.click_up, 404, 293, 0, 0, 0, 0, SoundManager.isSoundOn, new IButtonListener() {
			@Override
			public void onTouchUp() {
				// Only the flag changes; nothing playing is stopped here.
				SoundManager.isSoundOn = !SoundManager.isSoundOn;
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());
	}

	@Override
	public void create() {
		// The bar stays empty until the leaf transition into this scene ends.
		gm.getLeaf().setEndLeaf(new IAnimationEndListener() {
			@Override
			public void onEndAnimation() {
				animProgress = true;
			}
		});
	}

	/**
	 * Clears the opened list and count, turns help back on, clears the cloud flag and the five
	 * achievement flags, then saves both the data and the open elements.
	 */
	public void resetProgress() {
		data.arrOpenElements.clear();
		data.N_OPEN_ELEMENTS = 0;
		data.isHelp = true;

		data.isCloud = false;
		data.ach_1 = false;
		data.ach_2 = false;
		data.ach_3 = false;
		data.ach_4 = false;
		data.ach_5 = false;

		gm.getData().saveData();
		gm.getData().saveOpenElements();
	}

	@Override
	public void update(float delta) {
		if (animProgress) {
			// Advances by `SPEED_SCALE * delta` until the next step would reach or pass the
			// target, then clamps to it. For example, 0.17 * 0.016 adds 0.00272 per frame.
			if (scalePercent + SPEED_SCALE * delta < scaleNew) {
				scalePercent += SPEED_SCALE * delta;
			} else {
				scalePercent = scaleNew;
				animProgress = false;
			}
			widthLine = res.tProgressLine.getRegionWidth() * scalePercent;
			deltaLine = res.tProgressLine.getRegionWidth() / 24;
			// Snaps to whole segments; with a segment of 20 and a raw width of 48, the width
			// becomes 40.
			widthLine = (int) (widthLine / deltaLine) * deltaLine;
			// The click sounds at most once per frame, when a new segment appears.
			if (widthLineSave != widthLine) {
				widthLineSave = widthLine;
				SoundManager.play(SoundName.click_up);
			}
		}
	}

	@Override
	public void present(float delta) {
		// Updating before drawing keeps the bar width current for this frame.
		update(delta);

		// Resets the batch to its default shader before drawing.
		batch.setShader(null);
		batch.begin();

		ScreenManager.beginMaxBg(gm.getCamera(), batch);

		batch.draw(res.tBgSettings, 0, 0);
		batch.draw(res.tBg[0], 0, 0);
		// The two strips are stretched horizontally to `WIN_WIDTH_CONST` via scaleX and offset
		// vertically by the padding ratio times 59.
		batch.draw(res.tBg[1], 0, ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 59, 0, 0, res.tBg[1].getRegionWidth(), res.tBg[1].getRegionHeight(), ScreenManager.WIN_WIDTH_CONST / (float) res.tBg[1].getRegionWidth(), 1, 0);
		batch.draw(res.tBg[2], 0, ScreenManager.WIN_HEIGHT_MAX - res.tBg[2].getRegionHeight() - ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 59, 0, 0, res.tBg[2].getRegionWidth(), res.tBg[2].getRegionHeight(), ScreenManager.WIN_WIDTH_CONST / (float) res.tBg[2].getRegionWidth(), 1, 0);

		batch.draw(res.tProgressPlate, 82, 147);

		textProgress.draw(batch, 1);
		labelProgress.draw(batch, 1);

		// draw only the filled part of the progress line
		batch.draw(res.tProgressLine.getTexture(), 117, 178, widthLine, res.tProgressLine.getRegionHeight(), res.tProgressLine.getRegionX(), res.tProgressLine.getRegionY(), (int) widthLine, res.tProgressLine.getRegionHeight(), false, false);

		for (int i = 0; i < arrButtons.size(); i++) {
			arrButtons.get(i).present(batch, delta);
		}

		batch.draw(res.tFlagLang[languageFlag], 402, 503);

		// Drawn after the buttons so the popup appears over them.
		mResetPopup.present(batch, delta);

		ScreenManager.endMaxBg(gm.getCamera(), batch);

		batch.end();

	}

	@Override
	public InputMultiplexer getMultiplexer() {
		return inputMultiplexer;
	}

	@Override
	public SpriteBatch getBatch() {
		return batch;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only the batch is released; the textures drawn here come from `res`.
		batch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Consumes BACK and Q by returning true. Clearing `animProgress` stops the bar during the
		// exit.
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			animProgress = false;
			gm.getLeaf().setStartLeaf(SceneName.MAIN, 0);
			return true;
		}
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
