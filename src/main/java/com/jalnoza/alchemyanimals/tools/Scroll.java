/*
 * Tracks a two-axis scroll offset driven by touch gestures, keeping a target amount and a visual
 * amount that eases toward it each frame. touchDown marks a gesture as inside the area and stops
 * any fling. Pan then moves the target directly, and fling starts a fading velocity; both act only
 * after touchDown has set isContains. update runs the fling, eases the visual amounts, and once
 * panning ends pulls an overscrolled target back inside 0 to max. Callers read the visual amounts
 * and can poll isAnimating to see whether the last update changed anything.
 */
package com.jalnoza.alchemyanimals.tools;

import com.badlogic.gdx.math.MathUtils;

public class Scroll {

    private float amountX, amountY, visualAmountX, visualAmountY;
    public boolean isContains;
    private float velocityX, velocityY;
    private float flingTimer;
    /**
     * Velocity is scaled by the remaining fraction of this time, so a fling fades linearly to zero
     * over it.
     */
    private float flingTime = 1f;
    private float maxX, maxY;
    private boolean clamp = true;
    private boolean overscrollX, overscrollY;
    /**
     * How far past 0 or max the target may go while overscroll is on; it is also the divisor in
     * the pull-back speed.
     */
    private float overscrollDistance;
    private float overscrollSpeedMin = 30f;
    private float overscrollSpeedMax = 300f ;

    private boolean panning = false;
    private boolean animating = false;

    /**
     * Easing factor for the visual catch-up: 25 while panning and 7 otherwise. It is 0 until reset
     * or pan sets it, which leaves only the 500-per-second floor.
     */
    private int SPEED_FLING;
    private final int SPEED_FLING_MIN = 7;
    private final int SPEED_FLING_MAX = 25;

    public Scroll(float maxWidth, float maxHeight, boolean overscroll, float overscrollDistance) {
        maxX = maxWidth;
        maxY = maxHeight;
        overscrollX = overscroll;
        overscrollY = overscroll;
        this.overscrollDistance = overscrollDistance;
    }

    public void update(float delta) {
        animating = false;
        if (flingTimer > 0) {
            // alpha falls from 1 to 0 over the fling. Example: velocity 1000, halfway through the
            // 1-second fling, delta 0.016 moves the target by 1000*0.5*0.016 = 8.
            float alpha = flingTimer / flingTime;
            amountX -= velocityX * alpha * delta;
            amountY -= velocityY * alpha * delta;

            clamp();
            // Stop fling if hit overscroll distance.
            if (amountX == -overscrollDistance) velocityX = 0;
            // The equality tests match because clamp pins an overshooting value to exactly
            // -overscrollDistance.
            if (amountX >= maxX + overscrollDistance) velocityX = 0;
            if (amountY == -overscrollDistance) velocityY = 0;
            if (amountY >= maxY + overscrollDistance) velocityY = 0;

            flingTimer -= delta;
            if (flingTimer <= 0) {
                flingTimer = 0;
                velocityX = 0;
                velocityY = 0;
            }
            animating = true;
        }

        if (visualAmountX != amountX) {
            if (visualAmountX < amountX) {
                // The step is the larger of a 500-per-second floor and SPEED_FLING*delta of the
                // remaining gap, and min/max stop it from overshooting. Example: gap 100,
                // SPEED_FLING 7, delta 0.016 gives max(8, 11.2) = 11.2.
                float step = Math.max(delta * 500, (amountX - visualAmountX) * SPEED_FLING * delta);
                visualScrollX(Math.min(amountX, visualAmountX + step));
            } else {
                float step = Math.max(delta * 500, (visualAmountX - amountX) * SPEED_FLING * delta);
                visualScrollX(Math.max(amountX, visualAmountX - step));
            }
            animating = true;
        }
        if (visualAmountY != amountY) {
            if (visualAmountY < amountY) {
                float step = Math.max(500 * delta, (amountY - visualAmountY) * SPEED_FLING * delta);
                visualScrollY(Math.min(amountY, visualAmountY + step));
            } else {
                float step = Math.max(500 * delta, (visualAmountY - amountY) * SPEED_FLING * delta);
                visualScrollY(Math.max(amountY, visualAmountY - step));
            }
            animating = true;
        }

        // Pull-back runs only once the finger is lifted, so an overscroll holds while panning
        // continues.
        if (!panning) {
            if (overscrollX) {
                if (amountX < 0) {
                    // Speed rises linearly from 30 at the edge to 300 at the full overscroll
                    // distance. Example: amountX -50 with distance 100 gives 30 + 270*0.5 = 165
                    // per second toward 0; crossing 0 snaps to 0.
                    amountX += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountX / overscrollDistance) * delta;
                    if (amountX > 0) scrollX(0);
                    animating = true;
                } else if (amountX > maxX) {
                    // -(maxX - amountX) is the overshoot past maxX, so the far edge uses the same
                    // speed curve.
                    amountX -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxX - amountX) / overscrollDistance) * delta;
                    if (amountX < maxX) scrollX(maxX);
                    animating = true;
                }
            }
            if (overscrollY) {
                if (amountY < 0) {
                    amountY += (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -amountY / overscrollDistance) * delta;
                    if (amountY > 0) scrollY(0);
                    animating = true;
                } else if (amountY > maxY) {
                    amountY -= (overscrollSpeedMin + (overscrollSpeedMax - overscrollSpeedMin) * -(maxY - amountY) / overscrollDistance) * delta;
                    if (amountY < maxY) scrollY(maxY);
                    animating = true;
                }
            }
        }
    }

    void clamp() {
        if (!clamp) return;
        // With overscroll on, the allowed range widens by overscrollDistance on both sides;
        // otherwise it is 0 to max.
        scrollX(overscrollX ? MathUtils.clamp(amountX, -overscrollDistance, maxX + overscrollDistance) : MathUtils.clamp(amountX, 0, maxX));
        scrollY(overscrollY ? MathUtils.clamp(amountY, -overscrollDistance, maxY + overscrollDistance) : MathUtils.clamp(amountY, 0, maxY));
    }

    protected void visualScrollX(float pixelsX) {
        visualAmountX = pixelsX;
    }

    protected void visualScrollY(float pixelsY) {
        visualAmountY = pixelsY;
    }

    protected void scrollX(float pixelsX) {
        this.amountX = pixelsX;
    }

    protected void scrollY(float pixelsY) {
        this.amountY = pixelsY;
    }

    /**
     * Sets target and visual together, so the view jumps with no easing.
     */
    public void setVisualAmountX(float value) {
        visualAmountX = amountX = value;
    }

    public void setVisualAmountY(float value) {
        visualAmountY = amountY = value;
    }

    public float getVisualAmountX() {
        return visualAmountX;
    }

    public float getVisualAmountY() {
        return visualAmountY;
    }

    /**
     * Clamps the visual offset to 0..maxY, which drops any overscroll.
     */
    public float getYButtonScroll() {
        float pos = visualAmountY;
        if (pos > maxY) {
            pos = maxY;
        } else if (pos < 0) {
            pos = 0;
        }
        return pos;
    }

    public void setWidth(float width) {
        this.maxX = width;
    }

    public void setHeight(float height) {
        this.maxY = height;
    }

    public float getHeight() {
        return this.maxY;
    }

    public void setOverscroll(boolean overscroll) {
        overscrollX = overscroll;
        overscrollY = overscroll;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean getPanning() {
        return panning;
    }

    public void reset() {
        amountX = 0;
        amountY = 0;
        visualAmountX = 0;
        visualAmountY = 0;
        isContains = false;
        flingTimer = 0;
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
    }

    public boolean fling(float velocityX, float velocityY, int button) {
        if (!isContains) {
            return false;
        }
        // An axis under 90 in magnitude keeps its previous velocity, which touchDown has already
        // zeroed.
        if (Math.abs(velocityX) > 90) {
            flingTimer = flingTime;
            this.velocityX = velocityX;
        }
        if (Math.abs(velocityY) > 90) {
            flingTimer = flingTime;
            this.velocityY = velocityY;
        }
        // Clearing the flag makes each touch give at most one fling, and it blocks pan until the
        // next touchDown.
        isContains = false;
        return false;
    }

    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (!isContains) {
            return false;
        }
        panning = true;
        // The target moves opposite to the finger delta and is clamped at once; the higher easing
        // makes the visual amount follow closely.
        SPEED_FLING = SPEED_FLING_MAX;
        amountX -= deltaX;
        amountY -= deltaY;
        clamp();
        return false;
    }

    public boolean panStop(float x, float y, int pointer, int button) {
        panning = false;
        SPEED_FLING = SPEED_FLING_MIN;
        return false;
    }

    public boolean touchDown(float x, float y, int pointer, int button) {
        isContains = true;
        // Touching stops a fling in progress at once, although the visual amount still eases to
        // the target.
        flingTimer = 0;
        velocityX = velocityY = 0;
        return false;
    }
}
