/*
 * Runs the two-slot altar where elements are combined. setElement flies an element into the left
 * slot, then the right one. When the right one lands, the listener's checkElement is called, and
 * play goes on through setNewElement or setNoReaction. update must run each frame before the
 * present1, present2 and present3 draw passes; it steps flag-driven animations whose endings
 * switch on the next phase. A new element is shown in a popup, flies to its marker, shrinks, and
 * then both slots are freed and onCloseNewShow fires. A mask effect restarts at random intervals.
 */
package com.jalnoza.alchemyanimals.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.popups.NewElementPopup;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.AnimatedFrame;
import com.jalnoza.alchemyanimals.tools.Mask;

import java.util.Random;

public class Altar {
    /**
     * Events fired from update and from the popup; each call is skipped when the listener is null.
     */
    public interface IAltarListener {
        void onEndTipWait();

        void onCloseNewElementPopup(int id);

        void onEndFlyToMarker();

        void onCloseNewShow();

        /**
         * Fired once the right element has landed, with both names. Nothing in this class clears
         * the slots after it; the flow continues only through setNewElement or setNoReaction.
         */
        void checkElement(ElementName nameL, ElementName nameR);

        /**
         * Receives the info string that setElement stored for the left element.
         */
        void openInfoBtn(String name);

        void closeInfoBtn();

        void onStartClosePopup();
    }

    private Resources res;
    private IAltarListener listener;

    /**
     * An idTex of -1 marks a slot as empty, and every draw path checks it.
     */
    private Element elementL;
    private Element elementR;
    private Element elementNew;

    private Sprite placeL;
    private Sprite placeR;

    /**
     * Flight endpoints per slot. The start is the position given to setElement; the end is the
     * fixed altar slot.
     */
    private float START_XL, END_XL, START_YL, END_YL;
    private float START_XR, END_XR, START_YR, END_YR;
    private float MARKER_X, MARKER_Y;
    /**
     * Altar slot coordinates. XL_ALTAR + 139 equals X_CENTER, which is where the new element
     * appears.
     */
    private final int XL_ALTAR = 342, XR_ALTAR = 620, Y_ALTAR = 511;
    /**
     * Seconds a placed element takes to fly in; setTip switches it between 0.45 and 0.55.
     */
    private float TIME_S = 0.45f;

    /**
     * animL and animR mean the element is flying. inL and inR mean the slot is occupied, from
     * setElement until it is closed or the new-element show ends.
     */
    private boolean animL = false;
    private boolean animR = false;
    private boolean inL = false;
    private boolean inR = false;

    /**
     * timeCountL also serves as the clock for the new element's flight to its marker.
     */
    private float timeCountL;
    private float timeCountR;
    private float alphaL;
    private float alphaR;
    private float scaleL;
    private float scaleR;

    /**
     * Landing-ring phase, which follows each flight.
     */
    private boolean animSL = false;
    private boolean animSR = false;

    /**
     * Close animation: scale rises to 1.2, then dL or dR flips to -1 and scale falls to 0.2 before
     * the slot is cleared.
     */
    private boolean animCloseL = false;
    private boolean animCloseR = false;
    private float scaleCL = 1, scaleCR = 1;
    private float scaleNew = 1;
    private float dL = 1, dR = 1;

    /**
     * Reaction phases, in order: animCircle while the circle frames run, animNewShow while the
     * popup shows, animRunNew for the flight to the marker, then animScaleNew for the shrink.
     * animNewElement spans the whole sequence.
     */
    private boolean animNewElement = false;
    private boolean animCircle = false;
    private boolean animNewShow = false;
    private boolean animNewPresent = false;
    private boolean animRunNew = false;
    private boolean animScaleNew = false;

    /**
     * Shared scratch values. time is overwritten by both slot flights and by the marker flight.
     */
    private float x, y;
    private float countTime = 0f;
    private float time;
    /**
     * Seconds for the new element's flight to its marker.
     */
    private final float TIME_R = 0.9f;
    private final int X_CENTER = 481;

    /**
     * The red no-reaction symbol fades in and then out; dRed gives the direction.
     */
    private boolean isNoReaction = false;
    private float alphaRed = 0;
    private int dRed = 1;
    /**
     * isWait is armed only in tip mode, when the left landing ring ends.
     */
    private boolean isTip = false;
    private boolean isWait = false;
    private float countTimeWait = 0;

    private AnimatedFrame animNew;
    private Sprite symbolRed;

    /**
     * Seconds until the mask effect next starts; the first start comes after 0.3 s.
     */
    private float countTimeRand = 0.3f;

    public NewElementPopup mPopup;
    private Mask mMask;

    public Altar(final GameManager gm, IAltarListener listener) {
        res = gm.getResources();
        this.listener = listener;
        elementL = new Element(res, -1, 0, null, null, null, null, true);
        elementR = new Element(res, -1, 0, null, null, null, null, true);
        elementNew = new Element(res, -1, 0, null, null, null, null, true);

        res.pNewElement.setPosition(X_CENTER + 9, Y_ALTAR + 86);

        placeL = new Sprite(res.tHs, 0, 0, res.tHs.getRegionWidth(), res.tHs.getRegionHeight());
        placeL.setPosition(X_CENTER - 141, 609);

        // A centred origin makes setScale grow the ring around its middle.
        placeL.setOrigin(placeL.getWidth() / 2, placeL.getHeight() / 2);

        placeR = new Sprite(res.tHs, 0, 0, res.tHs.getRegionWidth(), res.tHs.getRegionHeight());
        placeR.setPosition(X_CENTER + 136, 609);

        placeR.setOrigin(placeR.getWidth() / 2, placeR.getHeight() / 2);

        animNew = new AnimatedFrame(res.tAnimNew);

        symbolRed = new Sprite(res.tSymbolRed, 0, 0, res.tSymbolRed.getRegionWidth(), res.tSymbolRed.getRegionHeight());
        symbolRed.setPosition(280, Y_ALTAR + 18);

        mPopup = new NewElementPopup(gm, new NewElementPopup.INewElementPopupListener() {
            @Override
            public void onCloseBase() {

            }

            @Override
            public void onClose() {
                // animRunNew reuses timeCountL, so resetting it here starts the marker flight from
                // zero.
                animRunNew = true;
                animNewShow = false;
                animNewPresent = false;
                timeCountL = 0;

                if (listener != null)
                    listener.onCloseNewElementPopup(elementNew.getId());
            }

            @Override
            public void onStartClose() {
                if (listener != null)
                    listener.onStartClosePopup();
            }
        });

        mMask = new Mask(gm, res.tMaskGame, res.tSymbolGame, 0.9f);
    }

    public void update(float delta) {
        // Each mask start schedules the next one a random whole 5 to 14 seconds later, since
        // nextInt(10) yields 0 to 9.
        if (countTimeRand - delta > 0) {
            countTimeRand -= delta;
        } else {
            mMask.bindTexture(res.tMaskGame, res.tSymbolGame);
            mMask.start();
            countTimeRand = (new Random().nextInt(10) + 5);
        }

        // In tip mode, once the left place ring finishes, onEndTipWait fires 0.3 s later.
        if (isWait) {
            if (countTimeWait + delta < 0.3f) {
                countTimeWait += delta;
            } else {
                isWait = false;
                if (listener != null)
                    listener.onEndTipWait();
            }
        }
        // Order matters within a frame. For example, noReaction runs after animClose, so a close
        // it starts is first advanced on the next frame.
        animFly(delta);
        animPlace(delta);
        animClose(delta);
        animCircle(delta);
        animNewElement(delta);
        noReaction(delta);

    }

    public void animFly(float dt) {
        if (animL) {
            timeCountL += dt;
            // time is the elapsed fraction of TIME_S, clamped to 1 so the element stops exactly on
            // its slot. For example, 0.225 s into a 0.45 s flight gives 0.5, halfway.
            time = timeCountL / TIME_S;
            if (time > 1) {
                time = 1;
                animL = false;
                animSL = true;
                scaleL = 1;
                alphaL = 1;
                SoundManager.play(SoundName.element_place);
                if (listener != null) {
                    // the info button is offered for all ids from 24 up, except most of the 169..191 range
                    if (idTexture >= Data.START_OPEN && !(idTexture >= 169 && idTexture <= 191 && idTexture != 185 && idTexture != 171 && idTexture != 172 && idTexture != 176)) {
                        // Uses the info and id that setElement stored for the left slot.
                        listener.openInfoBtn(nameForUrl);
                    }
                }
            }
            elementL.posX = START_XL + time * (END_XL - START_XL);
            elementL.posY = START_YL + time * (END_YL - START_YL);
        }

        if (animR) {
            timeCountR += dt;
            time = timeCountR / TIME_S;
            if (time > 1) {
                time = 1;
                animR = false;
                animSR = true;
                scaleR = 1;
                alphaR = 1;
                SoundManager.play(SoundName.element_place);
                // The right landing triggers the combination check; the left landing never does.
                if (listener != null)
                    listener.checkElement(elementL.getName(), elementR.getName());
            }
            elementR.posX = START_XR + time * (END_XR - START_XR);
            elementR.posY = START_YR + time * (END_YR - START_YR);
        }
    }

    public void animPlace(float dt) {
        if (animSL) {
            // The ring grows 11 per second from 1 to 5, taking about 0.36 s. Its alpha drops 3.3
            // per second and reaches 0 after about 0.3 s, so it is invisible before it stops.
            if (scaleL + dt * 11 < 5) {
                scaleL += dt * 11;
            } else {
                animSL = false;
                // Only the left ring arms the tip wait.
                isWait = isTip;
                countTimeWait = 0;
            }

            if (alphaL - dt * 3.3f > 0) {
                alphaL -= dt * 3.3f;
            } else {
                alphaL = 0;
            }
        }
        if (animSR) {
            if (scaleR + dt * 11 < 5) {
                scaleR += dt * 11;
            } else {
                animSR = false;
            }

            if (alphaR - dt * 3.3f > 0) {
                alphaR -= dt * 3.3f;
            } else {
                alphaR = 0;
            }
        }
    }

    public void animClose(float dt) {
        if (animCloseL) {
            // dL is a float compared with exactly 1; it only ever holds 1 or -1.
            if (dL == 1) {
                if (scaleCL + dt * 5 < 1.2f) {
                    scaleCL += dt * 5;
                } else {
                    scaleCL = 1.2f;
                    dL = -dL;
                }
            } else {
                if (scaleCL - dt * 5 > 0.2f) {
                    scaleCL -= dt * 5;
                } else {
                    // At the bottom of the shrink the slot is freed and scale reset for the next
                    // element. At 5 per second, the close takes 0.04 s up and 0.2 s down.
                    animCloseL = false;
                    scaleCL = 1;
                    dL = 1;
                    inL = false;
                    elementL.idTex = -1;
                }
            }
        }
        if (animCloseR) {
            if (dR == 1) {
                if (scaleCR + dt * 5 < 1.2f) {
                    scaleCR += dt * 5;
                } else {
                    scaleCR = 1.2f;
                    dR = -dR;
                }
            } else {
                if (scaleCR - dt * 5 > 0.2f) {
                    scaleCR -= dt * 5;
                } else {
                    animCloseR = false;
                    scaleCR = 1;
                    dR = 1;
                    inR = false;
                    elementR.idTex = -1;
                }
            }
        }
    }

    public void animCircle(float dt) {
        if (animCircle) {
            // Frame 20 hides both input elements behind the circle. From frame 41 the new element
            // is drawn and the reaction sound plays once, because animCircle is then cleared.
            if (animNew.getIndexFrame() >= 20) {
                elementL.idTex = -1;
                elementR.idTex = -1;
            }
            if (animNew.getIndexFrame() >= 41) {

                animNewPresent = true;
                animCircle = false;
                SoundManager.play(SoundName.reaction);
            }
        }
    }

    public void animNewElement(float dt) {
        if (animNewShow) {
            // Orbits at 5 radians per second with radius 35 around (X_CENTER + 34, Y_ALTAR + 33),
            // so one turn takes about 1.26 s.
            countTime += dt * 5;
            x = (float) (X_CENTER + 34 + 35 * Math.cos(countTime));
            y = (float) (Y_ALTAR + 33 + 35 * Math.sin(countTime));
            res.pNewElement.setPosition(x, y + ScreenManager.PADDING_Y_CONST);

            // getState is checked every frame, so openPopup is called only while the popup is not
            // yet open.
            if (!mPopup.getState())
                mPopup.openPopup(Language.get(Str.NEW_ELEMENT_CREATED), elementNew.idTex, elementNew.getStrName());
        }
        if (animRunNew) {
            timeCountL += dt;
            time = timeCountL / TIME_R;
            if (time > 1) {
                time = 1;
                animRunNew = false;
                animScaleNew = true;
                if (listener != null)
                    listener.onEndFlyToMarker();
            }
            // Straight-line path from the altar centre to the marker over TIME_R.
            elementNew.posX = X_CENTER + time * (MARKER_X - X_CENTER);
            elementNew.posY = Y_ALTAR + time * (MARKER_Y - Y_ALTAR);
        }
        if (animScaleNew) {
            // Shrinks 2 per second from 1 to 0.2, about 0.4 s, then ends the whole show.
            if (scaleNew - dt * 2 > 0.2f) {
                scaleNew -= dt * 2;
            } else {
                animScaleNew = false;
                closeNewShow();
            }
        }
    }

    public void noReaction(float dt) {
        if (isNoReaction) {
            // Fades in at 1.5 per second (about 0.67 s) and out at 1.7 per second (about 0.59 s).
            // Only the right element is then closed; the left one stays on the altar.
            if (dRed == 1) {
                if (alphaRed + dt * 1.5f < 1) {
                    alphaRed += dt * 1.5f;
                } else {
                    alphaRed = 1;
                    dRed = -dRed;
                }
            } else {
                if (alphaRed - dt * 1.7f > 0) {
                    alphaRed -= dt * 1.7f;
                } else {
                    isNoReaction = false;
                    alphaRed = 0;
                    animCloseR = true;
                    scaleCR = 1;
                    dR = 1;
                }
            }
        }
    }

    /**
     * First layer: the mask, the red symbol, and elements at rest on the altar, meaning neither
     * flying nor showing a ring.
     */
    public void present1(SpriteBatch batch, float dt) {
        mMask.present(batch, dt, 281, Y_ALTAR + 18);

        if (isNoReaction) {
            symbolRed.draw(batch, alphaRed);
        }

        if (elementL.idTex != -1 && !animL && !animSL) {
            // The origin at half the region size makes scaleCL scale around the element's centre.
            // PADDING_Y_CONST shifts every draw vertically.
            batch.draw(elementL.getAtlasRegion(), elementL.posX, elementL.posY + ScreenManager.PADDING_Y_CONST, elementL.getAtlasRegion().getRegionWidth() / 2,
                    elementL.getAtlasRegion().getRegionHeight() / 2, elementL.getAtlasRegion().getRegionWidth(), elementL.getAtlasRegion().getRegionHeight(),
                    scaleCL, scaleCL, 0);
        }
        if (elementR.idTex != -1 && !animR && !animSR) {
            batch.draw(elementR.getAtlasRegion(), elementR.posX, elementR.posY + ScreenManager.PADDING_Y_CONST, elementR.getAtlasRegion().getRegionWidth() / 2,
                    elementR.getAtlasRegion().getRegionHeight() / 2, elementR.getAtlasRegion().getRegionWidth(), elementR.getAtlasRegion().getRegionHeight(),
                    scaleCR, scaleCR, 0);
        }
    }

    /**
     * Tip mode only: highlights the spot each element is flying from, offset by 14 to frame it.
     */
    public void present2(SpriteBatch batch, float dt) {
        if (isTip && animL) {
            batch.draw(res.tSelect, START_XL - 14, START_YL - 14);
        }
        if (isTip && animR) {
            batch.draw(res.tSelect, START_XR - 14, START_YR - 14);
        }
    }

    /**
     * Top layer, drawn in this order: rings, moving elements, the new element under the circle
     * frames, the popup, then the particle and the new element above the popup while it is shown,
     * flying or shrinking.
     */
    public void present3(SpriteBatch batch, float dt) {
        if (animSL) {
            placeL.setScale(scaleL);
            placeL.draw(batch, alphaL);
        }

        if (animSR) {
            placeR.setScale(scaleR);
            placeR.draw(batch, alphaR);
        }

        if (elementL.idTex != -1 && (animL || animSL)) {
            batch.draw(elementL.getAtlasRegion(), elementL.posX, elementL.posY + ScreenManager.PADDING_Y_CONST, elementL.getAtlasRegion().getRegionWidth() / 2,
                    elementL.getAtlasRegion().getRegionHeight() / 2, elementL.getAtlasRegion().getRegionWidth(), elementL.getAtlasRegion().getRegionHeight(),
                    scaleCL, scaleCL, 0);
        }
        if (elementR.idTex != -1 && (animR || animSR)) {
            batch.draw(elementR.getAtlasRegion(), elementR.posX, elementR.posY + ScreenManager.PADDING_Y_CONST, elementR.getAtlasRegion().getRegionWidth() / 2,
                    elementR.getAtlasRegion().getRegionHeight() / 2, elementR.getAtlasRegion().getRegionWidth(), elementR.getAtlasRegion().getRegionHeight(),
                    scaleCR, scaleCR, 0);
        }
        // Between frame 41 and the end of the circle, the new element sits under the animation
        // frames. onEndAnimation then clears animNewPresent, and the last block draws it instead.
        if (elementNew.idTex != -1 && animNewPresent) {
            batch.draw(elementNew.getAtlasRegion(), elementNew.posX, elementNew.posY + ScreenManager.PADDING_Y_CONST, elementNew.getAtlasRegion().getRegionWidth() / 2,
                    elementNew.getAtlasRegion().getRegionHeight() / 2, elementNew.getAtlasRegion().getRegionWidth(), elementNew.getAtlasRegion().getRegionHeight(),
                    scaleNew, scaleNew, 0);
        }

        if (animNew.isAnimation()) {
            batch.draw(animNew.getKeyFrame(dt), X_CENTER - 143 + animNew.getOffsetX(), Y_ALTAR - 66 + animNew.getOffsetY() + ScreenManager.PADDING_Y_CONST);
        }

        mPopup.present(batch, dt);

        if (elementNew.idTex != -1 && animNewShow) {
            res.pNewElement.draw(batch, dt);
        }

        if (elementNew.idTex != -1 && (animNewShow || animRunNew || animScaleNew)) {
            batch.draw(elementNew.getAtlasRegion(), elementNew.posX, elementNew.posY + ScreenManager.PADDING_Y_CONST, elementNew.getAtlasRegion().getRegionWidth() / 2,
                    elementNew.getAtlasRegion().getRegionHeight() / 2, elementNew.getAtlasRegion().getRegionWidth(), elementNew.getAtlasRegion().getRegionHeight(),
                    scaleNew, scaleNew, 0);
        }
    }

    /**
     * Info and id of the left element, kept for the info-button check when it lands.
     */
    private String nameForUrl;
    private int idTexture;

    /**
     * Fills the left slot if free, otherwise the right; when both are occupied the call is
     * ignored. Only the left slot records info and id.
     */
    public void setElement(int idTex, float x, float y, ElementName name, String info) {
        if (!inL) {
            elementL.setName(name);
            elementL.idTex = idTex;
            START_XL = x;
            START_YL = y;
            elementL.posX = x;
            elementL.posY = y;
            END_XL = XL_ALTAR;
            END_YL = Y_ALTAR;
            inL = true;
            animL = true;
            timeCountL = 0;
            nameForUrl = info;
            idTexture = idTex;
        } else if (!inR) {
            elementR.setName(name);
            elementR.idTex = idTex;
            START_XR = x;
            START_YR = y;
            elementR.posX = x;
            elementR.posY = y;
            END_XR = XR_ALTAR;
            END_YR = Y_ALTAR;
            inR = true;
            animR = true;
            timeCountR = 0;
        }
    }

    /**
     * A tap removes only the left element, and only once it has landed, the right slot is empty,
     * no reaction is running, no close is underway and tip mode is off. Returns true when the tap
     * was consumed.
     */
    public boolean touchUp(int x, int y) {
        if (inL && !animL && elementL.contains(x, y)) {
            if (!inR && !animNewElement && !animCloseL && !isTip) {

                SoundManager.play(SoundName.click_element);
                animCloseL = true;
                scaleCL = 1;
                dL = 1;
                if (listener != null)
                    listener.closeInfoBtn();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the left slot at once, without the close animation.
     */
    public void closeElementL() {
        animCloseL = false;
        scaleCL = 1;
        dL = 1;
        inL = false;
        elementL.idTex = -1;
        if (listener != null)
            listener.closeInfoBtn();
    }

    /**
     * Pushes the next mask start 100 s away; update still restarts the mask when that runs out.
     */
    public void setOffSymbol() {
        this.countTimeRand = 100;
    }

    public void setNewElement(int idTex, ElementName name, String strName, int id) {
        elementNew.setName(name);
        elementNew.idTex = idTex;
        elementNew.setStrName(strName);
        elementNew.posX = XL_ALTAR + 139;
        elementNew.posY = Y_ALTAR;
        elementNew.setId(id);
        animNewElement = true;
        animCircle = true;
        scaleNew = 1;

        // Markers sit in columns of seven: MARKER_X is 45 + column × 868, and MARKER_Y falls 60
        // per row from 425. For example, id 9 gives column 1, row 2, so (913, 305).
        int column = id / 7;
        MARKER_X = (column * 35 + 45) + column * 833;
        MARKER_Y = 425 - id % 7 * 60;

        SoundManager.play(SoundName.new_element);

        animNew.setAnimation(30f, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
            @Override
            public void onEndAnimation() {
                // When the circle animation ends, the orbit restarts at angle 0, which is (550,
                // 544) before padding, and the particle effect restarts there.
                countTime = 0;
                x = (float) (X_CENTER + 34 + 35 * Math.cos(0));
                y = (float) (Y_ALTAR + 33 + 35 * Math.sin(0));
                res.pNewElement.setPosition(x, y + ScreenManager.PADDING_Y_CONST);
                res.pNewElement.reset();
                res.pNewElement.start();
                animNewShow = true;
                animNewPresent = false;
            }
        });
        if (listener != null)
            listener.closeInfoBtn();
    }

    public void closeNewShow() {
        // Frees both slots; their idTex values were already set to -1 at circle frame 20.
        inL = false;
        inR = false;
        elementNew.idTex = -1;
        animNewShow = false;
        animNewPresent = false;
        animNewElement = false;
        if (listener != null)
            listener.onCloseNewShow();
    }

    /**
     * Restarts the red fade from zero; its end later closes the right element.
     */
    public void setNoReaction() {
        isNoReaction = true;
        dRed = 1;
        alphaRed = 0;
    }

    public boolean getAnim() {
        return animNewElement;
    }

    /**
     * True while any slot is occupied or a reaction is running.
     */
    public boolean getAllAnim() {
        return inL || inR || animNewElement;
    }

    /**
     * True only when the left element sits alone and no reaction is running.
     */
    public boolean getIn() {
        return inL && !inR && !animNewElement;
    }

    public void setTip(boolean tip) {
        isTip = tip;
        if (isTip)
            TIME_S = 0.55f;
        else
            TIME_S = 0.45f;
    }

    /**
     * Passes the current mask texture back to the mask.
     */
    public void restoreCompleted() {
        mMask.restoreCompleted(res.tMaskGame);
    }
}
