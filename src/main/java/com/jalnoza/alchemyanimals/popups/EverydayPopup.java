/*
 * Shows a message plate over a darkened screen that scales and fades in, stays for a few seconds,
 * then closes itself or closes on a touch, BACK or Q. openPopup and closePopup set the start and
 * end values, and present calls update each frame to run animation or poll input and the timer.
 * The listener gets onOpen when opening finishes and onClose when closing begins.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;

public class EverydayPopup implements IPopupResolver {
	private GameManager gm;
	private Resources res;
	private InputMultiplexer inputMultiplexer, saveIM;
	private StateMode state = StateMode.CLOSED;
	private float timeCount;
	private float START_SCALE, END_SCALE;
	private final float START_END_SCALE = 0.7f;
	private final float TIME_S = 0.2f;
	private float time;
	private float scale;
	private float START_ALPHA, END_ALPHA;
	private float alpha;
	private Label textPopup;
	private float posX, posY;
	private final float TIME_WAIT_CLOSE = 3;

	public interface IEverydayPopupListener {
		public void onClose();
		public void onOpen();
	}
	private IEverydayPopupListener listenerPopup;

	public EverydayPopup(GameManager gm, IEverydayPopupListener listenerPopup) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();

		this.listenerPopup = listenerPopup;

		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth())/2;
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight())/2+ScreenManager.PADDING_Y_CONST;

		Label.LabelStyle labelStyle;
		labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
		textPopup = new Label("", labelStyle);
		// The text is centred in a 420-wide wrapped box and is replaced by the first argument of
		// openPopup.
		textPopup.setPosition(604/2, posY+290);
		textPopup.setAlignment(Align.center);
		textPopup.setWidth(420);
		textPopup.setWrap(true);
	}

	public void animation(float delta) {
		time = (timeCount+=delta)/TIME_S;
		if (time > 1) {
			time = 1;

			if(state == StateMode.ANIM_OPEN) {
				state = StateMode.OPENED;
				// Reset so that the same counter then times the TIME_WAIT_CLOSE auto-close.
				timeCount = 0;

				if(listenerPopup != null)
					listenerPopup.onOpen();
			} else if(state == StateMode.ANIM_CLOSE) {
				state = StateMode.CLOSED;
			}
		}

		scale = START_SCALE+(END_SCALE-START_SCALE)*time;
		alpha = START_ALPHA+(END_ALPHA-START_ALPHA)*time;
	}

	@Override
	public void openPopup(Object... args) {
		// A first argument that is not a CharSequence throws ClassCastException; with no arguments
		// the previous text stays.
		if(args.length > 0)
			textPopup.setText((CharSequence) args[0]);

		state = StateMode.ANIM_OPEN;
		timeCount = 0;
		START_SCALE = START_END_SCALE;
		END_SCALE = 1;
		START_ALPHA = 0;
		END_ALPHA = 1;

		// The popup's multiplexer is empty, so the previous processor gets no input while the
		// popup is up; the cast throws if that processor is not an InputMultiplexer.
		saveIM = (InputMultiplexer)Gdx.input.getInputProcessor();
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void closePopup() {
		state = StateMode.ANIM_CLOSE;
		timeCount = 0;
		START_SCALE = 1;
		END_SCALE = START_END_SCALE;
		START_ALPHA = 1;
		END_ALPHA = 0;

		// onClose fires at the start of the close animation, before input is handed back.
		if(listenerPopup != null)
			listenerPopup.onClose();
		Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public void quitPopup() {
		state = StateMode.CLOSED;
		Gdx.input.setInputProcessor(saveIM);
	}

	public void update(float delta) {
		if(state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
			animation(delta);
		} else if(state == StateMode.OPENED) {
			if(Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.Q) || Gdx.input.isTouched()) {
				closePopup();
			}
			timeCount += delta;
			if(timeCount >= TIME_WAIT_CLOSE) {
				closePopup();
			}
		}
	}

	@Override
	public void present(SpriteBatch batch, float delta) {
		if(state == StateMode.CLOSED) return;

		update(delta);
		// The blackout and the plate share the animated alpha, so the dimming fades in and out
		// with the plate.
		Color col = gm.setBatchAlpha(batch, alpha);

		gm.drawBlackout(batch);

		batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth()/2, res.tPlateHor.getRegionHeight()/2,
				res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);

		gm.restoreBatchAlpha(batch, col);

		// time clamps to 1 when opening ends, which makes scale exactly 1; the text therefore
		// shows only while the popup is fully open and hides once closing moves the scale.
		if(scale == 1) {
			textPopup.draw(batch, 1);
		}
	}

	@Override
	public boolean getState() {
		return !(state == StateMode.CLOSED);
	}

	@Override
	public void changeScene() {

	}
}
