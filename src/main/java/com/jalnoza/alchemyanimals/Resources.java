/*
 * Loads and holds the game's shaders, particle effects, standalone textures and texture-atlas
 * regions through a single libGDX AssetManager. Use runs in two phases. First, load() (and
 * loadLocalizationTextures() where needed) only queues files on the manager. Once the manager has
 * finished loading them, loadCompleted() pulls each asset into the public fields and then notifies
 * the listener. The PATH_* fields link the two phases: the queue methods set them and the create
 * methods look atlases up by them, so a create call made before its matching load call passes a
 * null path.
 */
package com.jalnoza.alchemyanimals;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.jalnoza.alchemyanimals.interfaces.IEndEvent;
import com.jalnoza.alchemyanimals.tools.ShaderLoader;

public class Resources {
    /**
     * Owns every queued asset; the public fields below only reference objects the manager holds,
     * except tBlackoutBg, which the constructor builds directly.
     */
    private AssetManager manager;

    /**
     * Shared by every standalone Texture queued in loadBaseTextures, and handed out by
     * getTextureParameter so other code can match these settings.
     */
    private TextureLoader.TextureParameter param;
    /**
     * Notified at the very end of loadCompleted; may be null, in which case no notification is
     * sent.
     */
    private IEndEvent listener;

    /**
     * путь к локализованным текстурам
     */
    private String PATH;

    /**
     * путь к текстурам ads
     */
    public String PATH_ADS;

    /**
     * путь к текстурам menu
     */
    private String PATH_MENU;

    /**
     * путь к текстурам game
     */
    private String PATH_GAME;

    /**
     * путь к текстурам table
     */
    private String PATH_TABLE;

    /**
     * путь к текстурам element
     */
    private String PATH_ELEMENT;

    /**
     * путь к текстурам anim
     */
    private String PATH_ANIM;

    /*** SHADERS ***/
    public ShaderProgram shaderMask;
    public ShaderProgram shaderMesh;
    /*** end SHADERS ***/

    /*** PARTICLES ***/
    public ParticleEffect pNewElement;
    public ParticleEffect pWildness; // дикость
    /*** end PARTICLES ***/

    /*** TEXTURES table screen ***/
    public Texture tBgMain;
    public Texture tBgSettings;
    public Texture tBgGame;
    public Texture tBgLine;

    public Texture tSymboltable;
    public Texture tMaskTable;
    public Texture tSymbolGame;
    public Texture tMaskGame;
    /*** end TEXTURES table screen ***/

    /*** ADS ***/
    public TextureAtlas.AtlasRegion[] tBtnCrossAds; // кнопка закрыть рекламный баннер
    public TextureAtlas.AtlasRegion[] tNumberAds;
    public TextureAtlas.AtlasRegion tPlateAdsB;
    public TextureAtlas.AtlasRegion tPlateAdsL;
    public TextureAtlas.AtlasRegion tAdsIcon;
    /*** end ADS ***/

    /*** TEXTURES menu app ***/
    public TextureAtlas.AtlasRegion[] tBtnSign;
    public TextureAtlas.AtlasRegion[] tBtnArrowRight;
    public TextureAtlas.AtlasRegion[] tBtnArrowLeft;
    public TextureAtlas.AtlasRegion[] tBtnCross;
    public TextureAtlas.AtlasRegion[] tBtnSettings;
    public TextureAtlas.AtlasRegion[] tBtnPlay;
    public TextureAtlas.AtlasRegion[] tBtnMoreGames;
    public TextureAtlas.AtlasRegion[] tBtnAchievements;
    public TextureAtlas.AtlasRegion[] tBtnBack;
    public TextureAtlas.AtlasRegion[] tBtnReset;
    public TextureAtlas.AtlasRegion[] tBtnYes;
    public TextureAtlas.AtlasRegion[] tBtnNo;
    public TextureAtlas.AtlasRegion[] tBtnGoogle;
    public TextureAtlas.AtlasRegion[] tBtnShop;
    public TextureAtlas.AtlasRegion[] tBtnBuy1;
    public TextureAtlas.AtlasRegion[] tBtnBuy2;
    public TextureAtlas.AtlasRegion[] tBtnBuy3;
    public TextureAtlas.AtlasRegion[] tBtnBuy4;
    public TextureAtlas.AtlasRegion[] tBtnRestore;
    public TextureAtlas.AtlasRegion[] tBtnBackGame;
    public TextureAtlas.AtlasRegion[] tBtnHelp;
    public TextureAtlas.AtlasRegion[] tBtnShopGame;
    public TextureAtlas.AtlasRegion[] tBtnVideo;
    public TextureAtlas.AtlasRegion[] tBtnInfo;
    public TextureAtlas.AtlasRegion[] tFlagLang; // флаги языков
    public TextureAtlas.AtlasRegion tPlateHor;
    public TextureAtlas.AtlasRegion tFuguEye;
    public TextureAtlas.AtlasRegion[] tFugu;
    public TextureAtlas.AtlasRegion[] tHorn;
    public TextureAtlas.AtlasRegion[] tEar;
    public TextureAtlas.AtlasRegion tOfferRibbon;
    public TextureAtlas.AtlasRegion[] tOfferLight;
    public TextureAtlas.AtlasRegion tBulbIcon;
    public TextureAtlas.AtlasRegion tEqualsIcon;
    public TextureAtlas.AtlasRegion tPlusIcon;
    public TextureAtlas.AtlasRegion tBuyPrice;
    public TextureAtlas.AtlasRegion tLabelTimer;
    public TextureAtlas.AtlasRegion tShop; // магазин
    public TextureAtlas.AtlasRegion[] tTable;
    public TextureAtlas.AtlasRegion[] tVibroOn;
    public TextureAtlas.AtlasRegion[] tVibroOff;
    public TextureAtlas.AtlasRegion[] tSoundOn;
    public TextureAtlas.AtlasRegion[] tSoundOff;
    public TextureAtlas.AtlasRegion[] tMusicOn;
    public TextureAtlas.AtlasRegion[] tMusicOff;
    public TextureAtlas.AtlasRegion[] tBg;
    public TextureAtlas.AtlasRegion tWaitAnim;
    public TextureAtlas.AtlasRegion tProgressPlate;
    public TextureAtlas.AtlasRegion tProgressLine;
    /*** end TEXTURES menu app ***/

    /*** TEXTURES game app ***/
    public Texture tBook;
    public TextureAtlas.AtlasRegion tPageR;
    public TextureAtlas.AtlasRegion tPageL;
    public TextureAtlas.AtlasRegion tShadowPage;
    public TextureAtlas.AtlasRegion[] tMarker0;
    public TextureAtlas.AtlasRegion[] tMarker1;

    public TextureAtlas.AtlasRegion[] tElements;
    public TextureAtlas.AtlasRegion[] tAnimNew;

    public TextureAtlas.AtlasRegion tSymbolRed;
    public TextureAtlas.AtlasRegion tTableTop;
    public TextureAtlas.AtlasRegion tTableDown;
    public TextureAtlas.AtlasRegion tSelect;
    public TextureAtlas.AtlasRegion tHs;
    public TextureAtlas.AtlasRegion[] tPlateHelp;
    public TextureAtlas.AtlasRegion tPlateHint;
    public TextureAtlas.AtlasRegion tPlateNew;
    public TextureAtlas.AtlasRegion tIcon;
    public TextureAtlas.AtlasRegion[] tAch; // достижения
    public TextureAtlas.AtlasRegion[] tAchText; // тексты достижений
    public TextureAtlas.AtlasRegion tRibbon;
    public TextureAtlas.AtlasRegion[] tParticles;
    public TextureAtlas.AtlasRegion[] tRay;

    /**
     * Built in the constructor rather than by the manager, so it exists before any loading starts
     * and is not among the manager's assets.
     */
    public Texture tBlackoutBg;
    /*** end TEXTURES game app ***/

    public Resources(IEndEvent listener) {
        this.listener = listener;

        // Linear filtering for both shrinking and enlarging, with mipmaps off, so minification
        // always samples the full-size image.
        param = new TextureLoader.TextureParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.genMipMaps = false;

        manager = new AssetManager();
        // Registers the loader for ShaderProgram assets; this must happen before loadShaders
        // queues the shader keys, or the manager has no loader for that type.
        manager.setLoader(ShaderProgram.class, new ShaderLoader(new InternalFileHandleResolver()));
        // Lets libGDX reload textures held by this manager after the graphics context is lost.
        Texture.setAssetManager(manager);

        // A 56x56 RGBA fill of black at alpha 0.5, giving a half-transparent black texture.
        Pixmap pix = new Pixmap(56, 56, Pixmap.Format.RGBA8888);
        pix.setColor(0, 0, 0, 0.5f);
        pix.fill();
        tBlackoutBg = new Texture(pix);
        // The texture keeps its own copy of the pixels once constructed, so the pixmap is only
        // needed to build it and can be freed at once.
        pix.dispose();
    }

    /**
     * Looks the atlas up in the manager, which throws if that path is not loaded yet; findRegion
     * gives the first region with exactly this name, or null when none matches.
     */
    public TextureAtlas.AtlasRegion createAtlasRegion(String path, String name) {
        return manager.get(path, TextureAtlas.class).findRegion(name);
    }

    /**
     * Collects every region whose name equals this one, ordered by atlas index, so array position
     * follows the index in the pack; the result is an empty array when none match.
     */
    public TextureAtlas.AtlasRegion[] createAtlasRegions(String path, String nameStart) {
        return manager.get(path, TextureAtlas.class).findRegions(nameStart).toArray(TextureAtlas.AtlasRegion.class);
    }

    /*** LOAD & CREATE ***/

    public void load() {
        // Queues only; nothing is usable until the manager finishes and loadCompleted runs.
        // Localized textures are not queued here but by loadLocalizationTextures.
        loadShaders();
        loadParticles();
        loadAdsTextures();
        loadBaseTextures();
    }

    public void loadShaders() {
        // These keys must match the ones read back in createShaders exactly.
        manager.load("shaders/mask", ShaderProgram.class);
        manager.load("shaders/mesh", ShaderProgram.class);
    }

    public void loadParticles() {
        // The same keys are read back in createParticles.
        manager.load("particle/NewElement.p", ParticleEffect.class);
        manager.load("particle/Wildness.p", ParticleEffect.class);
    }

    public void loadAdsTextures() {
        // Assigned before queuing so createAdsTextures can find the atlas; it is public, so other
        // code can also read regions from this pack.
        PATH_ADS = "gfx/ads/house_ads.pack";
        manager.load(PATH_ADS, TextureAtlas.class);
    }

    public void loadBaseTextures() {
        // Each PATH_* is assigned before its atlas is queued, and createTextures reads regions
        // through these same paths.
        PATH_MENU = "gfx/menu/menu.pack";
        manager.load(PATH_MENU, TextureAtlas.class);

        PATH_GAME = "gfx/game/game.pack";
        manager.load(PATH_GAME, TextureAtlas.class);

        PATH_TABLE = "gfx/table/table.pack";
        manager.load(PATH_TABLE, TextureAtlas.class);

        PATH_ELEMENT = "gfx/elements/elements.pack";
        manager.load(PATH_ELEMENT, TextureAtlas.class);

        PATH_ANIM = "gfx/anim/anim.pack";

        manager.load(PATH_ANIM, TextureAtlas.class);

        // Backgrounds, symbols, masks and the book are separate image files rather than atlas
        // entries, each loaded with the shared linear, no-mipmap parameter.
        manager.load("gfx/backgrounds/BgMain.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/BgSettings.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/BgGame.jpg", Texture.class, param);
        manager.load("gfx/backgrounds/BgLine.jpg", Texture.class, param);

        manager.load("gfx/textures/SymbolTable.png", Texture.class, param);
        manager.load("gfx/textures/MaskTable.png", Texture.class, param);
        manager.load("gfx/textures/SymbolGame.png", Texture.class, param);
        manager.load("gfx/textures/MaskGame.png", Texture.class, param);
        manager.load("gfx/textures/MaskGame.png", Texture.class, param);

        manager.load("gfx/textures/Book.png", Texture.class, param);
    }

    public void loadLocalizationTextures() {
        // EN and RU select their own pack; any other language falls back to the English pack, so
        // PATH is set whichever case runs.
        switch (Language.language) {
            case EN:
                PATH = "gfx/en/en.pack";
                break;
            case RU:
                PATH = "gfx/ru/ru.pack";
                break;
            default:
                PATH = "gfx/en/en.pack";
        }

        // Queued only; regions cannot be read from this pack until the manager has finished
        // loading it.
        manager.load(PATH, TextureAtlas.class);
    }

    public void loadCompleted() {
        // Each create step calls manager.get, which throws for any asset still unloaded, so this
        // must run only after loading is complete.
        createShaders();
        createParticles();
        createAdsTextures();
        createTextures();

        // Fires only after every field above has been filled, so the listener can rely on all
        // resources being present.
        if (listener != null)
            listener.onEndEvent();
    }

    public void createShaders() {
        shaderMask = manager.get("shaders/mask", ShaderProgram.class);
        shaderMesh = manager.get("shaders/mesh", ShaderProgram.class);
    }

    public void createParticles() {
        pNewElement = manager.get("particle/NewElement.p", ParticleEffect.class);
        pWildness = manager.get("particle/Wildness.p", ParticleEffect.class);
    }

    public void createAdsTextures() {
        // Array lookups come back empty if a name is missing, while single lookups come back null.
        tBtnCrossAds = createAtlasRegions(PATH_ADS, "BtnCross");
        tNumberAds = createAtlasRegions(PATH_ADS, "Number");
        tPlateAdsB = createAtlasRegion(PATH_ADS, "PlateAds_B");
        tPlateAdsL = createAtlasRegion(PATH_ADS, "PlateAds_L");
    }

    public void createTextures() {
        // Standalone textures are fetched by the same keys queued in loadBaseTextures.
        tBgMain = manager.get("gfx/backgrounds/BgMain.jpg", Texture.class);
        tBgSettings = manager.get("gfx/backgrounds/BgSettings.jpg", Texture.class);
        tBgGame = manager.get("gfx/backgrounds/BgGame.jpg", Texture.class);
        tBgLine = manager.get("gfx/backgrounds/BgLine.jpg", Texture.class);

        // Read from the table atlas queued in loadBaseTextures.
        tTableTop = createAtlasRegion(PATH_TABLE, "TableTop");
        tTableDown = createAtlasRegion(PATH_TABLE, "TableDown");

        tSymboltable = manager.get("gfx/textures/SymbolTable.png", Texture.class);
        tMaskTable = manager.get("gfx/textures/MaskTable.png", Texture.class);
        tSymbolGame = manager.get("gfx/textures/SymbolGame.png", Texture.class);
        tMaskGame = manager.get("gfx/textures/MaskGame.png", Texture.class);

        // Menu buttons come from the menu atlas; the group starting at tBtnBackGame is read from
        // the game atlas.
        tBtnSign = createAtlasRegions(PATH_MENU, "BtnSign");
        tBtnArrowRight = createAtlasRegions(PATH_MENU, "BtnArrowRight");
        tBtnArrowLeft = createAtlasRegions(PATH_MENU, "BtnArrowLeft");
        tBtnCross = createAtlasRegions(PATH_MENU, "BtnCross");
        tBtnSettings = createAtlasRegions(PATH_MENU, "BtnSettings");
        tBtnMoreGames = createAtlasRegions(PATH_MENU, "BtnMoreGames");
        tBtnAchievements = createAtlasRegions(PATH_MENU, "BtnAchievements");
        tBtnPlay = createAtlasRegions(PATH_MENU, "BtnPlay");
        tBtnYes = createAtlasRegions(PATH_MENU, "BtnYes");
        tBtnNo = createAtlasRegions(PATH_MENU, "BtnNo");
        tBtnBack = createAtlasRegions(PATH_MENU, "BtnBack");
        tBtnReset = createAtlasRegions(PATH_MENU, "BtnReset");
        tBtnGoogle = createAtlasRegions(PATH_MENU, "BtnGoogle");
        tBtnShop = createAtlasRegions(PATH_MENU, "BtnShop");
        tBtnBuy1 = createAtlasRegions(PATH_MENU, "BtnBuy1");
        tBtnBuy2 = createAtlasRegions(PATH_MENU, "BtnBuy2");
        tBtnBuy3 = createAtlasRegions(PATH_MENU, "BtnBuy3");
        tBtnBuy4 = createAtlasRegions(PATH_MENU, "BtnBuy4");
        tBtnRestore = createAtlasRegions(PATH_MENU, "BtnRestore");
        // These regions live in the game atlas, not the menu atlas.
        tBtnBackGame = createAtlasRegions(PATH_GAME, "BtnBackGame");
        tBtnHelp = createAtlasRegions(PATH_GAME, "BtnHelp");
        tBtnShopGame = createAtlasRegions(PATH_GAME, "BtnShopGame");
        tBtnVideo = createAtlasRegions(PATH_GAME, "BtnVideo");
        tBtnCross = createAtlasRegions(PATH_GAME, "BtnCross");
        tBtnInfo = createAtlasRegions(PATH_GAME, "BtnInfo");
        tPlateHor = createAtlasRegion(PATH_MENU, "PlateHor");
        tWaitAnim = createAtlasRegion(PATH_MENU, "Wait_anim");
        tFugu = createAtlasRegions(PATH_MENU, "Fugu");
        tFuguEye = createAtlasRegion(PATH_MENU, "FuguEye");
        tHorn = createAtlasRegions(PATH_MENU, "Horn");
        tEar = createAtlasRegions(PATH_MENU, "Ear");
        tOfferRibbon = createAtlasRegion(PATH_MENU, "OfferRibbon");
        tOfferLight = createAtlasRegions(PATH_MENU, "OfferLight");
        tBulbIcon = createAtlasRegion(PATH_MENU, "BulbIcon");
        tEqualsIcon = createAtlasRegion(PATH_MENU, "EqualsIcon");
        tPlusIcon = createAtlasRegion(PATH_MENU, "PlusIcon");
        tBuyPrice = createAtlasRegion(PATH_MENU, "BuyPrice");
        tAdsIcon = createAtlasRegion(PATH_MENU, "AdsIcon");
        tLabelTimer = createAtlasRegion(PATH_MENU, "LabelTimer");
        tShop = createAtlasRegion(PATH_MENU, "Shop");
        tTable = createAtlasRegions(PATH_MENU, "Table");
        tVibroOn = createAtlasRegions(PATH_MENU, "Vibro_on");
        tVibroOff = createAtlasRegions(PATH_MENU, "Vibro_off");
        tSoundOn = createAtlasRegions(PATH_MENU, "Sound_on");
        tSoundOff = createAtlasRegions(PATH_MENU, "Sound_off");
        tMusicOn = createAtlasRegions(PATH_MENU, "Music_on");
        tMusicOff = createAtlasRegions(PATH_MENU, "Music_off");
        tFlagLang = createAtlasRegions(PATH_MENU, "Flag");
        tProgressPlate = createAtlasRegion(PATH_MENU, "ProgressPlate");
        tProgressLine = createAtlasRegion(PATH_MENU, "ProgressLine");
        tBg = createAtlasRegions(PATH_MENU, "Bg");

        // Book is a standalone texture, while its pages, shadow and markers are regions of the
        // game atlas.
        tBook = manager.get("gfx/textures/Book.png", Texture.class);
        tPageR = createAtlasRegion(PATH_GAME, "PageR");
        tPageL = createAtlasRegion(PATH_GAME, "PageL");
        tShadowPage = createAtlasRegion(PATH_GAME, "ShadowPage");
        tMarker0 = createAtlasRegions(PATH_GAME, "Marker0");
        tMarker1 = createAtlasRegions(PATH_GAME, "Marker1");


        // Elements and the new-element animation each have their own atlas, and each array is
        // ordered by region index.
        tElements = createAtlasRegions(PATH_ELEMENT, "Element");
        tAnimNew = createAtlasRegions(PATH_ANIM, "Anim");

        tSymbolRed = createAtlasRegion(PATH_GAME, "SymbolRed");
        tSelect = createAtlasRegion(PATH_GAME, "Select");
        tHs = createAtlasRegion(PATH_GAME, "Hs");
        tPlateHelp = createAtlasRegions(PATH_GAME, "PlateHelp");
        tPlateHint = createAtlasRegion(PATH_GAME, "PlateHint");
        tPlateNew = createAtlasRegion(PATH_GAME, "PlateNew");
        tIcon = createAtlasRegion(PATH_GAME, "Icon");
        tAch = createAtlasRegions(PATH_GAME, "Ach");
        tRibbon = createAtlasRegion(PATH_GAME, "Ribbon");
        tParticles = createAtlasRegions(PATH_GAME, "Particles");
        tRay = createAtlasRegions(PATH_GAME, "Ray");

        tAchText = createAtlasRegions(PATH_GAME, "AchText");
    }

    /*** end LOAD & CREATE ***/

    public AssetManager getManager() {
        // Exposes the manager so callers can drive and query loading or fetch assets by key.
        return manager;
    }

    public TextureLoader.TextureParameter getTextureParameter() {
        // Returns the same instance used for the built-in textures, so changes to it affect later
        // loads that use it.
        return param;
    }
}
