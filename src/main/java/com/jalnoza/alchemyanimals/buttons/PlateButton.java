/*
 * Turns a scene2d Group into a button without textures of its own: a press scales the group down
 * to 90% of its starting scale, and a release restores it. The hit rectangle is worked out from
 * the group's position, origin, size and scale when the button is built, and pressing does not
 * change it. present draws only the optional debug outline, nothing of the group. Pointer holding
 * follows lastFingerId as in the other buttons, but touchDragged returns true whenever it acts.
 */
package com.jalnoza.alchemyanimals.buttons;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnoza.alchemyanimals.enums.StateButton;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

public class PlateButton  extends InputAdapter implements IButton {// кнопка без текстур, с плашкой

    private IButtonListener listener;
    private Group plate;

    /**
     * Factor applied to the saved scale while pressed.
     */
    private final float SCALE_DOWN = 0.9f; // на какой разер уменьшить, когда кнопка нажата
    private StateButton state = StateButton.UP_0;
    private int lastFingerId = -1, fingerId = -1;
    private long saveTime = 0;
    /**
     * Longer gap than the other buttons: a release within 200 ms of the press plays no sound_2.
     */
    private final int DELTA_TIME = 200;//минимальный интервал между звуками кнопки, в милисекундах
    private SoundName sound_1, sound_2;
    /**
     * scaleX at construction, later used for both axes when the group is scaled up or down.
     */
    private float SAVE_SCALE;

    private float posX, posY, deltaX_L, deltaX_R, deltaY_T, deltaY_B;
    private float width = 0, height = 0;

    private boolean drawDebug = false;//если true то рисуется оберточный квадрат
    private ShapeRenderer shapeRenderer;// рисуется квадрат

    public PlateButton(Group plate, SoundName sound_1, SoundName sound_2, float deltaX_L, float deltaX_R, float deltaY_T, float deltaY_B, IButtonListener listener){

        this.listener = listener;
        this.plate = plate;
        this.SAVE_SCALE = plate.getScaleX();
        this.sound_1 = sound_1; this.sound_2 = sound_2;
        // Unscaled origin and scaled origin differ, so the scaled group's lower left corner moves;
        // for example, x 200, originX 50 and scale 0.8 give 200 + 50 − 40 = 210.
        posX = plate.getX() + plate.getOriginX() - plate.getOriginX()*plate.getScaleX();
        posY = plate.getY() + plate.getOriginY() - plate.getOriginY()*plate.getScaleY();
        this.deltaX_L = deltaX_L; this.deltaX_R = deltaX_R; this.deltaY_T = deltaY_T; this.deltaY_B = deltaY_B;

        if(plate!=null) {
            // Scaled size, so with width 100 at scale 0.8 the hit area spans 210 to 290 before
            // margins.
            width = plate.getWidth()*plate.getScaleX();
            height = plate.getHeight()*plate.getScaleY();
        }
        if(drawDebug){
            shapeRenderer = new ShapeRenderer();
        }

    }

    public void setFingerId(int fingerId){
        this.fingerId = fingerId;
    }

    public void present(SpriteBatch batch, float delta) {

        // Ends and begins the batch around the ShapeRenderer and shares its projection, so the
        // outline matches the contains rectangle in batch coordinates.
        if(drawDebug) {
            batch.end();
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(1, 0, 0, 1);
            shapeRenderer.box(posX - deltaX_L, posY - deltaY_B, 0, width + deltaX_L + deltaX_R, height + deltaY_T + deltaY_B, 0);
            shapeRenderer.end();
            batch.begin();
        }
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        // Takes the button only when the point is inside and no pointer holds it; otherwise it
        // returns false so other processors get the event.
        if (contains(touchX, touchY) && this.lastFingerId == -1) {

            setState(StateButton.DOWN_0);
            this.lastFingerId = pointer;
            if(sound_1!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_1);saveTime = System.currentTimeMillis();}
            listener.onTouchDown();
            return true;

        } else return false;

    }

    /**
     * Unlike the other buttons, returns true when a case applies, which marks the drag handled for
     * the input chain.
     */
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        if (contains(touchX, touchY) && this.lastFingerId == pointer) {

            listener.onTouchMoved();
            return true;

        } else if(contains(touchX, touchY) && this.lastFingerId == -1 && pointer!=fingerId){

            // A free pointer sliding in takes the button, except the pointer set by setFingerId,
            // and fires onState.
            setState(StateButton.DOWN_0);
            this.lastFingerId = pointer;
            if(sound_1!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_1);saveTime = System.currentTimeMillis();}
            listener.onState();
            return true;

        }else if (!contains(touchX, touchY) && this.lastFingerId == pointer){

            // The holding pointer left the area, so the press ends without a touch up.
            setState(StateButton.UP_0);
            this.lastFingerId = -1;
            if(sound_2!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_2);saveTime = System.currentTimeMillis();}
            listener.offState();
            return true;

        }else return false;

    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        int touchX = ScreenManager.getMaxScreenX(screenX);
        int touchY = ScreenManager.getMaxScreenY(screenY);
        // Only the holding pointer lifting inside fires onTouchUp.
        if (contains(touchX, touchY) && lastFingerId == pointer) {

            setState(StateButton.UP_0);
            lastFingerId = -1;
            if(sound_2!=null&&(System.currentTimeMillis()-saveTime)>DELTA_TIME){SoundManager.play(sound_2);saveTime = System.currentTimeMillis();}
            listener.onTouchUp();
            return true;

        } else return false;

    }

    public boolean contains(int x, int y) {

        if (!(x >= posX - deltaX_L && x <= posX + deltaX_R + width)) return false;
        if (!(y >= posY - deltaY_B && y <= posY + deltaY_T + height)) return false;
        return true;
    }

    /**
     * Scales around the group's origin; for example, SAVE_SCALE 1.2 gives 1.08 while DOWN_0. posX,
     * posY and size stay as computed, so the hit area does not shrink.
     */
    public void setState(StateButton state){
        this.state = state;
        if(state == StateButton.DOWN_0) {
            plate.setScale(SAVE_SCALE*SCALE_DOWN);
        }else if(state == StateButton.UP_0) {
            plate.setScale(SAVE_SCALE);
        }
    }

    /**
     * Maps true to DOWN_0 and false to UP_0, so the plate is scaled just as a touch would.
     */
    public void setState(boolean isState) {
        setState(isState ? StateButton.DOWN_0 : StateButton.UP_0);
    }

    public StateButton getState() {
        return state;
    }

    public void setPosition(float x, float y) {
        // Uses the group's current scale, which is the reduced one if called while pressed, and
        // leaves width and height unchanged.
        posX = x + plate.getOriginX() - plate.getOriginX()*plate.getScaleX();
        posY = y + plate.getOriginY() - plate.getOriginY()*plate.getScaleY();
    }

    public float getX() {
        return posX;
    }

    public float getY() {
        return posY;
    }

    /**
     * Moves only the hit area; the group's own position is not changed here.
     */
    public void translate(float x, float y) {
        posX += x;
        posY += y;
    }

    public InputAdapter getInputAdapter() {
        return this;
    }

    public void setAnim(float x, float y) {

    }
}
