/*
 * On-screen button contract: an on/off state, position and translation, an animation set by two
 * delay values, per-frame drawing with a SpriteBatch, and an InputAdapter for input.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IButton {
    void setState(boolean state);
    void setPosition(float x, float y);
    float getX();
    float getY();
    void translate(float xAmount, float yAmount);
    void setAnim(float delay, float delayFin);
    void present(SpriteBatch batch, float delta);
    InputAdapter getInputAdapter();
}
