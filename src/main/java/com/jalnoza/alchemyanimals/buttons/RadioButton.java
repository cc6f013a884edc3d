/*
 * A two-position toggle drawn from four atlas regions: an idle image and a pressed image for each
 * of its two states. The four isState flags form one state machine in which exactly one flag is
 * true after construction and after every transition. touchDown presses the current state, touchUp
 * inside flips to the idle image of the other state, and dragging off returns to the idle image of
 * the same state. setAnim starts a pulse that present advances through animation on each frame.
 * Sound playback is throttled through saveTime.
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

public class RadioButton extends InputAdapter implements IButton {

    /**
     * button_0 and button_1 are the idle and pressed images of state 1, and button_2 and button_3
     * are the idle and pressed images of state 2, matching the flag checked in present.
     */
    private TextureAtlas.AtlasRegion button_0, button_1, button_2, button_3;
    private SoundName sound_1, sound_2;
    private boolean isState1_0 = false;           // состояние вкл/выкл
    private boolean isState1_1 = false;           // вкл/выкл анимация
    private boolean isState2_0 = false;           // состояние вкл/выкл
    private boolean isState2_1 = false;           // вкл/выкл анимация
    private int lastFingerId = -1;
    private IButtonListener listener;
    private float posX, posY;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;
    /**
     * Pulse state: scale is added to 1 when drawing button_0, time is the 0 to 1 progress of the
     * current half-swing, and START_SCALE and END_SCALE are that half-swing's endpoints.
     */
    private float scale, time, timeCount, START_SCALE, END_SCALE;
    /**
     * Number of half-swings left; present runs animation only while this is above 0.
     */
    private int countScale = 0;
    /**
     * Each half-swing lasts TIME_S seconds, COUNT_S half-swings make one pulse and MAX_S is the
     * largest extra scale, so one pulse grows button_0 to 1.1 times its size three times over
     * about 0.6 seconds.
     */
    private final float TIME_S = 0.1f;
    private final int COUNT_S = 6;
    private final float MAX_S = 0.1f;

    /**
     * Time of the last sound played, shared by both sounds. A sound is skipped unless more than
     * DELTA_TIME ms have passed; for example, a press at 1000 ms followed by a release at 1030 ms
     * plays no release sound.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;

    public  boolean stateDown;
    public  boolean stateUp;

    private boolean drawDebug = false;

    private ShapeRenderer shapeRenderer;

    public RadioButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, TextureAtlas.AtlasRegion button_2, TextureAtlas.AtlasRegion button_3, SoundName sound_1, SoundName sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, boolean isState2, IButtonListener listener){
        this.listener = listener;

        this.button_0 = button_0;
        this.button_1 = button_1;
        this.button_2 = button_2;
        this.button_3 = button_3;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;

        // The size comes from the first non-null region in the order 0 to 3, and is zero if all
        // four are null.
        if (button_0 != null){
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        }else if (button_1 != null){
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        }else if (button_2 != null){
            width = this.button_2.getRegionWidth();
            height = this.button_2.getRegionHeight();
        }else if (button_3 != null){
            width = this.button_3.getRegionWidth();
            height = this.button_3.getRegionHeight();
        }else {
            width = 0;
            height = 0;
        }

        // isState2 picks the starting idle image, true for state 2 and false for state 1; no
        // pressed flag is set.
        isState1_1 = false;

        isState2_1 = false;
        if (isState2){
            isState1_0 = false;
            isState2_0 = true;
        }else {
            isState1_0 = true;
            isState2_0 = false;
        }


        if (drawDebug) shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void setAnim(float time, float scale) {
        if (isState1_0){
            timeCount = 0;
            countScale = COUNT_S;

            START_SCALE = 0;
            END_SCALE = MAX_S;
        }
    }

    /**
     * Advances the current half-swing. Once progress passes 1 it is clamped to 1, the timer resets
     * and the count drops. scale is computed before the endpoints change, so the last frame lands
     * on the end of the finished swing: as countScale goes from 1 to 0, that swing runs from MAX_S
     * to 0 and scale ends at 0.
     */
    public void animation(float delta){
        timeCount += delta;
        this.time = timeCount/TIME_S;

        if (this.time > 1){
            this.time = 1;
            timeCount = 0;
            countScale--;
        }

        scale = START_SCALE + this.time * (END_SCALE - START_SCALE);

        // Even counts swing up from 0 to MAX_S, and odd counts swing back down.
        START_SCALE = countScale % 2 == 0 ? 0 : MAX_S;
        END_SCALE = countScale % 2 == 0 ? MAX_S : 0;
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (countScale > 0) animation(delta);

        if (isState1_0){
            // Only the idle image of state 1 is scaled, around its centre (width/2, height/2); the
            // other images are drawn at their natural size.
            batch.draw(button_0, posX,  posY, width/2, height/2, width, height, 1 + scale, 1 + scale, 0);
        }else if (isState1_1){
            batch.draw(button_1, posX,  posY);
        }else if (isState2_0){
            batch.draw(button_2, posX,  posY);
        }else if (isState2_1){
            batch.draw(button_3, posX,  posY);
        }

        if (drawDebug){
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1,0,0,1);
            shapeRenderer.box(posX - deltaX_L,posY - deltaY_B,0,width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B,0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int newScreenX = ScreenManager.getMaxScreenX(screenX);
        int newScreenY = ScreenManager.getMaxScreenY(screenY);

        // A press turns the current state's idle flag into its pressed flag; a flag that is
        // already pressed stays as it is, but the pointer is still recorded.
        if (contains(newScreenX,newScreenY) && this.lastFingerId == -1){
            if (isState1_0){
                isState1_0 = false;
                isState1_1 = true;
            }else if (isState2_0){
                isState2_0 = false;
                isState2_1 = true;
            }
            this.lastFingerId = pointer;

            if (sound_1 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }

            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int newScreenX = ScreenManager.getMaxScreenX(screenX);
        int newScreenY = ScreenManager.getMaxScreenY(screenY);

        // Any pointer may slide onto a free button, since there is no fingerId check here. When
        // the owning finger leaves, the idle image of the same state returns without a toggle.
        // Every branch returns false, so drags are never consumed.
        if (contains(newScreenX,newScreenY) && this.lastFingerId == pointer){
            listener.onTouchMoved();

        } else if (contains(newScreenX,newScreenY) && this.lastFingerId == -1){
            if (isState1_0){
                isState1_0 = false;
                isState1_1 = true;
            }else if (isState2_0){
                isState2_0 = false;
                isState2_1 = true;
            }
            this.lastFingerId = pointer;

            if (sound_1 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundManager.play(sound_1);
                saveTime = System.currentTimeMillis();
            }

            listener.onState();

        } else if (!contains(newScreenX,newScreenY) && this.lastFingerId == pointer){
            if (isState1_1){
                isState1_1 = false;
                isState1_0 = true;
            }else if (isState2_1){
                isState2_1 = false;
                isState2_0 = true;
            }
            this.lastFingerId = -1;

            if (sound_2 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }

            listener.offState();
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int newScreenX = ScreenManager.getMaxScreenX(screenX);
        int newScreenY = ScreenManager.getMaxScreenY(screenY);
        // Lifting the owning finger inside completes the toggle: pressed state 1 becomes idle
        // state 2, and pressed state 2 becomes idle state 1.
        if (contains(newScreenX,newScreenY) && this.lastFingerId == pointer){
            if (isState1_1){
                isState1_1 = false;
                isState2_0 = true;
            }else if (isState2_1){
                isState2_1 = false;
                isState1_0 = true;
            }
            this.lastFingerId = -1;

            if (sound_2 != null && (System.currentTimeMillis() - saveTime) > DELTA_TIME){
                SoundManager.play(sound_2);
                saveTime = System.currentTimeMillis();
            }

            listener.onTouchUp();
            return true;
        }
        return false;
    }

    /**
     * This is the same inclusive padded box that the debug outline draws.
     */
    public  boolean contains(int x, int y)  {
        return (x >= posX - deltaX_L) && (x <= posX + deltaX_R + width) && (y >= posY - deltaY_B) && (y <= posY + deltaY_T + height);
    }

    @Override
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    @Override
    public void setState(boolean isState2) {
        if (isState2){
            isState1_0 = false;
            isState1_1 = false;
            isState2_0 = true;
            isState2_1 = false;
        }else {
            isState1_0 = true;
            isState1_1 = false;
            isState2_0 = false;
            isState2_1 = false;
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
    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    @Override
    public InputAdapter getInputAdapter() {
        return this;
    }
}
