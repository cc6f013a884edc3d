/*
 * Shows a modal game-over plate with an icon, a wrapped message and two buttons, and fades and
 * scales it in and out. openPopup sets the text, starts the opening animation and swaps the global
 * input processor for the popup's own multiplexer. closePopup starts the reverse animation and
 * puts the saved processor back, while quitPopup drops straight to CLOSED. present must be called
 * every frame: it drives update, which either advances the animation or polls the back keys, and
 * then draws. The buttons only notify the listener; closing is left to the caller.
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
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

public class GameOverPopup implements IPopupResolver {

    private GameManager gm;
    /**
     * Moves from CLOSED to ANIM_OPEN, OPENED, ANIM_CLOSE and back to CLOSED; only CLOSED skips
     * drawing.
     */
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer inputMultiplexer;
    /**
     * Processor that was active before opening, restored on close or quit.
     */
    private InputMultiplexer saveIM;
    private IGameOverPopupListener listenerPopup;
    private Resources res;
    private ArrayList<IButton> arrButtons;
    /**
     * timeCount is the seconds since the current animation began; time is timeCount as a fraction
     * of TIME_S, clamped to 1.
     */
    private float timeCount, time;
    /**
     * Endpoints of the current animation, set by openPopup or closePopup, plus the interpolated
     * scale and alpha used when drawing.
     */
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA, scale, alpha;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;

    private float posX;
    private float posY;
    private float originX;
    private float originY;

    private IButton button;
    private Label textPopup;

    public GameOverPopup(GameManager gm, IGameOverPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Centres the plate on the reference screen size, then offsets it vertically by
        // PADDING_Y_CONST.
        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth())/2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight())/2 + ScreenManager.PADDING_Y_CONST;

        // The plate centre is the scaling origin; getRegionWidth returns int, so an odd size is
        // halved with truncation.
        originX = res.tPlateHor.getRegionWidth()/2;
        originY = res.tPlateHor.getRegionHeight()/2;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        textPopup = new Label("", labelStyle);
        textPopup.setPosition(604/2f, posY + 325);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.7f);

        arrButtons = new ArrayList<>();
        // The shared button field is reassigned for each button, so after construction it refers
        // only to the cross button; the list keeps both for drawing.
        arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 210, posY + 40, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if(listenerPopup != null)
                    listenerPopup.onYes();
            }

        }));
        // Each button's adapter goes into the popup's own multiplexer, which receives input while
        // the popup is open.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 547, posY + 377, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if(listenerPopup != null)
                    listenerPopup.onNo();
            }

        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Linear interpolation: with TIME_S 0.2, time is 0.5 after 0.1 s, so opening gives scale 0.85
     * and alpha 0.5. Once time passes 1 it is clamped and the state settles into OPENED or CLOSED.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if(time > 1) {
            time = 1;
            if(state == StateMode.ANIM_OPEN)
                state = StateMode.OPENED;
            else if(state == StateMode.ANIM_CLOSE)
                state = StateMode.CLOSED;
        }
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void changeScene() {}

    @Override
    public void openPopup(Object... params) {
        // With no params the previous message stays; a first param that isn't a CharSequence
        // throws ClassCastException.
        if(params.length > 0)
            textPopup.setText((CharSequence)params[0]);
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // The active processor must be an InputMultiplexer or null, otherwise this cast throws; it
        // is kept so close or quit can restore it.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;

        // Input is restored at the start of the closing animation, so the buttons stop responding
        // while the plate is still fading out.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Skips the closing animation, so present draws nothing from its next call.
        state = StateMode.CLOSED;

        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // Keys are polled only in OPENED; closing changes the state, so a held key doesn't
            // restart the close.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q))
               closePopup();
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED)
            return;

        update(delta);

        // Plate and icon share the animated alpha; the batch colour is saved and restored so later
        // drawing isn't tinted.
        Color colorSaveBatch = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        batch.draw(res.tPlateHor, posX, posY, originX, originY, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        // The icon's origin is shifted back by the same amount its position is shifted forward, so
        // its absolute origin is the plate's centre and both scale about one point.
        batch.draw(res.tIcon, posX + (res.tPlateHor.getRegionWidth() - res.tIcon.getRegionWidth())/2, posY + 150, originX - (res.tPlateHor.getRegionWidth() - res.tIcon.getRegionWidth())/2, originY - 150, res.tIcon.getRegionWidth(), res.tIcon.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, colorSaveBatch);

        // Text and buttons are drawn only when scale is exactly 1, so they stay hidden while the
        // plate is scaling.
        if (scale == 1) {
            textPopup.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta);
            }
        }
    }

    @Override
    public boolean getState() {
        // True for OPENED and for both animating states.
        return state != StateMode.CLOSED;
    }

    public interface IGameOverPopupListener {
        void onYes();
        void onNo();
    }

}
