/*
 * Shows a texture button that can shake, and reports touches to a listener. Each touch callback
 * maps screen coordinates through ScreenManager and tests them against the padded rectangle in
 * contains. It tracks which pointer holds the press in lastFingerId, and changes of that holder
 * fire listener callbacks and throttled sounds. present runs every frame: it advances a shake
 * started by setAnim and draws the released texture at the shake angle, or the pressed texture
 * upright. Pressing stops any running shake.
 */
package com.jalnoza.alchemyanimals.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

public class AnimButton extends InputAdapter implements IButton {// кнопка с анимированой тряской

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0, button_1;

    //------ Тряска------
    private boolean isState = false, isStateShow = false, isAnim = false;
    /**
     * countTime collects frame time until it reaches deltaT, and angle is the rotation in degrees
     * that flips sign at each step.
     */
    private float countTime = 0, deltaT = 0.07f, angle = 0;
    private int count = 0;
    /**
     * lastFingerId is -1 while no pointer holds the button, otherwise it is the holding pointer;
     * fingerId names a pointer that touchDragged will not let slide in and take the button.
     */
    private int lastFingerId = -1, fingerId = -1;
    /**
     * Time of the last played sound, shared by press and release sounds so both obey DELTA_TIME.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;//минимальный интервал между звуками кнопки, в милисекундах
    private SoundName sound_1, sound_2;

    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;

    public boolean stateUp, stateDown;

    public AnimButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener){

        this.listener = listener;
        this.button_0 = button_0; this.button_1 = button_1;
        this.sound_1 = sound_1; this.sound_2 = sound_2;
        this.posX = posX; this.posY = posY;
        this.deltaX_L = deltaX_L; this.deltaX_R = deltaX_R; this.deltaY_T = deltaY_T; this.deltaY_B = deltaY_B;

        // Size comes from button_0, else button_1, else 0; with size 0 the hit area is only the
        // delta margins around posX, posY.
        if(button_0!=null) {
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        }else if(button_1!=null){
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        }else{
            width = 0; height = 0;
        }
    }

    public void setFingerId(int fingerId){
        this.fingerId = fingerId;
    }

    /**
     * Restarts the shake from the start even if one is running: 5 degrees, flipped every 0.07 s.
     */
    public void setAnim(){
        isAnim = true;
        countTime = 0;
        deltaT = 0.07f;
        angle = 5;
        count = 0;
    }

    public void setAnim(float x, float y) {}

    /**
     * Each time countTime reaches deltaT the angle flips and count grows, so after 15 flips (about
     * 15 × 0.07 = 1.05 s) the shake ends at angle 0. countTime is reset to 0 rather than reduced,
     * so each step's overshoot is dropped and steps last slightly longer at low frame rates.
     */
    public void animation(float delta){
        countTime += delta;
        if(countTime>=deltaT) {
            countTime = 0;
            angle = -angle;
            count++;
            if(count>=15){
                isAnim = false;
                angle = 0;
            }
        }
    }

    public void present(SpriteBatch batch, float delta) {

        if(isAnim)animation(delta);

        if (!isState && !isStateShow) {
            // Only the released texture rotates, around its centre at half its region size; the
            // pressed texture below is drawn plain.
            if(button_0!=null)batch.draw(button_0, posX, posY,  button_0.getRegionWidth()/2,  button_0.getRegionHeight()/2, width, height,1,1, angle);
        } else {

            if(button_1!=null)batch.draw(button_1,  posX, posY);
        }

    }

    /**
     * Takes the button only when the point is inside and no pointer holds it, so a second finger
     * on a held button gets false and the event goes on to other processors.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        if (contains(touchX, touchY) && this.lastFingerId == -1) {

            isState = true; isAnim = false; angle = 0;
            this.lastFingerId = pointer;
            // Example: a press at 1000 ms plays sound_1 and stores 1000, and a release at 1030 ms
            // is only 30 ms later, not over 50, so sound_2 is skipped.
            if(sound_1!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_1);saveTime = System.currentTimeMillis();}
            listener.onTouchDown();
            return true;

        } else return false;

    }

    /**
     * Always returns false, so drags also reach other input processors.
     */
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        if (contains(touchX, touchY) && this.lastFingerId == pointer) {

            listener.onTouchMoved();

        } else if(contains(touchX, touchY) && this.lastFingerId == -1 && pointer!=fingerId){

            // A free pointer sliding in takes the button and fires onState instead of onTouchDown,
            // except the pointer set by setFingerId.
            isState = true; isAnim = false; angle = 0;
            this.lastFingerId = pointer;
            if(sound_1!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_1);saveTime = System.currentTimeMillis();}
            listener.onState();

        }else if (!contains(touchX, touchY) && this.lastFingerId == pointer){

            // The holding pointer left the area, so the press ends without a touch up and fires
            // offState.
            isState = false; this.lastFingerId = -1;
            if(sound_2!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_2);saveTime = System.currentTimeMillis();}
            listener.offState();

        }

        return false;

    }

    /**
     * Only the holding pointer lifting inside fires onTouchUp; a pointer that slid out was already
     * released in touchDragged.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        if (contains(touchX, touchY) && lastFingerId == pointer) {

            isState = false;isAnim = false; angle = 0;
            lastFingerId = -1;
            if(sound_2!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_2);saveTime = System.currentTimeMillis();}
            listener.onTouchUp();
            return true;

        } else return false;

    }

    /**
     * Bounds are inclusive and padded; for example, posX 100, width 80, deltaX_L 10 and deltaX_R 5
     * accept x from 90 to 185.
     */
    public boolean contains(int x, int y) {

        if (!(x >= posX - deltaX_L && x <= posX + deltaX_R + width)) return false;
        if (!(y >= posY - deltaY_B && y <= posY + deltaY_T + height)) return false;
        return true;
    }

    public void setState(boolean isState) {

        this.isState = isState;
    }

    public boolean getState() {

        return isState;
    }

    /**
     * Shows the pressed texture while true, whatever the touch state.
     */
    public void setStateShow(boolean isStateShow) {

        this.isStateShow = isStateShow;
    }

    public boolean getStateShow() {

        return isStateShow;
    }

    public void setPosition(float x, float y) {posX = x; posY = y;}

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    /**
     * Moves the drawn texture and the hit area together, since both use posX, posY.
     */
    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    public InputAdapter getInputAdapter() {
        return this;
    }


}
