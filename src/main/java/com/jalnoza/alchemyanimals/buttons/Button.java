/*
 * Shows a two-texture button and reports touches to a listener. Each touch callback maps screen
 * coordinates through ScreenManager and tests them against the padded rectangle in contains. It
 * tracks which pointer holds the press in lastFingerId, and changes of that holder fire listener
 * callbacks and sounds at most once per DELTA_TIME. present draws the released or pressed texture,
 * and with drawDebug it also outlines the hit rectangle.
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

public class Button extends InputAdapter implements IButton {//обычная кнопка

    private IButtonListener listener;
    private TextureAtlas.AtlasRegion button_0, button_1;
    /**
     * isState is the touch press, and isStateShow forces the pressed look without a touch.
     */
    private boolean isState = false, isStateShow = false;
    /**
     * lastFingerId is -1 while no pointer holds the button, otherwise it is the holding pointer;
     * touchDragged never lets fingerId slide in and take the button.
     */
    private int lastFingerId = -1, fingerId = -1;
    /**
     * Time of the last played sound, shared by both sounds, so a release within 50 ms of the press
     * plays no sound_2.
     */
    private long saveTime = 0;
    private final int DELTA_TIME = 50;//минимальный интервал между звуками кнопки, в милисекундах
    private SoundName sound_1, sound_2;

    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;

    private boolean drawDebug = false;//если true то рисуется оберточный квадрат
    private ShapeRenderer shapeRenderer;// рисуется квадрат

    public boolean stateUp, stateDown;

    public Button(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener){

        this.listener = listener;
        this.button_0 = button_0; this.button_1 = button_1;
        this.sound_1 = sound_1; this.sound_2 = sound_2;
        this.posX = posX; this.posY = posY;
        this.deltaX_L = deltaX_L; this.deltaX_R = deltaX_R; this.deltaY_T = deltaY_T; this.deltaY_B = deltaY_B;

        // Size comes from button_0, else button_1, else 0; with 0 only the delta margins remain as
        // hit area.
        if(button_0!=null) {
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        }else if(button_1!=null){
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        }else{
            width = 0; height = 0;
        }
        // The renderer exists only when drawDebug is true, and present uses it only under the same
        // flag.
        if(drawDebug){
            shapeRenderer = new ShapeRenderer();
        }

    }

    public void setFingerId(int fingerId){
        this.fingerId = fingerId;
    }

    public void setAnim(float x, float y) {}

    public void present(SpriteBatch batch, float delta) {

        if (!isState && !isStateShow) {
            // Textures are drawn unscaled with their lower left corner at posX, posY, matching the
            // rectangle in contains.
            if(button_0!=null)batch.draw(button_0, posX, posY);
        } else {
            if(button_1!=null)batch.draw(button_1, posX, posY);
        }

        if(drawDebug) {
            // The batch is ended because SpriteBatch and ShapeRenderer cannot draw at the same
            // time, and it is begun again so the caller still finds it open.
            batch.end();
            // Sharing the batch projection puts the box in the same coordinates as the textures.
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            // Outlines exactly the rectangle contains tests, margins included.
            shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        // A pointer landing on a button already held by another gets false, so the event keeps
        // going to other processors.
        if (contains(touchX, touchY) && this.lastFingerId == -1) {

            isState = true;
            this.lastFingerId = pointer;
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

            // A free pointer sliding in takes the button and fires onState rather than
            // onTouchDown, except the pointer set by setFingerId.
            isState = true;
            this.lastFingerId = pointer;
            if(sound_1!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_1);saveTime = System.currentTimeMillis();}
            listener.onState();

        }else if (!contains(touchX, touchY) && this.lastFingerId == pointer){

            // The holding pointer left the area, so the press ends here with offState and without
            // a touch up.
            isState = false; this.lastFingerId = -1;
            if(sound_2!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_2);saveTime = System.currentTimeMillis();}
            listener.offState();

        }

        return false;
    }

    /**
     * Ends the press only for the holding pointer lifting inside; one that slid out was already
     * released by touchDragged.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        if (contains(touchX, touchY) && lastFingerId == pointer) {

            isState = false;
            lastFingerId = -1;
            if(sound_2!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_2);saveTime = System.currentTimeMillis();}
            listener.onTouchUp();
            return true;

        } else return false;

    }

    /**
     * Inclusive padded bounds; for example, posY 50, height 40, deltaY_B 8 and deltaY_T 0 accept y
     * from 42 to 90.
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

    public void setStateShow(boolean isStateShow) {
        this.isStateShow = isStateShow;
    }

    public boolean getStateShow() {
        return isStateShow;
    }

    /**
     * Moves the textures and the hit area together, since both read posX, posY.
     */
    public void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    public InputAdapter getInputAdapter() {
        return this;
    }


}
