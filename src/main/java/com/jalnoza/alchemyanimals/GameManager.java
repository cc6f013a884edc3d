/*
 * Runs the libGDX application: it builds the shared camera, batch, resources, data and managers,
 * then advances one scene per frame and switches scenes on request. Platform code swaps in
 * resolvers through the set methods before create, and create wires each resolver to its manager.
 * When resources finish loading, a callback builds the popups and the Leaf transition, and the
 * Leaf's end callback calls setNewScene. pause saves Data and Language and schedules a reminder
 * notification, which resume cancels.
 */
package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.houseads.HouseAds;
import com.jalnoza.alchemyanimals.interfaces.IAdsResolver;
import com.jalnoza.alchemyanimals.interfaces.IBillingResolver;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.interfaces.IFirebaseResolver;
import com.jalnoza.alchemyanimals.interfaces.IGameServicesResolver;
import com.jalnoza.alchemyanimals.interfaces.INotificationResolver;
import com.jalnoza.alchemyanimals.interfaces.IPlatformManager;
import com.jalnoza.alchemyanimals.interfaces.IPlatformResolver;
import com.jalnoza.alchemyanimals.managers.AdsManager;
import com.jalnoza.alchemyanimals.managers.AnalyticsManager;
import com.jalnoza.alchemyanimals.managers.BillingManager;
import com.jalnoza.alchemyanimals.managers.FontManager;
import com.jalnoza.alchemyanimals.managers.GameServicesManager;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.resolvers.AdsResolverSt;
import com.jalnoza.alchemyanimals.resolvers.BillingResolverSt;
import com.jalnoza.alchemyanimals.resolvers.FirebaseResolverSt;
import com.jalnoza.alchemyanimals.resolvers.NotificationResolverSt;
import com.jalnoza.alchemyanimals.scenes.GameScene;
import com.jalnoza.alchemyanimals.scenes.MainScene;
import com.jalnoza.alchemyanimals.scenes.PreloaderScene;
import com.jalnoza.alchemyanimals.scenes.SettingsScene;
import com.jalnoza.alchemyanimals.scenes.ShopScene;
import com.jalnoza.alchemyanimals.sounds.MusicName;
import com.jalnoza.alchemyanimals.tools.Leaf;
import com.jalnoza.alchemyanimals.tools.Popups;

import java.util.Calendar;

public class GameManager implements ApplicationListener, IPlatformManager {

    /**
     * Fixed virtual world size in which the camera and scenes work; drawing coordinates are in
     * these units, not screen pixels.
     */
    public static final int WIN_WIDTH_CONST = 1024, WIN_HEIGHT_CONST = 600;

    public SpriteBatch batch;
    private Scene saveCurrentScene = null;

    // ресолверы для андройда или ios, нужны для связи с платформой
    public IPlatformResolver platformResolver;
    public IAdsResolver adsResolver;
    public IGameServicesResolver gameServicesResolver;
    private IBillingResolver billingResolver;
    private IFirebaseResolver firebaseResolver;
    public INotificationResolver notificationResolver;

    private OrthographicCamera mCamera;
    private Scene scene;
    private Resources mResources;
    private Language mLanguage;
    private Data mData;
    public SoundManager mSoundManager;
    private FontManager mFontManager;
    public GameServicesManager mGameServicesManager;
    public BillingManager mBillingManager;
    public AdsManager mAdsManager;
    public HouseAds mHouseAds;
    private Popups mPopups;
    private Leaf mLeaf;
    public AnalyticsManager mAnalyticsManager;

    public boolean isLoadCompleted = false;

    /**
     * Installs default resolvers so that no resolver field is null. A launcher replaces them with
     * the set methods, and this must happen before create, because create hands each resolver to
     * its manager and Data reads the device id from platformResolver.
     */
    GameManager() {
        platformResolver = new com.jalnoza.alchemyanimals.resolvers.PlatformResolver();
        adsResolver = new AdsResolverSt();
        gameServicesResolver = new com.jalnoza.alchemyanimals.resolvers.GameServicesResolver();
        billingResolver = new BillingResolverSt();
        firebaseResolver = new FirebaseResolverSt();
        notificationResolver = new NotificationResolverSt();
    }

    // сетим ресолвер платформы (для андройда или ios)
    public void setPlatformResolver(IPlatformResolver resolver) {
        this.platformResolver = resolver;
    }

    public void setAdsResolver(IAdsResolver resolver) {
        this.adsResolver = resolver;
    }

    public void setGameServicesResolver(IGameServicesResolver resolver) {
        this.gameServicesResolver = resolver;
    }

    public void setBillingResolver(IBillingResolver resolver) {
        this.billingResolver = resolver;
    }

    public void setFirebaseResolver(IFirebaseResolver resolver) {
        this.firebaseResolver = resolver;
    }

    public void setNotificationResolver(INotificationResolver notificationResolver) {
        this.notificationResolver = notificationResolver;
    }

    @Override
    public void create() {
        // Centering the camera on half its viewport puts world (0,0) at the bottom-left corner, so
        // scenes draw within 0..1024 by 0..600.
        mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
        mCamera.position.set(mCamera.viewportWidth / 2.f, mCamera.viewportHeight / 2.f, 0);
        mCamera.update();
        batch = new SpriteBatch();
        batch.setProjectionMatrix(mCamera.combined);

        // The callback runs once loading ends and finishes setup in loadResourcesCompleted; until
        // then mLeaf stays null, and render checks for that.
        mResources = new Resources(new IEndEvent() {
            @Override
            public void onEndEvent() {
                loadResourcesCompleted();
            }
        });
        mLanguage = new Language(platformResolver);
        mData = new Data(this);

        mSoundManager = new SoundManager();
        // Music loading starts only after the sounds finish, and it gets no end callback of its
        // own.
        mSoundManager.loadSound(new IEndEvent() {
            @Override
            public void onEndEvent() {
                mSoundManager.loadMusic(null);
            }
        });
        mFontManager = new FontManager();
        mFontManager.generateFont("alchemy.ttf"); // фонты генерятся здесь
        mFontManager.generateFontElement("element.ttf");

        mAnalyticsManager = new AnalyticsManager(firebaseResolver);

        if (Data.CUR_PLATFORM == Data.PlatformValue.ANDROID)
            mHouseAds = new HouseAds(this, HouseAds.Market.GOOGLE, "com.jalnoza.alchemyanimals", false);
        else
            mHouseAds = new HouseAds(this, HouseAds.Market.APPSTORE, "com.jalnoza.alchemyanimals", false);
        platformResolver.setPlatformManager(this);

        mBillingManager = new BillingManager(this);
        // The billing manager and its resolver each hold a reference to the other. The ads and
        // game-services resolvers only receive their manager.
        mBillingManager.setBillingResolver(billingResolver);
        billingResolver.setBillingManager(mBillingManager);

        mAdsManager = new AdsManager(this);
        adsResolver.setAdsManager(mAdsManager);

        mGameServicesManager = new GameServicesManager(this);
        gameServicesResolver.setGameServicesManager(mGameServicesManager);

        mPopups = new Popups(this);

        scene = new PreloaderScene(this);

        if (!mData.isWer())
            mHouseAds.loadAds();
    }

    /**
     * Runs when Resources reports that loading has finished, so the popups and the Leaf can use
     * loaded textures. Once its animation ends, the Leaf passes its scene and group to
     * setNewScene, so scene changes take effect only after the transition.
     */
    public void loadResourcesCompleted() {
        mPopups.createHouseAdsPopup();
        mPopups.createWaitPopup();

        mLeaf = new Leaf(this, getResources().tTableTop, getResources().tTableDown, new Leaf.IEndLeaf() {
            @Override
            public void endLeafAnimation(SceneName sceneName, int group) {
                setNewScene(sceneName, group);
            }
        });
    }

    private float deltaTime;
    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        drawMaxBg();

        deltaTime = Gdx.graphics.getDeltaTime();
        // A frame longer than 0.1 s, such as the first one after a stall, is replaced by about one
        // 60 fps step: a 0.5 s gap advances sounds, ads and the scene by 0.017 s instead.
        if (deltaTime > 0.1f)
            deltaTime = 0.017f;  // слишком большой deltaTime заменяем на шаг одного кадра

        mSoundManager.update(deltaTime);
        mAdsManager.update(deltaTime);

        scene.present(deltaTime);

        // The order sets the layering: background bars, then the scene, then popups, with the Leaf
        // last so that it covers everything.
        mPopups.draw(batch, deltaTime);

        if (mLeaf != null)// рисуем поверх всего
            mLeaf.draw(batch, deltaTime);
    }

    /**
     * Fills the margins outside the 1024 by 600 area with tBgLine. The left copy is mirrored
     * horizontally and ends at the game area's left edge, and the right copy starts at its right
     * edge, each moved one pixel inward. For example, with a maximum camera width of 1200 the
     * margin is 88, so the right copy starts at x 1111. Nothing is drawn until tBgLine is loaded.
     */
    public void drawMaxBg() {
        if (mResources.tBgLine != null) {
            batch.begin();
            ScreenManager.beginCameraMaxBg(mCamera, batch);

            batch.draw(mResources.tBgLine, (ScreenManager.CAMERA_WIDTH_MAX - WIN_WIDTH_CONST) / 2 - mResources.tBgLine.getWidth() + 1,
                    (ScreenManager.CAMERA_HEIGHT_MAX - WIN_HEIGHT_CONST) / 2, mResources.tBgLine.getWidth(),
                    mResources.tBgLine.getHeight(), 0, 0, mResources.tBgLine.getWidth(), mResources.tBgLine.getHeight(), true, false);
            batch.draw(mResources.tBgLine, ScreenManager.CAMERA_WIDTH_MAX - (ScreenManager.CAMERA_WIDTH_MAX - WIN_WIDTH_CONST) / 2 - 1,
                    (ScreenManager.CAMERA_HEIGHT_MAX - WIN_HEIGHT_CONST) / 2);

            ScreenManager.endCameraMaxBg(mCamera, batch);
            batch.end();
        }
    }

    /**
     * Covers the full game width and the maximum window height with tBlackoutBg; the caller must
     * already have begun the batch.
     */
    public void drawBlackout(SpriteBatch batch) {
        batch.draw(mResources.tBlackoutBg, 0, 0, WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_MAX);
    }

    /**
     * Applies the given alpha to the batch color and returns that color with its previous alpha
     * restored, for passing to restoreBatchAlpha after drawing.
     */
    public Color setBatchAlpha(SpriteBatch batch, float alpha) {
        Color color = batch.getColor();
        float a = color.a;
        color.a = alpha;
        batch.setColor(color);
        color.a = a;
        return color;
    }
    public void restoreBatchAlpha(SpriteBatch batch, Color oldColor) {
        batch.setColor(oldColor);
    }

    /**
     * Adds up each glyph's xadvance at the label's current scale, skipping characters the font has
     * no glyph for, and shrinks the scale in proportion when the total exceeds availableWidth. At
     * scale 1, text 300 units wide in 200 available units returns about 0.667; text that fits
     * keeps its scale.
     */
    public  float getTextScale(Label label, float availableWidth) {
        float scl = label.getFontScaleX();
        float realWidth = 0;
        for (int i = 0; i < label.getText().length() ; i++)
            if (label.getStyle().font.getData().getGlyph(label.getText().charAt(i)) != null)
                realWidth += label.getStyle().font.getData().getGlyph(label.getText().charAt(i)).xadvance * scl;

        if (realWidth > availableWidth)
            scl *= availableWidth/realWidth;
        return scl;
    }

    @Override
    public void resize(int width, int height) {
        ScreenManager.resize(width, height);
        // Ads are initialised again on every resize, after ScreenManager has taken the new size.
        mAdsManager.initAds(false);    // переинициализация рекламы
    }

    @Override
    public void onPause() {
        SoundManager.saveRestoringMusic();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void dispose() {
        SoundManager.disposeAllMusic();
        SoundManager.disposeAllSounds();
        batch.dispose();
    }

    /**
     * Stores the music to restore, pauses the scene, then saves the three Data stores and
     * Language; the null checks cover a pause that comes before create has built them.
     * finishLoading blocks until queued assets are loaded, and the reminder is scheduled last.
     */
    @Override
    public void pause() {
        SoundManager.saveRestoringMusic();
        if(scene != null)
            scene.pause();
        if(mData != null) {
            mData.saveData();
            mData.saveOpenElements();
            mData.saveAPPS();
        }
        if (mLanguage != null)
            mLanguage.saveData();

        if(mResources != null)
            mResources.getManager().finishLoading();
        setWorkNotification();
    }

    @Override
    public void resume() {
        if(scene != null)
            scene.resume();
        SoundManager.playRestoringMusic();

        // Cancels the reminder that pause scheduled, using the same tag, so it only remains while
        // the app stays in the background.
        notificationResolver.cancelWork(WORK_TAG_1);
    }

    private static final String WORK_TAG_1 = "com.jalnoza.alchemyanimals.worktag_1";
    private static final int NOTIFI_ID_1 = 1;

    public void setWorkNotification (){
        Calendar calendar = Calendar.getInstance();
        // Starting from epoch time 0 and adding 24 hours yields 86,400,000 ms, a span rather than
        // a calendar date, which is the time value handed to setWork.
        calendar.setTimeInMillis(0);
        calendar.add(Calendar.HOUR, 24);

        // The texts are taken from Language at the moment of pausing, so the reminder uses
        // whatever language is current then.
        notificationResolver.setWork(WORK_TAG_1, NOTIFI_ID_1, calendar.getTimeInMillis(), new String(Character.toChars(0x1F4A1)) + Language.get(Str.PLUS_ONE_HINT),
                                    Language.get(Str.FREE_HINT_EVERY_DAY) + "\uD83D\uDE0A\uD83D\uDE0A\uD83D\uDE0A", Language.get(Str.PLUS_ONE_HINT), "promo");
    }

    @Override
    public void changeConnectivity(boolean isConnection) {
    }

    @Override
    public void globalMessage(int what, String str) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public enum SceneName {
        PRELOADER,
        MAIN,
        SETTINGS,
        SHOP,
        GAME,
        EXIT
    }

    /**
     * Disposes the current scene and detaches the game-services, billing and ads listeners before
     * building the new scene, so their callbacks do not reach the old one. group is used only for
     * SHOP. For PRELOADER and EXIT no scene is built, so the assignment below is skipped.
     */
    public void setNewScene(SceneName sceneName, int group) {
        mAnalyticsManager.setCurrentScreen(sceneName.toString());
        this.scene.dispose();
        Scene scene = null;
        mGameServicesManager.setGameServicesListener(null);
        mBillingManager.setEventListener(null);
        mAdsManager.setEventListener(null);
        switch (sceneName) {
            case PRELOADER:
                break;
            case MAIN:
                scene = new MainScene(this);
                break;
            case SETTINGS:
                scene = new SettingsScene(this);
                break;
            case SHOP:
                scene = new ShopScene(this, group);
                break;
            case GAME:
                scene = new GameScene(this);
                break;
            case EXIT:
                mAnalyticsManager.setCurrentScreen("EXIT");
                // Fades out the menu music only if it is playing, then asks libGDX to exit.
                if (SoundManager.isPlaying(MusicName.track_menu))
                    SoundManager.stopSmoothly(MusicName.track_menu);
                Gdx.app.exit();
                break;
        }

        if (scene != null) {
            // The new scene becomes current before its create runs, and the popups are told about
            // the change afterwards.
            this.scene = scene;
            this.scene.create();
            mPopups.changeScene();
        }
    }

    public Scene getScene() {
        return scene;
    }
    public OrthographicCamera getCamera() {
        return mCamera;
    }
    public Resources getResources() {
        return mResources;
    }
    public Data getData() {
        return mData;
    }
    public Language getLanguage() {
        return mLanguage;
    }
    public BitmapFont getFont(int id) {
        return mFontManager.getFont(id);
    }
    public BitmapFont getFontElement(int id) {
        return mFontManager.getFontElement(id);
    }
    public GameServicesManager getGameServicesManager() {
        return mGameServicesManager;
    }
    public BillingManager getBillingManager() {
        return mBillingManager;
    }
    public AdsManager getAdsManager() {
        return mAdsManager;
    }
    public Leaf getLeaf() {
        return mLeaf;
    }
    public Popups getPopups() {
        return mPopups;
    }

    /**
     * Builds a day number that treats every year as 365 days and every month as 30, with
     * Calendar.MONTH counting from 0; a month index of 2 and day 15 add 75 to the year term.
     * Consecutive days within one month give consecutive numbers.
     */
    public int getCalendar(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 365 + calendar.get(Calendar.MONTH) * 30 + calendar.get(Calendar.DAY_OF_MONTH);
    }

}
