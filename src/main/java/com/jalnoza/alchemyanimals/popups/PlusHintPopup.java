/*
 * Shows a short-lived hint plate with one label that grows in at screen centre. On a key, a touch
 * or a timeout, it shrinks to 0.2, fades to 30% and slides toward a corner point before vanishing.
 * openPopup sets the text and the animation endpoints; present calls update each frame, which runs
 * animation during opening and closing and checks the close conditions while opened. The number of
 * arguments selects the mode: exactly one takes over input, centres at y 384 and waits 2 seconds,
 * while any other count leaves input alone, sits at y 304 and waits 3 seconds.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;

public class PlusHintPopup implements IPopupResolver {
    private Resources res;
    private GameManager gm;
    private StateMode state = StateMode.CLOSED;

    private float scale, START_SCALE, END_SCALE, alpha, START_ALPHA, END_ALPHA;
    private float time, timeCount;
    private final float[] SCALES = {0.7f, 0.2f};
    private final float TIME_S_OPEN = 0.2f, TIME_S_CLOSE = 0.7f;
    /**
     * Duration of the current animation: 0.2 s when opening, 0.7 s when closing.
     */
    private float TIME_S = 0.2f;
    private IPlusHintPopupListener listenerPopup;
    private InputMultiplexer saveIM, inputMultiplexer;
    private Label textPopup;
    /**
     * Remembered so that closing and quitting use the same mode and position that openPopup chose.
     */
    private int argCount;
    private float X_CLOSE = 780, Y_CLOSE = 470, START_X, START_Y, END_X, END_Y, posX, posY;
    private float TIME_WAIT_CLOSE = 2.0f;
    private float textScale = 1;

    public PlusHintPopup(GameManager gm, IPlusHintPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;
        START_X = 512;
        START_Y = 384;
        posX = 512;
        posY = 384;
        // The closing target sits half a help-button texture beyond a position that depends on
        // ScreenManager padding, so the plate's centre ends on that texture's centre.
        X_CLOSE = ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29 + 864 + res.tBtnHelp[0].getRegionWidth() / 2;
        Y_CLOSE = ScreenManager.PADDING_Y_TOP + 452 + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29 + res.tBtnHelp[0].getRegionHeight() / 2;

        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        textPopup = new Label("", style);
        textPopup.setPosition(posX, posY + 5);
        textPopup.setAlignment(Align.center);
        textPopup.setFontScale(1);
    }

    public void animation(float delta) {
        // Linear interpolation over TIME_S. For example, 0.35 s into a close gives time 0.5, scale
        // 0.6 and alpha 0.65, with the centre halfway toward the close point.
        time = (timeCount += delta) / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                timeCount = 0;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                if (listenerPopup != null) listenerPopup.onClose();
            }
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
        textPopup.setFontScale(textScale * scale);
        // The label moves by how far the centre shifts this frame, measured from the old
        // posX/posY. The two position updates below must therefore stay after this line.
        textPopup.setPosition(textPopup.getX() + (START_X + time * (END_X - START_X)) - posX, textPopup.getY() + (START_Y + time * (END_Y - START_Y)) - posY);
        posX = START_X + (END_X - START_X) * time;
        posY = START_Y + time * (END_Y - START_Y);
    }

    @Override
    public void openPopup(Object... args) {
        argCount = args.length;
        if (args.length > 0) {
            textPopup.setText((CharSequence) args[0]);
            // The label is reset to font scale 1 before being passed to getTextScale. The result
            // is later multiplied by the animation scale in animation.
            textPopup.setFontScale(1);
            textScale = gm.getTextScale(textPopup, 270);
        }
        TIME_WAIT_CLOSE = argCount == 1? 2.0f : 3.0f;
        state = StateMode.ANIM_OPEN;
        TIME_S = TIME_S_OPEN;
        timeCount = 0;
        START_SCALE = SCALES[0];
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;
        START_X = 512;
        // With a single argument the plate sits at mid-screen; otherwise it sits 80 units lower.
        START_Y = argCount == 1? 384 : 304;
        END_X = 512;
        END_Y = START_Y;
        // Only the single-argument mode swaps input processors. The saved processor must be an
        // InputMultiplexer or the cast throws.
        if (argCount == 1) {
            saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }


    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        TIME_S = TIME_S_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = SCALES[1];
        START_ALPHA = 1;
        END_ALPHA = 0.3f;
        START_X = 512;
        START_Y = argCount == 1? 384 : 304;
        END_X = X_CLOSE;
        END_Y = Y_CLOSE;
        if (argCount == 1) Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        if (argCount == 1) Gdx.input.setInputProcessor(saveIM);
    }


    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) animation(delta);
        else if (state == StateMode.OPENED) {
            // Any back or Q key press, or any touch, closes the popup. timeCount was reset to 0
            // when opening ended and now serves as the idle timer.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q) || Gdx.input.isTouched())
                closePopup();
            if ((timeCount+= delta) >= TIME_WAIT_CLOSE) closePopup();
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED) return;
        update(delta);
        Color color = gm.setBatchAlpha(batch, alpha);

        batch.draw(res.tPlateHint, posX - res.tPlateHint.getRegionWidth() / 2, posY - res.tPlateHint.getRegionHeight() / 2,
                res.tPlateHint.getRegionWidth() / 2, res.tPlateHint.getRegionHeight() / 2,
                res.tPlateHint.getRegionWidth(), res.tPlateHint.getRegionHeight(),
                scale, scale, 0);
        gm.restoreBatchAlpha(batch, color);
        // The label is drawn after the batch alpha is restored, with alpha passed directly, so it
        // fades together with the plate.
        textPopup.draw(batch, alpha);
    }


    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    public interface IPlusHintPopupListener {
        void onClose();
    }
}
