/*
 * Shows a modal panel announcing a newly created element. openPopup fills the labels and texture
 * index, swaps the game's input processor for this popup's own multiplexer holding a single
 * button, and starts a 0.2-second grow-and-fade-in. present drives each frame by calling update,
 * which advances the open or close animation or, once opened, closes on a touch outside the plate.
 * closePopup puts the saved input processor back at once and reverses the animation. When that
 * animation ends, the listener learns which kind of element was shown.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

public class NewElementPopup implements IPopupResolver {
    private Resources res;
    private GameManager gm;
    private StateMode state = StateMode.CLOSED;

    /**
     * The START_ and END_ values are the endpoints that animation interpolates between. openPopup
     * and closePopup swap them, so one routine serves both directions.
     */
    private float scale, START_SCALE, END_SCALE, END_SCALE_PLATE, START_SCALE_PLATE, alpha, START_ALPHA, END_ALPHA, scalePlate, originX, originY, posX, posY;
    private float time, timeCount;
    private final float START_END_SCALE = 0.7f, START_END_SCALE_PLATE = 0.5f, TIME_S = 0.2f, TIME_WAIT_CLOSE = 4.0f;
    private INewElementPopupListener listenerPopup;
    private InputMultiplexer saveIM, inputMultiplexer;
    private IButton button;
    private ArrayList<IButton> arrButtons;
    private int idTex;
    private Label textPopup, elementName;
    /**
     * Set only when openPopup receives a fourth argument. It decides whether the end of closing
     * calls onCloseBase or onClose.
     */
    private boolean isBase = false;

    public NewElementPopup(GameManager gm, INewElementPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        inputMultiplexer = new InputMultiplexer();

        this.listenerPopup = listenerPopup;

        posX = (ScreenManager.WIN_WIDTH_CONST - res.tPlateHor.getRegionWidth()) / 2;
        posY = (ScreenManager.WIN_HEIGHT_CONST - res.tPlateHor.getRegionHeight()) / 2 + ScreenManager.PADDING_Y_CONST;
        originX = res.tPlateHor.getRegionWidth() / 2;
        originY = res.tPlateHor.getRegionHeight() / 2;

        Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1));
        textPopup = new Label("", style);
        textPopup.setPosition(724 / 2, posY + 335);
        textPopup.setWrap(true);
        textPopup.setFontScale(0.9f);
        textPopup.setText(Language.get(Str.NEW_ELEMENT_CREATED));
        textPopup.setAlignment(Align.center);
        textPopup.setWidth(300);

        Label.LabelStyle style1 = new Label.LabelStyle(gm.getFontElement(0), new Color(0.212f, 0.122f, 0.106f, 1));
        elementName = new Label("", style1);
        elementName.setPosition(512, posY + 202);
        elementName.setAlignment(Align.center);
        elementName.setFontScale(1.25f);
        elementName.setText("");

        arrButtons = new ArrayList<>();


        // Touch-up only calls closePopup. The adapter sits on this popup's own multiplexer, so it
        // receives input only while openPopup has installed that multiplexer.
        button = new Button(res.tBtnYes[0], res.tBtnYes[1], SoundName.click_down, SoundName.click_up,
                posX + 211, posY + 55, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                closePopup();
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

    }

    public void animation(float delta) {
        // time is the elapsed fraction of the 0.2-second animation, clamped to 1 below. For
        // example, 0.1 s into opening gives time 0.5, element scale 0.85, plate scale 0.725 and
        // alpha 0.5.
        time = (timeCount += delta) / TIME_S;
        if (time > 1) {
            time = 1;
            // The end of opening switches to OPENED, so update starts watching for outside
            // touches. The end of closing fires the listener once, because CLOSED stops present
            // from calling animation again.
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
                timeCount = 0;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                if (listenerPopup != null) {
                    if (isBase) listenerPopup.onCloseBase();
                    else listenerPopup.onClose();
                }
            }
        }
        scalePlate = START_SCALE_PLATE + (END_SCALE_PLATE - START_SCALE_PLATE) * time;
        scale = START_SCALE + (END_SCALE - START_SCALE) * time;
        alpha = START_ALPHA + (END_ALPHA - START_ALPHA) * time;
    }

    @Override
    public void openPopup(Object... args) {
        // Arguments are positional: text, element texture index, element name. A fourth argument
        // of any value marks a base element. Omitted arguments keep the values from the previous
        // opening.
        if (args.length > 0) textPopup.setText((CharSequence) args[0]);
        if (args.length > 1) idTex = (int) args[1];
        if (args.length > 2) elementName.setText((CharSequence) args[2]);
        if (args.length > 3) isBase = true;
        else isBase = false;
        state = StateMode.ANIM_OPEN;
        timeCount = 0;
        START_SCALE = START_END_SCALE;
        START_SCALE_PLATE = START_END_SCALE_PLATE;
        END_SCALE = 1;
        END_SCALE_PLATE = 0.95f;
        START_ALPHA = 0;
        END_ALPHA = 1;
        // The current processor must be an InputMultiplexer or the cast throws. It is kept so that
        // closePopup and quitPopup can restore it.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;
        timeCount = 0;
        START_SCALE = 1;
        START_SCALE_PLATE = 0.95f;
        END_SCALE = START_END_SCALE;
        END_SCALE_PLATE = START_END_SCALE_PLATE;
        START_ALPHA = 1;
        END_ALPHA = 0;
        if (listenerPopup != null) listenerPopup.onStartClose();
        // Input returns to the saved processor immediately, not after the animation, so the button
        // stops receiving touches while the popup shrinks.
        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Closes instantly, with no animation and no listener callback.
        state = StateMode.CLOSED;
        Gdx.input.setInputProcessor(saveIM);
    }


    public void update(float delta) {
        // A touch outside the plate closes the popup; touches inside are left to the button
        // through the multiplexer. ScreenManager maps the touch coordinates before the hit test.
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) animation(delta);
        else if (state == StateMode.OPENED && Gdx.input.isTouched() && !containsPopup(ScreenManager.getMaxScreenX(Gdx.input.getX()), ScreenManager.getMaxScreenY(Gdx.input.getY())))
            closePopup();
    }

    private boolean containsPopup(int x, int y) {
        // The hit box is the plate at its opened scale of 0.95, centred on the same point as the
        // unscaled plate at posX/posY. Edges are exclusive, so a touch exactly on the border
        // counts as outside.
        float width = res.tPlateHor.getRegionWidth() * 0.95f;
        float height = res.tPlateHor.getRegionHeight() * 0.95f;
        float x1 = (ScreenManager.WIN_WIDTH_CONST - width) / 2;
        float y1 = (ScreenManager.WIN_HEIGHT_CONST - height) / 2 + ScreenManager.PADDING_Y_CONST;
        return x > (x1) && x < (x1 + width) && y > (y1) && y < (y1 + height);
    }


    @Override
    public void present(SpriteBatch batch, float delta) {
        // Nothing is updated or drawn while CLOSED, so the popup must be opened before it
        // animates.
        if (state == StateMode.CLOSED) return;
        update(delta);
        Color color = gm.setBatchAlpha(batch, alpha);
        gm.drawBlackout(batch);
        batch.draw(res.tPlateHor, posX, posY,
                originX, originY,
                res.tPlateHor.getRegionWidth(), res.tPlateHor.getRegionHeight(),
                scalePlate, scalePlate, 0);

        // The element is centred horizontally and lifted 217 above the plate's bottom. Its origin
        // is shifted back by the same offsets, so it scales about the plate's centre and keeps its
        // place on the growing or shrinking plate.
        batch.draw(res.tElements[idTex], posX + (res.tPlateHor.getRegionWidth() - res.tElements[idTex].getRegionWidth()) / 2, posY + 217,
                originX - (res.tPlateHor.getRegionWidth() - res.tElements[idTex].getRegionWidth()) / 2, originY - 217,
                res.tElements[idTex].getRegionWidth(), res.tElements[idTex].getRegionHeight(),
                scale, scale, 0);
        gm.restoreBatchAlpha(batch, color);

        // Exact equality holds once opening ends (0.7 + 0.3 × 1). Closing drops scale below 1 on
        // its first frame, so the text and button appear only in the fully opened popup.
        if (scale == 1) {
            textPopup.draw(batch, 1);
            elementName.draw(batch, 1);
            for (int i = 0; i < arrButtons.size(); i++) arrButtons.get(i).present(batch, delta);
        }
    }


    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    /**
     * Call order on a normal close: onStartClose when closing begins, then either onCloseBase or
     * onClose when the close animation finishes.
     */
    public interface INewElementPopupListener {
        void onStartClose();

        void onClose();

        void onCloseBase();
    }
}
