/*
 * A modal popup that offers a house-ad download. It grows and fades a horizontal plate in from
 * scale 0.7, showing the ad's icon, an equals sign, a bulb and a ribbon, and draws its text and
 * two buttons only once it is fully open. openPopup must run before present does anything: it sets
 * the tween endpoints, loads the icon texture and swaps the global input processor for the popup's
 * own multiplexer, saving the old one. Each frame present calls update, which either advances the
 * tween or polls the back and Q keys. closePopup and quitPopup put the saved processor back, and
 * the listener hears onYes from the download button and onClose from the cross.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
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
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

import static com.jalnoza.alchemyanimals.enums.StateMode.*;

public class SpecialHouseAdsPopup implements IPopupResolver {
    /**
     * Starting CLOSED makes present draw nothing until openPopup runs.
     */
    private StateMode state = StateMode.CLOSED;
    /**
     * Scale at the collapsed end of both the opening and the closing tween.
     */
    private final float START_END_SCALE = 0.7F;
    /**
     * Tween length in seconds; animation divides elapsed time by it to get progress from 0 to 1.
     */
    private final float TIME_S = 0.2F;
    /**
     * openPopup and closePopup rewrite these endpoints, so one interpolation in animation serves
     * both directions.
     */
    private float END_SCALE, START_SCALE, END_ALPHA, START_ALPHA, timeCount;
    private float time, scale, alpha;

    private TextureRegion icon;
    /**
     * Drawn width and height of the ad icon, whatever the loaded texture's own size.
     */
    private final int SIZE_ICON = 96;

    private GameManager gm;
    private Resources res;
    /**
     * saveIM holds the processor that was active before opening. openPopup casts it, so that
     * processor must be an InputMultiplexer or null.
     */
    private InputMultiplexer inputMultiplexer, saveIM;
    private ISpecialHouseAdsPopupListener listenerPopup;
    private float posX, posY, originX, originY;
    private Label textPopup, textPlus2;
    private ArrayList<IButton> arrButtons;
    private IButton button;

    public interface ISpecialHouseAdsPopupListener {
        void onYes();
        void onClose();
    }

    public SpecialHouseAdsPopup(GameManager gm, ISpecialHouseAdsPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();

        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        // Centres the plate horizontally; vertical centring is shifted by PADDING_Y_CONST.
        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;
        // The plate's centre in its own coordinates, reused below to scale every piece about the
        // same point.
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        LabelStyle stylePopup = new LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1));
        LabelStyle stylePlus = new LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));

        textPopup = new Label("", stylePopup);
        // 554 / 2 is integer division giving x = 277, a fixed value that does not follow posX,
        // unlike textPlus2.
        textPopup.setPosition(554 / 2, posY + 350);
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(470);
        textPopup.setWrap(true);
        // openPopup replaces this scale with one fitted to the 470 width when it receives a
        // message.
        textPopup.setFontScale(0.9f);

        textPlus2 = new Label("", stylePlus);
        textPlus2.setPosition(posX + 397, posY + 165);
        textPlus2.setAlignment(Align.center);
        textPlus2.setText(Language.get(Str.PLUS_HINTS_5));
        textPlus2.setFontScale(0.55f);

        arrButtons = new ArrayList<IButton>();
        // The button's adapter goes into the popup's own multiplexer, so it only reacts while that
        // multiplexer is the active processor.
        arrButtons.add(button = new TextButton(res.tBtnRestore[0], res.tBtnRestore[1], Language.get(Str.DOWNLOAD), gm.getFont(0), 0.7f, 0, 2, true,
                new Color(0.231f, 0.478f, 0.098f, 1), new Color(0.231f, 0.478f, 0.098f, 1), SoundName.click_down, SoundName.click_up, posX + 173, posY + 37, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) listenerPopup.onYes();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnCross[0], res.tBtnCross[1], SoundName.click_down, SoundName.click_up, posX + 547, posY + 377, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null) listenerPopup.onClose();
            }
        }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
    }

    @Override
    public void changeScene() {
    }

    /**
     * Example: with dt = 0.05 each frame, after two frames timeCount is 0.1 and time is 0.5, so an
     * opening gives scale 0.7 + 0.3 × 0.5 = 0.85 and alpha 0.5.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S;
        // Clamping stops the tween overshooting its endpoints and marks the point where the
        // animated state becomes final.
        if (time > 1) {
            time = 1;
            if (state == ANIM_OPEN) {
                state = OPENED;
            } else if (state == ANIM_CLOSE) {
                state = CLOSED;
            }
        }

        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... obj) {
        // The optional first argument is the message and must be a CharSequence; with no argument
        // the previous text stays.
        if (obj.length > 0) {
            textPopup.setText((CharSequence) obj[0]);
            textPopup.setFontScale(gm.getTextScale(textPopup, 470));
        }

        SoundManager.play(SoundName.achieve);
        state = ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        END_SCALE = 1;
        START_ALPHA = 0;
        END_ALPHA = 1;

        // The icon is only replaced when the ad manager supplies one, and the old texture is
        // disposed first; otherwise the previous icon is kept.
        if (gm.mHouseAds.getIcon() != null) {
            if (icon != null) icon.getTexture().dispose();
            icon = new TextureRegion(new Texture(gm.mHouseAds.getIcon()));
        }

        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        END_SCALE = START_END_SCALE;
        START_ALPHA = 1;
        END_ALPHA = 0;

        // Input returns to the previous processor as soon as closing starts, so the buttons stop
        // responding while the plate shrinks.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Ends at once without the closing tween.
        state = CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }

    public void update(float dt) {
        if (state == ANIM_OPEN || state == ANIM_CLOSE) {
            animation(dt);
        } else if (state == OPENED) {
            // Keys are polled each frame, and only while fully open.
            if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.Q)) {
                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        // Returning early also skips update, so the tween only advances on frames where the popup
        // is presented.
        if (state == CLOSED) return;
        update(dt);
        // The tween alpha applies to the blackout, plate and icons; bc keeps the batch's previous
        // colour so it can be restored afterwards.
        Color bc = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        batch.draw(res.tPlateHor, posX, posY, res.tPlateHor.getRegionWidth() / 2, res.tPlateHor.getRegionHeight() / 2,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(), scale, scale, 0);

        // Each piece is drawn at an offset from posX and posY, and its origin is the plate origin
        // minus that same offset. Every piece therefore scales about the plate's centre and keeps
        // its place on the plate as it grows.
        if (icon != null)
            batch.draw(icon, posX + (res.tPlateHor.getRegionWidth() - SIZE_ICON) / 2 - 115,
                    posY + 185,
                    originX - (res.tPlateHor.getRegionWidth() - SIZE_ICON) / 2 + 115,
                    originY - 185,
                    SIZE_ICON, SIZE_ICON, scale, scale, 0);

        batch.draw(res.tEqualsIcon, posX + (res.tPlateHor.getRegionWidth() - res.tEqualsIcon.getRegionWidth()) / 2,
                posY + 205,
                originX - (res.tPlateHor.getRegionWidth() - res.tEqualsIcon.getRegionWidth()) / 2,
                originY - 205,
                res.tEqualsIcon.getRegionWidth(), res.tEqualsIcon.getRegionHeight(), scale * 0.9f, scale * 0.9f, 0);

        batch.draw(res.tBulbIcon, posX + (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 + 115,
                posY + 170,
                originX - (res.tPlateHor.getRegionWidth() - res.tBulbIcon.getRegionWidth()) / 2 - 115,
                originY - 170,
                res.tBulbIcon.getRegionWidth(), res.tBulbIcon.getRegionHeight(), scale * 0.9f, scale * 0.9f, 0);

        batch.draw(res.tOfferRibbon, posX + (res.tPlateHor.getRegionWidth() - res.tOfferRibbon.getRegionWidth()) / 2 + 105,
                posY + 178,
                originX - (res.tPlateHor.getRegionWidth() - res.tOfferRibbon.getRegionWidth()) / 2  - 105,
                originY - 178,
                res.tOfferRibbon.getRegionWidth(), res.tOfferRibbon.getRegionHeight(), scale, scale, 0);

        gm.restoreBatchAlpha(batch, bc);

        // Text and buttons appear only when the opening tween clamps scale to exactly 1, and they
        // are drawn at full opacity. During closing they vanish on the first frame that moves the
        // scale.
        if (scale == 1) {
            textPopup.draw(batch, 1);
            textPlus2.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++) arrButtons.get(i).present(batch, dt);
        }
    }

    @Override
    public boolean getState() {
        // True while opening, open or closing.
        return state != CLOSED;
    }
}
