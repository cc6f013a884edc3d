/*
 * Shows a help plate that slides down from the top, stays for a few seconds, then slides back up
 * and reports its close to the listener. openPopup takes the message and uses the number of params
 * as an id. Exactly one param keeps x at 500, draws an extra plate piece and captures input; two
 * or more move the plate to x 400 and shorten the wait to 3 seconds. present must run every frame:
 * it calls update, which moves the plate during the slides and, once open, closes it on back, Q, a
 * touch or a timeout.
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

public class HelpPopup implements IPopupResolver {

    private GameManager gm;
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer inputMultiplexer;
    private IHelpPopupListener listenerPopup;
    private Resources res;
    /**
     * Number of params passed to the last openPopup; it picks the layout and the wait time and is
     * passed to onClose.
     */
    private int id;
    private InputMultiplexer saveIM;

    private final int widthText = 370;
    private float timeCount;
    private float time;
    private int X_POSITION_1 = 500;
    private int X_POSITION_2 = 400;
    /**
     * Index 0 is the start height the plate slides from, index 1 its resting height.
     */
    private final int[] Y_POSITIONS = {ScreenManager.WIN_HEIGHT_MAX, 257};
    private final float TIME_S_OPEN = 0.4f;
    private final float TIME_S_CLOSE = 0.3f;
    /**
     * Duration of the current slide, switched between the opening and closing values.
     */
    private float TIME_S = 0.5f;
    /**
     * Seconds the popup stays open before closing itself; openPopup resets it to 5 or 3.
     */
    private float TIME_WAIT_CLOSE = 5f;
    private int START_Y, END_Y;
    private float posX, posY;
    private Label textPopup;

    public HelpPopup(GameManager gm, IHelpPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        posX = X_POSITION_1;
        posY = Y_POSITIONS[0];

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        textPopup = new Label("", labelStyle);
        textPopup.setPosition(posX + 210 - (widthText/2f), posY + 133 + ScreenManager.PADDING_Y_CONST);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(widthText);
        textPopup.setWrap(true);
    }

    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if(time > 1) {
            time = 1;
            if(state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                // Zeroing timeCount here lets update reuse it to count the time spent open.
                timeCount = 0;
            }
            else if(state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;

                // The listener hears only about a finished slide-out; quitPopup doesn't call it.
                if(listenerPopup != null)
                    listenerPopup.onClose(id);
            }
        }

        // Moves the label by the same step as the plate, so its offset from the plate holds
        // wherever posY started. Halfway through opening, y is START_Y minus half of the gap
        // between START_Y and 257.
        textPopup.setPosition(textPopup.getX(), textPopup.getY() + (START_Y + time * (END_Y - START_Y)) - posY);

        posY = START_Y + time * (END_Y - START_Y);
    }

    @Override
    public void changeScene() {}

    @Override
    public void openPopup(Object... params) {
        // id is the count of params, not a value taken from them.
        id = params.length;
        if(params.length > 0)
            textPopup.setText((CharSequence)params[0]);
        state = StateMode.ANIM_OPEN;
        timeCount = 0;

        if(id > 1) {
            posX = X_POSITION_2;
            TIME_WAIT_CLOSE = 3;
        }
        else {
            posX = X_POSITION_1;
            TIME_WAIT_CLOSE = 5;
        }

        textPopup.setPosition(posX + 210 - (widthText/2f), posY + 133 + ScreenManager.PADDING_Y_CONST);
        TIME_S = TIME_S_OPEN;
        START_Y = Y_POSITIONS[0];
        END_Y = Y_POSITIONS[1];

        // The multiplexer has no processors, so installing it stops input reaching the saved
        // processor; only a single-param open does this.
        if(id == 1) {
            saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        TIME_S = TIME_S_CLOSE;
        START_Y = Y_POSITIONS[1];
        END_Y = Y_POSITIONS[0];

        // Restore only when openPopup saved a processor, which happens only for id 1.
        if(id == 1)
            Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;

        if(id == 1)
            Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
            return;
        }
        if (state == StateMode.OPENED) {
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q) || Gdx.input.isTouched())
                closePopup();

            // timeCount was zeroed when opening finished, so this measures open time; with id 1
            // closing starts after 5 seconds.
            timeCount += delta;
            if(timeCount >= TIME_WAIT_CLOSE)
                closePopup();
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED)
            return;

        update(delta);

        // Pieces are drawn back to front, with the main plate and the text last; nothing here is
        // faded.
        batch.draw(res.tPlateHelp[1], posX - 108, posY + ScreenManager.PADDING_Y_CONST + 179);
        if(id == 1) {
            batch.draw(res.tPlateHelp[2], posX - 136, posY + ScreenManager.PADDING_Y_CONST + 52);
        }
        batch.draw(res.tPlateHelp[0], posX, posY + ScreenManager.PADDING_Y_CONST);
        textPopup.draw(batch, 1);
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    public interface IHelpPopupListener {
        void onClose(int id);
    }

}
