/*
 * Extends a scene2d Label so it can pulse its font scale and blink its alpha. Both animations
 * advance from draw through update and freeze while Data.PAUSE_GAME is set. setAnimScale grows the
 * scale past a target, then shrinks it back to the font scale captured at the first trigger and
 * notifies an end listener. setAnimAlpha swings between 1 and 0.2 a given number of times.
 * countScale counts triggers and is never reset here.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.managers.SoundManager;

public class LabelAnim extends Label {

	private IAnimationEndListener endListener;

	private boolean isAnimScale = false;
	private boolean isAnimAlpha = false;

	private float SPEED_SCALE = 0.9f;
	private float scale = 1;

	private float SCALE_START = 1;
	private float scaleValue = 1.5f;


	private int countScale = 0;

	private float alpha = 1;
	private float SPEED_ALPHA = 0.9f;
	private int COUNT_ALPHA = 0;

	public LabelAnim(CharSequence text, Label.LabelStyle style) {
		super(text, style);
		scale = 1;
		super.setFontScale(scale);
	}
	
	/**
	 * Advances both animations before drawing and passes the current alpha as the parent alpha.
	 */
	public void draw(SpriteBatch batch, float deltaTime) {
		update(deltaTime);
		super.draw(batch, alpha);
    }

	public int getCountScale() {
		return countScale;
	}

	public void incCountScale() {
		countScale++;
	}

	public void setAnimAlpha(int count) {
		isAnimAlpha = true;
		alpha = 1;
		// Math.abs makes the fade always start downward, even if a previous run stopped while the
		// speed was reversed.
		SPEED_ALPHA = Math.abs(SPEED_ALPHA);
		COUNT_ALPHA = count;
	}

	public void setAnimScale(float value, SoundName sound, IAnimationEndListener sender) {
		// A call during a running animation keeps its baseline, not the enlarged scale.
		if(!isAnimScale) SCALE_START = super.getFontScaleX();
		isAnimScale = true;
		scale = 1;
		scaleValue = value;
		SPEED_SCALE = Math.abs(SPEED_SCALE);
		if(sound != null) SoundManager.play(sound);
		countScale++;
		endListener = sender;
	}


	/**
	 * Scale example with the defaults (start 1, target 1.5, speed 0.9 per second): about 0.56 s
	 * rising past 1.5, the sign flips once, about 0.56 s falling below 1, then the scale snaps to
	 * 1 and onEndAnimation fires.
	 */
	public void update(float deltaTime) {
		if(!Data.PAUSE_GAME) {
			if(isAnimScale) {
				scale += SPEED_SCALE * deltaTime;
				if (scale > scaleValue) {
					if (SPEED_SCALE > 0) {
						SPEED_SCALE = -SPEED_SCALE;
					}
				}
				if (scale < SCALE_START) {
					isAnimScale = false;
					scale = SCALE_START;
					if (endListener != null) {
						endListener.onEndAnimation();
					}
				}
				super.setFontScale(scale);
			}
			// Each bounce at 0.2 or 1 clamps the alpha, reverses the speed and uses up one count.
			// With count 2, alpha falls to 0.2 in about 0.89 s, rises back to 1 and stops there. A
			// count of 0 or less stops on the first update.
			if(isAnimAlpha) {
				alpha -= SPEED_ALPHA * deltaTime;
				if (alpha <= 0.2f || alpha >= 1) {
					alpha = SPEED_ALPHA > 0 ? 0.2f : 1f;
					SPEED_ALPHA = -SPEED_ALPHA;
					COUNT_ALPHA--;
				}
				if (COUNT_ALPHA <= 0) {
					isAnimAlpha = false;
					alpha = 1;
				}
			}
		}
	}
}
