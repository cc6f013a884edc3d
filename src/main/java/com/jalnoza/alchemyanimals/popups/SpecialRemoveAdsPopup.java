/*
 * Shows an animated offer popup with a buy button and a close button, plus a background of
 * rotating light rays and drifting particles. openPopup starts the open animation and installs the
 * popup's own input multiplexer in place of the current processor. Each present call runs update,
 * which advances the open or close animation and the decorations and lowers the game music while
 * open. closePopup, or quitPopup for an instant exit, puts the saved processor back. The buttons
 * only report to the listener; the listener decides whether to close.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.buttons.TextButton;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.MusicName;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.Matic;

import java.util.ArrayList;
import java.util.Random;

public class SpecialRemoveAdsPopup implements IPopupResolver {
    private ISpecialRemoveAdsPopup listenerPopup;
    /**
     * Starts CLOSED, so present draws nothing until openPopup is called.
     */
    private StateMode state = StateMode.CLOSED;

    /**
     * START_/END_ pairs are set by openPopup or closePopup; animation interpolates scale, alpha
     * and volume between them.
     */
    private float START_SCALE, END_SCALE, time, timeCount, scale;
    private final float START_END_SCALE = 0.7f, TIME_S = 0.3f;
    private float START_ALPHA, END_ALPHA, alpha;
    private float START_VOLUME, END_VOLUME, volume;
    private float scaleR = 0.3f, scaleR2 = 0.3f;
    /**
     * saveIM holds the input processor that was active before opening, so closing can restore it.
     */
    private InputMultiplexer inputMultiplexer, saveIM;
    private ArrayList<IButton> arrButtons;
    private Label textPopup, textCost, textPlus1, textPlus2;
    /**
     * deltaP and scaleP bounce between limits in update; the direction fields hold +1 or -1.
     */
    private float deltaPDirection, deltaP, scalePDirection, scaleP;
    private final int N = 100;
    private int[] idP;
    private Matic.MPoint[] posP;
    private float angle1 = 0, angle2 = 0;
    private int[] deltaX, deltaY;

    private GameManager gm;
    private Resources res;

    private IButton button;
    private float originX, originY, posX, posY;

    public SpecialRemoveAdsPopup(GameManager gm, ISpecialRemoveAdsPopup listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        idP = new int[N];
        posP = new Matic.MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];

        // Centres the plate on the screen, then shifts it up by PADDING_Y_CONST.
        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;
        // The plate's centre is the pivot for scaling, so it grows and shrinks in place.
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle labelStyle = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        Label.LabelStyle labelStyle2 = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        Label.LabelStyle labelStyle3 = new Label.LabelStyle(gm.getFont(0), new Color(0.7f, 0, 0, 1));

        textPopup = new Label("", labelStyle2);
        textPopup.setPosition((ScreenManager.WIN_WIDTH_CONST - 420) / 2, posY + 359);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);

        textCost = new Label("", labelStyle3);
        textCost.setPosition(posX + 389,posY + 96);
        textCost.setAlignment(Align.center);
        textCost.setText(gm.getData().costSpecialRemoveAds);
        textCost.setFontScale(0.61f);

        textPlus1 = new Label("", labelStyle);
        textPlus1.setPosition(posX + 170, posY + 158);
        textPlus1.setAlignment(Align.center);
        textPlus1.setText(Language.get(Str.REMOVE_ADS));
        textPlus1.setFontScale(0.55f);

        textPlus2 = new Label("", labelStyle);
        textPlus2.setPosition(posX + 400, posY + 158);
        textPlus2.setAlignment(Align.center);
        textPlus2.setText(Language.get(Str.PLUS_HINTS_10));
        textPlus2.setFontScale(0.55f);

        // The buttons' input adapters go into the popup's multiplexer, which only receives input
        // once openPopup installs it.
        arrButtons = new ArrayList<>();
        arrButtons.add(button = new TextButton(res.tBtnBuy3[0], res.tBtnBuy3[1], Language.get(Str.BUY), gm.getFont(0), 0.9f, 0, 2,
                true, new Color(0.231f, 0.478f, 0.098f, 1), new Color(0.231f, 0.478f, 0.098f, 1),
                SoundName.click_down, SoundName.click_up,
                posX + 143, posY + 45, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onYes();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1],
                SoundName.click_down, SoundName.click_up,
                posX + 555, posY + 391, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onClose();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    /**
     * Maps elapsed time to 0..1 over TIME_S seconds. Example when opening, at timeCount 0.15: time
     * 0.5, scale 0.7 + 0.3 * 0.5 = 0.85, alpha 0.5, volume 1 + (0.3 - 1) * 0.5 = 0.65.
     */
    public void animation(float dt) {
        time = (timeCount += dt) / TIME_S;
        // Clamping time to 1 lands every value exactly on its END value, and ends the animation
        // state.
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN)
                state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE)
                state = StateMode.CLOSED;
        }
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
        volume = START_VOLUME + (END_VOLUME - START_VOLUME) * time;
    }

    @Override
    public void changeScene() {

    }

    public void restoreCompleted(FrameBuffer fbo) {

    }

    /**
     * An optional first argument, a CharSequence, replaces the message; with no arguments the
     * previous message stays.
     */
    @Override
    public void openPopup(Object... param) {
        if (param.length > 0) {
            textPopup.setText((CharSequence) param[0]);
        }

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1f;
        START_ALPHA = 0f;
        END_ALPHA = 1f;
        // The music is ducked from full volume to 0.3 while open; closePopup reverses this.
        START_VOLUME = 1f;
        END_VOLUME = 0.3f;
        volume = 1;

        SoundManager.play(SoundName.achieve);

        // Each particle gets one of three textures, a random spot on screen, and a step of -1, 0
        // or 1 per axis, so some particles stay still.
        Random ran = new Random();
        for (int i = 0; i < N; i++) {
            idP[i] = ran.nextInt(3);
            posP[i] = new Matic.MPoint(ran.nextInt(ScreenManager.WIN_WIDTH_CONST), ran.nextInt(ScreenManager.WIN_HEIGHT_MAX));
            deltaX[i] = ran.nextInt(3) - 1;
            deltaY[i] = ran.nextInt(3) - 1;
        }
        deltaP = 0;
        deltaPDirection = 1;
        scaleP = 0;
        scalePDirection = 1;
        // The rays restart small on every open and grow back in update.
        scaleR = scaleR2 = 0.3f;

        // Saved before swapping in the popup's multiplexer, so closing returns input to the screen
        // below.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Input goes back to the screen at once, so the buttons stop responding while the popup fades
     * out.
     */
    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1f;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1f;
        END_ALPHA = 0f;
        START_VOLUME = 0.3f;
        END_VOLUME = 1f;
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs, so the music is raised back here.
        if (SoundManager.isPlaying(MusicName.track_game)) {
            SoundManager.setVolume(MusicName.track_game, 1f);
        }
    }

    /**
     * Runs only from present, so nothing here advances while the state is CLOSED.
     */
    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Back or Q closes the popup only once it is fully open, not during an animation.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }

        for (int i = 0; i < N; i++) {
            // Each particle moves 10 pixels per second along its step directions.
            posP[i].x += deltaX[i] * 10 * dt;
            posP[i].y += deltaY[i] * 10 * dt;
        }

        // Angles are in degrees; the rays turn 3 and 1 degrees per second.
        angle1 = (angle1 + 3 * dt) % 360;
        angle2 = (angle2 + 1 * dt) % 360;

        // With direction +1, deltaP grows until the next step would reach 5, then the direction
        // flips; with -1 the test becomes -deltaP + dt < 5, so it falls to about -5. The result is
        // a swing between about -5 and 5.
        if (deltaPDirection * deltaP + 1 * dt < 5) {
            deltaP += 1 * deltaPDirection * dt;
        } else {
            deltaPDirection *= -1;
        }

        // Same bounce as deltaP, between about -0.04 and 0.04.
        if (scalePDirection * scaleP + 0.01f * dt < 0.04f) {
            scaleP += 0.01f * scalePDirection * dt;
        } else {
            scalePDirection *= -1;
        }

        // scaleR grows from 0.3 to 1 in 0.35 seconds; scaleR2 grows from 0.3 to 0.9 in 0.4
        // seconds.
        if (scaleR + 2 * dt <= 1) {
            scaleR += 2 * dt;
        } else {
            scaleR = 1;
        }

        if (scaleR2 + 1.5f * dt <= 0.9f) {
            scaleR2 += 1.5f * dt;
        } else {
            scaleR2 = 0.9f;
        }

        // Applies the animated volume every frame while the track plays, keeping it ducked while
        // open.
        if (SoundManager.isPlaying(MusicName.track_game)) {
            SoundManager.setVolume(MusicName.track_game, volume);
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;
        update(dt);

        // The background and plate take the animated alpha; the saved colour is restored before
        // the text and buttons are drawn.
        Color saveColor = gm.setBatchAlpha(batch, alpha);

        // 30 rays 12 degrees apart cover a full circle, pivoting on their bottom centre and
        // turning clockwise.
        for (int i = 0; i < 30; i++) {
            batch.draw(res.tRay[1], 491, 381,
                    res.tRay[1].getRegionWidth() / 2, 0,
                    res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(),
                    scaleR2, scaleR2,
                    -(i * 12 + angle2));
        }

        // 10 rays 36 degrees apart cover a full circle, pivoting on their right middle and turning
        // counter-clockwise.
        for (int i = 0; i < 10; i++) {
            batch.draw(res.tRay[0], -140, 285,
                    res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2,
                    res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(),
                    scaleR, scaleR,
                    i * 36 + angle1);
        }

        for (int i = 0; i < N; i++) {
            batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);
        }

        batch.draw(res.tPlateHor, posX, posY, originX, originY, res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        // Each icon's origin is the plate's centre minus its own offset, so every icon scales
        // around the plate's centre and stays in place on the plate.
        batch.draw(res.tAdsIcon, posX + (res.tPlateHor.getRegionWidth() - res.tAdsIcon.getRegionWidth()) / 2 - 130, posY + 165, originX - (res.tPlateHor.getRegionWidth() - res.tAdsIcon.getRegionWidth()) / 2 + 130, originY - 165, res.tAdsIcon.getRegionWidth(), res.tAdsIcon.getRegionHeight(), scale * 0.9f, scale * 0.9f, 0);
        batch.draw(res.tPlusIcon, posX + (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, posY + 213, originX - (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, originY - 213, res.tPlusIcon.getRegionWidth(), res.tPlusIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, posY + 170, originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, originY - 170, res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tOfferRibbon, posX + (res.tPlateHor.getRegionWidth() - res.tOfferRibbon.getRegionWidth()) / 2 + 115, posY + 181, originX - (res.tPlateHor.getRegionWidth() - res.tOfferRibbon.getRegionWidth()) / 2 - 115, originY - 181, res.tOfferRibbon.getRegionWidth(), res.tOfferRibbon.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, saveColor);

        // Text, price tag and buttons appear only at full scale: they are hidden for the whole
        // open animation and from the first frame of closing.
        if (scale == 1) {
            textPopup.draw(batch, 1);
            batch.draw(res.tBuyPrice, posX + (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 + 80, posY + 58, originX - (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 - 80, originY - 58, res.tBuyPrice.getRegionWidth(), res.tBuyPrice.getRegionHeight(), scale, scale, 0);
            textCost.draw(batch, 1);
            textPlus1.draw(batch, 1);
            textPlus2.draw(batch, 1);

            //present buttons
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, dt);
        }
    }

    /**
     * True while the popup is open or in either animation.
     */
    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    /**
     * onYes is called by the buy button and onClose by the cross button.
     */
    public interface ISpecialRemoveAdsPopup {
        void onYes();

        void onClose();
    }
}
