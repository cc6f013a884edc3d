/*
 * Runs a scene transition in which two table images slide in from the top and bottom edges over a
 * fading blackout and a Mask then plays for a pause. After the pause, the caller is told which
 * scene to open. setStartLeaf switches off input and starts the closing slide. draw is called each
 * frame with a batch not yet begun; it advances state through update and renders. When the pause
 * of TIME_P seconds ends, the optional listener and the IEndLeaf sender are called. setEndLeaf
 * later slides the tables back out from where they stopped and fires its listener once.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.GameManager.SceneName;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.sounds.SoundName;

public class Leaf {
    /**
     * time is the progress of the current slide, from 0 to 1; startT and startD are the starting y
     * of the top and bottom tables for that slide.
     */
    private float time, startT, startD, timeCount;
    private int dataScene;
    private GameManager gm;
    private Resources res;
    private SceneName nScene = null;
    private IEndLeaf sender = null;
    private IAnimationEndListener listenerEndAnim = null;
    private AtlasRegion texTableTop = null, texTableDown;
    private Mask mMask;
    private boolean drawLeaf = false;
    private boolean isStart = false;
    private boolean isPause = false;
    private float yTop, yDown;
    private boolean isExit = false;

    private final float TIME_S = 0.5f;// время анимации
    private final float TIME_P = 1.3f; // время паузы между анимаций появления и уходяния

    private Sprite sPlate;

    public interface IEndLeaf {
        public abstract void endLeafAnimation(SceneName name, int data);
    }

    public Leaf(GameManager m, AtlasRegion top, AtlasRegion bot, IEndLeaf s) {
        gm = m;
        res = m.getResources();
        sender = s;

        texTableTop = top;
        texTableDown = bot;
        mMask = new Mask(m, res.tMaskTable, res.tSymboltable, TIME_P);

        // Y поднимающегося/опускающегося стола
        yTop = ScreenManager.WIN_HEIGHT_MAX;
        // Both tables start just off screen: the top one above the visible height, the bottom one
        // below y = 0.
        yDown = -texTableDown.getRegionHeight();

        sPlate = new Sprite(res.tBlackoutBg, 0, 0, res.tBlackoutBg.getWidth(),
                res.tBlackoutBg.getHeight());
        sPlate.setOrigin(0, 0);
        sPlate.setPosition(0, 0);
        // With the origin at 0,0 the scale stretches the blackout from the bottom-left corner to
        // fill WIN_WIDTH_MAX by WIN_HEIGHT_MAX.
        sPlate.setScale(ScreenManager.WIN_WIDTH_MAX / sPlate.getWidth(), ScreenManager.WIN_HEIGHT_MAX / sPlate.getHeight());

        timeCount = 0;
    }

    public void setStartLeaf(SceneName nextScene, int data) {
        // Ignored while a slide is in progress, so a second request cannot restart it.
        if (!drawLeaf) {
            Gdx.input.setInputProcessor(null);

            timeCount = 0;
            startT = ScreenManager.WIN_HEIGHT_MAX;
            startD = -texTableDown.getRegionHeight();
            drawLeaf = true;
            isStart = true;
            nScene = nextScene;
            dataScene = data;
            SoundManager.play(SoundName.plate_1, 0.9f);
        }
    }

    public void setStartLeaf(SceneName nextScene, int data, IAnimationEndListener l) {
        if (!drawLeaf) {
            listenerEndAnim = l;
            setStartLeaf(nextScene, data);
        }
    }

    public void setEndLeaf(IAnimationEndListener l) {
        if (!drawLeaf) {
            timeCount = 0;
            startT = yTop;
            startD = yDown;
            drawLeaf = true;
            isStart = false;
            listenerEndAnim = l;
            SoundManager.play(SoundName.plate_2, 0.7f, 1.1f, 0);
        }
    }

    public void updateStart(float delta) {
        if (!isPause && !isExit) {
            timeCount += delta;
            // Example: 0.25 s into the 0.5 s slide, time is 0.5 and each table has moved half its
            // height.
            time = timeCount / TIME_S;

            if (time > 1) {
                time = 1;
                drawLeaf = false;
                // Clearing drawLeaf ends the slide, while isPause keeps draw rendering the closed
                // tables during the mask animation.
                isPause = true;
                timeCount = 0;

                mMask.bindTexture(res.tMaskTable, res.tSymboltable);
                mMask.start();
                SoundManager.play(SoundName.symbols);
            }

            yTop = startT - time * texTableTop.getRegionHeight();
            yDown = startD + time * texTableDown.getRegionHeight();
        }
    }

    public void updateEnd(float delta) {
        timeCount += delta;
        time = timeCount / TIME_S;

        if (time > 1) {
            time = 1;
            drawLeaf = false;

            if (listenerEndAnim != null) {
                listenerEndAnim.onEndAnimation();
                listenerEndAnim = null;
            }
        }

        yTop = startT + time * texTableTop.getRegionHeight();
        yDown = startD - time * texTableDown.getRegionHeight();
    }

    public void update(float delta) {
        if (isStart) updateStart(delta);
        else updateEnd(delta);

        if (isPause) {
            if (timeCount < TIME_P) timeCount += delta;
            else {
                isPause = false;
                timeCount = 0;

                // For EXIT the tables stay drawn and isExit freezes updateStart.
                if (nScene == SceneName.EXIT) {
                    drawLeaf = true;
                    isExit = true;
                }

                if (listenerEndAnim != null) {
                    listenerEndAnim.onEndAnimation();
                    listenerEndAnim = null;
                }

                // Reached only after a closing slide, since only updateStart sets isPause.
                if (sender != null && nScene != null)
                    sender.endLeafAnimation(nScene, dataScene);
            }
        }
    }

    public void draw(SpriteBatch sb, float delta) {
        // Returns early only when nothing is sliding and no pause is running. During the pause
        // drawLeaf is false but drawing continues.
        if (!drawLeaf || texTableTop == null) if (!isPause) return;
        update(delta);

        // The batch is begun here, so the caller must have ended it. The blackout alpha follows
        // time: it fades in while closing, fades out while opening and stays 1 through the pause.
        sb.begin();
        ScreenManager.beginMaxBg(gm.getCamera(), sb);
        // draw bg
        if (isStart) sPlate.draw(sb, time);
        else sPlate.draw(sb, 1 - time);
        // draw and move table up/down
        sb.draw(texTableTop, 0, yTop);
        sb.draw(texTableDown, 0, yDown);
        // draw mask & symbols
        mMask.present(sb, delta, 0, 0);
        ScreenManager.endMaxBg(gm.getCamera(), sb);
        sb.end();
    }

    /**
     * Hands the current table mask texture back to the Mask when both exist.
     */
    public void restoreCompleted() {
        if (mMask != null && res.tMaskTable != null)
            mMask.restoreCompleted(res.tMaskTable);
    }
}
