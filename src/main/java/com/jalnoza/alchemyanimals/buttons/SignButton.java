/*
 * Touch button with two states chosen by the constructor or setState, each with an idle and a
 * pressed image, four atlas regions in all. The InputAdapter callbacks touchDown, touchDragged and
 * touchUp convert coordinates through ScreenManager and hit-test them with contains. They then
 * move between idle and pressed within the current state, while lastFingerId ties a press to one
 * pointer. Each transition plays a throttled sound and notifies the listener. present draws the
 * image for whichever flag is set and, after setAnim, pulses the first idle image's size through
 * animation.
 */
package com.jalnoza.alchemyanimals.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

/**
 * After construction or setState exactly one of the four state flags is set. Touches only move
 * state1Idle to state1Pressed or state2Idle to state2Pressed and back again, so touch input never
 * switches between state 1 and state 2.
 */
public class SignButton extends InputAdapter implements IButton {

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0;
    private TextureAtlas.AtlasRegion button_1;
    private TextureAtlas.AtlasRegion button_2;
    private TextureAtlas.AtlasRegion button_3;
    private SoundName sound_1;
    private SoundName sound_2;

    private float posX;
    private float posY;
    private float deltaX_L;
    private float deltaX_R;
    private float deltaY_T;
    private float deltaY_B;
    private float width;
    private float height;
    private boolean state1Idle = false;
    private boolean state1Pressed = false;
    private boolean state2Idle = false;
    private boolean state2Pressed = false;
    public boolean stateDown;
    public boolean stateUp;
    /**
     * -1 means no pointer holds the button; otherwise it is the id of the pointer whose touchDown
     * or drag-in pressed it, and only that pointer can release it.
     */
    private int lastFingerId = -1;

    /**
     * countScale is the number of half-cycles left in the pulse; scale is added to 1 when drawing
     * button_0, so 0 means natural size.
     */
    private int countScale = 0;
    private float START_SCALE;
    private float END_SCALE;
    private float time;
    private float scale;
    private float timeCount;

    /**
     * TIME_S is one half-cycle measured in the delta passed to present, COUNT_S gives three
     * grow-and-shrink pairs, and MAX_S is the peak extra scale, 10% above normal.
     */
    private final float TIME_S = 0.1f;
    private final int COUNT_S = 6;
    private final float MAX_S = 0.1f;

    /**
     * saveTime holds the System.currentTimeMillis of the last sound played; a new sound plays only
     * if more than DELTA_TIME ms have passed, so a press and release within 50 ms plays only the
     * press sound.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;
    private boolean drawDebug = false;
    private ShapeRenderer shapeRenderer;

    public SignButton(TextureAtlas.AtlasRegion _button_0, TextureAtlas.AtlasRegion _button_1, TextureAtlas.AtlasRegion _button_2, TextureAtlas.AtlasRegion _button_3, SoundName _sound_1, SoundName _sound_2, float _positionX, float _positionY, float _indentLeft, float _indentRight, float _indentTop, float _indentBottom, boolean isState, IButtonListener _listener) {
        listener = _listener;

        button_0 = _button_0;
        button_1 = _button_1;
        button_2 = _button_2;
        button_3 = _button_3;

        sound_1 = _sound_1;
        sound_2 = _sound_2;

        posX = _positionX;
        posY = _positionY;

        deltaX_L = _indentLeft;
        deltaX_R = _indentRight;
        deltaY_T = _indentTop;
        deltaY_B = _indentBottom;

        // Size comes from the first non-null region in order 0 to 3 and drives both hit testing
        // and the scaling origin; with no regions it is 0, and only the indents form the touch
        // area.
        if (button_0 != null) {
            width = button_0.getRegionWidth();
            height = button_0.getRegionHeight();
        } else if (button_1 != null) {
            width = button_1.getRegionWidth();
            height = button_1.getRegionHeight();
        } else if (button_2 != null) {
            width = button_2.getRegionWidth();
            height = button_2.getRegionHeight();
        } else if (button_3 != null) {
            width = button_3.getRegionWidth();
            height = button_3.getRegionHeight();
        } else {
            width = 0;
            height = 0;
        }

        state1Idle = false;
        state1Pressed = false;
        state2Idle = false;
        state2Pressed = false;

        // isState true starts in the second idle state, false in the first.
        if (isState) {
            state1Idle = false;
            state2Idle = true;
        } else {
            state1Idle = true;
            state2Idle = false;
        }

        if (drawDebug) {
            shapeRenderer = new ShapeRenderer();
        }
    }

    @Override
    public void setAnim(float speed, float time) {
        // The pulse starts only in the first idle state, since present applies scale to button_0
        // alone; speed and time are not read. Each call restarts the pulse growing from 0 towards
        // MAX_S.
        if(state1Idle) {
            timeCount = 0;
            countScale = COUNT_S;
            START_SCALE = 0.0f;
            END_SCALE = MAX_S;
        }
    }

    // Pulses the scale between 0 and MAX_S, one half-cycle per TIME_S, until countScale runs out
    public void animation(float delta) {
        // Example: after setAnim, countScale 6 is even, so scale rises from 0 to 0.1 over one
        // TIME_S. Once time passes 1 it is clamped, scale lands exactly on END_SCALE and
        // countScale drops to 5, so the next half-cycle falls from 0.1 to 0. The last half-cycle,
        // at countScale 1, ends at scale 0.
        timeCount += delta;

        time = timeCount / TIME_S;
        if (time > 1.0f) {
            time = 1.0f;
            timeCount = 0;
            countScale--;
        }

        scale = START_SCALE + time * (END_SCALE - START_SCALE);

        // The bounds are recomputed after scale, so a decrement above takes effect from the next
        // frame rather than the current one.
        START_SCALE = countScale % 2 == 0 ? 0.0f : MAX_S;
        END_SCALE = countScale % 2 == 0 ? MAX_S : 0.0f;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (countScale > 0) {
            // delta is the time step for the pulse.
            animation(delta);
        }
        // Only the first idle image is scaled, about its centre with factor 1 + scale; the other
        // images draw at natural size with their lower-left corner at posX, posY.
        if (state1Idle) {
            batch.draw(button_0, posX, posY, width/2, height/2, width, height, 1.0f + scale, 1.0f + scale, 0);
        } else if (state1Pressed) {
            batch.draw(button_1, posX, posY);
        } else if (state2Idle) {
            batch.draw(button_2, posX, posY);
        } else if (state2Pressed) {
            batch.draw(button_3, posX, posY);
        }

        // The batch must be ended before the ShapeRenderer draws and begun again afterwards for
        // the caller; the red box matches the contains area, indents included.
        if (drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1f, 0, 0, 1);
            shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        x = ScreenManager.getMaxScreenX(x);
        y = ScreenManager.getMaxScreenY(y);
        // A press is taken only when no pointer holds the button; returning true marks the event
        // handled, so later input processors do not receive it.
        if (contains(x, y) && lastFingerId == -1) {
            if (state1Idle) {
                state1Idle = false;
                state1Pressed = true;
            } else if (state2Idle) {
                state2Idle = false;
                state2Pressed = true;
            }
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
        // The holding pointer moving inside reports onTouchMoved; a dragging pointer entering a
        // free button presses it as touchDown would but reports onState; the holding pointer
        // leaving releases it and reports offState. Returns false in every case, so drags still
        // reach other processors.
        if (contains(x, y) && lastFingerId == pointer) {
            listener.onTouchMoved();
        } else if (contains(x, y) && lastFingerId == -1) {
            if (state1Idle) {
                state1Idle = false;
                state1Pressed = true;
            } else if (state2Idle) {
                state2Idle = false;
                state2Pressed = true;
            }
            lastFingerId = pointer;
            if (sound_1 != null && System.currentTimeMillis() - saveTime > DELTA_TIME) {
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }
            listener.onState();
        } else if (!contains(x, y) && lastFingerId == pointer) {
            if (state1Pressed) {
                state1Pressed = false;
                state1Idle = true;
            } else if (state2Pressed) {
                state2Pressed = false;
                state2Idle = true;
            }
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
        // A release counts only for the holding pointer and only inside the area; a pointer that
        // slid out was already released in touchDragged.
        if (contains(x, y) && lastFingerId == pointer) {
            if (state1Pressed) {
                state1Pressed = false;
                state1Idle = true;
            } else if (state2Pressed) {
                state2Pressed = false;
                state2Idle = true;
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

    /**
     * Inclusive bounds of the image rectangle grown by the indents, the bottom indent below posY
     * and the top one above posY + height. Example: posX 100, width 50, left indent 10 and right
     * indent 5 accept x from 90 to 155.
     */
    public boolean contains(int x, int y) {
        if (x < posX - deltaX_L || x > posX + width + deltaX_R || y < posY - deltaY_B || y > posY + height + deltaY_T) {
            return false;
        }
        return true;
    }

    @Override
    public void setPosition(float positionX, float positionY) {
        posX = positionX;
        posY = positionY;
    }

    @Override
    public void setState(boolean isState) {
        // Resets to an idle state and clears both pressed flags but leaves lastFingerId, so a
        // pointer still holding the button keeps ownership until its touchUp or drag-out.
        if (isState) {
            state1Idle = false;
            state1Pressed = false;
            state2Idle = true;
            state2Pressed = false;
        } else {
            state1Idle = true;
            state1Pressed = false;
            state2Idle = false;
            state2Pressed = false;
        }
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
        // The hit area moves too, because contains reads posX and posY directly.
        posX += xAmount;
        posY += yAmount;
    }

    @Override
    public InputAdapter getInputAdapter() {
        // Returns the button itself, since it handles touch events as an InputAdapter.
        return this;
    }
}
