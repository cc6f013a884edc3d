/*
 * Shows an animated modal offer to buy extra hints, with two buttons that report a buy or a close
 * to an ISpecialHintsPopup listener. openPopup sets the text, tween endpoints and random
 * particles, and swaps the global input processor for the popup's own multiplexer. Each frame,
 * present calls update, which advances the open or close tween, moves particles and rays, and
 * lowers the game music while the popup shows. closePopup plays the reverse tween, quitPopup
 * closes at once, and both restore the saved input processor. openPopup must run before the first
 * present, because the particle points are created only there.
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

/**
 * The popup never closes itself when a button is pressed; it only calls the listener, which must
 * call closePopup or quitPopup.
 */
public class SpecialHintsPopup implements IPopupResolver {
    /**
     * Current tween outputs, recomputed by animation from the START_ and END_ pairs and the
     * normalized time.
     */
    private float scale, alpha, volume;
    private float START_SCALE, END_SCALE;
    /**
     * Plate scale at the start of opening and at the end of closing, so the plate grows from 0.7
     * to 1 and shrinks back.
     */
    private final float START_END_SCALE = 0.7f;
    private float START_ALPHA, END_ALPHA;
    private float START_VOLUME, END_VOLUME;
    /**
     * Length of the open and close tween in seconds.
     */
    private final float TIME_S = 0.3f;
    /**
     * timeCount is the seconds since the tween began; time is that value divided by TIME_S and
     * capped at 1.
     */
    private float timeCount, time;

    private GameManager gm;
    private StateMode state = StateMode.CLOSED;
    private InputMultiplexer inputMultiplexer;
    /**
     * Processor that was active before openPopup, put back by closePopup and quitPopup.
     */
    private InputMultiplexer saveIM;
    private Resources res;

    private ArrayList<IButton> arrButtons;
    private IButton button;

    private Label textPopup;
    private Label textCost;
    private Label textPlus1;
    private Label textPlus2;

    /**
     * Particle data, one slot per particle: a texture index from 0 to 2, a position, and a
     * per-axis drift of -1, 0 or 1.
     */
    private int[] idP;
    private Matic.MPoint posP[];
    private int deltaX[];
    private int deltaY[];
    /**
     * These values swing back and forth in update, deltaP within about ±5 and scaleP within about
     * ±0.04.
     */
    private float deltaP, deltaPDirection;
    private float scaleP, scalePDirection;
    /**
     * Scales for the two ray fans; both restart at 0.3 on each open and grow to their caps.
     */
    private float scaleR =.3f, scaleR2 = .3f;
    private final int N = 100;
    /**
     * Rotation of the two ray fans, in degrees, kept below 360.
     */
    private float angle1 = 0f, angle2 = 0f;

    private ISpecialHintsPopup listenerPopup;


    //------------------------------------------------------------------------------------------------------------------
    public SpecialHintsPopup(GameManager gm, ISpecialHintsPopup listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();
        this.listenerPopup = listenerPopup;

        idP = new int[N];
        posP = new Matic.MPoint[N];
        deltaX = new int[N];
        deltaY = new int[N];
        // Centers the plate on the fixed virtual screen, then moves it down or up by
        // PADDING_Y_CONST.
        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;
        // The plate center is the pivot for scaling, so the plate grows and shrinks in place.
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle labelStylePlus = new Label.LabelStyle();
        labelStylePlus.font = gm.getFont(0);
        labelStylePlus.fontColor = new Color(0.494f, 0.141f, 0.106f, 1f);

        Label.LabelStyle labelStylePopup = new Label.LabelStyle();
        labelStylePopup.font = gm.getFont(0);
        labelStylePopup.fontColor = new Color(0.231f, 0.478f, 0.098f, 1f);

        Label.LabelStyle labelStyleCost = new Label.LabelStyle();
        labelStyleCost.font = gm.getFont(0);
        labelStyleCost.fontColor = new Color(0.7f, 0f, 0f, 1);

        textPopup = new Label("", labelStylePopup);
        textPopup.setPosition(604 / 2f, posY + 359);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(420);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);

        textCost = new Label("", labelStyleCost);
        textCost.setPosition(posX + 389, posY + 96);
        textCost.setAlignment(Align.center);
        // The price text is set once here, so a later change to costSpecialHints is not shown
        // until the popup is built again.
        textCost.setText(gm.getData().costSpecialHints);
        textCost.setFontScale(0.61f);

        textPlus1 = new Label("", labelStylePlus);
        textPlus1.setPosition(posX + 170, posY + 158);
        textPlus1.setAlignment(Align.center);
        textPlus1.setText(Language.get(Str.PLUS_HINTS_10));
        textPlus1.setFontScale(0.55f);

        textPlus2 = new Label("", labelStylePlus);
        textPlus2.setPosition(posX + 400, posY + 158);
        textPlus2.setAlignment(Align.center);
        textPlus2.setText(Language.get(Str.PLUS_HINTS_10));
        textPlus2.setFontScale(0.55f);

        arrButtons = new ArrayList<IButton>();
        //-------------------------------------------Button0-------------------------------------------
        arrButtons.add(button = new TextButton(
                res.tBtnBuy3[0], res.tBtnBuy3[1], Language.get(Str.BUY), gm.getFont(0),
                0.9f, 0, 2, true, new Color(0.231f, 0.478f, 0.098f, 1), new Color(0.231f, 0.478f, 0.098f, 1),
                SoundName.click_down, SoundName.click_up,
                posX + 143, posY + 45, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) listenerPopup.onYes();
                    }
                }));
        // The buttons get touches only while this multiplexer is the active input processor, which
        // is from openPopup until closePopup or quitPopup.
        inputMultiplexer.addProcessor(button.getInputAdapter());
        //-------------------------------------------Button1-------------------------------------------
        arrButtons.add(button = new Button(
                res.tBtnCross[0], res.tBtnCross[1],
                SoundName.click_down, SoundName.click_up,
                posX + 555, posY + 391, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        if (listenerPopup != null) listenerPopup.onClose();
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }
    //------------------------------------------------------------------------------------------------------------------
    public void animation(float dt) {
        timeCount += dt;
        // Example: 0.15 s into opening, time is 0.5, so scale = 0.7 + 0.3·0.5 = 0.85, alpha = 0.5
        // and volume = 1 − 0.7·0.5 = 0.65. The state changes only on the frame where time passes
        // 1, and time is capped so every value ends exactly at its END_ value.
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) state = StateMode.OPENED;
            else if (state == StateMode.ANIM_CLOSE) state = StateMode.CLOSED;
        }

        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
        volume = START_VOLUME + (END_VOLUME - START_VOLUME) * time;
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void openPopup(Object... args) {

        // The optional first argument must be a CharSequence; with no arguments, the text from the
        // previous open stays.
        if (args.length > 0) textPopup.setText((CharSequence) args[0]);

        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0f;
        END_ALPHA = 1f;
        START_VOLUME = 1f;
        END_VOLUME = 0.3f;
        volume = 1f;

        SoundManager.play(SoundName.achieve);

        // Particles are scattered again on every open, x in [0, WIN_WIDTH_CONST) and y in [0,
        // WIN_HEIGHT_MAX); a drift of 0 on both axes leaves a particle still.
        Random random = new Random();
        for (int i = 0; i < N; i++) {
            idP[i] = random.nextInt(3);
            posP[i] = new Matic.MPoint(random.nextInt(ScreenManager.WIN_WIDTH_CONST), random.nextInt(ScreenManager.WIN_HEIGHT_MAX));
            deltaX[i] = random.nextInt(3) - 1;
            deltaY[i] = random.nextInt(3) - 1;
        }
        deltaP = 0f;
        deltaPDirection = 1;
        scaleP = 0f;
        scalePDirection = 1f;
        scaleR = scaleR2 = .3f;

        // The cast requires the current processor to be an InputMultiplexer or null; it is saved
        // before being replaced so it can be put back.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1f;
        END_ALPHA = 0f;
        START_VOLUME = 0.3f;
        END_VOLUME = 1f;

        // Input goes back to the game at the start of the close animation, so the buttons stop
        // reacting while the popup fades.
        Gdx.input.setInputProcessor(saveIM);
    }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void quitPopup() {
        // Skips the animation; because present returns at once when CLOSED, update stops, and the
        // volume is not raised by the tween.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
        // update no longer runs, so the music is raised back here.
        if (SoundManager.isPlaying(MusicName.track_game))
            SoundManager.setVolume(MusicName.track_game, 1f);
    }

    @Override
    public void changeScene() {
    }

    @Override
    public boolean getState() {
        // True during both animations and while open, so callers keep drawing the popup until the
        // close tween ends.
        return state != StateMode.CLOSED;
    }
    //------------------------------------------------------------------------------------------------------------------
    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // Keys are read only when fully open; closePopup leaves OPENED, so holding the key
            // triggers it only once.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) ||
                    Gdx.input.isKeyPressed(Input.Keys.Q))
                closePopup();
        }

        for (int i = 0; i < N; i++) {
            // Each particle drifts 10 units per second on each axis where its drift is nonzero,
            // with no wrapping, so it can leave the screen.
            posP[i].x += deltaX[i] * 10 * dt;
            posP[i].y += deltaY[i] * 10 * dt;
        }
        // The first fan turns at 3 degrees per second and the second at 1.
        angle1 = (angle1 + 3 * dt) % 360;
        angle2 = (angle2 + 1 * dt) % 360;

        // Ping-pong: the direction flips when the next step would reach 5, so deltaP rises from 0
        // to about 5, falls to about −5, and repeats; scaleP does the same at 0.01 per second
        // within about ±0.04.
        if ((deltaPDirection * deltaP + 1 * dt) < 5) deltaP += deltaPDirection * 1 * dt;
        else deltaPDirection *= -1;
        if ((scalePDirection * scaleP + 0.01f * dt) < 0.04f) scaleP += scalePDirection * 0.01f * dt;
        else scalePDirection *= -1;
        // From 0.3, scaleR reaches 1 after 0.35 s at 2 per second, and scaleR2 reaches 0.9 after
        // 0.4 s at 1.5 per second; both then stay at their caps.
        if (scaleR + 2 * dt <= 1) scaleR += 2 * dt;
        else scaleR = 1f;
        if (scaleR2 + 1.5f * dt <= 0.9f) scaleR2 += 1.5f * dt;
        else scaleR2 = 0.9f;

        // While OPENED, volume keeps its last tween value of 0.3; the close tween's last frame
        // sets it back to 1.
        if (SoundManager.isPlaying(MusicName.track_game))
            SoundManager.setVolume(MusicName.track_game, volume);
    }
    //------------------------------------------------------------------------------------------------------------------
    private float originX, originY;
    private float posX, posY;
    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED) return;

        update(dt);

        // The tween alpha fades the rays, particles, plate and icons; the texts and buttons drawn
        // after the restore are not faded.
        Color saveColor = gm.setBatchAlpha(batch, alpha);

        // 30 rays 12° apart fill a full circle, pivoting on their bottom-center and turning the
        // opposite way to the second fan.
        for (int i = 0; i < 30; i++) {
            batch.draw(res.tRay[1], 491, 381,
                    res.tRay[1].getRegionWidth() / 2, 0,
                    res.tRay[1].getRegionWidth(), res.tRay[1].getRegionHeight(),
                    scaleR2, scaleR2, -(angle2 + i * 12));
        }
        // 10 rays 36° apart pivot on their right-middle edge at a point left of the screen.
        for (int i = 0; i < 10; i++) {
            batch.draw(res.tRay[0], -140, 285,
                    res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight() / 2,
                    res.tRay[0].getRegionWidth(), res.tRay[0].getRegionHeight(),
                    scaleR, scaleR, angle1 + i * 36);
        }

        for (int i = 0; i < N; i++)
            batch.draw(res.tParticles[idP[i]], posP[i].x, posP[i].y);

        batch.draw(res.tPlateHor, posX, posY, originX, originY,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);
        // Each icon is placed relative to the plate's center, and its origin is the plate center
        // measured from the icon's own corner. For this bulb, x is the centered position minus
        // 115, and the origin adds 115 back, so every piece scales about the same point and the
        // layout stays together.
        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, posY + 170,
                originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, originY - 170,
                res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tPlusIcon, posX + (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, posY + 213,
                originX - (res.tPlateHor.getRegionWidth() - res.tPlusIcon.getRegionWidth()) / 2, originY - 213,
                res.tPlusIcon.getRegionWidth(), res.tPlusIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115, posY + 170,
                originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115, originY - 170,
                res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale, scale, 0);
        batch.draw(res.tOfferRibbon, posX + (res.tPlateHor.getRegionWidth() - res.tOfferRibbon.getRegionWidth()) / 2 + 115, posY + 181,
                originX - (res.tPlateHor.getRegionWidth() - res.tOfferRibbon.getRegionWidth()) / 2 - 115, originY - 181,
                res.tOfferRibbon.getRegionWidth(), res.tOfferRibbon.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, saveColor);

        // scale is exactly 1 only from the end of opening until the first close frame, so the
        // texts, price and buttons appear after the plate has grown and vanish as soon as it
        // starts to shrink.
        if (scale == 1) {
            textPopup.draw(batch, 1);

            batch.draw(res.tBuyPrice, posX + (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 + 80, posY + 58,
                    originX - (res.tPlateHor.getRegionWidth() - res.tBuyPrice.getRegionWidth()) / 2 - 80, originY - 58,
                    res.tBuyPrice.getRegionWidth(), res.tBuyPrice.getRegionHeight(), scale, scale, 0);
            textCost.draw(batch, 1);
            textPlus1.draw(batch, 1);
            textPlus2.draw(batch, 1);

            // Buttons are drawn only here, but their input was installed in openPopup, so drawing
            // and touch handling begin at different moments.
            for (int i = 0; i < arrButtons.size(); i++)
                arrButtons.get(i).present(batch, dt);
        }
    }

    public void restoreCompleted(FrameBuffer frameBuffer) {
    }

    //------------------------------------------------------------------------------------------------------------------
    public interface ISpecialHintsPopup {
        /**
         * Called when the buy button is released.
         */
        void onYes();

        /**
         * Called when the cross button is released.
         */
        void onClose();
    }
}
