/*
 * A momentary push button for libGDX input that draws one of two atlas regions and reacts to a
 * single tracked pointer. Each touch event is converted through ScreenManager and tested against
 * the padded hit box in contains. A hit then changes isState, plays a sound and calls the
 * listener. lastFingerId holds the pointer that owns the press, or -1 when free, so a second
 * finger cannot take over until the first lifts or slides off. present must be called while the
 * sprite batch is drawing, between begin and end.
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

public class PopupButton extends InputAdapter implements IButton {
    private IButtonListener listener;

    private TextureAtlas.AtlasRegion button_0, button_1;
    private SoundName sound_1, sound_2;
    private float posX, posY;
    private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width, height;

    public  boolean stateDown, stateUp;
    private boolean isState = false;           // состояние пуск
    private boolean isStateShow = false;           // состояние пуск
    /**
     * Pointer that currently holds the button, or -1 when no finger owns it; it is set on a press
     * or slide-in and cleared on a release or slide-off.
     */
    private int lastFingerId = -1;
    /**
     * Pointer that is not allowed to press the button by sliding onto it in touchDragged; it stays
     * -1 until setFingerId is called and has no effect on touchDown.
     */
    private int fingerId = -1;

    private ShapeRenderer shapeRenderer;

    public final boolean drawDebug = false;

    public PopupButton(TextureAtlas.AtlasRegion button_0, TextureAtlas.AtlasRegion button_1, SoundName sound_1, SoundName sound_2, float posX, float posY, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener){
        this.listener = listener;

        this.button_0 = button_0;
        this.button_1 = button_1;
        this.sound_1 = sound_1;
        this.sound_2 = sound_2;
        this.posX = posX;
        this.posY = posY;
        this.deltaX_L = deltaX_L;
        this.deltaX_R = deltaX_R;
        this.deltaY_T = deltaY_T;
        this.deltaY_B = deltaY_B;


        // The hit-box size comes from the first non-null region; with both regions null the size
        // is 0, so the hit area shrinks to the padding around (posX, posY).
        if (button_0 != null){
            width = this.button_0.getRegionWidth();
            height = this.button_0.getRegionHeight();
        }else if (button_1 != null){
            width = this.button_1.getRegionWidth();
            height = this.button_1.getRegionHeight();
        }else {
            width = 0;
            height = 0;
        }

        if (drawDebug) shapeRenderer = new ShapeRenderer();
    }

    public void setFingerId(int fingerId) {
        this.fingerId = fingerId;
    }

    @Override
    public void setAnim(float time, float scale) {
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        // isStateShow lets other code show the pressed image without a touch, and either flag
        // selects button_1.
        if (isState || isStateShow){
            if (button_1 != null) batch.draw(button_1, posX, posY);
        }else {
            if (button_0 != null) batch.draw(button_0, posX, posY);
        }

        // The shape renderer cannot draw inside an open sprite batch, so the batch is ended and
        // restarted around the outline of the hit box.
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

        // Only a free button accepts a new press; a second finger landing on it is ignored and the
        // event returns false, so other processors still get it.
        if (contains(newScreenX,newScreenY) && this.lastFingerId == -1){
            isState = true;
            this.lastFingerId = pointer;

            if (sound_1 != null) SoundManager.play(sound_1);

            listener.onTouchDown();
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        int newScreenX = ScreenManager.getMaxScreenX(screenX);
        int newScreenY = ScreenManager.getMaxScreenY(screenY);

        // There are three drag cases: the owning finger moves inside, a free button is entered by
        // a finger other than fingerId, or the owning finger leaves, which releases the button
        // with offState instead of onTouchUp.
        if (contains(newScreenX,newScreenY) && this.lastFingerId == pointer){
            listener.onTouchMoved();
            return true;

        } else if (contains(newScreenX,newScreenY) && this.lastFingerId == -1 && pointer != fingerId){
            isState = true;
            this.lastFingerId = pointer;

            if (sound_1 != null) SoundManager.play(sound_1);
            listener.onState();
            return true;

        } else if (!contains(newScreenX,newScreenY) && this.lastFingerId == pointer){
            isState = false;
            this.lastFingerId = -1;

            if (sound_2 != null) SoundManager.play(sound_2);
            listener.offState();
            return true;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int newScreenX = ScreenManager.getMaxScreenX(screenX);
        int newScreenY = ScreenManager.getMaxScreenY(screenY);
        // A release only counts when the owning finger lifts inside the hit box; lifting outside
        // returns false and calls no listener method.
        if (contains(newScreenX,newScreenY) && this.lastFingerId == pointer){
            isState = false;
            this.lastFingerId = -1;

            if (sound_2 != null) SoundManager.play(sound_2);
            listener.onTouchUp();
            return true;
        }
        return false;
    }

    /**
     * The box is inclusive and widened by the deltas on each side; for posX = 100, width = 50,
     * deltaX_L = 10 and deltaX_R = 5, any x from 90 to 155 hits.
     */
    public  boolean contains(int x, int y)  {
        return (x >= posX - deltaX_L) && (x <= posX + deltaX_R + width) && (y >= posY - deltaY_B) && (y <= posY + deltaY_T + height);
    }

    @Override
    public void setState(boolean isState) {this.isState = isState;}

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
