/*
 * Presents a modal plate with an orange title, a wrapped body text and three buttons whose
 * releases call onVideo, onShop or onCancel on the listener. openPopup sets the texts, starts a
 * 0.2-second tween from scale 0.7 and alpha 0 up to full size, and routes all input to a private
 * multiplexer holding the three button adapters. closePopup runs the tween backwards and restores
 * the earlier processor. present drives the tween through update every frame and draws the
 * contents only at full scale.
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

public class ShopPopup implements IPopupResolver {

	private StateMode state = StateMode.CLOSED;

	private float scale;
	private float alpha;
	private float time;

	/**
	 * Processor that was active before openPopup; closePopup and quitPopup put it back, so each
	 * opening must be paired with one of them.
	 */
	private InputMultiplexer saveIM;

	private float posX;
	private float posY;

	/**
	 * 0.7 is the scale at the hidden end of both tweens, and TIME_S is their length in seconds.
	 */
	private final float START_END_SCALE = 0.7f;
	private final float TIME_S = 0.2f;

	private float timeCount;

	private float START_SCALE, END_SCALE;
	private float START_ALPHA, END_ALPHA;

	private IButton button;
	private ArrayList<IButton> arrButtons;

	private GameManager gm;
	private Resources res;
	private InputMultiplexer  inputMultiplexer;

	private Label textPopup1;
	private Label textPopup2;

	// listener for the popup buttons VIDEO, SHOP, CANCEL
	public interface IShopPopupListener {
		void onVideo();
		void onShop();
		void onCancel();
	}
	private IShopPopupListener listenerPopup;

	//---------------------------------------------------------------------------------------------------
	public ShopPopup(GameManager gm, IShopPopupListener listenerPopup) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();

		this.listenerPopup = listenerPopup;

		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2; // place at the center
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;


		Label.LabelStyle style3 = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1.0f)); // red
		Label.LabelStyle style4 = new Label.LabelStyle(gm.getFont(0), new Color(0.902f, 0.286f, 0.137f, 1.0f)); // orange

		textPopup1 = new Label("", style4);
		// Unlike textPopup2, the title gets no width or wrap, its x is the screen's horizontal
		// centre, and openPopup sets its font scale through gm.getTextScale against 420.
		textPopup1.setPosition(ScreenManager.WIN_WIDTH_CONST / 2f, posY + 330f);
		textPopup1.setAlignment(Align.center);

		textPopup2 = new Label("", style3);
		textPopup2.setPosition((ScreenManager.WIN_WIDTH_CONST - 420) / 2f, posY + 250f);
		textPopup2.setAlignment(Align.center);
		textPopup2.setWidth(420);
		textPopup2.setWrap(true);
		textPopup2.setFontScale(0.9f);

		// Each button's input adapter is added to the private multiplexer right after the button
		// is created, with the reused button field pointing at the newest one.
		arrButtons = new ArrayList<IButton>();
		arrButtons.add(button = new Button(res.tBtnVideo[0], res.tBtnVideo[1],
				SoundName.click_down, SoundName.click_up,
				posX + 110f, posY + 60f, 0f, 0f, 0f, 0f, new IButtonListener() {

			@Override
			public void onTouchUp() {
				if (listenerPopup != null) {
					listenerPopup.onVideo();
				}
			}

		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new Button(res.tBtnShopGame[0], res.tBtnShopGame[1],
				SoundName.click_down, SoundName.click_up,
				posX + 310f, posY + 60f, 0f, 0f, 0f, 0f, new IButtonListener() {

			@Override
			public void onTouchUp() {
				if (listenerPopup != null) {
					listenerPopup.onShop();
				}
			}

		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1],
				SoundName.click_down, SoundName.click_up,
				posX + 547f, posY + 377f, 0f, 0f, 0f, 0f, new IButtonListener() {

			@Override
			public void onTouchUp() {
				if (listenerPopup != null) {
					listenerPopup.onCancel();
				}
			}

		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());
	}

	//---------------------------------------------------------------------------------------------------
	public void animation(float delta) {
		timeCount += delta;
		// While closing, time 0.5 gives scale 1 - 0.3 * 0.5 = 0.85 and alpha 0.5; once more than
		// 0.2 seconds have accumulated, time clamps to 1 and the state becomes CLOSED.
		time = timeCount / TIME_S;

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
		// Arguments are optional and must be CharSequences; an absent one leaves its label showing
		// the text from the previous opening.
		if(params.length > 0) {
			textPopup1.setText((CharSequence) params[0]);
			textPopup1.setFontScale(gm.getTextScale(textPopup1, 420));
		}

		if(params.length > 1) {
			textPopup2.setText((CharSequence) params[1]);
		}

		state = StateMode.ANIM_OPEN;

		timeCount = 0f;

		START_SCALE = START_END_SCALE;
		END_SCALE = 1.0f;

		START_ALPHA = 0.0f;
		END_ALPHA = 1.0f;


		// The cast requires the active processor to be an InputMultiplexer or null, and opening
		// twice without closing would save this popup's own multiplexer.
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


		// Restoring here rather than at the end of the tween means touches reach the underlying
		// screen while the plate is still shrinking.
		Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public void quitPopup() {
		state = StateMode.CLOSED;
		// Skips the tween entirely, so present draws nothing from the next frame on.
		Gdx.input.setInputProcessor(saveIM);
	}

	public void update(float delta) {
		if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
			animation(delta);
		} else if (state == StateMode.OPENED)  {
			// Polled each frame; closePopup moves the state to ANIM_CLOSE, so a held key closes
			// only once.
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

		// The origin is half the region size, so the plate scales about its own centre rather than
		// about posX, posY.
		batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2,
				res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);


		gm.restoreBatchAlpha(batch, clr);

		// Scale equals exactly 1 only after the opening tween clamps or while OPENED, so the texts
		// and buttons never appear at partial size.
		if(scale == 1f) {

			textPopup1.draw(batch, 1.0f);
			textPopup2.draw(batch, 1.0f);

			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta);
			}
		}
	}


	@Override
	public boolean getState() {
		return state != StateMode.CLOSED;
	}


}
