/*
 * Shows a centred text plate that grows and fades in, stays up for two seconds or until Back, Q or
 * any touch, then shrinks and fades out before calling the listener's onClose. openPopup and
 * closePopup only set the state and the interpolation end points. present runs update each frame,
 * which advances either the animation or the open timer, then draws the blackout and the plate at
 * the current alpha and scale. getState reports whether the popup still needs presenting.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;

public class InfoPopup implements IPopupResolver {
    public interface IInfoPopupListener {
        void onClose();
    }

    private StateMode state = StateMode.CLOSED;
    private float time, timeCount;
    /**
     * Scale moves between START_END_SCALE (0.7) and 1, and alpha between 0 and 1, in the direction
     * openPopup or closePopup sets.
     */
    private float scale, START_SCALE, END_SCALE;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;

    private float alpha, START_ALPHA, END_ALPHA;
    /**
     * Seconds the plate stays fully open before it closes by itself.
     */
    private float TIME_WAIT_CLOSE = 2f;

    private Label textPopup;
    private GameManager gm;
    private Resources res;
    private IInfoPopupListener listenerPopup;
    private float posX, posY;

    public InfoPopup(GameManager gm, IInfoPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        this.listenerPopup = listenerPopup;

        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;

        Label.LabelStyle ls = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        textPopup = new Label("", ls);
        // The label sits at x = 312 with width 400 and centred wrapping, and its y is the plate's
        // middle plus 15.
        textPopup.setPosition(624 / 2f, posY + res.tPlateHor.getRegionHeight() / 2 + 15);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(400);
        textPopup.setWrap(true);
    }

    /**
     * Opening progress after 0.1 s is 0.5, giving scale 0.85 and alpha 0.5. At the end, the close
     * branch calls onClose.
     */
    public void animation(float dt) {
        time = (timeCount += dt) / TIME_S;

        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                // Resetting here makes the OPENED phase reuse timeCount as its own two-second
                // timer.
                timeCount = 0;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                if (listenerPopup != null)
                    listenerPopup.onClose();
            }
        }

        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... objects) {
        if (objects.length > 0)
            textPopup.setText((CharSequence) objects[0]);

        state = StateMode.ANIM_OPEN;

        timeCount = 0;

        START_SCALE = START_END_SCALE;
        END_SCALE = 1;

        START_ALPHA = 0;
        END_ALPHA = 1;
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;

        timeCount = 0;

        START_SCALE = 1;
        END_SCALE = START_END_SCALE;

        START_ALPHA = 1;
        END_ALPHA = 0;
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // These are held states, so a finger still down from an earlier tap closes the plate
            // at once.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q) || Gdx.input.isTouched())
                closePopup();

            // This still runs after a closePopup call above, so the closing animation starts with
            // one frame's dt already counted.
            timeCount += dt;
            if (timeCount >= TIME_WAIT_CLOSE) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED)
            return;

        update(dt);
        Color saveColor = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2
                , res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, saveColor);

        // Text appears only once the plate is fully grown. It is drawn at full opacity, outside
        // the alpha set for the plate.
        if (scale == 1) {
            textPopup.draw(batch, 1);
        }
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }
}
