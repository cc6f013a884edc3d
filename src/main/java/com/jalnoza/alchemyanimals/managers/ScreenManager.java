/*
 * Works out from the window size how the game's fixed virtual resolutions map onto real pixels,
 * and keeps the results in static fields shared by rendering and input. resize compares the
 * window's aspect with 1024:600 and picks one of three cases. It fills a 1024x600 play viewport
 * (sv*), a 1024x768 background viewport (cm*), the camera crop size and the paddings, then applies
 * the play viewport. The begin/end pairs switch the camera, batch and GL viewport into a larger
 * background space and back, and the get methods turn touch pixels into virtual coordinates. All
 * other methods read what resize sets, so resize runs first.
 */
package com.jalnoza.alchemyanimals.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenManager {

    public static final int WIN_WIDTH_CONST = 1024;
    public static final int WIN_HEIGHT_CONST = 600;

    public static final int WIN_WIDTH_MAX = 1024;
    public static final int WIN_HEIGHT_MAX = 768;

    //коэффициент связи между screen и camera
    public static float RATIO_FACTOR;

    /**
     * Play viewport in window pixels, with bars offset by svX and svY.
     */
    public static int svW;
    public static int svH;
    public static int svX;
    public static int svY;

    //camera real size viewport
    public static int cameraWidth;
    public static int cameraHeight;
    public static int cameraX;
    public static int cameraY;

    /**
     * Background viewport in window pixels; it may start off-screen, with a negative cmY.
     */
    public static int cmW;
    public static int cmH;
    public static int cmX;
    public static int cmY;

    //camera crop viewport
    public static int CAMERA_WIDTH_MAX;
    public static int CAMERA_HEIGHT_MAX;
    /**
     * Kept at 1024x600 by this class, unlike the crop sizes that resize recomputes.
     */
    public static int CAMERA_WIDTH = ScreenManager.WIN_WIDTH_CONST;
    public static int CAMERA_HEIGHT = ScreenManager.WIN_HEIGHT_CONST;

    // The maximum deviation in ratio
    public static final float SCREEN_SCALE = 0.075f;
    /**
     * Aspect excess under SCREEN_SCALE that stretches the play viewport instead of adding bars; 0
     * otherwise.
     */
    public static float maxScale;
    public static final int PADDING_Y_CONST = 84;
    public static float PADDING_Y_TOP = PADDING_Y_CONST;
    public static float PADDING_Y_DOWN = PADDING_Y_CONST;
    public static float PADDING_X;

    public static void resize(int requestedWidth, int requestedHeight) {
        float ratioConst = (float) WIN_WIDTH_CONST / WIN_HEIGHT_CONST;
        float ratio4_3 = 4f / 3f;
        float ratio = ((float) requestedWidth) / requestedHeight;

        maxScale = 0f;
        if (requestedWidth > ratioConst * requestedHeight) {
            // screen wider than 1024:600
            maxScale = Math.abs(ratioConst - ratio) < SCREEN_SCALE ? Math.abs(ratioConst - ratio) : 0f;

            // camera max crop size
            CAMERA_WIDTH_MAX = (int) (ratio * WIN_HEIGHT_CONST);
            CAMERA_HEIGHT_MAX = WIN_HEIGHT_CONST;
            RATIO_FACTOR = requestedHeight / (float) WIN_HEIGHT_CONST;

            // screen viewport real size 1024:600
            svW = (int) (requestedHeight * (ratioConst + maxScale));
            svH = requestedHeight;
            svX = (requestedWidth - svW) / 2;
            svY = 0;

            // background size 1.28
            cmW = svW;
            // The background is 1.28 times the screen height, so it overflows vertically; at 1080
            // high, cmH is 1382 and cmY is -151.
            cmH = (int) (requestedHeight * 1.28f);
            cmX = (requestedWidth - svW) / 2;
            cmY = (requestedHeight - cmH) / 2;
        } else if (requestedWidth < ratioConst * requestedHeight) {
            // maxScale applies only when the window is also at least as tall as 4:3 and within
            // 0.075 of it. At 1280x1024 (ratio 1.25, 0.083 off) maxScale stays 0, giving
            // CAMERA_HEIGHT_MAX 819, RATIO_FACTOR 1.25, svH about 750, svY about 137, and cmH
            // about 960.
            if (requestedHeight > requestedWidth / ratio4_3) {
                maxScale = Math.abs(ratio4_3 - ratio) < SCREEN_SCALE ? Math.abs(ratio4_3 - ratio) : 0f;
            }

            // camera max crop size 1.28
            CAMERA_WIDTH_MAX = WIN_WIDTH_MAX;
            CAMERA_HEIGHT_MAX = (int) (WIN_WIDTH_MAX / ratio);
            RATIO_FACTOR = requestedWidth / (float) WIN_WIDTH_MAX;

            // screen viewport real size 1.28
            svW = requestedWidth;
            svH = (int) (requestedWidth / (ratioConst - maxScale));
            svX = 0;
            svY = (requestedHeight - svH) / 2;

            // background size 1.28
            cmW = requestedWidth;
            cmH = (int) (requestedWidth / (ratio4_3 - maxScale));
            cmX = 0;
            cmY = (requestedHeight - cmH) / 2;
        } else { //1024:600
            // camera max crop size 1024:600
            CAMERA_WIDTH_MAX = WIN_WIDTH_MAX;
            CAMERA_HEIGHT_MAX = WIN_HEIGHT_CONST;
            RATIO_FACTOR = requestedWidth / (float) WIN_WIDTH_MAX;

            // screen viewport real size 1024:600
            svW = requestedWidth;
            svH = requestedHeight;
            svX = 0;
            svY = 0;

            // background size 4:3
            cmW = requestedWidth;
            cmH = (int) (requestedWidth / ratio4_3);
            cmX = 0;
            cmY = (requestedHeight - cmH) / 2;
        }

        cameraWidth = requestedWidth;
        cameraHeight = requestedHeight;
        cameraX = 0;
        cameraY = 0;

        if (cmH > requestedHeight) {
            // The arithmetic is integer before the float is stored: at 1920x1080,
            // (1382-1080)/2=151 and 151*768/1382=83, so DOWN is 83 and TOP is 85; the two always
            // add up to 168.
            PADDING_Y_DOWN = (cmH - requestedHeight) / 2 * WIN_HEIGHT_MAX / cmH;
        } else {
            PADDING_Y_DOWN = 0;
        }
        PADDING_Y_TOP = PADDING_Y_CONST * 2 - PADDING_Y_DOWN;

        if (requestedWidth > cmW) {
            // Half the horizontal bar in pixels, e.g. 278 at 2400x1080; zero when the background
            // covers the full width.
            PADDING_X = (requestedWidth - cmW) / 2;
        } else {
            PADDING_X = 0;
        }

        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    public static void setViewport() {
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    public static int getScreenX(int screenX) {
        // Removes the bar offset and scales to 1024 wide; e.g. with svX 278 and svW 1843, pixel
        // 1199 gives 921*1024/1843=511.
        return ((screenX - svX) * ScreenManager.WIN_WIDTH_CONST) / svW;
    }

    public static int getScreenY(int screenY) {
        // The result is flipped so y grows upward: with svY 0 and svH 1080, pixel 0 gives 600 and
        // pixel 1080 gives 0.
        int y = ((screenY - svY) * ScreenManager.WIN_HEIGHT_CONST) / svH;
        return ScreenManager.WIN_HEIGHT_CONST - y;
    }

    public static int getMaxScreenX(int screenX) {
        // Same mapping as getScreenX, but into the 1024x768 background space using the cm offsets.
        return ((screenX - cmX) * ScreenManager.WIN_WIDTH_MAX) / cmW;
    }

    public static int getMaxScreenY(int screenY) {
        int y = ((screenY - cmY) * WIN_HEIGHT_MAX) / cmH;
        return ScreenManager.WIN_HEIGHT_MAX - y;
    }

    public static void beginMaxBg(OrthographicCamera batchCamera, SpriteBatch batch) {
        // Pair each call with endMaxBg, which restores the 1024x600 projection and the play
        // viewport.
        batchCamera.setToOrtho(false, WIN_WIDTH_MAX, WIN_HEIGHT_MAX);
        batch.setProjectionMatrix(batchCamera.combined);
        Gdx.gl.glViewport(cmX, cmY, cmW, cmH);
    }

    public static void endMaxBg(OrthographicCamera batchCamera, SpriteBatch batch) {
        batchCamera.setToOrtho(false, WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        batch.setProjectionMatrix(batchCamera.combined);
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }

    public static void beginCameraMaxBg(OrthographicCamera batchCamera, SpriteBatch batch) {
        // Uses the whole window as the viewport and the crop size as the projection, so the
        // background fills the screen with no bars; endCameraMaxBg undoes this.
        batchCamera.setToOrtho(false, CAMERA_WIDTH_MAX, CAMERA_HEIGHT_MAX);
        batch.setProjectionMatrix(batchCamera.combined);
        Gdx.gl.glViewport(cameraX, cameraY, cameraWidth, cameraHeight);
    }

    public static void endCameraMaxBg(OrthographicCamera batchCamera, SpriteBatch batch) {
        batchCamera.setToOrtho(false, WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        batch.setProjectionMatrix(batchCamera.combined);
        Gdx.gl.glViewport(svX, svY, svW, svH);
    }
}
