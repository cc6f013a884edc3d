/*
 * Shows a full-screen ad card that swings into view in 3D along a circular arc, stays up while a
 * countdown runs, then swings out. openPopup builds the card texture from plate frame pieces plus
 * an optional ad Pixmap. It also swaps the global input processor for one holding the cross button
 * and the card button. present calls update, which steps the swing animation or, once opened, runs
 * the countdown and the Back/Q key checks. Each exit goes through closePopup, which restores the
 * saved input processor. When the closing swing finishes, dispose frees the texture and calls the
 * listener's fadeIn.
 */
package com.jalnoza.alchemyanimals.popups;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Resources;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.tools.Numeric;

import java.util.ArrayList;

public class HouseAdsPopup implements IPopupResolver {
    /**
     * Callbacks: onClose for the cross button or Back/Q, onClick for the card area, onTimeUp when
     * the countdown ends, and fadeIn from dispose after the card is gone.
     */
    public interface IHouseAdsPopupListener {
        void onClose();

        void onTimeUp();

        void onClick();

        void fadeIn();
    }

    private Texture texture = null;
    private Pixmap pixmapPopup;
    private Decal decal;
    private float angleY;
    /**
     * Countdown length in units that update subtracts at 0.8 per second, so 9 units last about
     * 11.25 s of real time.
     */
    private final float SHOW_TIME = 9f;
    /**
     * time is animation progress clamped to 0..1, timeCount is the seconds elapsed in the current
     * animation, and timeClose is the countdown remaining.
     */
    private float time, timeCount, timeClose;
    private StateMode state = StateMode.CLOSED;

    private final float TIME_S_OPEN = 0.6f;
    private final float TIME_S_CLOSE = 0.4f;
    /**
     * Duration of the running animation, overwritten with TIME_S_OPEN or TIME_S_CLOSE by openPopup
     * and closePopup.
     */
    private float TIME_S = 0.7f;

    private final int WIDTH_POPUP = 806;
    private final int HEIGHT_POPUP = 482;

    private final int WIDTH_ADS = 658;
    private final int HEIGHT_ADS = 385;

    private final float START_X = 512;

    /**
     * Arc angles in degrees: opening runs 227 to 270 and closing runs 270 to 313, and openPopup
     * and closePopup reassign both fields.
     */
    private float START_ANGLE = 227;
    private float END_ANGLE = 270;

    /**
     * The arc's circle is centred at (START_X, 300, -RADIUS), so at 270 degrees the card sits at z
     * = 0, the plane the camera looks at.
     */
    private final float RADIUS = 1300;

    private GameManager gm;
    private Resources res;
    private IHouseAdsPopupListener listenerPopup;
    private InputMultiplexer inputMultiplexer, saveIM;
    private PerspectiveCamera mCamera;
    private DecalBatch decalBatch;
    private float posX, posY, posZ, xCross, yCross;
    private ArrayList<IButton> arrButtons;
    private Numeric numberTime;
    private IButton button;

    public HouseAdsPopup(GameManager gm, IHouseAdsPopupListener listenerPopup) {
        this.gm = gm;
        res = gm.getResources();
        this.listenerPopup = listenerPopup;

        inputMultiplexer = new InputMultiplexer();

        // The camera sits 690 units in front of the card plane and looks straight down -z at its
        // centre (512, 300).
        mCamera = new PerspectiveCamera(47, ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST);

        mCamera.position.set(512, 300, 690);

        mCamera.lookAt(512, 300, 0);
        mCamera.near = 1;
        mCamera.far = 2000;
        mCamera.update();
        decalBatch = new DecalBatch(new CameraGroupStrategy(mCamera));

        posX = START_X;
        posY = 300;
        posZ = -RADIUS;
        // The cross button and the countdown digits share this anchor, and the digits are drawn at
        // a (36, 25) offset from it.
        xCross = ScreenManager.WIN_WIDTH_CONST - 171;
        yCross = 300 + 241 - 61;

        arrButtons = new ArrayList<>();

        numberTime = new Numeric(res.tNumberAds);
        // timeClose is still 0 here; the real countdown value is written in update once the popup
        // is opened.
        numberTime.setNumber((int) timeClose, 36 + xCross, 25 + yCross, 1, Numeric.AnchorMode.CENTER);

        // Cross button: it notifies onClose and then starts the closing swing.
        button = new Button(res.tBtnCrossAds[0], res.tBtnCrossAds[1], null, null,
                xCross, yCross + ScreenManager.PADDING_Y_CONST, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onClose();

                closePopup();
            }
        });

        // These processors are only reached while this multiplexer is the global processor, which
        // is from openPopup until closePopup.
        inputMultiplexer.addProcessor(button.getInputAdapter());
        arrButtons.add(button);

        // Button with no textures placed on the card's centre; a tap notifies onClick and then
        // closes.
        button = new Button(null, null, null, null,
                posX, posY + ScreenManager.PADDING_Y_CONST, 403, 403, 241, 241, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if (listenerPopup != null)
                    listenerPopup.onClick();

                closePopup();
            }
        });

        inputMultiplexer.addProcessor(button.getInputAdapter());
        arrButtons.add(button);
    }

    /**
     * Builds the 806x482 card by mirroring two plate regions, B and L, into four corners each,
     * then stretching the ad into the middle. Pixmap y grows downward, so unflipped pieces fill
     * the lower half and Y-flipped pieces the upper half.
     */
    private void createTexture(Pixmap pixmapAds) {
        pixmapPopup = new Pixmap(WIDTH_POPUP, HEIGHT_POPUP, Pixmap.Format.RGBA8888);
        // The atlas page pixels are needed as a Pixmap to copy regions; this pixmap is disposed
        // once the card is built.
        res.tPlateAdsB.getTexture().getTextureData().prepare();
        Pixmap pixmap = res.tPlateAdsB.getTexture().getTextureData().consumePixmap();
        Pixmap mirrored;

        // B goes right after the L column, and its bottom edge sits at y = 2 * L height, the
        // canvas bottom when two L heights make up the card's height.
        pixmapPopup.drawPixmap(pixmap,
                res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight(),
                res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(), res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight());

        // Each mirrored copy is a temporary Pixmap and is disposed right after it is drawn.
        pixmapPopup.drawPixmap(mirrored = flipX(pixmap, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), res.tPlateAdsL.getRegionHeight() * 2 - res.tPlateAdsB.getRegionHeight());
        mirrored.dispose();

        pixmapPopup.drawPixmap(mirrored = flipY(pixmap, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth(), 0);
        mirrored.dispose();

        pixmapPopup.drawPixmap(mirrored = flipXY(pixmap, res.tPlateAdsB.getRegionX(), res.tPlateAdsB.getRegionY(),
                res.tPlateAdsB.getRegionWidth(), res.tPlateAdsB.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth(), 0);
        mirrored.dispose();

        //L
        pixmapPopup.drawPixmap(pixmap,
                0, res.tPlateAdsL.getRegionHeight(),
                res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(), res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight());

        pixmapPopup.drawPixmap(mirrored = flipY(pixmap, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                0, 0);
        mirrored.dispose();

        //R
        pixmapPopup.drawPixmap(mirrored = flipX(pixmap, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, res.tPlateAdsL.getRegionHeight());
        mirrored.dispose();

        pixmapPopup.drawPixmap(mirrored = flipXY(pixmap, res.tPlateAdsL.getRegionX(), res.tPlateAdsL.getRegionY(),
                res.tPlateAdsL.getRegionWidth(), res.tPlateAdsL.getRegionHeight()),
                res.tPlateAdsL.getRegionWidth() + res.tPlateAdsB.getRegionWidth() * 2, 0);
        mirrored.dispose();

        //Ads
        if (pixmapAds != null) {
            // The ad is scaled to exactly 658x385 at (76, 50), whatever its own size.
            pixmapPopup.drawPixmap(pixmapAds,
                    0, 0,
                    pixmapAds.getWidth(), pixmapAds.getHeight(),
                    76, 50,
                    WIDTH_ADS, HEIGHT_ADS);
        }

        // After upload, both Pixmaps are freed; the Texture is kept until dispose.
        texture = new Texture(pixmapPopup);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        pixmapPopup.dispose();
        pixmapPopup = null;
        pixmap.dispose();

        decal = Decal.newDecal(new TextureRegion(texture));
        decal.lookAt(mCamera.position, mCamera.up);
    }

    /**
     * Copies a w-by-h region starting at (x, y), mirrored left to right. For x = 10 and w = 4,
     * output column 0 reads source column 13 and column 3 reads column 10.
     */
    public Pixmap flipX(Pixmap pixmap, int x, int y, int w, int h) {
        Pixmap mirroredPixmap = new Pixmap(w, h, pixmap.getFormat());
        for (int mirroredX = 0; mirroredX < w; mirroredX++) {
            for (int mirroredY = 0; mirroredY < h; mirroredY++) {
                mirroredPixmap.drawPixel(mirroredX, mirroredY, pixmap.getPixel(w + x - mirroredX - 1,
                        mirroredY + y));
            }
        }
        return mirroredPixmap;
    }

    /**
     * Like flipX but mirrors top to bottom: output row r reads source row y + h - 1 - r.
     */
    public Pixmap flipY(Pixmap pixmap, int x, int y, int w, int h) {
        Pixmap mirroredPixmap = new Pixmap(w, h, pixmap.getFormat());
        for (int mirroredX = 0; mirroredX < w; mirroredX++) {
            for (int mirroredY = 0; mirroredY < h; mirroredY++) {
                mirroredPixmap.drawPixel(mirroredX, mirroredY, pixmap.getPixel(mirroredX + x, h + y - mirroredY - 1));
            }
        }
        return mirroredPixmap;
    }

    /**
     * Mirrors both axes, which is a 180-degree turn of the region.
     */
    public Pixmap flipXY(Pixmap pixmap, int x, int y, int w, int h) {
        Pixmap mirroredPixmap = new Pixmap(w, h, pixmap.getFormat());
        for (int mirroredX = 0; mirroredX < w; mirroredX++) {
            for (int mirroredY = 0; mirroredY < h; mirroredY++) {
                mirroredPixmap.drawPixel(mirroredX, mirroredY, pixmap.getPixel(w + x - mirroredX - 1, h + y - mirroredY - 1));
            }
        }
        return mirroredPixmap;
    }

    /**
     * Linear progress over TIME_S seconds. With TIME_S 0.6 after 0.3 s, time is 0.5 and the
     * opening angle is 227 + 43 * 0.5 = 248.5.
     */
    public void animation(float dt) {
        time = (timeCount += dt) / TIME_S;

        if (time > 1) {
            time = 1;
            if (state == StateMode.ANIM_OPEN) {
                state = StateMode.OPENED;
            } else if (state == StateMode.ANIM_CLOSE) {
                state = StateMode.CLOSED;
                // dispose runs only when the closing swing ends, so the texture stays alive for
                // the whole exit animation.
                dispose();
            }
        }

        angleY = START_ANGLE + (END_ANGLE - START_ANGLE) * time;
    }

    @Override
    public void openPopup(Object... objects) {
        // Without an argument, the previous texture is reused; if there is none, no card is drawn,
        // only the buttons once opened.
        if (objects.length > 0)
            createTexture((Pixmap) objects[0]);

        state = StateMode.ANIM_OPEN;

        TIME_S = TIME_S_OPEN;
        timeCount = 0;

        START_ANGLE = 227;
        END_ANGLE = 270;

        timeClose = SHOW_TIME;

        // The cast requires the current processor to be an InputMultiplexer or null, otherwise it
        // throws ClassCastException.
        saveIM = (InputMultiplexer) Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void closePopup() {
        state = StateMode.ANIM_CLOSE;

        TIME_S = TIME_S_CLOSE;
        timeCount = 0;

        START_ANGLE = 270;
        END_ANGLE = 313;

        Gdx.input.setInputProcessor(saveIM);
    }

    @Override
    public void quitPopup() {
        // Jumps straight to CLOSED without restoring input, freeing the texture or calling fadeIn.
        state = StateMode.CLOSED;
    }

    @Override
    public void changeScene() {

    }

    public void update(float dt) {
        if (state == StateMode.ANIM_OPEN || state == StateMode.ANIM_CLOSE) {
            animation(dt);
        } else if (state == StateMode.OPENED) {
            // isKeyJustPressed fires once per press, so holding Back does not call closePopup on
            // every frame.
            if (Gdx.input.isKeyJustPressed(Input.Keys.BACK) || Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
                if (listenerPopup != null)
                    listenerPopup.onClose();

                closePopup();
            }

            if (timeClose > 0) {
                timeClose -= 0.8f * dt;
                // Adding 1 before truncating shows 9 while timeClose is in (8, 9] and 1 while it
                // is in (0, 1].
                numberTime.setNumber((int) (timeClose + 1));
            } else {
                if (listenerPopup != null)
                    listenerPopup.onTimeUp();

                closePopup();
            }
        }
    }

    @Override
    public void present(SpriteBatch batch, float dt) {
        if (state == StateMode.CLOSED)
            return;

        update(dt);

        if (texture != null) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            // Places the card on the arc. At 270 degrees, cos is 0 and sin(-270 degrees) is 1,
            // giving (512, 300, 0). At 227 degrees it is about (-374, 300, -349), off to the left
            // and farther back.
            decal.setPosition((float) (posX + RADIUS * Math.cos(-Math.toRadians(angleY))), posY, (float) (posZ + RADIUS * Math.sin(-Math.toRadians(angleY))));
            // At 270 degrees the rotation is 360, so the card faces the camera head-on; at other
            // angles it turns with the arc.
            decal.setRotationY(angleY + 90);
            decalBatch.add(decal);
            decalBatch.flush();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }

        // Buttons and digits are drawn only when OPENED, although their input processors are
        // already active during the opening swing.
        if (state == StateMode.OPENED) {
            batch.begin();
            ScreenManager.beginMaxBg(gm.getCamera(), batch);

            for (int i = 0; i < arrButtons.size(); i++) {
                arrButtons.get(i).present(batch, dt);
            }

            ScreenManager.endMaxBg(gm.getCamera(), batch);
            numberTime.present(batch);
            batch.end();
        }
    }

    @Override
    public boolean getState() {
        return state != StateMode.CLOSED;
    }

    /**
     * Besides freeing the texture, dispose calls fadeIn on every call, including a direct call
     * from outside.
     */
    public void dispose() {
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
        if (listenerPopup != null)
            listenerPopup.fadeIn();
    }
}
