/*
 * Shows a modal hint offer: two lines of centred text, a number in green and yes/no buttons on a
 * plate that fades and scales in and out. openPopup fills the labels from its params, starts the
 * opening animation and swaps the global input processor for the popup's multiplexer holding the
 * two buttons. closePopup reverses the animation and restores the saved processor, and quitPopup
 * hides the popup at once. present must be called every frame, since it drives update, which
 * advances the animation or closes on back or Q. The buttons only notify the listener.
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

public class HintPopup implements IPopupResolver {

    private GameManager gm;
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer inputMultiplexer;
    /**
     * Processor active before openPopup, handed back on close or quit.
     */
    private InputMultiplexer saveIM;
    private Resources res;
    private IHintPopupListener listenerPopup;
    private ArrayList<IButton> arrButtons;
    private float timeCount, time;
    /**
     * Animation endpoints set by openPopup and closePopup, plus the interpolated values used in
     * present.
     */
    private float START_SCALE, END_SCALE, START_ALPHA, END_ALPHA, scale, alpha;
    private final float START_END_SCALE = 0.7f;
    private final float TIME_S = 0.2f;

    private float posX;
    private float posY;

    private IButton button;
    private Label textPopup1;
    private Label textPopup2;
    private Label textCount;

    public HintPopup(GameManager gm, IHintPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        // Centres the plate on the reference screen size and offsets it vertically by
        // PADDING_Y_CONST.
        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth())/2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight())/2  + ScreenManager.PADDING_Y_CONST;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        textPopup1 = new Label("", labelStyle);
        // The three labels are stacked downward from near the top of the plate; all share x 512
        // and centred alignment.
        textPopup1.setPosition(512, posY + 320);
        textPopup1.setAlignment(Align.center);

        textPopup2 = new Label("", labelStyle);
        textPopup2.setPosition(512, posY + 280);
        textPopup2.setAlignment(Align.center);

        // The count has its own colour and a larger font scale than the two text lines.
        Label.LabelStyle labelStyleCount = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        textCount = new Label("", labelStyleCount);
        textCount.setPosition(512, posY + 220);
        textCount.setAlignment(Align.center);
        textCount.setFontScale(1.2f);
        textCount.setText("");

        arrButtons = new ArrayList<>();
        // Yes sits to the right of No; the shared button field ends up referring to the No button.
        arrButtons.add(button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up, posX + 310, posY + 60, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if(listenerPopup != null)
                    listenerPopup.onYes();
            }

        }));
        // Only these two adapters are in the multiplexer, so while the popup is open input reaches
        // just its buttons.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnNo[0], res.tBtnNo[1], SoundName.click_down, SoundName.click_up, posX + 110, posY + 60, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if(listenerPopup != null)
                    listenerPopup.onNo();
            }

        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * With TIME_S 0.2, time is 0.25 at 0.05 s into closing, giving scale 0.925 and alpha 0.75;
     * past 1 time is clamped and the state settles into OPENED or CLOSED.
     */
    public void animation(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;
        if(time > 1) {
            time = 1;
            if(state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            }
            else if(state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
            }
        }
        scale = START_SCALE + time * (END_SCALE - START_SCALE);
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void changeScene() {}

    @Override
    public void openPopup(Object... params) {
        // Params are positional, and a missing one leaves that label's previous text. Each line's
        // font scale is recomputed through gm.getTextScale right after its text is set.
        if(params.length > 0) {
            textPopup1.setText((CharSequence) params[0]);
            textPopup1.setFontScale(gm.getTextScale(textPopup1, 420));
        }
        if(params.length > 1) {
            textPopup2.setText((CharSequence) params[1]);
            textPopup2.setFontScale(gm.getTextScale(textPopup2, 420));
        }
        if(params.length > 2) {
            // The third param must be an Integer or the cast throws ClassCastException; it is
            // shown as its decimal text.
            textCount.setText("" + (Integer) params[2]);
        }
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // The cast requires the current processor to be an InputMultiplexer or null; the value is
        // saved for closePopup and quitPopup.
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

        // Input is restored when closing starts, so the buttons stop reacting during the fade-out.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // No fade: present draws nothing from its next call.
        state = StateMode.CLOSED;

        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float delta) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(delta);
        } else if (state == StateMode.OPENED) {
            // Polled only while OPENED, so a held key triggers a single close.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q))
               closePopup();
        }
    }

    @Override
    public void present(SpriteBatch batch, float delta) {
        if (state == StateMode.CLOSED)
            return;

        update(delta);

        // Only the blackout and the plate are faded; the batch colour is restored before the
        // labels and buttons are drawn.
        Color colorSaveBatch = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        // The origin is half the region size, so the plate scales about its centre; the int
        // halving truncates odd sizes.
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth()/2, res.tPlateHor.getRegionHeight()/2, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        gm.restoreBatchAlpha(batch, colorSaveBatch);

        // Labels and buttons are drawn only when scale is exactly 1, so they stay hidden while the
        // plate is scaling.
        if (scale == 1) {
            textPopup1.draw(batch, 1);
            textPopup2.draw(batch, 1);
            textCount.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, delta);
            }
        }
    }

    @Override
    public boolean getState() {
        // True while opened or animating.
        return state != StateMode.CLOSED;
    }

    public interface IHintPopupListener {
        void onYes();
        void onNo();
    }

}
