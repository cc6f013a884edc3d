/*
 * Contract for scene objects: per-frame update and drawing with a SpriteBatch and Camera, an
 * on/off state, an int id, position, size, an int-coordinate hit test, and dispose.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IGameObject {

    void present(SpriteBatch batch, float delta, Camera camera);

    void update(float delta);

    void setState(boolean state);

    boolean getState();

    int getId();

    void setX(float x);

    void setY(float y);

    float getX();

    float getY();

    int getWidth();

    int getHeight();

    boolean contains(int x, int y);

    void dispose();
}
