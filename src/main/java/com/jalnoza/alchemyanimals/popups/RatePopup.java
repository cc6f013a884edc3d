/*
 * Shows a modal plate with three wrapped labels and YES/NO buttons that grows from scale 0.7 to 1
 * and fades in over 0.2 seconds, then reverses on close. openPopup fills the labels, starts the
 * tween and swaps the global input processor for a private multiplexer that holds only the two
 * buttons. closePopup and quitPopup put the saved processor back. present must be called every
 * frame: it advances the tween through update and draws the blackout, the plate and, once the
 * plate is fully open, the labels and buttons, while button releases reach the IRatePopupListener.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

public class RatePopup implements IPopupResolver {

	/**
	 * CLOSED suppresses all drawing, the two ANIM states advance the tween, and only OPENED polls
	 * the back and Q keys.
	 */
	private StateMode state = StateMode.CLOSED;

	private float scale;
	private float alpha;
	private float time;

	private InputMultiplexer saveIM;

	private float posX;
	private float posY;

	private final float START_END_SCALE = 0.7f;
	private final float TIME_S = 0.2f;

	private float timeCount;

	/**
	 * Tween endpoints, set by openPopup or closePopup so the same interpolation in animation can
	 * run in either direction.
	 */
	private float START_SCALE, END_SCALE;
	private float START_ALPHA, END_ALPHA;

	private IButton button;
	private ArrayList<IButton> arrButtons;


	private GameManager gm;
	private Resources res;
	private InputMultiplexer  inputMultiplexer;

	private Label textThreeHints;
	private Label textGetThreeHints;
	private Label textRateIt;

	// listener for the popup buttons YES, NO
	public interface IRatePopupListener {
		void onYes();
		void onNo();
	}
	private IRatePopupListener listenerPopup;

	//---------------------------------------------------------------------------------------------------
	public RatePopup(GameManager gm, IRatePopupListener listenerPopup) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();
		
		this.listenerPopup = listenerPopup;

		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2; // place at the center
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;

		
		Label.LabelStyle style1 = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1.0f)); // green
		Label.LabelStyle style3 = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 0.6f)); // red
		Label.LabelStyle style5 = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1.0f)); // red

		textThreeHints = new Label("", style1);
		textThreeHints.setPosition((ScreenManager.WIN_WIDTH_CONST - 430) / 2f, posY + 325f);
		textThreeHints.setAlignment(Align.center);
		textThreeHints.setWidth(430);
		textThreeHints.setWrap(true);
		textThreeHints.setFontScale(1.1f);

		textGetThreeHints = new Label("", style3);
		textGetThreeHints.setPosition((ScreenManager.WIN_WIDTH_CONST - 430) / 2f, posY + 280f);
		textGetThreeHints.setAlignment(Align.center);
		textGetThreeHints.setWidth(430);
		textGetThreeHints.setWrap(true);
		textGetThreeHints.setFontScale(0.7f);

		textRateIt = new Label("", style5);
		textRateIt.setPosition((ScreenManager.WIN_WIDTH_CONST - 430) / 2f, posY + 220f);
		textRateIt.setAlignment(Align.center);
		textRateIt.setWidth(430);
		textRateIt.setWrap(true);
		textRateIt.setFontScale(1f);


		// Each button is kept in arrButtons for drawing and in the private multiplexer for
		// touches, so it reacts only while openPopup has installed that multiplexer.
		arrButtons = new ArrayList<IButton>();
		arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up,
				posX + 310f, posY + 60f, 0f, 0f, 0f, 0f, new IButtonListener() {

			@Override
			public void onTouchUp() {
				if (listenerPopup != null) {
					listenerPopup.onYes();
				}
			}

		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new Button(res.tBtnNo[0], res.tBtnNo[1], SoundName.click_down, SoundName.click_up,
				posX + 110f, posY + 60f, 0f, 0f, 0f, 0f, new IButtonListener() {

			@Override
			public void onTouchUp() {
				if (listenerPopup != null) {
					listenerPopup.onNo();
				}
			}

		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

	}

	//---------------------------------------------------------------------------------------------------
	public void animation(float delta) {
		timeCount += delta;
		// Normalised progress: at 60 fps a delta of about 0.0167 brings time to 0.5 after six
		// frames, which while opening gives scale 0.7 + 0.3 * 0.5 = 0.85 and alpha 0.5.
		time = timeCount / TIME_S;

		// The state flips only once progress passes 1, and time is clamped so scale lands exactly
		// on END_SCALE, which present relies on.
		if (time > 1.0f) {
			time = 1.0f;
			if(state == StateMode.ANIM_OPEN) {
				state = StateMode.OPENED;
			} else if(state == StateMode.ANIM_CLOSE) {
				state = StateMode.CLOSED;
			}
		}

		scale = START_SCALE + (END_SCALE - START_SCALE) * time;
		alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
	}

	//---------------------------------------------------------------------------------------------------
	@Override
	public void changeScene() {
	}

	@Override
	public void openPopup(Object... params) {
		// Arguments are optional and must be CharSequences; an absent one keeps the previous text.
		// The first two labels get their font scale from gm.getTextScale against 420, replacing
		// the scales set in the constructor, while the third keeps its fixed scale.
		if(params.length > 0) {
			textThreeHints.setText((CharSequence) params[0]);
			textThreeHints.setFontScale(gm.getTextScale(textThreeHints, 420));
		}

		if(params.length > 1) {
			textGetThreeHints.setText((CharSequence) params[1]);
			textGetThreeHints.setFontScale(gm.getTextScale(textGetThreeHints, 420));
		}

		if(params.length > 2) {
			textRateIt.setText((CharSequence) params[2]);
		}

		state = StateMode.ANIM_OPEN;

		timeCount = 0f;

		START_SCALE = START_END_SCALE;
		END_SCALE = 1.0f;

		START_ALPHA = 0.0f;
		END_ALPHA = 1.0f;


		// The active processor must be an InputMultiplexer, or null, for this cast, and opening
		// again before closing would save this popup's own multiplexer instead.
		saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void closePopup() {
		state = StateMode.ANIM_CLOSE;

		timeCount = 0f;

		START_SCALE = 1.0f;
		END_SCALE = START_END_SCALE;

		START_ALPHA = 1.0f;
		END_ALPHA = 0.0f;


		// Input is handed back at the start of the closing tween, so the buttons stop responding
		// while the plate shrinks.
		Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public void quitPopup() {
		state = StateMode.CLOSED;
		Gdx.input.setInputProcessor(saveIM);
	}

	public void update(float delta) {
		if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
			animation(delta);
		} else if (state == StateMode.OPENED)  {
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
				closePopup();
			}

		}
	}

	@Override
	public void present(SpriteBatch batch, float delta) {
		if (state == StateMode.CLOSED) return;
		update(delta);

		Color clr = gm.setBatchAlpha(batch, alpha);

		gm.drawBlackout(batch);

		batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2,
				res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);


		gm.restoreBatchAlpha(batch, clr);

		// The exact comparison holds because the opening tween clamps time to 1 and OPENED stops
		// interpolation; on the first closing frame scale drops below 1, so the text and buttons
		// vanish at once.
		if(scale == 1f) {

			textThreeHints.draw(batch, 1.0f);
			textGetThreeHints.draw(batch, 1.0f);
			textRateIt.draw(batch, 1.0f);

			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta);
			}
		}
	}


	@Override
	public boolean getState() {
		// True during both tweens as well as while fully open.
		return state != StateMode.CLOSED;
	}


}
