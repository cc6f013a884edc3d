/*
 * Plays an array of atlas regions as a frame animation driven by the delta the caller passes to
 * getKeyFrame. The constructor starts in FRAME mode, showing region 0, and setAnimation chooses
 * LOOP or PINGPONG, the speed, a pass count and a start index. In a timed mode each call adds
 * delta unless Data.PAUSE_GAME is set, steps at most one frame, and after the last pass pins a
 * frame, fires onEndAnimation once and clears the running flag.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;

public class AnimatedFrame {
    private boolean isSend = false, isAnimation = false;
    private float framesPerSecond;         // скорость анимации в количестве кадров в единицу времени
    private float frameDuration;         // продолжительность отображения кадра
    private IAnimationEndListener listener;
    private int totalFrames = 1;        // общее число кадров в анимации
    /**
     * loop is the number of passes left, with -1 meaning endless; direction is +1 or -1 in
     * ping-pong, and pingPongParity is 1 while moving forward and 0 while moving back.
     */
    private int loop, direction, pingPongParity;
    private float timeCount;
    private int frameIndex;
    private AnimationMode mode;
    private TextureAtlas.AtlasRegion[] texture;

    public enum AnimationMode {
        LOOP, PINGPONG, FRAME
    }

    public AnimatedFrame(AtlasRegion[] region) {
        texture = region;
        totalFrames = region.length;

        timeCount = 0.0f;
        frameIndex = 0;
        mode = AnimationMode.FRAME;
    }

    public void setAnimation(float framesPerSecond, AnimationMode mode,
                             int loop, int index, IAnimationEndListener event) {
        this.framesPerSecond = framesPerSecond;
        frameDuration = 1 / framesPerSecond;
        this.loop = loop;
        direction = 1;
        pingPongParity = 1;
        this.mode = mode;
        this.listener = event;
        timeCount = 0.0f;
        frameIndex = index;
        isSend = false;
        isAnimation = true;
    }

    public void resetAnimation() {
        loop = 0;
        timeCount = 0.0f;
        frameIndex = 0;
        isAnimation = true;
    }

    public void stopAnimation() {
        isAnimation = false;
    }

    public boolean isAnimation() {
        return isAnimation;
    }


    public AtlasRegion getKeyFrame(float delta) {
        switch (mode) {
            case LOOP:
                return getFrameLoop(delta);
            case PINGPONG:
                return getFramePingPong(delta);
            case FRAME:
                return getFrame(0);
            default:
                return getFrameLoop(delta);
        }
    }

    public AtlasRegion getFrame(int index) {
        return texture[index];
    }

    public int getIndexFrame() {
        return frameIndex;
    }

    public float getOffsetX() {
        return texture[frameIndex].offsetX;
    }

    public float getOffsetY() {
        return texture[frameIndex].offsetY;
    }

    public int getFrameWidth() {
        return texture[frameIndex].getRegionWidth();
    }

    public int getFrameHeight() {
        return texture[frameIndex].getRegionHeight();
    }

    private AtlasRegion getFrameLoop(float delta) {
        // Only a positive count or -1 advances time; any other negative count just returns the
        // current frame with no end event.
        if (loop > 0 || loop == -1) {
            if (!Data.PAUSE_GAME) timeCount += delta;

            if (timeCount > frameDuration) {
                // The timer restarts at zero rather than carrying the excess, so at most one frame
                // is stepped per call however large delta is.
                timeCount = 0;
                if (frameIndex < totalFrames - 1) {
                    frameIndex++;
                    if (listener != null)
                        listener.newFrame(frameIndex);
                } else {
                    // Example with 3 frames and loop 1: indices 0, 1 and 2 play, then the wrap
                    // drops loop to 0 and the block below replaces index 0 with 2.
                    if (loop != -1) loop--;

                    frameIndex = 0;
                    if (listener != null)
                        listener.newFrame(frameIndex);
                }
            }
        }

        if (loop == 0) {
            frameIndex = totalFrames - 1;
            // isSend lets the end callback fire only once, although every later call still enters
            // this block.
            if (listener != null && !isSend) {
                listener.onEndAnimation();
                isSend = true;
            }
            if (isAnimation) isAnimation = false;
        }
        return texture[frameIndex];
    }


    private AtlasRegion getFramePingPong(float delta) {
        if (loop > 0 || loop == -1) {
            if (!Data.PAUSE_GAME) timeCount += delta;
            if (timeCount > frameDuration) {
                timeCount = 0;
                // Moving forward (parity 1) this tests frameIndex < last, and moving back
                // (direction -1, parity 0) it tests frameIndex > 0. Each bounce at either end uses
                // up one pass; with 3 frames the order is 0, 1, 2, 1, 0, 1.
                if (direction * frameIndex < (totalFrames - 1) * pingPongParity)
                    frameIndex += direction;
                else {
                    if (loop != -1) loop--;
                    frameIndex += (direction = direction * (-1));
                    pingPongParity = (pingPongParity + 1) % 2;
                }
            }
        }

        if (loop == 0) {
            frameIndex = 0;
            // Unlike LOOP, the final pose is frame 0. With a listener the first finishing call
            // only sends the event and the running flag clears on the next call; without one it
            // clears at once.
            if (listener != null && !isSend) {
                listener.onEndAnimation();
                isSend = true;
            } else if (isAnimation) isAnimation = false;
        }

        return texture[frameIndex];
    }
}
