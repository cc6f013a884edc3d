/*
 * Draws a two-state text button from atlas regions with a centered label, and reacts to touches
 * from one tracked finger at a time. Four flags encode what is shown: 1 or 2 is the off or on
 * logical state, and _0 or _1 is released or pressed; exactly one flag is true after construction
 * and after every handler. The touch handlers map coordinates through ScreenManager, test
 * contains, flip the pressed flag, play throttled sounds and notify the listener. Touches never
 * change isState; only setState does, swapping the label text between textIn and textOut and
 * rescaling it.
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

public class TextSignButton extends InputAdapter implements IButton {
    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0, button_1; // состояния
    private String textIn, textOut; // текст в выключенном и во включенном состоянии
    private SoundName sound_1, sound_2;
    private float posX, posY;
    private int dX, dY;
    private float scaleW;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;
    private boolean isState = false; // состояние кнопки
    private boolean isStateShow = false;
    private boolean isState1_0 = false;
    private boolean isState1_1 = false;
    private boolean isState2_0 = false;
    private boolean isState2_1 = false;
    /**
     * Pointer id of the finger holding the button, or -1 when none; a second finger is ignored
     * until the first one lets go.
     */
    private int lastFingerId = -1;
    private Label textLabel_0;
    private Label textLabel_1;
    private float scale;
    private final int DOWN_X = 3, DOWN_Y = -3;    // сдвиг текста при нажатии
    private final float DOWN_SCALE = 1.0f;    // cкейл текста при нажатии
    /**
     * Time in ms of the last sound played; any sound that comes within DELTA_TIME of it is
     * skipped.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;

    private ShapeRenderer shapeRenderer;
    public final boolean drawDebug = false;

    public TextSignButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1,
                          String textIn, String textOut, BitmapFont font, float scaleW,
                          int dx, int dy, boolean autoScale, Color colorNormal, Color colorPressed,
                          SoundName sound_1, SoundName sound_2,
                          float posX, float posY, float left, float right, float top, float bottom,
                          boolean isState2, IButtonListener listener) {
        this.listener = listener;

        this.button_0 = button_0;
        this.button_1 = button_1;
        this.textIn = textIn;
        this.textOut = textOut;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.dX = dx;
        this.dY = dy;
        this.scaleW = scaleW;
        this.deltaX_L = left;
        this.deltaX_R = right;
        this.deltaY_T = top;
        this.deltaY_B = bottom;
        // Size comes from the released region, else the pressed one, else 1x1, so label centering
        // and calculateScale still have a size to work with.
        if (button_0 != null) {
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        } else {
            width = 1;
            height = 1;
        }
        isState1_1 = false;
        isState2_1 = false;
        if (isState2) {
            isState = true;
            isState1_0 = false;
            isState2_0 = true;
        } else {
            isState1_0 = true;
            isState2_0 = false;
            // Here textOut is the parameter, not the field, so the off-state labels show textIn
            // while this.textOut keeps the on text for setState.
            textOut = textIn;
        }

        Label.LabelStyle labelStyle_0 = new Label.LabelStyle(font, colorNormal);
        Label.LabelStyle labelStyle_1 = new Label.LabelStyle(font, colorPressed);
        textLabel_0 = new Label("", labelStyle_0);
        // Label is centered on the button plus the dX/dY offset; e.g. posX 100, width 200 and dX 0
        // give x 200.
        textLabel_0.setPosition(this.posX + width * 0.5f + dX, this.posY + height * 0.5f + dY);
        textLabel_0.setAlignment(Align.center, Align.center);
        textLabel_0.setFontScale(1, 1);
        textLabel_0.setText(textOut);

        textLabel_1 = new Label("", labelStyle_1);
        // The pressed label sits DOWN_X to the right and DOWN_Y lower, so in the example above it
        // is centered at x 203 and 3 units down.
        textLabel_1.setPosition(this.posX + width * 0.5f + dX + DOWN_X, this.posY + height * 0.5f + dY + DOWN_Y);
        textLabel_1.setAlignment(Align.center, Align.center);
        textLabel_1.setText(textOut);
        // Without autoScale the font scale is scaleW itself; with it, calculateScale fits the text
        // into scaleW times the button width.
        scale = this.scaleW;
        if (autoScale)
            calculateScale();
        textLabel_0.setFontScale(scale, scale);
        textLabel_1.setFontScale(DOWN_SCALE * scale, DOWN_SCALE * scale);
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // Both logical states use button_0 when released and button_1 when pressed, so off and on
        // differ only in label text.
        if (isState1_0) {
            batch.draw(button_0, posX, posY);
            textLabel_0.draw(batch, 1);
        } else if (isState1_1) {
            batch.draw(button_1, posX, posY);
            textLabel_1.draw(batch, 1);
        } else if (isState2_0) {
            batch.draw(button_0, posX, posY);
            textLabel_0.draw(batch, 1);
        } else if (isState2_1) {
            batch.draw(button_1, posX, posY);
            textLabel_1.draw(batch, 1);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        x = ScreenManager.getMaxScreenX(x);
        y = ScreenManager.getMaxScreenY(y);
        // Only a press inside the bounds while no finger is tracked is taken; returning true
        // consumes the event.
        if (contains(x, y) && lastFingerId == -1) {
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }
            lastFingerId = pointer;
            // Sound plays only if more than DELTA_TIME ms have passed since the last one; e.g. a
            // press at 1000 ms plays, and a release at 1030 ms is silent.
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
        // Three cases: the tracked finger moves inside, an untracked drag slides in and presses
        // the button, or the tracked finger leaves and releases it, calling offState instead of
        // onTouchUp.
        if (contains(x, y) && lastFingerId == pointer) {
            listener.onTouchMoved();
        } else if (contains(x, y) && lastFingerId == -1) {
            if (isState1_0) {
                isState1_0 = false;
                isState1_1 = true;
            } else if (isState2_0) {
                isState2_0 = false;
                isState2_1 = true;
            }
            lastFingerId = pointer;
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!contains(x, y) && lastFingerId == pointer) {
            if (isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }
            lastFingerId = -1;
            if (sound_2 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }
            listener.offState();
        }
        // Drags are never consumed, so other input processors still receive them.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        x = ScreenManager.getMaxScreenX(x);
        y = ScreenManager.getMaxScreenY(y);
        // A release counts only for the tracked finger inside the bounds; a finger that slid out
        // was already released in touchDragged.
        if (contains(x, y) && lastFingerId == pointer) {
            if (isState1_1) {
                isState1_1 = false;
                isState1_0 = true;
            } else if (isState2_1) {
                isState2_1 = false;
                isState2_0 = true;
            }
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

    public boolean contains(int x, int y) {
        // Bounds are inclusive and widened by the margins: posX 100, width 200, left 10 and right
        // 10 accept x from 90 to 310.
        return x >= posX - deltaX_L && x <= posX + deltaX_R + width && y >= posY - deltaY_B && y <= posY + deltaY_T + height;
    }

    @Override
    public void setAnim(float animTime, float animSpeed) {
    }

    @Override
    public void setState(boolean isState) {
        this.isState = isState;
        if (this.isState) {
            isState1_0 = false;
            isState1_1 = false;
            isState2_0 = true;
            isState2_1 = false;
            // On shows textOut and off shows textIn, set on both labels so pressing keeps the same
            // text.
            textLabel_0.setText(textOut);
            textLabel_1.setText(textOut);
        } else {
            isState1_0 = true;
            isState1_1 = false;
            isState2_0 = false;
            isState2_1 = false;
            textLabel_0.setText(textIn);
            textLabel_1.setText(textIn);
        }
        // The scale is always recomputed through calculateScale here, whatever autoScale was given
        // to the constructor.
        calculateScale();
        textLabel_0.setFontScale(scale, scale);
        textLabel_1.setFontScale(DOWN_SCALE * scale, DOWN_SCALE * scale);
    }

    public boolean getState() {
        return isState;
    }

    public void setStateShow(boolean isStateShow) {
        this.isStateShow = isStateShow;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
        textLabel_0.setPosition(posX + width * 0.5f + dX, posY + height * 0.5f + dY);
        textLabel_1.setPosition(posX + width * 0.5f + dX + DOWN_X, posY + height * 0.5f + dY + DOWN_Y);
    }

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
        // The labels move by the same amount, keeping their offsets from the button.
        textLabel_0.moveBy(xAmount, yAmount);
        textLabel_1.moveBy(xAmount, yAmount);
    }

    /**
     * Sums the unscaled xadvance of each glyph in the current label text, skipping characters the
     * font lacks, and only ever shrinks: width 200, scaleW 0.8 and text 320 wide give 160 / 320 =
     * 0.5; empty text leaves scale at 1 with no division.
     */
    public void calculateScale() {
        scale = 1;
        float curWidth = 0;
        for (int i = 0; i < textLabel_0.getText().length(); i++)
            if (textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)) != null)
                curWidth += textLabel_0.getStyle().font.getData().getGlyph(textLabel_0.getText().charAt(i)).xadvance;
        if (curWidth > scaleW * width)
            scale = scaleW * width / curWidth;
    }

    @Override
    public InputAdapter getInputAdapter() {
        // The button is its own input processor.
        return this;
    }
}
