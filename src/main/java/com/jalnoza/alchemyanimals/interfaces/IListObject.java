/*
 * Selectable list entry: draws itself each frame, hit-tests float coordinates, and tracks
 * selection, active state and position.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IListObject {
    void present(SpriteBatch spriteBatch, float delta);

    boolean contains(float x, float y);

    boolean isSelect();

    void select(boolean state);

    void setPosition(float x, float y);

    void setActive(boolean state);
}
