/*
 * Asks a yes/no question on a plate over a darkened screen, with two buttons whose touch-up calls
 * onYes or onNo on the listener. openPopup installs a multiplexer holding only the two buttons'
 * input adapters, so they alone get input until closePopup or quitPopup restores the saved
 * processor. present calls update each frame, which runs the scale and fade animation or, once
 * open, closes on BACK or Q. There is no auto-close, and pressing a button leaves closing to the
 * listener.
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
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

public class ExitPopup implements IPopupResolver {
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
	/**
	 * Holds whichever button was created last; the constructor uses it only to register each
	 * button's input adapter.
	 */
	private IButton button;
	private ArrayList<IButton> arrButtons;

	public interface IExitPopupListener {
		public void onYes();
		public void onNo();
	}
	private IExitPopupListener listenerPopup;

	public ExitPopup(GameManager gm, IExitPopupListener listenerPopup) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();

		this.listenerPopup = listenerPopup;

		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth())/2;
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight())/2+ScreenManager.PADDING_Y_CONST;

		Label.LabelStyle labelStyle;
		labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
		textPopup = new Label("", labelStyle);
		textPopup.setPosition(624/2, posY+270);
		textPopup.setAlignment(Align.center);
		textPopup.setWidth(400);
		textPopup.setWrap(true);

		arrButtons = new ArrayList<IButton>();
		// Yes sits at the left and No at the right, on one row near the plate's bottom, both
		// placed relative to the plate position.
		arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1],
				SoundName.click_down, SoundName.click_up, 110+posX, posY+60, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouchUp() {
				// With no listener, pressing the button has no effect here.
				if(ExitPopup.this.listenerPopup != null)
					ExitPopup.this.listenerPopup.onYes();
			}
		}));
		// The order of registration decides which button's adapter sees an event first in the
		// multiplexer.
		inputMultiplexer.addProcessor(button.getInputAdapter());
		arrButtons.add(button = new Button(res.tBtnNo[0], res.tBtnNo[1],
				SoundName.click_down, SoundName.click_up, posX+310, posY+60, 0, 0, 0, 0, new IButtonListener() {
			@Override
			public void onTouchUp() {
				if(ExitPopup.this.listenerPopup != null)
					ExitPopup.this.listenerPopup.onNo();
			}
		}));
		inputMultiplexer.addProcessor(button.getInputAdapter());
	}

	public void animation(float delta) {
		time = (timeCount+=delta)/TIME_S;
		if (time > 1) {
			time = 1;
			// No timer runs while the popup is open, so timeCount is not reset here.
			if(state == StateMode.ANIM_OPEN) {
				state = StateMode.OPENED;
			} else if(state == StateMode.ANIM_CLOSE) {
				state = StateMode.CLOSED;
			}
		}

		scale = START_SCALE+(END_SCALE-START_SCALE)*time;
		alpha = START_ALPHA+(END_ALPHA-START_ALPHA)*time;
	}

	@Override
	public void openPopup(Object... args) {
		if(args.length > 0)
			textPopup.setText((CharSequence) args[0]);

		state = StateMode.ANIM_OPEN;
		timeCount = 0;
		START_SCALE = START_END_SCALE;
		END_SCALE = 1;
		START_ALPHA = 0;
		END_ALPHA = 1;

		// The buttons can receive touches from here on, even though present draws them only after
		// the open animation ends.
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

		// The buttons stop receiving input as soon as closing starts, not when the close animation
		// ends.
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
			// BACK or Q closes without calling the listener; touches are left to the buttons.
			if(Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.Q)) {
				closePopup();
			}
		}
	}

	@Override
	public void present(SpriteBatch batch, float delta) {
		if(state == StateMode.CLOSED) return;

		update(delta);
		Color col = gm.setBatchAlpha(batch, alpha);

		gm.drawBlackout(batch);

		batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth()/2, res.tPlateHor.getRegionHeight()/2,
				res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);

		gm.restoreBatchAlpha(batch, col);

		// The text and buttons appear only at full scale: after the open animation ends and before
		// the close animation lowers the scale.
		if(scale == 1) {
			textPopup.draw(batch, 1);
			for(int i = 0; i < arrButtons.size(); i++)
				arrButtons.get(i).present(batch, delta);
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
