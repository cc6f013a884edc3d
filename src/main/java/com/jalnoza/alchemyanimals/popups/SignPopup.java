/*
 * Asks through a modal plate with one wrapped text and two buttons, mapping the yes button to
 * onSignIn and the no button to onCancel on the listener. openPopup sets the text, starts a
 * 0.2-second grow-and-fade-in tween and redirects input to a private multiplexer with the two
 * button adapters. closePopup reverses the tween and restores the saved processor, while quitPopup
 * hides the popup at once. present must run each frame, since it both advances and draws the
 * popup.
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

public class SignPopup implements IPopupResolver {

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
	 * Endpoints swapped by openPopup and closePopup so animation interpolates in the needed
	 * direction.
	 */
	private float START_SCALE, END_SCALE;
	private float START_ALPHA, END_ALPHA;

	private IButton button;
	private ArrayList<IButton> arrButtons;

	private GameManager gm;
	private Resources res;
	private InputMultiplexer  inputMultiplexer;

	private Label textPopup;

	// listener for the popup buttons SIGN IN, CANCEL
	public interface ISignPopupListener {
		void onSignIn();
		void onCancel();
	}
	private ISignPopupListener listenerPopup;

	//---------------------------------------------------------------------------------------------------
	public SignPopup(GameManager gm, ISignPopupListener listenerPopup) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();

		this.listenerPopup = listenerPopup;

		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2; // place at the center
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;


		Label.LabelStyle style3 = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1.0f)); // red

		textPopup = new Label("", style3);
		// The label is 400 wide and offset by (WIN_WIDTH_CONST - 400) / 2, so its wrapped, centred
		// text sits in the middle of the screen.
		textPopup.setPosition((ScreenManager.WIN_WIDTH_CONST - 400) / 2f, posY + 270f);
		textPopup.setAlignment(Align.center);
		textPopup.setWidth(400);
		textPopup.setWrap(true);

		arrButtons = new ArrayList<IButton>();
		// The yes button sits 200 units right of the no button, both at 60 above posY.
		arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1],
					SoundName.click_down, SoundName.click_up, posX + 310f, posY + 60f, 0f, 0f, 0f, 0f, new IButtonListener() {

			@Override
            public void onTouchUp() {
				if (listenerPopup != null) {
					listenerPopup.onSignIn();
				}
            }

		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());

		arrButtons.add(button = new Button(res.tBtnNo[0], res.tBtnNo[1],
				SoundName.click_down, SoundName.click_up, posX + 110f, posY + 60f, 0f, 0f, 0f, 0f, new IButtonListener() {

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
		// timeCount is reset by openPopup and closePopup, so each tween restarts from its first
		// endpoint.
		timeCount += delta;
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
		// An absent argument keeps the previous text; a present one must be a CharSequence.
		if(params.length > 0) {
			textPopup.setText((CharSequence) params[0]);
		}

		state = StateMode.ANIM_OPEN;

		timeCount = 0f;

		START_SCALE = START_END_SCALE;
		END_SCALE = 1.0f;

		START_ALPHA = 0.0f;
		END_ALPHA = 1.0f;


		// The active processor must be an InputMultiplexer or null for this cast; the popup's
		// multiplexer then receives every touch.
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


		// Touches go back to the saved processor as soon as closing begins.
		Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public void quitPopup() {
		state = StateMode.CLOSED;
		// No tween: the popup disappears on the next frame.
		Gdx.input.setInputProcessor(saveIM);
	}

	public void update(float delta) {
		if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
			animation(delta);
		} else if (state == StateMode.OPENED)  {
			// Back or Q closes only from OPENED, so key presses during a tween are ignored.
			if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
				closePopup();
			}
		}
	}

	@Override
	public void present(SpriteBatch batch, float delta) {
		// Returning before update means a closed popup consumes no time and polls no keys.
		if (state == StateMode.CLOSED) return;
		update(delta);

		Color clr = gm.setBatchAlpha(batch, alpha);

		gm.drawBlackout(batch);

		batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2,
				res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);


		gm.restoreBatchAlpha(batch, clr);

		// Texts and buttons are drawn only at exactly full scale, which the clamped opening tween
		// reaches and which drops below 1 as soon as closing starts.
		if(scale == 1f) {

			textPopup.draw(batch, 1.0f);

			for (int i = 0; i < arrButtons.size(); i++) {
				arrButtons.get(i).present(batch, delta);
			}
		}
	}


	@Override
	public boolean getState() {
		// Also true while either tween is running.
		return state != StateMode.CLOSED;
	}


}
