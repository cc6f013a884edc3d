/*
 * Shows a timed reward popup: after a short delay it plays a sound and grows a text plate over
 * rotating rays and drifting particles, then shrinks it away after a few seconds or on a touch or
 * key. openPopup and closePopup only set the start and end values for scale, alpha and music
 * volume. present drives each frame: it counts the opening delay, then calls update, which runs
 * animation or polls input. timeCount is shared as the delay counter, the animation clock and the
 * auto-close timer.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.MusicName;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.Matic;

import java.util.Random;

public class AddHintPopup implements IPopupResolver {
	private GameManager gm;
	private Resources res;
	private InputMultiplexer inputMultiplexer, saveIM;
	private StateMode state = StateMode.CLOSED;
	private float timeCount;
	private float START_SCALE, END_SCALE;
	private final float START_END_SCALE = 0.7f;
	private final float TIME_S = 0.3f;
	private float time;
	private float scale;
	private float START_ALPHA, END_ALPHA;
	private float START_ALPHA_PART, END_ALPHA_PART;
	private float alpha, alphaPart;
	private Label textPopup;
	private float posX, posY;
	private float originX, originY;
	private float TIME_WAIT_CLOSE = 3;
	private float TIME_WAIT_OPEN = 0.8f;
	/**
	 * While true, present only counts the opening delay and draws nothing; openPopup sets it again
	 * on every open.
	 */
	private boolean pause = true;
	/**
	 * Per-particle data for the N particles: texture index, position, and a step of -1, 0 or 1 per
	 * axis that update multiplies by 10 units per second.
	 */
	private int[] idP;
	private Matic.MPoint[] posP;
	private int[] deltaX;
	private int[] deltaY;
	private float deltaP;
	private float deltaPDirection;
	private float scaleP;
	private float scalePDirection;
	private float scaleR = 0.3f;
	private float scaleR2 = 0.3f;
	private final int N = 100;

	public interface IAddHintPopup {
		public void onClose();
		public void onYes();
	}
	private IAddHintPopup listenerPopup;
	private float START_VOLUME, END_VOLUME;
	private float volume;
	private float angle1=0, angle2=0;
	public AddHintPopup(GameManager gm, IAddHintPopup listenerPopup) {
		this.gm = gm;
		res = gm.getResources();
		inputMultiplexer = new InputMultiplexer();

		this.listenerPopup = listenerPopup;

		idP = new int[N];
		posP = new Matic.MPoint[N];
		deltaX = new int[N];
		deltaY = new int[N];

		// Centres the plate in the fixed window size, raised by PADDING_Y_CONST; the origin is the
		// plate's middle, so scaling in present grows it around its centre.
		posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHint.getRegionWidth())/2;
		posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHint.getRegionHeight())/2+ScreenManager.PADDING_Y_CONST;
		originX = res.tPlateHint.getRegionWidth()/2;
		originY = res.tPlateHint.getRegionHeight()/2;

		// Font 0 belongs to the game manager, so its integer-position flag is turned off only
		// while the label is set up and is put back to true afterwards.
		gm.getFont(0).setUseIntegerPositions(false);
		Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
		textPopup = new Label("", labelStyle);
		textPopup.setAlignment(Align.center);
		textPopup.setPosition(512, 389);
		textPopup.setText(Language.get(Str.PLUS_HINTS_5));
		textPopup.setFontScale(1.0f);
		gm.getFont(0).setUseIntegerPositions(true);
	}

	public void animation(float delta) {
		// Progress runs from 0 to 1 over TIME_S seconds; for example, 0.15 s into opening, time is
		// 0.5, giving scale 0.85, alpha 0.55, particle alpha 0.5 and music volume 0.65.
		time = (timeCount+=delta)/TIME_S;
		if (time > 1) {
			time = 1;

			if(state == StateMode.ANIM_OPEN) {
				state = StateMode.OPENED;
				timeCount = 0;
			} else if(state == StateMode.ANIM_CLOSE) {
				state = StateMode.CLOSED;
			}
		}

		scale = START_SCALE+(END_SCALE-START_SCALE)*time;
		alpha = START_ALPHA+(END_ALPHA-START_ALPHA)*time;
		alphaPart = START_ALPHA_PART+(END_ALPHA_PART-START_ALPHA_PART)*time;
		volume = START_VOLUME+(END_VOLUME-START_VOLUME)*time;
	}

	@Override
	public void openPopup(Object... args) {
		if(args.length > 0)
			textPopup.setText((CharSequence) args[0]);

		pause = true;
		state = StateMode.ANIM_OPEN;
		timeCount = 0;
		START_SCALE = START_END_SCALE;
		END_SCALE = 1;
		START_ALPHA = 0.1f;
		END_ALPHA = 1;
		START_ALPHA_PART = 0;
		END_ALPHA_PART = 1;

		START_VOLUME = 1.f;
		END_VOLUME = 0.3f;
		volume = 1;

		Random random = new Random();
		for(int i = 0; i < N; i++) {
			idP[i] = random.nextInt(3);
			posP[i] = new Matic.MPoint(random.nextInt(ScreenManager.WIN_WIDTH_CONST), random.nextInt(ScreenManager.WIN_HEIGHT_MAX));
			deltaX[i] = random.nextInt(3)-1;
			deltaY[i] = random.nextInt(3)-1;
		}

		deltaP = 0;
		deltaPDirection = 1;
		scaleP = 0;
		scalePDirection = 1;
		scaleR = scaleR2 = 0.3f;
		
		// The current processor must be an InputMultiplexer or the cast throws. The popup's own
		// multiplexer has no processors, so input reaches nothing while it is up, and closing is
		// found by polling in update.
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
		END_ALPHA = 0.5f;
		START_ALPHA_PART = 1;
		END_ALPHA_PART = 0;

		START_VOLUME = 0.3f;
		END_VOLUME = 1.f;

		Gdx.input.setInputProcessor(saveIM);
	}

	@Override
	public void quitPopup() {
		state = StateMode.CLOSED;
		Gdx.input.setInputProcessor(saveIM);
		// update no longer runs, so the music is raised back here.
		if(SoundManager.isPlaying(MusicName.track_game))
			SoundManager.setVolume(MusicName.track_game, 1.f);
	}

	public void update(float delta) {
		if(state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
			animation(delta);
		} else if(state == StateMode.OPENED) {
			// A touch, BACK or Q closes early; otherwise the popup closes after TIME_WAIT_CLOSE
			// seconds of being fully open.
			if(Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.Q) || Gdx.input.isTouched()) {
				closePopup();
			}
			timeCount += delta;
			if(timeCount >= TIME_WAIT_CLOSE) {
				closePopup();
			}
		}

		for(int i = 0; i < N; i++) {
			posP[i].x+= deltaX[i]*10*delta;
			posP[i].y+= deltaY[i]*10*delta;
		}

		angle1 = (angle1+3.0f*delta)%360;
		angle2 = (angle2+1.0f*delta)%360;

		if((deltaPDirection*deltaP+1.0f*delta) < 5)
			deltaP+= 1.0f*delta*deltaPDirection;
		else
			deltaPDirection*= -1;

		if((scalePDirection*scaleP+0.01f*delta) < 0.04f)
			scaleP+= 0.01f*delta*scalePDirection;
		else
			scalePDirection*= -1;


		// At 2 and 1.5 per second, the rays grow from 0.3 to their caps in about 0.35 s and 0.4 s.
		if((scaleR+2.0f*delta) <= 1)
			scaleR+= 2.0f*delta;
		else
			scaleR = 1;

		if((scaleR2+1.5f*delta) <= 0.9f)
			scaleR2+= 1.5f*delta;
		else
			scaleR2 = 0.9f;


		// Applies the interpolated volume, lowering the game track from 1 to 0.3 while opening and
		// raising it back to 1 while closing.
		if(SoundManager.isPlaying(MusicName.track_game))
			SoundManager.setVolume(MusicName.track_game, volume);
	}

	@Override
	public void present(SpriteBatch batch, float delta) {
		// The delay is counted here because update does not run while pause is true; at its end
		// timeCount is reset so the open animation starts from zero.
		if(pause && state == StateMode.ANIM_OPEN) {
			timeCount += delta;
			if(timeCount >= TIME_WAIT_OPEN) {
				pause = false;
				timeCount = 0;
				SoundManager.play(SoundName.achieve);
			}
		}

		if(state == StateMode.CLOSED || pause) return;

		update(delta);
		// setBatchAlpha returns the colour to put back. Rays and particles use alphaPart, which
		// fades fully in and out, while the plate and text use alpha, which runs from 0.1 to 1 and
		// back only to 0.5.
		Color col = gm.setBatchAlpha(batch, alphaPart);
		// Thirty copies at 12-degree steps make a full circle, pivoting on the ray's bottom centre
		// and turning clockwise as angle2 grows.
		for(int i = 0; i < 30; i++)
			batch.draw(res.tRay[1], 510-19, 381, res.tRay[1].getRegionWidth()/2, 0, res.tRay[1].getRegionWidth(),
					res.tRay[1].getRegionHeight(), scaleR2, scaleR2, -(i*12+angle2));

		// Ten copies at 36-degree steps, pivoting on the middle of the ray's right edge and
		// turning counter-clockwise with angle1.
		for(int i = 0; i < 10; i++)
			batch.draw(res.tRay[0], -140, 285, res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight()/2,
					res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(), scaleR, scaleR, (i*36+angle1));

		for (int i = 0; i < N; i++)
			batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);

		gm.restoreBatchAlpha(batch, col);

		col = gm.setBatchAlpha(batch, alpha);

		batch.draw(res.tPlateHint, posX, posY, originX, originY, res.tPlateHint.getRegionWidth(), res.tPlateHint.getRegionHeight(), scale, scale, 0);

		textPopup.setFontScale(scale);
		textPopup.draw(batch, 1);

		gm.restoreBatchAlpha(batch, col);
	}

	@Override
	public boolean getState() {
		return !(state == StateMode.CLOSED);
	}

	@Override
	public void changeScene() {

	}

	public void restoreCompleted(FrameBuffer frameBufferShader) {

	}
}
