/*
 * Touch button with a normal and a pressed image, each paired with a text label in its own colour.
 * Construction sizes the button from its image and sets the label font scale, either directly from
 * _maxScale or shrunk so the text fits the button width. Touch callbacks convert coordinates
 * through ScreenManager and hit-test with contains. While the one pointer recorded in lastFingerId
 * holds the button they keep isState set, play throttled sounds and notify the listener. present
 * draws the pressed look when isState or isStateShow is set, otherwise the normal look.
 */
package com.jalnoza.alchemyanimals.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

/**
 * isState follows touch presses and setState, while isStateShow only forces the pressed look;
 * setPosition and translate keep both labels placed relative to the image.
 */
public class TextButton extends InputAdapter implements IButton {

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;
    private SoundName sound_1;
    private SoundName sound_2;

    private float posX;
    private float posY;
    private int dX;
    private int dY;
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private float width;
    private float height;
    private Label textLabel_0;
    private Label textLabel_1;
    public boolean stateDown;
    public boolean stateUp;
    private float scale;

    private boolean isState = false;
    private boolean isStateShow = false;
    private int lastFingerId = -1;
    /**
     * fingerId names a pointer that cannot press the button by dragging into it, though it can
     * still press by touching down inside; the default -1 excludes no real pointer.
     */
    private int fingerId = -1;

    /**
     * Both offsets are 0, so the pressed label sits exactly where the normal one does, drawn at
     * 95% of the normal font scale.
     */
    private final int DOWN_X = 0;
    private final int DOWN_Y = 0;
    private final float DOWN_SCALE = 0.95f;

    /**
     * A sound plays only if more than DELTA_TIME ms have passed since saveTime, the time of the
     * last sound played.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;
    public final boolean drawDebug = false;

    private ShapeRenderer shapeRenderer;

    public TextButton(TextureAtlas.AtlasRegion _button_0, TextureAtlas.AtlasRegion _button_1, String _text, BitmapFont _font, float _maxScale, int _dX, int _dY, boolean fitText, Color colorNormal, Color colorPressed, SoundName _sound_1, SoundName _sound_2, float _positionX, float _positionY, float _indentLeft, float _indentRight, float _indentTop, float _indentBottom, IButtonListener _listener) {
        listener = _listener;

        button_0 = _button_0;
        button_1 = _button_1;

        sound_1 = _sound_1;
        sound_2 = _sound_2;

        posX = _positionX;
        posY = _positionY;
        dX = _dX;
        dY = _dY;
        deltaX_L = _indentLeft;
        deltaX_R = _indentRight;
        deltaY_T = _indentTop;
        deltaY_B = _indentBottom;

        // Size comes from the normal image, else the pressed one, else 1 by 1; it sets the label
        // positions, the hit area and the fit-to-width limit.
        if (button_0 != null) {
            width = button_0.getRegionWidth();
            height = button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = button_1.getRegionWidth();
            height = button_1.getRegionHeight();
        } else {
            width = 1;
            height = 1;
        }

        Label.LabelStyle style_0 = new Label.LabelStyle(_font, colorNormal);
        Label.LabelStyle style_1 = new Label.LabelStyle(_font, colorPressed);

        // Both labels start at the image centre shifted by dX and dY, the pressed one further
        // shifted by DOWN_X and DOWN_Y.
        textLabel_0 = new Label("", style_0);
        textLabel_0.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        textLabel_0.setAlignment(Align.center);
        textLabel_0.setFontScale(1.f, 1.f);
        textLabel_0.setText(_text);

        textLabel_1 = new Label("", style_1);
        textLabel_1.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + height * 0.5f + dY + DOWN_Y);
        textLabel_1.setAlignment(Align.center);
        textLabel_1.setText(_text);

        scale = _maxScale;

        // Without fitText, _maxScale is used as the font scale itself.
        if (!fitText) {
            textLabel_0.setFontScale(scale, scale);
            textLabel_1.setFontScale(scale * DOWN_SCALE, scale * DOWN_SCALE);
        } else {
            // Shrink the text so its glyph advance sum fits within _maxScale of the button width
            scale = 1f;
            // Sums the unscaled xadvance of each character, skipping characters the font has no
            // glyph for. Example: width 200 and _maxScale 0.8 give a limit of 160, so a text
            // advance of 200 sets scale 0.8, while 120 keeps scale 1; short text is never
            // enlarged.
            float textWidth = 0;
            for (int i = 0; i < textLabel_0.getText().length(); i++) {
                if (textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)) != null) {
                    textWidth += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
                }
            }
            if (textWidth > _maxScale * width) {
                scale = _maxScale * width / textWidth;
            }
            textLabel_0.setFontScale(scale, scale);
            textLabel_1.setFontScale(scale * DOWN_SCALE, scale * DOWN_SCALE);
        }
    }

    public void setFingerId(int _fingerId) {
        fingerId = _fingerId;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // If the region for the chosen look is null, neither that image nor its label is drawn.
        if (isState || isStateShow) {
            if (button_1 != null) {
                batch.draw(button_1, posX, posY);
                textLabel_1.draw(batch, 1);
            }
        } else {
            if (button_0 != null) {
                batch.draw(button_0, posX, posY);
                textLabel_0.draw(batch, 1);
            }
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        x = ScreenManager.getMaxScreenX(x);
        y = ScreenManager.getMaxScreenY(y);
        // Only a free button can be pressed; returning true consumes the touch so later processors
        // skip it.
        if (contains(x, y) && lastFingerId == -1){
            isState = true;
            lastFingerId = pointer;
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        x = ScreenManager.getMaxScreenX(x);
        y = ScreenManager.getMaxScreenY(y);
        // The holding pointer moving inside reports onTouchMoved; a dragging pointer other than
        // fingerId entering a free button presses it and reports onState; the holding pointer
        // leaving releases it and reports offState. Always returns false, so drags pass on.
        if (contains(x, y) && lastFingerId == pointer){
            listener.onTouchMoved();
        } else if (contains(x, y) && lastFingerId == -1 && pointer != fingerId){
            isState = true;
            lastFingerId = pointer;
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!contains(x, y) && lastFingerId == pointer){
            isState = false;
            lastFingerId = -1;
            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        x = ScreenManager.getMaxScreenX(x);
        y = ScreenManager.getMaxScreenY(y);
        // A release counts only for the holding pointer inside the area; sliding out already
        // released it in touchDragged.
        if (contains(x, y) && lastFingerId == pointer) {
            isState = false;
            lastFingerId = -1;
            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.onTouchUp();
            return true;
        }
        return false;
    }

    /**
     * Inclusive image rectangle grown by the four indents; with no regions the 1 by 1 size leaves
     * a one-unit core plus indents.
     */
    public boolean contains(int x, int y) {
        if (x < posX - deltaX_L || x > posX + width + deltaX_R || y < posY - deltaY_B || y > posY + height + deltaY_T) {
            return false;
        }
        return true;
    }

    @Override
    public void setState(boolean _isState) {
        isState = _isState;
    }

    public boolean getState() {
        return isState;
    }

    /**
     * Forces the pressed look in present without affecting touch handling or getState.
     */
    public void setStateShow(boolean _isStateShow) {
        isStateShow = _isStateShow;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    @Override
    public void setPosition(float positionX, float positionY) {
        posX = positionX;
        posY = positionY;

        // Labels are recomputed from the new position with the same offsets the constructor used,
        // so they stay centred on the image.
        textLabel_0.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        textLabel_1.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + height * 0.5f + dY + DOWN_Y);
    }

    @Override
    public void setAnim(float speed, float time){}

    @Override
    public float getX() {
        return posX;
    }

    @Override
    public float getY() {
        return posY;
    }

    @Override
    public void translate(float xAmount, float yAmount) {
        posX += xAmount;
        posY += yAmount;

        textLabel_0.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        textLabel_1.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + height * 0.5f + dY + DOWN_Y);
    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }
}
