/*
 * Popup controller: opens with untyped varargs, quits or closes, draws with the UI batch, reacts
 * to scene change and reports its state.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IPopupResolver {
    void openPopup(Object... params);

    void quitPopup();

    void closePopup();

    void present(SpriteBatch batchUI, float delta);

    void changeScene();

    boolean getState();
}
