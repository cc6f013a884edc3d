/*
 * Runs the main play screen of an element-combining game: a two-page book of element icons split
 * into pages, a column of page markers on each side, an altar that takes dropped elements, and a
 * set of popups. Touches go through an InputMultiplexer whose first processor is this class;
 * dragging an open element and lifting the finger hands it to the altar, whose listener calls
 * checkNewElement and later records the discovery in data.arrOpenElements and places the icon with
 * setNewPosition. Marker taps and hints turn pages through setPages and PagePro; id is the page on
 * screen and newId the target page, and they differ only while a leaf animation runs. present()
 * calls update() once per frame and then draws everything in a fixed layer order.
 */
package com.jalnoza.alchemyanimals.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Scene;
import com.jalnoza.alchemyanimals.Urls;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.buttons.PlateButton;
import com.jalnoza.alchemyanimals.data.AdsData;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IAdsEvent;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.objects.Altar;
import com.jalnoza.alchemyanimals.objects.Element;
import com.jalnoza.alchemyanimals.objects.Marker;
import com.jalnoza.alchemyanimals.objects.PagePro;
import com.jalnoza.alchemyanimals.plates.OfferPlate;
import com.jalnoza.alchemyanimals.popups.AchPopup;
import com.jalnoza.alchemyanimals.popups.EverydayPopup;
import com.jalnoza.alchemyanimals.popups.GameOverPopup;
import com.jalnoza.alchemyanimals.popups.HelpPopup;
import com.jalnoza.alchemyanimals.popups.HintPopup;
import com.jalnoza.alchemyanimals.popups.InfoPopup;
import com.jalnoza.alchemyanimals.popups.PlusHintPopup;
import com.jalnoza.alchemyanimals.popups.RatePopup;
import com.jalnoza.alchemyanimals.popups.ShopPopup;
import com.jalnoza.alchemyanimals.popups.SpecialHintsPopup;
import com.jalnoza.alchemyanimals.popups.SpecialHouseAdsPopup;
import com.jalnoza.alchemyanimals.popups.SpecialRemoveAdsPopup;
import com.jalnoza.alchemyanimals.sounds.SoundName;

import java.util.ArrayList;

/**
 * The scene registers itself as the first processor in its multiplexer, so its touch handlers run
 * before any button or marker adapter; returning true from them stops the event there. keyUp,
 * keyTyped, mouseMoved and scrolled return false, so those events pass on to later processors.
 */
public class GameScene extends Scene implements InputProcessor {
    /**
     * START_ALPHA and END_ALPHA are the ends of the info button fade and alpha is the current
     * value. openInfoButton sets them to 0 and 1, closeInfoButton to 1 and 0, and animation()
     * moves alpha linearly between them.
     */
    private float END_ALPHA;
    private float START_ALPHA;
    private float alpha;
    /**
     * One list per page, filled by createElements in texture-id order with 24 entries each. The
     * element with idTex t therefore sits at arrElements.get(t / 24).get(t % 24), which
     * setStartPosition depends on when it reopens saved elements.
     */
    private ArrayList<ArrayList<Element>> arrElements;
    private IButton btnHouseAds;
    private Altar mAltar;
    /**
     * Set by the altar's openInfoBtn callback and appended to the search URL that the info button
     * opens. It stays null until that callback runs, but the info button gets no input adapter
     * before then.
     */
    private String nameForUrl;
    /**
     * Null whenever no house-ads offer is shown; update() and present() check for null before
     * acting on or drawing it, and removeOfferHouseAds sets it back to null.
     */
    private OfferPlate offerPlate;
    /**
     * timeCount is the number of seconds since the current fade started; time is that value
     * divided by TIME_S and capped at 1, so it runs from 0 to 1.
     */
    private float time;
    private float timeCount;
    /**
     * Cycles CLOSED, ANIM_OPEN, OPENED, ANIM_CLOSE. animation() only runs in the two ANIM states,
     * and present() draws the info button in every state except CLOSED, so a closing fade stays
     * visible until it finishes.
     */
    private StateMode stateBtn = StateMode.CLOSED;
    /**
     * Fade length in seconds: openInfoButton sets 0.3 and closeInfoButton 0.2, so closing is
     * faster than opening.
     */
    private float TIME_S = 0.3f;
    /**
     * Holds the element found by the altar's checkElement callback. onEndFlyToMarker reads it to
     * save and place the discovery, and onCloseNewShow clears it to null.
     */
    private Element newElement = null;
    /**
     * Hint state: tipElement is the element checkTip chose, tipParent1 and tipParent2 are its two
     * parents, and tipParentCurrent is whichever parent is being put on the altar now.
     * onEndFlyToMarker resets all four to null.
     */
    private Element tipElement = null;
    private Element tipParent1 = null;
    private Element tipParent2 = null;
    private Element tipParentCurrent = null;
    /**
     * While true, touchDown and touchDragged will not pick up elements, marker taps are ignored
     * and the help button does nothing, so the player cannot interrupt the hint sequence.
     */
    private boolean isTip = false;
    private float countTimerADS = 0f;
    /**
     * Positions where the left and right page textures are drawn. The right page's x of 516 is
     * also the threshold setPages uses to decide whether an element is on the right half.
     */
    private final float startXL = 138f;
    private final float startYL = 53f;
    private final float startXR = 516f;
    private final float startYR = 53f;
    /**
     * Grid origin and gaps for element icons. Each half of the book holds 12 slots in rows of 3;
     * the left half starts at startX and the right half at the literal 563, and rows go down from
     * startY.
     */
    private final int startX = 180;
    private final int startY = 400;
    private final int deltaX = 39;
    private final int deltaY = 30;
    private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;
    /**
     * Filled by setPages for a page turn: arrElementsP and arrElementsI are passed to PagePro's
     * leaf methods, and arrElementsLRNew holds the elements present() draws directly while id
     * differs from newId.
     */
    private ArrayList<Element> arrElementsP;
    private ArrayList<Element> arrElementsI;
    private ArrayList<Element> arrElementsLRNew;
    /**
     * id is the page whose elements are shown and touchable; newId is the page being turned to.
     * Marker taps and setTip set newId, and only PagePro's end callback copies it into id, so
     * every check of id == newId means no turn is in progress.
     */
    private int id;
    private int newId;
    /**
     * Holds back, help and house-ads buttons. buttonInfo is not in this list, so activateButtons
     * and deactivateButtons never change its input adapter, and it is drawn separately with its
     * own alpha.
     */
    private ArrayList<IButton> arrButtons;
    private IButton button;
    private IButton buttonInfo;
    private HintPopup mHintPopup;
    private ShopPopup mShopPopup;
    private InfoPopup mInfoPopup;
    private HelpPopup mHelpPopup;
    private AchPopup mAchPopup;
    private EverydayPopup mEverydayPopup;
    private PlusHintPopup mPlusHintPopup;
    private GameOverPopup mGameOverPopup;
    private RatePopup mRatePopup;
    private SpecialHintsPopup mSpecialHintsPopup;
    private SpecialRemoveAdsPopup mSpecialRemoveAdsPopup;
    private SpecialHouseAdsPopup mSpecialHouseAdsPopup;
    private PagePro mPage;
    /**
     * One marker per page, indexed by page number, so arrMarker.get(id) is the marker of the page
     * on screen. marker is only a temporary used while the constructor builds the list.
     */
    private ArrayList<Marker> arrMarker;
    private Marker marker;

    /**
     * Construction order matters: element lists must exist before setStartPosition and setMarker
     * read them, and popups must be built before anything can open them. Listener bodies that use
     * mAltar, mPlusHintPopup or mPage are created before those fields are set, which works only
     * because the listeners run later, after the constructor finishes.
     */
    public GameScene(GameManager gameManager) {
        super(gameManager);
        batch = new SpriteBatch();
        batch.setProjectionMatrix(gm.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(this);
        // The multiplexer becomes the input processor now, so processors added later in the
        // constructor are reached in the order they are added. Catching the back key lets BACK
        // reach keyDown instead of leaving the application.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        // The banner is made visible only when data.isWer() returns false; the back button,
        // resume() and onStartClosePopup apply the same check before fullscreen ads.
        if (!data.isWer()) {
            gm.adsResolver.setVisibleBannerAd(true);
        }
        arrElementsP = new ArrayList<>();
        arrElementsI = new ArrayList<>();
        arrElementsLRNew = new ArrayList<>();
        id = 0;
        newId = 0;
        // createElements builds every page with its open flags from construction; setStartPosition
        // then opens the saved discoveries and lays out the icons, so the two calls cannot be
        // swapped.
        createElements();
        setStartPosition();
        arrButtons = new ArrayList<>();
        // Both corner buttons shift with screen padding: x and y move by 29 times PADDING_Y_DOWN /
        // PADDING_Y_CONST, this one toward the left and up, the help button toward the right and
        // up. The added adapter lets the button receive touches after the scene itself has
        // declined them.
        button = new Button(res.tBtnBackGame[0], res.tBtnBackGame[1], SoundName.click_down, SoundName.click_up,
                25f - ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f, ScreenManager.PADDING_Y_TOP + 452 + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f,
                0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // Leaving is refused while mAltar.getAnim() is true. Otherwise the altar symbol is
                // switched off and a leaf animation to the MAIN scene starts; its end callback
                // plays menu music and shows a fullscreen ad when data.isWer() is false. keyDown
                // repeats this same sequence for the BACK and Q keys.
                if (!mAltar.getAnim()) {
                    mAltar.setOffSymbol();
                    gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0, new IAnimationEndListener() {
                        @Override
                        public void onEndAnimation() {
                            SoundManager.playMusicMenu();
                            if (!data.isWer()) {
                                gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                            }
                        }
                    });
                }
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        button = new Button(res.tBtnHelp[0], res.tBtnHelp[1], SoundName.click_down, SoundName.click_up,
                864f + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f, ScreenManager.PADDING_Y_TOP + 452 + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f,
                0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The help button acts only if getAllAnim() is false or getIn() is true on the
                // altar, and then only when no hint is running and no page turn is in progress,
                // since setTip below assumes id is the settled page.
                if (!mAltar.getAllAnim() || mAltar.getIn()) {
                    if (!isTip && id == newId) {
                        // Completion is checked before hints, so once every element is found the
                        // button shows the congratulation popup instead of asking about a hint.
                        if (checkGameOver()) {
                            mGameOverPopup.openPopup(Language.get(Str.CONGRATULATION));
                        } else {
                            // A positive data.getZxc() opens the hint confirmation with that
                            // number shown; zero or less opens the shop popup offering a rewarded
                            // video or the shop instead.
                            if (data.getZxc() > 0) {
                                mHintPopup.openPopup(Language.get(Str.NEED_HINT), Language.get(Str.NUMBER_HINT), data.getZxc());
                            } else {
                                mShopPopup.openPopup(Language.get(Str.NO_HINTS), Language.get(Str.VIDEO_AND_SHOP));
                            }
                        }
                    }
                }
            }
        });
        arrButtons.add(button);
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Not added to arrButtons or the multiplexer here; openInfoButton adds its adapter and
        // closeInfoButton removes it, so it takes touches only while shown.
        buttonInfo = new Button(res.tBtnInfo[0], res.tBtnInfo[1], SoundName.click_down, SoundName.click_up,
                273, 634, 10, 10, 10, 10, new IButtonListener() {
            @Override
            public void onTouchUp() {
                // The search URL combines the current Language.language value as a Wikipedia
                // subdomain with nameForUrl, the name last passed to openInfoBtn by the altar.
                gm.platformResolver.openUrl("https://" + Language.language.toString() + ".wikipedia.org/wiki/Special:Search/" + nameForUrl);
            }
        });

        // On confirmation, checkTip picks the first unopened element whose two parents are both
        // open. When none exists the method returns before anything is charged; otherwise the
        // altar is put in tip mode, a parent is placed or its page turned to, and one unit of
        // getZxc() is spent.
        mHintPopup = new HintPopup(gm, new HintPopup.IHintPopupListener() {
            @Override
            public void onYes() {
                mHintPopup.closePopup();
                tipElement = checkTip();
                if (tipElement == null) {
                    return;
                }
                // An element already on the altar is closed first, so the hinted parent lands on
                // an empty altar.
                if (mAltar.getIn()) {
                    mAltar.closeElementL();
                }
                mAltar.setTip(true);
                isTip = true;
                // tipParent1 is never null here because checkTip only returns an element when both
                // parents exist and are open. The parent already on the current page is preferred
                // so the first step needs no page turn; for PTITSA from page 0, KRYLYA is chosen
                // when id is 0.
                tipParentCurrent = tipParent1.getId() == id ? tipParent1 : tipParent2;
                setTip(tipParentCurrent);
                // The guard keeps the value from dropping below zero, though the help button only
                // opens this popup when it is positive.
                if (data.getZxc() > 0) {
                    data.saveZxc(data.getZxc() - 1);
                }
            }

            @Override
            public void onNo() {
                mHintPopup.closePopup();
            }
        });
        mShopPopup = new ShopPopup(gm, new ShopPopup.IShopPopupListener() {
            @Override
            public void onVideo() {
                mShopPopup.closePopup();
                gm.adsResolver.showRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);
                if (!gm.adsResolver.isRewardedVideoLoaded(AdsData.AD_REWARDED_VIDEO_ID)) {
                    mInfoPopup.openPopup(Language.get(Str.NO_VIDEO));
                }
            }

            @Override
            public void onShop() {
                mShopPopup.closePopup();
                // The altar symbol is switched off before the leaf animation to the SHOP scene,
                // the same as when leaving for MAIN.
                mAltar.setOffSymbol();
                gm.getLeaf().setStartLeaf(GameManager.SceneName.SHOP, 1);
            }

            @Override
            public void onCancel() {
                mShopPopup.closePopup();
            }
        });
        mInfoPopup = new InfoPopup(gm, new InfoPopup.IInfoPopupListener() {
            @Override
            public void onClose() {

            }
        });
        // The same HelpPopup serves two messages: closing with id 1 clears data.isHelp, and any
        // other id clears data.isInfo, so each message opens automatically at most once until
        // those flags are set again.
        mHelpPopup = new HelpPopup(gm, new HelpPopup.IHelpPopupListener() {
            @Override
            public void onClose(int id) {
                if (id == 1) {
                    data.isHelp = false;
                } else {
                    data.isInfo = false;
                }
            }
        });
        mAchPopup = new AchPopup(gm, new AchPopup.IAchPopupListener() {
            @Override
            public void onClose() {

            }
        });
        mEverydayPopup = new EverydayPopup(gm, new EverydayPopup.IEverydayPopupListener() {
            @Override
            public void onOpen() {
                // Opening the daily bonus popup opens a second popup announcing one more hint;
                // create() has already added the unit to getZxc() before this runs.
                mPlusHintPopup.openPopup(Language.get(Str.PLUS_ONE_HINT), true);
            }

            @Override
            public void onClose() {
            }
        });
        mPlusHintPopup = new PlusHintPopup(gm, new PlusHintPopup.IPlusHintPopupListener() {
            @Override
            public void onClose() {

            }
        });
        mGameOverPopup = new GameOverPopup(gm, new GameOverPopup.IGameOverPopupListener() {
            @Override
            public void onYes() {
                // The external page from Urls opens before the popup closes; declining only closes
                // it.
                gm.platformResolver.openUrl(Urls.DOODLE_ALCHEMY);
                mGameOverPopup.closePopup();
            }

            @Override
            public void onNo() {
                mGameOverPopup.closePopup();
            }
        });
        mRatePopup = new RatePopup(gm, new RatePopup.IRatePopupListener() {
            @Override
            public void onYes() {
                mRatePopup.closePopup();
                gm.platformResolver.openUrl(Urls.RATE_IT_URL);
            }

            @Override
            public void onNo() {
                mRatePopup.closePopup();
            }
        });
        mSpecialHintsPopup = new SpecialHintsPopup(gm, new SpecialHintsPopup.ISpecialHintsPopup() {
            @Override
            public void onYes() {
                mSpecialHintsPopup.closePopup();
                // Both special offer popups start a purchase with a fixed product id through the
                // billing manager and log a Yes or No content event for analytics; closing logs No
                // without buying.
                gm.mBillingManager.buy("jalnoza.alchemyanimals.specialoffer");
                gm.mAnalyticsManager.logContentEvent("SpecialOfferPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialHintsPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialOfferPopup", "No");
            }
        });
        mSpecialRemoveAdsPopup = new SpecialRemoveAdsPopup(gm, new SpecialRemoveAdsPopup.ISpecialRemoveAdsPopup() {
            @Override
            public void onYes() {
                mSpecialRemoveAdsPopup.closePopup();
                gm.mBillingManager.buy("jalnoza.alchemyanimals.specialremoveads");
                gm.mAnalyticsManager.logContentEvent("SpecialRemoveAdsPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialRemoveAdsPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialRemoveAdsPopup", "No");
            }
        });
        mSpecialHouseAdsPopup = new SpecialHouseAdsPopup(gm, new SpecialHouseAdsPopup.ISpecialHouseAdsPopupListener() {
            @Override
            public void onYes() {
                // Accepting adds 5 to getZxc(), records the advertised package in arrLoadApps so
                // the offer is not created again by the check below, opens its URL and removes the
                // plate. Declining also removes the plate but records nothing.
                data.saveZxc(data.getZxc() + 5);
                mSpecialHouseAdsPopup.closePopup();
                gm.getData().arrLoadApps.add(gm.mHouseAds.getPackageName());
                gm.platformResolver.openUrl(gm.mHouseAds.getUrl());
                removeOfferHouseAds();
                mPlusHintPopup.openPopup(Language.get(Str.PLUS_HINTS_5));
                gm.mAnalyticsManager.logContentEvent("SpecialHouseAdsPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialHouseAdsPopup.closePopup();
                removeOfferHouseAds();
                gm.mAnalyticsManager.logContentEvent("SpecialHouseAdsPopup", "No");
            }
        });
        // The house-ads plate is created only when an ad is available, the player has not clicked
        // one before, its package is not recorded as loaded and getOffer() is above zero.
        if (gm.mHouseAds.isAds() && !data.isClickAppHouseAds &&
                !data.isLoadApp(gm.mHouseAds.getPackageName()) && gm.mHouseAds.getOffer() > 0) {
            createOfferHouseAds();
        }

        // PagePro calls this when a leaf animation ends. Copying newId into id completes the turn;
        // the new page's elements get alpha 0 and drawName true again, undoing the drawName false
        // that setPages set for the half shown during the turn. A running hint continues by
        // calling setTip for the same parent, which now finds it on the current page and places it
        // on the altar.
        mPage = new PagePro(res, startXL, startYL, startXR, startYR, gm.getCamera(), new IAnimationEndListener() {
            @Override
            public void onEndAnimation() {
                id = newId;
                for (int i = 0; i < arrElements.get(id).size(); i++) {
                    arrElements.get(id).get(i).setAlpha(0f);
                    arrElements.get(id).get(i).drawName = true;
                }
                if (isTip) {
                    setTip(tipParentCurrent);
                }
            }
        });
        // The altar is built after all popups because its listener opens the rate and game-over
        // popups and reads arrMarker, which is filled right after.
        createAltar();
        arrMarker = new ArrayList<>();
        for (int i = 0; i < Data.GROUP_COUNT; ++i) {
            final int selectId = i;
            // Markers 0 to 6 go in the left column at x 25 and markers 7 to 13 in the right column
            // at x 853, each one marker height plus 1 lower than the one above. For i = 9 that is
            // x = 853 and y = 425 - 2 * (height + 1).
            marker = new Marker(res.tMarker0[i], res.tMarker1[i],
                    i / 7 * 828 + 25, 425 - i % 7 * (res.tMarker0[i].getRegionHeight() + 1), 0, 0, 0, -10,
                    false, new IButtonListener() {
                @Override
                public void onTouchUp() {
                    // A tap is ignored during a page turn, on the page already shown, while the
                    // altar animates, or during a hint. selectId is a final copy of i, so each
                    // listener keeps its own page number.
                    if (id == newId && selectId != id && !mAltar.getAnim() && !isTip) {
                        newId = selectId;
                        // The old marker starts its animation with direction -1 for left-column
                        // pages and 1 for right-column ones, and the new marker becomes active.
                        // The target page decides the leaf: pages below 7 turn the left leaf,
                        // others the right one.
                        arrMarker.get(id).setAnim(true, (id < 7) ? -1 : 1);
                        arrMarker.get(selectId).setActive(true);
                        SoundManager.play(SoundName.click);
                        SoundManager.playVibration(20);
                        setPages(arrElements.get(id), arrElements.get(newId), selectId);
                        if (selectId < 7) {
                            mPage.setLeftLeaf(arrElementsP, arrElementsI);
                        } else {
                            mPage.setRightLeaf(arrElementsP, arrElementsI);
                        }
                    }
                }
            }
            );
            arrMarker.add(marker);
        }
        // Only markers of pages that have at least one open element become open and touchable;
        // page 0 is active at start because id begins at 0.
        setMarker();
        arrMarker.get(id).setActive(true);

        // A rewarded video reward only opens the plus-one-hint popup here; no change to getZxc()
        // happens in this listener.
        gm.getAdsManager().setEventListener(new IAdsEvent() {
            @Override
            public void onVideoAdRewarded(String name, int reward) {
                mPlusHintPopup.openPopup(Language.get(Str.PLUS_ONE_HINT));
            }
        });
    }

    /**
     * Only markers not yet open are checked, and the inner loop breaks at the first open element,
     * so each marker's adapter is added at most once per call. Pages with no open elements keep a
     * closed marker with no input adapter; onCloseNewElementPopup opens them later.
     */
    public void setMarker() {
        for (int i = 0; i < arrMarker.size(); ++i) {
            if (!arrMarker.get(i).isOpen()) {
                for (int j = 0; j < arrElements.get(i).size(); ++j) {
                    if (arrElements.get(i).get(j).isOpen()) {
                        arrMarker.get(i).setOpen(true);
                        inputMultiplexer.addProcessor(arrMarker.get(i).getInputAdapter());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the bouncing offer plate at a fixed spot and wraps it in a PlateButton that is added
     * both to arrButtons, for drawing, and to the multiplexer, for touches. A tap renders the blur
     * texture first and then opens the house-ads popup.
     */
    public void createOfferHouseAds() {
        offerPlate = new OfferPlate(gm);
        offerPlate.setScale(0.79f);
        offerPlate.setPosition(757f, 575f);
        offerPlate.addAllBounceAction(15);
        btnHouseAds = new PlateButton(offerPlate, SoundName.click_down, SoundName.click_up, 0, 0, 0, 0, new IButtonListener() {
            @Override
            public void onTouchUp() {
                createBlurTexture();
                mSpecialHouseAdsPopup.openPopup(Language.get(Str.HOUSE_ADS_OFFER));
            }
        });
        arrButtons.add(btnHouseAds);
        inputMultiplexer.addProcessor(btnHouseAds.getInputAdapter());
    }

    /**
     * Undoes createOfferHouseAds: the null plate makes update() and present() skip it, and the
     * button is removed from drawing and from input. It expects btnHouseAds to have been created.
     */
    public void removeOfferHouseAds() {
        offerPlate = null;
        arrButtons.remove(btnHouseAds);
        inputMultiplexer.removeProcessor(btnHouseAds.getInputAdapter());
    }

    /**
     * A pending help popup takes priority; the daily bonus is then checked on a later visit. A
     * bonus is given when getCalendar() is greater than lastDailyHintDay, and lastDailyHintDay
     * is moved up so it is given once per value.
     */
    @Override
    public void create() {
        gm.getLeaf().setEndLeaf(null);
        if (data.isHelp) {
            mHelpPopup.openPopup(Language.get(Str.HELP));
        } else {
            if (gm.getCalendar() > data.lastDailyHintDay) {
                data.saveZxc(data.getZxc() + 1);
                data.lastDailyHintDay = gm.getCalendar();
                mEverydayPopup.openPopup(Language.get(Str.FREE_HINT_EVERY_DAY));
                SoundManager.play(SoundName.achieve);
            }
        }
    }

    /**
     * Two passes: the first marks every saved discovery open, the second counts open elements per
     * page and gives each the next slot in order, so positions follow list order and not discovery
     * order.
     */
    public void setStartPosition() {
        // arrOpenElements holds texture ids of opened elements, 24 elements per page
        for (int i = 0; i < data.arrOpenElements.size(); i++) {
            // Example: a saved idTex of 50 opens arrElements.get(2).get(2), which is SKAT in
            // createElements.
            arrElements.get(data.arrOpenElements.get(i) / 24).get(data.arrOpenElements.get(i) % 24).setOpen(true);
        }
        // n counts open elements seen so far on this page, so it is the slot number; it resets to
        // 0 for every page.
        int n;
        for (int i = 0; i < Data.GROUP_COUNT; ++i) {
            n = 0;
            for (int j = 0; j < arrElements.get(i).size(); ++j) {
                if (arrElements.get(i).get(j).isOpen()) {
                    // 12 slots per half of the book, 3 per row
                    int startX = (n < 12) ? this.startX : 563;
                    // Slot n sits in column n % 3 and row (n % 12) / 3 of its half. With icon
                    // width W and height H, n = 13 is on the right half at x = 563 + 39 + W and y
                    // = 400; n = 7 is on the left at x = 180 + 39 + W and y = 400 - 2 * (30 + H).
                    arrElements.get(i).get(j).posX = startX + n % 3 * (deltaX + res.tElements[0].getRegionWidth());
                    arrElements.get(i).get(j).posY = startY - n % 12 / 3 * (deltaY + res.tElements[0].getRegionHeight());
                    arrElements.get(i).get(j).updatePosition();
                    n++;
                }
            }
        }
    }

    /**
     * Marks every element from page 1 onward open and rebuilds arrOpenElements with their texture
     * ids in page order; page 0 is skipped because its elements start open and are not stored in
     * that list. The list is saved with saveOpenElements, and no positions are recalculated here.
     */
    public void openAllElements() {
        data.arrOpenElements.clear();
        data.N_OPEN_ELEMENTS = 0;
        for (int i = 1; i < Data.GROUP_COUNT; ++i) {
            for (int j = 0; j < arrElements.get(i).size(); ++j) {
                arrElements.get(i).get(j).setOpen(true);
                data.arrOpenElements.add(arrElements.get(i).get(j).idTex);
            }
        }
        data.saveOpenElements();
    }

    /**
     * Uses the number of open elements on the given page as newElement's slot, applying the same
     * layout formula as setStartPosition. For example, with 5 open, n = 5 gives the left half,
     * column 2, row 1.
     */
    public void setNewPosition(int id) {
        int n = 0;
        for (int j = 0; j < arrElements.get(id).size(); ++j) {
            if (arrElements.get(id).get(j).isOpen()) {
                n++;
            }
        }
        int startX = (n < 12) ? this.startX : 563;
        newElement.posX = startX + n % 3 * (deltaX + res.tElements[0].getRegionWidth());
        newElement.posY = startY - n % 12 / 3 * (deltaY + res.tElements[0].getRegionHeight());
        newElement.updatePosition();
    }

    /**
     * Splits the elements of the current page (element0) and the target page (element1) by whether
     * posX is past 516, the right page's x. For a left-leaf turn (id < 7), the current left half
     * goes to arrElementsP, the target right half to arrElementsI, and the current right half plus
     * the target left half go to arrElementsLRNew, which present() draws during the turn.
     */
    public void setPages(ArrayList<Element> element0, ArrayList<Element> element1, int id) {
        arrElementsP.clear();
        arrElementsI.clear();
        arrElementsLRNew.clear();
        if (id < 7) {
            for (int i = 0; i < element0.size(); ++i) {
                if (element0.get(i).posX > 516) {
                    arrElementsLRNew.add(element0.get(i));
                } else {
                    arrElementsP.add(element0.get(i));
                }
            }
            for (int i = 0; i < element1.size(); ++i) {
                if (element1.get(i).posX > 516) {
                    arrElementsI.add(element1.get(i));
                } else {
                    // Target-page elements drawn in arrElementsLRNew have their names hidden
                    // during the turn; PagePro's end callback sets drawName true again for the
                    // whole new page.
                    element1.get(i).drawName = false;
                    arrElementsLRNew.add(element1.get(i));
                }
            }
        } else {
            // For a right-leaf turn the halves swap: the current right half goes to arrElementsP,
            // the target left half to arrElementsI, and the current left half plus the target
            // right half are drawn directly.
            for (int i = 0; i < element0.size(); ++i) {
                if (element0.get(i).posX > 516) {
                    arrElementsP.add(element0.get(i));
                } else {
                    arrElementsLRNew.add(element0.get(i));
                }
            }
            for (int i = 0; i < element1.size(); ++i) {
                if (element1.get(i).posX > 516) {
                    element1.get(i).drawName = false;
                    arrElementsLRNew.add(element1.get(i));
                } else {
                    arrElementsI.add(element1.get(i));
                }
            }
        }
    }

    /**
     * Re-adding appends each adapter to the end of the multiplexer, after the markers, so the
     * order of processors can differ from the one the constructor built. buttonInfo is not
     * affected because it is not in arrButtons.
     */
    public void activateButtons() {
        for (int i = 0; i < arrButtons.size(); ++i) {
            inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
        }
    }

    public void deactivateButtons() {
        for (int i = 0; i < arrButtons.size(); ++i) {
            inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
        }
    }

    /**
     * Starts a 0.3 second fade-in and gives the info button input right away, before it is fully
     * visible.
     */
    public void openInfoButton() {
        stateBtn = StateMode.ANIM_OPEN;
        TIME_S = 0.3f;
        timeCount = 0f;
        START_ALPHA = 0f;
        END_ALPHA = 1f;
        inputMultiplexer.addProcessor(buttonInfo.getInputAdapter());
        // While data.isInfo is set, showing the info button also opens the INFO help text; closing
        // that popup clears the flag through the HelpPopup listener.
        if (data.isInfo) {
            mHelpPopup.openPopup(Language.get(Str.INFO), true);
        }
    }

    /**
     * Starts a 0.2 second fade-out and removes input at once, so the fading button cannot be
     * tapped.
     */
    public void closeInfoButton() {
        stateBtn = StateMode.ANIM_CLOSE;
        TIME_S = 0.2f;
        timeCount = 0f;
        START_ALPHA = 1f;
        END_ALPHA = 0f;
        inputMultiplexer.removeProcessor(buttonInfo.getInputAdapter());
    }

    /**
     * Example for opening with TIME_S 0.3 and frames of 0.1 seconds: after one frame time is about
     * 0.33 and alpha about 0.33; on the fourth frame timeCount is 0.4, time is capped at 1, alpha
     * is 1 and the state becomes OPENED.
     */
    public void animation(float dt) {
        timeCount += dt;
        time = timeCount / TIME_S;
        if (time > 1) {
            time = 1;
            if (stateBtn == StateMode.ANIM_OPEN) {
                stateBtn = StateMode.OPENED;
            } else if (stateBtn == StateMode.ANIM_CLOSE) {
                stateBtn = StateMode.CLOSED;
            }
        }
        alpha = START_ALPHA + time * (END_ALPHA - START_ALPHA);
    }

    @Override
    public void update(float dt) {
        // Advances altar, marker and offer-plate animations by dt; the fade is advanced only
        // during ANIM_OPEN or ANIM_CLOSE.
        mAltar.update(dt);
        for (int i = 0; i < arrMarker.size(); ++i) {
            arrMarker.get(i).update(dt);
        }
        if (countTimerADS + dt <= 120) {
            countTimerADS += dt;
        } else {
            countTimerADS = 120;
        }
        if (stateBtn == StateMode.ANIM_OPEN || stateBtn == StateMode.ANIM_CLOSE) {
            animation(dt);
        }
        if (offerPlate != null) {
            offerPlate.act(dt);
        }
    }

    @Override
    public void present(float dt) {
        // update is called here, so each frame advances animations exactly once, before drawing.
        update(dt);
        batch.setShader(null);
        batch.begin();
        ScreenManager.beginMaxBg(gm.getCamera(), batch);
        batch.draw(res.tBgGame, 0, 0);
        batch.draw(res.tBook, 10, 9);
        // While the achievement popup reports its state as true, the corner buttons, the info
        // button and the offer plate are not drawn.
        if (!mAchPopup.getState()) {
            for (int i = 0; i < arrButtons.size(); ++i) {
                arrButtons.get(i).present(batch, dt);
            }
            // The batch color is changed to apply alpha to the info button alone and is then
            // restored, so later draws are not faded.
            if (stateBtn != StateMode.CLOSED) {
                Color color = gm.setBatchAlpha(batch, alpha);
                buttonInfo.present(batch, dt);
                gm.restoreBatchAlpha(batch, color);
            }
            if (offerPlate != null) {
                offerPlate.draw(batch, 1);
            }
        }
        // The first altar layer is drawn inside the beginMaxBg and endMaxBg pair with the
        // background; markers, pages and elements that follow are drawn outside it.
        mAltar.present1(batch, dt);
        ScreenManager.endMaxBg(gm.getCamera(), batch);
        // Inactive markers that are open or playing their open animation are drawn under the
        // pages, so they appear behind the book edge.
        for (int i = 0; i < arrMarker.size(); ++i) {
            if ((arrMarker.get(i).isOpen() || arrMarker.get(i).getAnimOpen()) && !arrMarker.get(i).getActive()) {
                arrMarker.get(i).present(batch, dt);
            }
        }
        batch.draw(res.tPageL, startXL, startYL);
        batch.draw(res.tPageR, startXR, startYR);
        mAltar.present2(batch, dt);
        // When no turn is in progress every open element of the current page is drawn; during a
        // turn only the arrElementsLRNew set built by setPages is drawn, and the leaf draws the
        // rest.
        if (id == newId) {
            for (int i = 0; i < arrElements.get(id).size(); ++i) {
                if (arrElements.get(id).get(i).isOpen()) {
                    arrElements.get(id).get(i).present(batch, dt);
                }
            }
        } else {
            for (int i = 0; i < arrElementsLRNew.size(); ++i) {
                if (arrElementsLRNew.get(i).isOpen()) {
                    arrElementsLRNew.get(i).present(batch, dt);
                }
            }
        }
        // The active marker is drawn above the page content when still, but after the leaf when
        // animating, so a moving marker appears above the turning page.
        for (int i = 0; i < arrMarker.size(); ++i) {
            if (arrMarker.get(i).isOpen() && arrMarker.get(i).getActive() && !arrMarker.get(i).getAnim()) {
                arrMarker.get(i).present(batch, dt);
            }
        }
        mPage.present(batch, dt);
        for (int i = 0; i < arrMarker.size(); ++i) {
            if (arrMarker.get(i).isOpen() && arrMarker.get(i).getActive() && arrMarker.get(i).getAnim()) {
                arrMarker.get(i).present(batch, dt);
            }
        }
        // Popups are drawn last inside a second beginMaxBg and endMaxBg pair, with the achievement
        // popup drawn after that pair as the topmost layer.
        ScreenManager.beginMaxBg(gm.getCamera(), batch);
        mAltar.present3(batch, dt);
        mHelpPopup.present(batch, dt);
        mHintPopup.present(batch, dt);
        mShopPopup.present(batch, dt);
        mInfoPopup.present(batch, dt);
        mEverydayPopup.present(batch, dt);
        mPlusHintPopup.present(batch, dt);
        mRatePopup.present(batch, dt);
        mGameOverPopup.present(batch, dt);
        mSpecialHintsPopup.present(batch, dt);
        mSpecialRemoveAdsPopup.present(batch, dt);
        mSpecialHouseAdsPopup.present(batch, dt);
        ScreenManager.endMaxBg(gm.getCamera(), batch);
        mAchPopup.present(batch, dt);
        batch.end();
    }

    /**
     * Renders the book, markers, elements and leaf again, without buttons, popups or altar, into a
     * full-size frame buffer and then draws that texture into a 512 by 300 frame buffer;
     * mAchPopup.texture ends up as the smaller buffer's texture. The drawing uses mAchPopup's own
     * sb with dt 0, so no animation advances, and the background and book offsets differ from
     * present(), which draws them inside beginMaxBg.
     */
    public void createBlurTexture() {
        mAchPopup.blurTarget = createBuffer(ScreenManager.WIN_WIDTH_CONST, ScreenManager.WIN_HEIGHT_CONST, false);
        mAchPopup.blurTarget2 = createBuffer(512, 300, false);
        if (mAchPopup.blurTarget != null && mAchPopup.blurTarget2 != null) {
            mAchPopup.blurTarget.begin();
            Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            mAchPopup.sb.begin();
            mAchPopup.sb.draw(res.tBgGame, 0, -ScreenManager.PADDING_Y_CONST);
            mAchPopup.sb.draw(res.tBook, 10, -75);
            for (int i = 0; i < arrMarker.size(); ++i) {
                if ((arrMarker.get(i).isOpen() || arrMarker.get(i).getAnimOpen()) && !arrMarker.get(i).getActive()) {
                    arrMarker.get(i).present(mAchPopup.sb, 0);
                }
            }
            mAchPopup.sb.draw(res.tPageL, startXL, startYL);
            mAchPopup.sb.draw(res.tPageR, startXR, startYR);
            if (id == newId) {
                for (int i = 0; i < arrElements.get(id).size(); ++i) {
                    if (arrElements.get(id).get(i).isOpen()) {
                        arrElements.get(id).get(i).present(mAchPopup.sb, 0);
                    }
                }
            } else {
                for (int i = 0; i < arrElementsLRNew.size(); ++i) {
                    if (arrElementsLRNew.get(i).isOpen()) {
                        arrElementsLRNew.get(i).present(mAchPopup.sb, 0);
                    }
                }
            }
            for (int i = 0; i < arrMarker.size(); ++i) {
                if (arrMarker.get(i).isOpen() && arrMarker.get(i).getActive() && !arrMarker.get(i).getAnim()) {
                    arrMarker.get(i).present(mAchPopup.sb, 0);
                }
            }
            mPage.present(mAchPopup.sb, 0);
            for (int i = 0; i < arrMarker.size(); ++i) {
                if (arrMarker.get(i).isOpen() && arrMarker.get(i).getActive() && arrMarker.get(i).getAnim()) {
                    arrMarker.get(i).present(mAchPopup.sb, 0);
                }
            }
            // The flush must come before blurTarget.end so the batched draws land in the first
            // buffer; the later sb.end likewise flushes into blurTarget2 before that buffer ends.
            mAchPopup.sb.flush();
            mAchPopup.blurTarget.end();
            mAchPopup.texture = mAchPopup.blurTarget.getColorBufferTexture();
            mAchPopup.blurTarget2.begin();
            Gdx.gl.glClearColor(0.5f, 0.5f, 0.5f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            mAchPopup.sb.draw(mAchPopup.texture, 0, 0);
            mAchPopup.sb.end();
            mAchPopup.blurTarget2.end();
            mAchPopup.texture = mAchPopup.blurTarget2.getColorBufferTexture();
        }
    }

    /**
     * Tries RGBA8888 first, then RGBA4444, then RGB565, moving on each time the FrameBuffer
     * constructor throws IllegalStateException; a failure in the last format propagates to the
     * caller.
     */
    private FrameBuffer createBuffer(int width, int height, boolean hasDepth) {
        FrameBuffer buffer;

        try {
            buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        } catch (IllegalStateException e1) {
            try {
                buffer = new FrameBuffer(Pixmap.Format.RGBA4444, width, height, false);
            } catch (IllegalStateException e2) {
                buffer = new FrameBuffer(Pixmap.Format.RGB565, width, height, false);
            }
        }

        return buffer;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // After the application returns, restoreCompleted is called on the page, altar and
        // achievement popup, and a fullscreen ad is requested unless data.isWer() is true.
        mPage.restoreCompleted();
        mAltar.restoreCompleted();
        mAchPopup.restoreCompleted();
        if (!data.isWer()) {
            gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
        }
    }

    @Override
    public void dispose() {
        // Only the PagePro instance and this scene's batch are disposed here; frame buffers made
        // by createBlurTexture are not released in this method.
        mPage.dispose();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // BACK and Q do what the back button does. Returning false while the altar animates lets
        // later processors see the key; returning true after starting the leaf stops it here.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if (mAltar.getAnim()) {
                return false;
            } else {
                mAltar.setOffSymbol();
                gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0, new IAnimationEndListener() {
                    @Override
                    public void onEndAnimation() {
                        SoundManager.playMusicMenu();
                        if (!data.isWer()) {
                            gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Screen coordinates are converted first. An element marked active by touchDown or
        // touchDragged is cleared and sent to the altar with its texture id, position and names,
        // and the event ends there; with several active, the one with the lowest index wins.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        for (int i = 0; i < arrElements.get(id).size(); ++i) {
            if (arrElements.get(id).get(i).active) {
                arrElements.get(id).get(i).active = false;
                mAltar.setElement(arrElements.get(id).get(i).idTex, arrElements.get(id).get(i).posX, arrElements.get(id).get(i).posY, arrElements.get(id).get(i).getName(), arrElements.get(id).get(i).getStrName());
                SoundManager.play(SoundName.click_element);
                SoundManager.playVibration(20);
                return true;
            }
        }
        // With no element released, the touch goes to the altar only when no page turn is in
        // progress; otherwise false lets buttons and markers handle it.
        if (id == newId) {
            return mAltar.touchUp(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only open elements of the settled page can be grabbed. The first element under the
        // finger that is not already active becomes active, and true keeps buttons from also
        // reacting to the touch.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if (id == newId) {
            for (int i = 0; i < arrElements.get(id).size(); ++i) {
                if (arrElements.get(id).get(i).isOpen()) {
                    if (arrElements.get(id).get(i).contains(screenX, screenY)) {
                        if (!arrElements.get(id).get(i).active && !isTip) {
                            arrElements.get(id).get(i).active = true;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Dragging onto an open element activates it, and dragging off an active element clears
        // it, each returning at once. Because of that early return, switching from one element to
        // another takes two events, and both can be active for one event.
        screenX = ScreenManager.getScreenX(screenX);
        screenY = ScreenManager.getScreenY(screenY);
        if (id == newId) {
            for (int i = 0; i < arrElements.get(id).size(); ++i) {
                if (arrElements.get(id).get(i).isOpen()) {
                    if (arrElements.get(id).get(i).contains(screenX, screenY)) {
                        if (!arrElements.get(id).get(i).active && !isTip) {
                            arrElements.get(id).get(i).active = true;
                            return true;
                        }
                    }
                }
                // This check also covers unopened elements, which are never activated, and it is
                // what lets the player cancel a grab by dragging away before lifting the finger.
                if (!arrElements.get(id).get(i).contains(screenX, screenY)) {
                    if (arrElements.get(id).get(i).active) {
                        arrElements.get(id).get(i).active = false;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    /**
     * The altar drives the discovery flow through these callbacks: checkElement when two elements
     * meet, onEndFlyToMarker after the new icon lands, onCloseNewElementPopup and onCloseNewShow
     * as popups close, plus tip timing and info button show and hide.
     */
    public void createAltar() {
        mAltar = new Altar(gm, new Altar.IAltarListener() {
            @Override
            public void checkElement(ElementName one, ElementName two) {
                // A match gives the altar the new element's texture id, names and page number; no
                // match plays the no-reaction effect and a 60 ms vibration. checkNewElement only
                // returns unopened elements, so repeating a known pair counts as no reaction.
                newElement = checkNewElement(one, two);
                if (newElement != null) {
                    mAltar.setNewElement(newElement.idTex, newElement.getName(), newElement.getStrName(), newElement.getId());
                } else {
                    mAltar.setNoReaction();
                    SoundManager.playVibration(60);
                }
            }

            // Fires between hint steps: the current parent switches to the other one and setTip
            // places it, turning pages when it lives elsewhere. For a pair like BYK with BYK both
            // parents are the same element, so it is placed twice.
            @Override
            public void onEndTipWait() {
                if (isTip) {
                    tipParentCurrent = tipParentCurrent == tipParent1 ? tipParent2 : tipParent1;
                    setTip(tipParentCurrent);
                }
            }

            @Override
            public void onCloseNewElementPopup(int id) {
                // The parameter id is the page number passed by the altar and hides the field id
                // here. A page's marker starts its open animation and gains input the first time
                // an element on that page is found.
                if (!arrMarker.get(id).isOpen()) {
                    arrMarker.get(id).setAnimOpen(true, (id < 7) ? -1 : 1);
                    inputMultiplexer.addProcessor(arrMarker.get(id).getInputAdapter());
                }
            }

            // Runs after a discovery animation. The number is saved before anything else reads
            // arrOpenElements.size(). The scale animation plays only if the element's page is the
            // one on screen. All hint state is cleared because the hinted element, or another one,
            // has now been found.
            @Override
            public void onEndFlyToMarker() {
                data.arrOpenElements.add(newElement.idTex);
                data.saveOpenElements();
                setNewPosition(newElement.getId());
                newElement.setAnimScale(id == newElement.getId());
                mAltar.setTip(false);
                isTip = false;
                tipElement = null;
                tipParent1 = null;
                tipParent2 = null;
                tipParentCurrent = null;
                // The rate reward fires once, at the fifth saved discovery: isRate is set,
                // getZxc() grows by 3 and the rate popup opens.
                if (!data.isRate && data.arrOpenElements.size() >= 5) {
                    data.isRate = true;
                    data.saveZxc(data.getZxc() + 3);
                    mRatePopup.openPopup(Language.get(Str.THREE_HINTS), Language.get(Str.GET_THREE_HINTS), Language.get(Str.RATE_IT));
                }
                // Checked after the discovery is saved, so the element that completes the
                // collection triggers the congratulation popup with the achievement sound.
                if (checkGameOver()) {
                    SoundManager.play(SoundName.achieve);
                    mGameOverPopup.openPopup(Language.get(Str.CONGRATULATION));
                }
            }

            @Override
            public void onCloseNewShow() {
                // newElement is cleared first, then achievements, the remove-ads offer and the
                // hints offer are checked in that order; an achievement popup opened here makes
                // the two offer checks skip, since both require the achievement popup's state to
                // be false.
                newElement = null;
                checkAchievements();
                checkSpecialAds();
                checkSpecialOffer();
            }

            @Override
            public void onStartClosePopup() {
                // Fullscreen ads on popup close start only after more than 6 saved discoveries and
                // only when data.isWer() is false.
                if (!data.isWer() && data.arrOpenElements.size() > 6) {
                    gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                }
            }

            @Override
            public void openInfoBtn(String nameTexture) {
                nameForUrl = nameTexture;
                openInfoButton();
            }

            @Override
            public void closeInfoBtn() {
                // Closing is ignored unless the button is fully OPENED, so a request during
                // ANIM_OPEN leaves the fade-in running to completion.
                if (stateBtn == StateMode.OPENED) {
                    closeInfoButton();
                }
            }
        });
    }

    /**
     * Thresholds count arrOpenElements, which excludes the starting 24. The else-if chain only
     * looks at the highest tier reached. With 120 discoveries ach_3 is checked and ach_2 is not.
     * Each flag is set before the popup opens, so a tier fires once.
     */
    public void checkAchievements() {
        if (data.arrOpenElements.size() >= 300) {
            if (!data.ach_5) {
                gm.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_5");
                data.ach_5 = true;
                // createBlurTexture runs before openPopup so the achievement popup has the current
                // screen in its texture when it opens; the same order applies to every tier below.
                createBlurTexture();
                mAchPopup.openPopup(5);
            }
        } else if (data.arrOpenElements.size() >= 200) {
            if (!data.ach_4) {
                gm.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_4");
                data.ach_4 = true;
                createBlurTexture();
                mAchPopup.openPopup(4);
            }
        } else if (data.arrOpenElements.size() >= 100) {
            if (!data.ach_3) {
                gm.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_3");
                data.ach_3 = true;
                createBlurTexture();
                mAchPopup.openPopup(3);
            }
        } else if (data.arrOpenElements.size() >= 50) {
            if (!data.ach_2) {
                gm.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_2");
                data.ach_2 = true;
                createBlurTexture();
                mAchPopup.openPopup(2);
            }
        } else if (data.arrOpenElements.size() >= 10) {
            if (!data.ach_1) {
                gm.gameServicesResolver.unlockAchievement("ACHIEVEMENT_ID_1");
                data.ach_1 = true;
                createBlurTexture();
                mAchPopup.openPopup(1);
            }
        }
    }

    /**
     * The hints offer opens when the saved discovery count has reached countSpecialOffer, no
     * achievement or game-over popup is showing, and neither special flag is set. The next
     * threshold is pushed forward from the current count.
     */
    public void checkSpecialOffer() {
        if (!mAchPopup.getState() && !mGameOverPopup.getState() && data.arrOpenElements.size() >= data.countSpecialOffer &&
                !data.isSpecialOffer && !data.isSpecialAds) {
            data.setSpecialOffer();
            // Example: with 40 discoveries and a step of 15, the next offer becomes possible at 55
            // discoveries, provided both flags have been cleared by then.
            data.countSpecialOffer = data.arrOpenElements.size() + data.STEP_SPECIAL_OFFER;
            mSpecialHintsPopup.openPopup(Language.get(Str.SPECIAL_OFFER));
        }
    }

    public void checkSpecialAds() {
        // Same scheme as checkSpecialOffer with its own counter and step, and it also needs
        // data.isWer() to be false. It runs before checkSpecialOffer in onCloseNewShow.
        if (!data.isWer() && !mAchPopup.getState() && !mGameOverPopup.getState() && data.arrOpenElements.size() >= data.countSpecialAds &&
                !data.isSpecialOffer && !data.isSpecialAds) {
            data.setSpecialAds();
            data.countSpecialAds = data.arrOpenElements.size() + data.STEP_SPECIAL_ADS;
            mSpecialRemoveAdsPopup.openPopup(Language.get(Str.SPECIAL_OFFER));
        }
    }

    /**
     * Linear search over every page in list order; it returns the first element whose name is the
     * same enum constant, or null when none matches. Hint lookups use it to turn parent names into
     * elements.
     */
    public Element checkElementName(ElementName name) {
        for (int i = 0; i < Data.GROUP_COUNT; ++i) {
            for (int j = 0; j < arrElements.get(i).size(); ++j) {
                if (arrElements.get(i).get(j).getName() == name) {
                    return arrElements.get(i).get(j);
                }
            }
        }
        return null;
    }

    /**
     * Scans pages and slots in order and returns the first unopened element whose two parents are
     * both found and open. With only page 0 open, the first candidate is PTITSA, whose parents
     * KRYLYA and VOZDUKH are on page 0, so it is returned. Every unopened element examined
     * overwrites tipParent1 and tipParent2, so after a non-null result they hold the returned
     * element's parents.
     */
    public Element checkTip() {
        for (int i = 0; i < Data.GROUP_COUNT; ++i) {
            for (int j = 0; j < arrElements.get(i).size(); ++j) {
                if (!arrElements.get(i).get(j).isOpen()) {
                    tipParent1 = checkElementName(arrElements.get(i).get(j).getParentName1());
                    tipParent2 = checkElementName(arrElements.get(i).get(j).getParentName2());
                    if (tipParent1 != null) {
                        if (tipParent1.isOpen()) {
                            if (tipParent2 != null) {
                                if (tipParent2.isOpen()) {
                                    return arrElements.get(i).get(j);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Scans in reverse for an unopened element with both parents open that has the given element
     * as a parent. It overwrites tipParent1 and tipParent2 as it goes, so calling it during a hint
     * changes which parents onEndTipWait alternates between.
     */
    public boolean checkTipRe(Element element) {
        for (int i = Data.GROUP_COUNT - 1; i >= 0; --i) {
            for (int j = arrElements.get(i).size() - 1; j >= 0; --j) {
                if (!arrElements.get(i).get(j).isOpen()) {
                    tipParent1 = checkElementName(arrElements.get(i).get(j).getParentName1());
                    tipParent2 = checkElementName(arrElements.get(i).get(j).getParentName2());
                    if (tipParent1 != null) {
                        if (tipParent1.isOpen()) {
                            if (tipParent2 != null) {
                                if (tipParent2.isOpen()) {
                                    // Matching is by object identity against the given element,
                                    // which works because checkElementName returns the same
                                    // instances stored in arrElements.
                                    if (tipParent1 == element || tipParent2 == element) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * When the parent is on another page, a turn toward its page starts the same way a marker tap
     * does, and PagePro's end callback calls setTip again once id has changed. When it is on the
     * current page, it is placed on the altar at its icon position with the element click sound.
     */
    public void setTip(Element element) {
        if (id != element.getId()) {
            newId = element.getId();
            arrMarker.get(id).setAnim(true, (id < 7) ? -1 : 1);
            arrMarker.get(element.getId()).setActive(true);
            setPages(arrElements.get(id), arrElements.get(newId), element.getId());
            if (element.getId() < 7) {
                mPage.setLeftLeaf(arrElementsP, arrElementsI);
            } else {
                mPage.setRightLeaf(arrElementsP, arrElementsI);
            }
        } else {
            mAltar.setElement(element.idTex, element.posX, element.posY, element.getName(), element.getStrName());
            SoundManager.play(SoundName.click_element);
        }
    }

    /**
     * Returns the first unopened element whose parent names match the pair in either order,
     * scanning pages and slots in order. Example: KOROVA with KOROVA gives BYK on page 5; KRYLYA
     * with VOZDUKH or VOZDUKH with KRYLYA gives PTITSA.
     */
    public Element checkNewElement(ElementName parentName1, ElementName parentName2) {
        for (int i = 0; i < Data.GROUP_COUNT; ++i) {
            for (int j = 0; j < arrElements.get(i).size(); ++j) {
                if (!arrElements.get(i).get(j).isOpen()) {
                    if ((arrElements.get(i).get(j).getParentName1() == parentName1 && arrElements.get(i).get(j).getParentName2() == parentName2) ||
                            (arrElements.get(i).get(j).getParentName2() == parentName1 && arrElements.get(i).get(j).getParentName1() == parentName2)) {
                        return arrElements.get(i).get(j);
                    }
                }
            }
        }
        return null;
    }

    public boolean checkGameOver() {
        // the 24 starting elements are not stored in arrOpenElements
        if (data.arrOpenElements.size() + Data.START_OPEN >= Data.ELEMENT_COUNT) {
            return true;
        }
        return false;
    }

    /**
     * Builds one list per page and fills pages 0 to 13 with 24 elements each. Constructor
     * arguments are, in order, resources, texture id, page number, label style, name, first
     * parent, second parent and initial open flag; the texture id always equals page * 24 + slot,
     * which setStartPosition's division and remainder rely on.
     */
    public void createElements() {
        arrElements = new ArrayList<>();
        for (int i = 0; i < Data.GROUP_COUNT; ++i) {
            arrElements.add(new ArrayList<>());
        }
        // A single LabelStyle using element font 0 and a fixed color is shared by all 336
        // elements.
        Label.LabelStyle ls = new Label.LabelStyle(gm.getFontElement(0), new Color(0.212f, 0.122f, 0.106f, 1));
        // Page 0 holds the 24 starting elements: no parents, created open and never stored in
        // arrOpenElements, which is why checkGameOver adds Data.START_OPEN to that list's size.
        arrElements.get(0).add(new Element(res, 0, 0, ls, ElementName.VODA, null, null, true));
        arrElements.get(0).add(new Element(res, 1, 0, ls, ElementName.ZEMLYA, null, null, true));
        arrElements.get(0).add(new Element(res, 2, 0, ls, ElementName.VOZDUKH, null, null, true));
        arrElements.get(0).add(new Element(res, 3, 0, ls, ElementName.OGON, null, null, true));
        arrElements.get(0).add(new Element(res, 4, 0, ls, ElementName.BOLOTO, null, null, true));
        arrElements.get(0).add(new Element(res, 5, 0, ls, ElementName.ENERGIYA, null, null, true));
        arrElements.get(0).add(new Element(res, 6, 0, ls, ElementName.ZHIZN, null, null, true));
        arrElements.get(0).add(new Element(res, 7, 0, ls, ElementName.KRYLYA, null, null, true));
        arrElements.get(0).add(new Element(res, 8, 0, ls, ElementName.ROGA, null, null, true));
        arrElements.get(0).add(new Element(res, 9, 0, ls, ElementName.KOPYTA, null, null, true));
        arrElements.get(0).add(new Element(res, 10, 0, ls, ElementName.KLYKI, null, null, true));
        arrElements.get(0).add(new Element(res, 11, 0, ls, ElementName.KOGTI, null, null, true));
        arrElements.get(0).add(new Element(res, 12, 0, ls, ElementName.LAPY, null, null, true));
        arrElements.get(0).add(new Element(res, 13, 0, ls, ElementName.YAD, null, null, true));
        arrElements.get(0).add(new Element(res, 14, 0, ls, ElementName.PESOK, null, null, true));
        arrElements.get(0).add(new Element(res, 15, 0, ls, ElementName.LES, null, null, true));
        arrElements.get(0).add(new Element(res, 16, 0, ls, ElementName.GORY, null, null, true));
        arrElements.get(0).add(new Element(res, 17, 0, ls, ElementName.SNEG, null, null, true));
        arrElements.get(0).add(new Element(res, 18, 0, ls, ElementName.DEREVO, null, null, true));
        arrElements.get(0).add(new Element(res, 19, 0, ls, ElementName.IGLY, null, null, true));
        arrElements.get(0).add(new Element(res, 20, 0, ls, ElementName.USHI, null, null, true));
        arrElements.get(0).add(new Element(res, 21, 0, ls, ElementName.MORDA, null, null, true));
        arrElements.get(0).add(new Element(res, 22, 0, ls, ElementName.KHVOST, null, null, true));
        arrElements.get(0).add(new Element(res, 23, 0, ls, ElementName.PERO, null, null, true));
        // Pages 1 to 13 start closed. PTITSA, built from KRYLYA and VOZDUKH, is the first entry
        // checkTip can return on a new game, because both parents are on page 0.
        arrElements.get(1).add(new Element(res, 24, 1, ls, ElementName.PTITSA, ElementName.KRYLYA, ElementName.VOZDUKH, false));
        arrElements.get(1).add(new Element(res, 25, 1, ls, ElementName.GRIF, ElementName.PTITSA, ElementName.PESOK, false));
        arrElements.get(1).add(new Element(res, 26, 1, ls, ElementName.PINGVIN, ElementName.PTITSA, ElementName.SNEG, false));
        // Parents can live on later pages: POPUGAY needs RYBA_KLOUN from page 2, so a hint can
        // turn several pages. checkTip only offers it once RYBA_KLOUN is open.
        arrElements.get(1).add(new Element(res, 27, 1, ls, ElementName.POPUGAY, ElementName.RYBA_KLOUN, ElementName.PERO, false));
        arrElements.get(1).add(new Element(res, 28, 1, ls, ElementName.DYATEL, ElementName.PTITSA, ElementName.DEREVO, false));
        arrElements.get(1).add(new Element(res, 29, 1, ls, ElementName.KOLIBRI, ElementName.PTITSA, ElementName.MYSH, false));
        arrElements.get(1).add(new Element(res, 30, 1, ls, ElementName.OREL, ElementName.PERO, ElementName.KOGTI, false));
        arrElements.get(1).add(new Element(res, 31, 1, ls, ElementName.SOVA, ElementName.OREL, ElementName.KUKUSHKA, false));
        arrElements.get(1).add(new Element(res, 32, 1, ls, ElementName.VOROBEY, ElementName.MYSH, ElementName.PERO, false));
        arrElements.get(1).add(new Element(res, 33, 1, ls, ElementName.GOLUB, ElementName.SOROKA, ElementName.LASTOCHKA, false));
        arrElements.get(1).add(new Element(res, 34, 1, ls, ElementName.SNEGIR, ElementName.VOROBEY, ElementName.SNEG, false));
        arrElements.get(1).add(new Element(res, 35, 1, ls, ElementName.STRAUS, ElementName.PTITSA, ElementName.ZEMLYA, false));
        arrElements.get(1).add(new Element(res, 36, 1, ls, ElementName.VORONA, ElementName.VOROBEY, ElementName.GRIF, false));
        arrElements.get(1).add(new Element(res, 37, 1, ls, ElementName.SOROKA, ElementName.VORONA, ElementName.CHAYKA, false));
        arrElements.get(1).add(new Element(res, 38, 1, ls, ElementName.SOKOL, ElementName.OREL, ElementName.GEPARD, false));
        arrElements.get(1).add(new Element(res, 39, 1, ls, ElementName.TSAPLYA, ElementName.AIST, ElementName.BOLOTO, false));
        arrElements.get(1).add(new Element(res, 40, 1, ls, ElementName.AIST, ElementName.PTITSA, ElementName.ZHIZN, false));
        arrElements.get(1).add(new Element(res, 41, 1, ls, ElementName.KUKUSHKA, ElementName.PTITSA, ElementName.LES, false));
        arrElements.get(1).add(new Element(res, 42, 1, ls, ElementName.PELIKAN, ElementName.PTITSA, ElementName.RYBA, false));
        arrElements.get(1).add(new Element(res, 43, 1, ls, ElementName.CHAYKA, ElementName.PELIKAN, ElementName.VOROBEY, false));
        arrElements.get(1).add(new Element(res, 44, 1, ls, ElementName.UTKA, ElementName.PTITSA, ElementName.VODA, false));
        arrElements.get(1).add(new Element(res, 45, 1, ls, ElementName.LASTOCHKA, ElementName.PTITSA, ElementName.NASEKOMYE, false));
        arrElements.get(1).add(new Element(res, 46, 1, ls, ElementName.GLUKHAR, ElementName.INDYUK, ElementName.LES, false));
        arrElements.get(1).add(new Element(res, 47, 1, ls, ElementName.SYCH, ElementName.SOVA, ElementName.MYSH, false));
        // Page 2 starts at texture id 48, so saved ids 48 to 71 map back to this page through id /
        // 24.
        arrElements.get(2).add(new Element(res, 48, 2, ls, ElementName.RYBA, ElementName.VODA, ElementName.ZHIZN, false));
        arrElements.get(2).add(new Element(res, 49, 2, ls, ElementName.FUGU, ElementName.RYBA, ElementName.IGLY, false));
        arrElements.get(2).add(new Element(res, 50, 2, ls, ElementName.SKAT, ElementName.RYBA, ElementName.KRYLYA, false));
        arrElements.get(2).add(new Element(res, 51, 2, ls, ElementName.ELEKTRICHESKIY_UGOR, ElementName.UGOR, ElementName.ENERGIYA, false));
        arrElements.get(2).add(new Element(res, 52, 2, ls, ElementName.OBYKNOVENNAYA_MORSKAYA_SOBACHKA, ElementName.SOBAKA, ElementName.VODA, false));
        arrElements.get(2).add(new Element(res, 53, 2, ls, ElementName.UGOR, ElementName.ZMEYA, ElementName.RYBA, false));
        arrElements.get(2).add(new Element(res, 54, 2, ls, ElementName.KARAS, ElementName.RYBA, ElementName.VODA, false));
        arrElements.get(2).add(new Element(res, 55, 2, ls, ElementName.SOM, ElementName.SHCHUKA, ElementName.UGOR, false));
        arrElements.get(2).add(new Element(res, 56, 2, ls, ElementName.RYBA_IGLA, ElementName.UGOR, ElementName.RYBA, false));
        arrElements.get(2).add(new Element(res, 57, 2, ls, ElementName.MORSKOY_KONEK, ElementName.LOSHAD, ElementName.RYBA, false));
        arrElements.get(2).add(new Element(res, 58, 2, ls, ElementName.SELD, ElementName.ANCHOUS, ElementName.KARAS, false));
        arrElements.get(2).add(new Element(res, 59, 2, ls, ElementName.TIGROVAYA_RYBA, ElementName.RYBA, ElementName.TIGR, false));
        arrElements.get(2).add(new Element(res, 60, 2, ls, ElementName.TSIKHLAZOMA_CHERNOPOLOSAYA, ElementName.KARAS, ElementName.ZEBRA, false));
        arrElements.get(2).add(new Element(res, 61, 2, ls, ElementName.RYBA_KLOUN, ElementName.RYBA, ElementName.KHAMELEON, false));
        arrElements.get(2).add(new Element(res, 62, 2, ls, ElementName.FOREL, ElementName.KARAS, ElementName.GORY, false));
        arrElements.get(2).add(new Element(res, 63, 2, ls, ElementName.LOSOS, ElementName.FOREL, ElementName.VODA, false));
        arrElements.get(2).add(new Element(res, 64, 2, ls, ElementName.SHCHUKA, ElementName.AKULA, ElementName.KARAS, false));
        arrElements.get(2).add(new Element(res, 65, 2, ls, ElementName.RYBA_ZHABA, ElementName.LYAGUSHKA, ElementName.RYBA, false));
        arrElements.get(2).add(new Element(res, 66, 2, ls, ElementName.RYBA_LUNA, ElementName.KIT, ElementName.SKAT, false));
        arrElements.get(2).add(new Element(res, 67, 2, ls, ElementName.RYBA_LEV, ElementName.RYBA, ElementName.LEV, false));
        arrElements.get(2).add(new Element(res, 68, 2, ls, ElementName.NAUTILUS, ElementName.RYBA, ElementName.ULITKA, false));
        arrElements.get(2).add(new Element(res, 69, 2, ls, ElementName.NALIM, ElementName.SOM, ElementName.LEOPARD, false));
        arrElements.get(2).add(new Element(res, 70, 2, ls, ElementName.KAMBALA, ElementName.KARAS, ElementName.RYBA_LUNA, false));
        arrElements.get(2).add(new Element(res, 71, 2, ls, ElementName.ANCHOUS, ElementName.RYBA, ElementName.MURAVI, false));
        arrElements.get(3).add(new Element(res, 72, 3, ls, ElementName.ZMEYA, ElementName.ZHIZN, ElementName.YAD, false));
        arrElements.get(3).add(new Element(res, 73, 3, ls, ElementName.CHEREPAKHA, ElementName.BOLOTO, ElementName.ZHIZN, false));
        arrElements.get(3).add(new Element(res, 74, 3, ls, ElementName.MORSKAYA_CHEREPAKHA, ElementName.CHEREPAKHA, ElementName.VODA, false));
        arrElements.get(3).add(new Element(res, 75, 3, ls, ElementName.LYAGUSHKA, ElementName.YASHCHERITSA, ElementName.BOLOTO, false));
        arrElements.get(3).add(new Element(res, 76, 3, ls, ElementName.SALAMANDRA, ElementName.LYAGUSHKA, ElementName.YASHCHERITSA, false));
        arrElements.get(3).add(new Element(res, 77, 3, ls, ElementName.ULITKA, ElementName.SLIZEN, ElementName.MOLLYUSKI, false));
        arrElements.get(3).add(new Element(res, 78, 3, ls, ElementName.KROKODIL, ElementName.LYAGUSHKA, ElementName.KLYKI, false));
        arrElements.get(3).add(new Element(res, 79, 3, ls, ElementName.VARAN, ElementName.KROKODIL, ElementName.YASHCHERITSA, false));
        arrElements.get(3).add(new Element(res, 80, 3, ls, ElementName.KOBRA, ElementName.ZMEYA, ElementName.LEV, false));
        arrElements.get(3).add(new Element(res, 81, 3, ls, ElementName.GREMUCHAYA_ZMEYA, ElementName.ZMEYA, ElementName.PESOK, false));
        arrElements.get(3).add(new Element(res, 82, 3, ls, ElementName.UDAV, ElementName.ZMEYA, ElementName.LES, false));
        arrElements.get(3).add(new Element(res, 83, 3, ls, ElementName.UZH, ElementName.ZMEYA, ElementName.BOLOTO, false));
        arrElements.get(3).add(new Element(res, 84, 3, ls, ElementName.KHAMELEON, ElementName.YASHCHERITSA, ElementName.DEREVO, false));
        arrElements.get(3).add(new Element(res, 85, 3, ls, ElementName.ANAKONDA, ElementName.UDAV, ElementName.BOLOTO, false));
        arrElements.get(3).add(new Element(res, 86, 3, ls, ElementName.ZMEYA_TIGROVAYA, ElementName.ZMEYA, ElementName.TIGR, false));
        arrElements.get(3).add(new Element(res, 87, 3, ls, ElementName.YADOZUB, ElementName.YASHCHERITSA, ElementName.YAD, false));
        arrElements.get(3).add(new Element(res, 88, 3, ls, ElementName.YASHCHERITSA, ElementName.ZMEYA, ElementName.LAPY, false));
        arrElements.get(3).add(new Element(res, 89, 3, ls, ElementName.LISTONOSAYA_ZMEYA, ElementName.ZMEYA, ElementName.DEREVO, false));
        arrElements.get(3).add(new Element(res, 90, 3, ls, ElementName.SVINONOSAYA_ZMEYA, ElementName.ZMEYA, ElementName.SVINYA, false));
        arrElements.get(3).add(new Element(res, 91, 3, ls, ElementName.LETAYUSHCHAYA_ZMEYA, ElementName.ZMEYA, ElementName.VOZDUKH, false));
        arrElements.get(3).add(new Element(res, 92, 3, ls, ElementName.KOLYUCHAYA_GADYUKA, ElementName.ZMEYA, ElementName.IGLY, false));
        arrElements.get(3).add(new Element(res, 93, 3, ls, ElementName.VASILISK, ElementName.YASHCHERITSA, ElementName.VODA, false));
        arrElements.get(3).add(new Element(res, 94, 3, ls, ElementName.YASHCHERITSA_DRAKON, ElementName.YASHCHERITSA, ElementName.DRAKON, false));
        arrElements.get(3).add(new Element(res, 95, 3, ls, ElementName.IGUANA, ElementName.YASHCHERITSA, ElementName.LES, false));
        arrElements.get(4).add(new Element(res, 96, 4, ls, ElementName.MEDVED, ElementName.KLYKI, ElementName.LES, false));
        arrElements.get(4).add(new Element(res, 97, 4, ls, ElementName.VOLK, ElementName.SOBAKA, ElementName.LES, false));
        arrElements.get(4).add(new Element(res, 98, 4, ls, ElementName.LEV, ElementName.TIGR, ElementName.PESOK, false));
        arrElements.get(4).add(new Element(res, 99, 4, ls, ElementName.TIGR, ElementName.KOT, ElementName.ZEBRA, false));
        arrElements.get(4).add(new Element(res, 100, 4, ls, ElementName.BELYY_TIGR, ElementName.TIGR, ElementName.SNEG, false));
        arrElements.get(4).add(new Element(res, 101, 4, ls, ElementName.LISA, ElementName.SOBAKA, ElementName.KHVOST, false));
        arrElements.get(4).add(new Element(res, 102, 4, ls, ElementName.LEOPARD, ElementName.LEV, ElementName.TIGR, false));
        arrElements.get(4).add(new Element(res, 103, 4, ls, ElementName.GEPARD, ElementName.LEOPARD, ElementName.ZAYATS, false));
        arrElements.get(4).add(new Element(res, 104, 4, ls, ElementName.BELYY_MEDVED, ElementName.MEDVED, ElementName.SNEG, false));
        arrElements.get(4).add(new Element(res, 105, 4, ls, ElementName.GIENA, ElementName.SOBAKA, ElementName.GRIF, false));
        arrElements.get(4).add(new Element(res, 106, 4, ls, ElementName.RYS, ElementName.KOT, ElementName.SNEG, false));
        arrElements.get(4).add(new Element(res, 107, 4, ls, ElementName.PESETS, ElementName.LISA, ElementName.SNEG, false));
        arrElements.get(4).add(new Element(res, 108, 4, ls, ElementName.FENEK, ElementName.LISA, ElementName.USHI, false));
        arrElements.get(4).add(new Element(res, 109, 4, ls, ElementName.PANTERA, ElementName.PUMA, ElementName.LES, false));
        arrElements.get(4).add(new Element(res, 110, 4, ls, ElementName.SNEZHNYY_BARS, ElementName.LEOPARD, ElementName.SNEG, false));
        arrElements.get(4).add(new Element(res, 111, 4, ls, ElementName.ENOT, ElementName.KHOREK, ElementName.LISA, false));
        arrElements.get(4).add(new Element(res, 112, 4, ls, ElementName.YAGUAR, ElementName.PANTERA, ElementName.LEOPARD, false));
        arrElements.get(4).add(new Element(res, 113, 4, ls, ElementName.SABLEZUBYY_TIGR, ElementName.TIGR, ElementName.KLYKI, false));
        arrElements.get(4).add(new Element(res, 114, 4, ls, ElementName.BARSUK, ElementName.ENOT, ElementName.LES, false));
        arrElements.get(4).add(new Element(res, 115, 4, ls, ElementName.PUMA, ElementName.LEV, ElementName.KOT, false));
        arrElements.get(4).add(new Element(res, 116, 4, ls, ElementName.DIKAYA_SOBAKA_DINGO, ElementName.SOBAKA, ElementName.LISA, false));
        arrElements.get(4).add(new Element(res, 117, 4, ls, ElementName.ENOTOVIDNAYA_SOBAKA, ElementName.ENOT, ElementName.SOBAKA, false));
        arrElements.get(4).add(new Element(res, 118, 4, ls, ElementName.VYDRA, ElementName.KHOREK, ElementName.VODA, false));
        arrElements.get(4).add(new Element(res, 119, 4, ls, ElementName.SURIKAT, ElementName.KHOREK, ElementName.PESOK, false));
        // Both parent slots may name the same element, as BUYVOL from BYK and BYK; checkNewElement
        // then matches when the same element is combined with itself, and a hint places that one
        // element twice.
        arrElements.get(5).add(new Element(res, 120, 5, ls, ElementName.BUYVOL, ElementName.BYK, ElementName.BYK, false));
        arrElements.get(5).add(new Element(res, 121, 5, ls, ElementName.LOSHAD, ElementName.KOPYTA, ElementName.ZEMLYA, false));
        arrElements.get(5).add(new Element(res, 122, 5, ls, ElementName.OLEN, ElementName.KOPYTA, ElementName.ROGA, false));
        arrElements.get(5).add(new Element(res, 123, 5, ls, ElementName.LAMA, ElementName.VERBLYUD, ElementName.LOSHAD, false));
        arrElements.get(5).add(new Element(res, 124, 5, ls, ElementName.BARAN, ElementName.OLEN, ElementName.KOZA, false));
        arrElements.get(5).add(new Element(res, 125, 5, ls, ElementName.ZEBRA, ElementName.LOSHAD, ElementName.BONGO, false));
        arrElements.get(5).add(new Element(res, 126, 5, ls, ElementName.LOS, ElementName.OLEN, ElementName.VERBLYUD, false));
        arrElements.get(5).add(new Element(res, 127, 5, ls, ElementName.ANTILOPA, ElementName.OLEN, ElementName.ZAYATS, false));
        arrElements.get(5).add(new Element(res, 128, 5, ls, ElementName.ZHIRAF, ElementName.VERBLYUD, ElementName.LEOPARD, false));
        arrElements.get(5).add(new Element(res, 129, 5, ls, ElementName.BYK, ElementName.KOROVA, ElementName.KOROVA, false));
        arrElements.get(5).add(new Element(res, 130, 5, ls, ElementName.GAZEL, ElementName.ANTILOPA, ElementName.OLEN, false));
        arrElements.get(5).add(new Element(res, 131, 5, ls, ElementName.ZUBR, ElementName.YAK, ElementName.LES, false));
        arrElements.get(5).add(new Element(res, 132, 5, ls, ElementName.GNU, ElementName.ANTILOPA, ElementName.LOS, false));
        arrElements.get(5).add(new Element(res, 133, 5, ls, ElementName.PUDU, ElementName.OLEN, ElementName.MYSH, false));
        arrElements.get(5).add(new Element(res, 134, 5, ls, ElementName.KOSULYA, ElementName.OLEN, ElementName.LES, false));
        arrElements.get(5).add(new Element(res, 135, 5, ls, ElementName.SAYGAK, ElementName.TAPIR, ElementName.ANTILOPA, false));
        arrElements.get(5).add(new Element(res, 136, 5, ls, ElementName.IRANSKAYA_LAN, ElementName.OLEN, ElementName.LOS, false));
        arrElements.get(5).add(new Element(res, 137, 5, ls, ElementName.GERENUK, ElementName.ANTILOPA, ElementName.ZHIRAF, false));
        arrElements.get(5).add(new Element(res, 138, 5, ls, ElementName.BONGO, ElementName.ANTILOPA, ElementName.LES, false));
        arrElements.get(5).add(new Element(res, 139, 5, ls, ElementName.DZHEYRAN, ElementName.GAZEL, ElementName.PESOK, false));
        arrElements.get(5).add(new Element(res, 140, 5, ls, ElementName.KOZEL_GORNYY, ElementName.KOZA, ElementName.GORY, false));
        arrElements.get(5).add(new Element(res, 141, 5, ls, ElementName.KABARGA, ElementName.ANTILOPA, ElementName.KLYKI, false));
        arrElements.get(5).add(new Element(res, 142, 5, ls, ElementName.YAK, ElementName.GORY, ElementName.BYK, false));
        arrElements.get(5).add(new Element(res, 143, 5, ls, ElementName.TAR_GIMALAYSKIY, ElementName.KOZEL_GORNYY, ElementName.YAK, false));
        arrElements.get(6).add(new Element(res, 144, 6, ls, ElementName.BOBER, ElementName.KHOMYAK, ElementName.BOLOTO, false));
        arrElements.get(6).add(new Element(res, 145, 6, ls, ElementName.LETUCHAYA_MYSH, ElementName.MYSH, ElementName.KRYLYA, false));
        arrElements.get(6).add(new Element(res, 146, 6, ls, ElementName.MYSH, ElementName.KHOMYAK, ElementName.KHVOST, false));
        arrElements.get(6).add(new Element(res, 147, 6, ls, ElementName.BELKA, ElementName.BURUNDUK, ElementName.KHVOST, false));
        arrElements.get(6).add(new Element(res, 148, 6, ls, ElementName.ZAYATS, ElementName.BURUNDUK, ElementName.USHI, false));
        arrElements.get(6).add(new Element(res, 149, 6, ls, ElementName.EZH, ElementName.LAPY, ElementName.IGLY, false));
        arrElements.get(6).add(new Element(res, 150, 6, ls, ElementName.BELKA_LETYAGA, ElementName.BELKA, ElementName.VOZDUKH, false));
        arrElements.get(6).add(new Element(res, 151, 6, ls, ElementName.BURUNDUK, ElementName.LAPY, ElementName.DEREVO, false));
        arrElements.get(6).add(new Element(res, 152, 6, ls, ElementName.KHOREK, ElementName.LISA, ElementName.KHOMYAK, false));
        arrElements.get(6).add(new Element(res, 153, 6, ls, ElementName.KRYSA, ElementName.MYSH, ElementName.KLYKI, false));
        arrElements.get(6).add(new Element(res, 154, 6, ls, ElementName.MORSKAYA_SVINKA, ElementName.SVINYA, ElementName.KHOMYAK, false));
        arrElements.get(6).add(new Element(res, 155, 6, ls, ElementName.SHINSHILLA, ElementName.DEGU, ElementName.USHI, false));
        arrElements.get(6).add(new Element(res, 156, 6, ls, ElementName.SUROK, ElementName.BOBER, ElementName.BELKA, false));
        arrElements.get(6).add(new Element(res, 157, 6, ls, ElementName.SUSLIK, ElementName.KHOREK, ElementName.BURUNDUK, false));
        arrElements.get(6).add(new Element(res, 158, 6, ls, ElementName.KHOMYAK, ElementName.BELKA, ElementName.ZEMLYA, false));
        arrElements.get(6).add(new Element(res, 159, 6, ls, ElementName.USHASTYY_EZH, ElementName.EZH, ElementName.USHI, false));
        arrElements.get(6).add(new Element(res, 160, 6, ls, ElementName.PESCHANKA, ElementName.MYSH, ElementName.PESOK, false));
        arrElements.get(6).add(new Element(res, 161, 6, ls, ElementName.DEGU, ElementName.MYSH, ElementName.KHOMYAK, false));
        arrElements.get(6).add(new Element(res, 162, 6, ls, ElementName.TUSHKANCHIK, ElementName.KENGURU, ElementName.MYSH, false));
        arrElements.get(6).add(new Element(res, 163, 6, ls, ElementName.OPOSSUM, ElementName.MYSH, ElementName.DEREVO, false));
        arrElements.get(6).add(new Element(res, 164, 6, ls, ElementName.APLODONTIYA, ElementName.BOBER, ElementName.GORY, false));
        arrElements.get(6).add(new Element(res, 165, 6, ls, ElementName.BELKA_DLINNONOSAYA, ElementName.BELKA, ElementName.MORDA, false));
        arrElements.get(6).add(new Element(res, 166, 6, ls, ElementName.ONDATRA, ElementName.KRYSA, ElementName.BOLOTO, false));
        arrElements.get(6).add(new Element(res, 167, 6, ls, ElementName.DIKOBRAZ, ElementName.EZH, ElementName.BOBER, false));
        // Page 7 is the first right-column page: its marker sits at x 853, turns use the right
        // leaf and the marker animation direction is 1.
        arrElements.get(7).add(new Element(res, 168, 7, ls, ElementName.DRAKON, ElementName.KROKODIL, ElementName.KRYLYA, false));
        arrElements.get(7).add(new Element(res, 169, 7, ls, ElementName.DVUGLAVYY_DRAKON, ElementName.DRAKON, ElementName.DRAKON, false));
        arrElements.get(7).add(new Element(res, 170, 7, ls, ElementName.TREKHGLAVYY_DRAKON, ElementName.DVUGLAVYY_DRAKON, ElementName.DRAKON, false));
        arrElements.get(7).add(new Element(res, 171, 7, ls, ElementName.FENIKS, ElementName.PTITSA, ElementName.OGON, false));
        arrElements.get(7).add(new Element(res, 172, 7, ls, ElementName.KOTOPES, ElementName.SOBAKA, ElementName.KOT, false));
        arrElements.get(7).add(new Element(res, 173, 7, ls, ElementName.KROKOLIBRI, ElementName.KROKODIL, ElementName.KOLIBRI, false));
        arrElements.get(7).add(new Element(res, 174, 7, ls, ElementName.ZHIRAPAKHA, ElementName.ZHIRAF, ElementName.CHEREPAKHA, false));
        arrElements.get(7).add(new Element(res, 175, 7, ls, ElementName.KOZYABACHKA, ElementName.KOZA, ElementName.BABOCHKA, false));
        arrElements.get(7).add(new Element(res, 176, 7, ls, ElementName.PEGAS, ElementName.LOSHAD, ElementName.KRYLYA, false));
        arrElements.get(7).add(new Element(res, 177, 7, ls, ElementName.KROKOMAR, ElementName.KROKODIL, ElementName.KOMAR, false));
        arrElements.get(7).add(new Element(res, 178, 7, ls, ElementName.STREKODIL, ElementName.STREKOZA, ElementName.KROKODIL, false));
        arrElements.get(7).add(new Element(res, 179, 7, ls, ElementName.POPUGAKA, ElementName.POPUGAY, ElementName.SOBAKA, false));
        arrElements.get(7).add(new Element(res, 180, 7, ls, ElementName.OREZHIK, ElementName.OREL, ElementName.EZH, false));
        arrElements.get(7).add(new Element(res, 181, 7, ls, ElementName.SOBATUKH, ElementName.SOBAKA, ElementName.PETUKH, false));
        arrElements.get(7).add(new Element(res, 182, 7, ls, ElementName.ZAEPES, ElementName.ZAYATS, ElementName.SOBAKA, false));
        arrElements.get(7).add(new Element(res, 183, 7, ls, ElementName.ZAYABEY, ElementName.ZAYATS, ElementName.VOROBEY, false));
        arrElements.get(7).add(new Element(res, 184, 7, ls, ElementName.LOSHEGUS, ElementName.GUS, ElementName.LOSHAD, false));
        arrElements.get(7).add(new Element(res, 185, 7, ls, ElementName.KHIMERA, ElementName.KOZA, ElementName.LEV, false));
        arrElements.get(7).add(new Element(res, 186, 7, ls, ElementName.AKULON, ElementName.AKULA, ElementName.LOSHAD, false));
        arrElements.get(7).add(new Element(res, 187, 7, ls, ElementName.CHAYLUKHA, ElementName.CHAYKA, ElementName.BELUKHA, false));
        arrElements.get(7).add(new Element(res, 188, 7, ls, ElementName.ZEBROGUSHKA, ElementName.ZEBRA, ElementName.LYAGUSHKA, false));
        arrElements.get(7).add(new Element(res, 189, 7, ls, ElementName.KOTOMYSH, ElementName.KOT, ElementName.MYSH, false));
        arrElements.get(7).add(new Element(res, 190, 7, ls, ElementName.ZEBROROG, ElementName.ZEBRA, ElementName.NOSOROG, false));
        arrElements.get(7).add(new Element(res, 191, 7, ls, ElementName.SLONOUTKA, ElementName.SLON, ElementName.UTKA, false));
        arrElements.get(8).add(new Element(res, 192, 8, ls, ElementName.DINOZAVR, ElementName.KROKODIL, ElementName.ZEMLYA, false));
        arrElements.get(8).add(new Element(res, 193, 8, ls, ElementName.PTERODAKTIL, ElementName.DINOZAVR, ElementName.KRYLYA, false));
        arrElements.get(8).add(new Element(res, 194, 8, ls, ElementName.TIRANOZAVR, ElementName.DINOZAVR, ElementName.KLYKI, false));
        arrElements.get(8).add(new Element(res, 195, 8, ls, ElementName.BRAKHIOZAVR, ElementName.DINOZAVR, ElementName.ZHIRAF, false));
        arrElements.get(8).add(new Element(res, 196, 8, ls, ElementName.TRITSERATOPS, ElementName.DINOZAVR, ElementName.ROGA, false));
        arrElements.get(8).add(new Element(res, 197, 8, ls, ElementName.PENTATSERATOPS, ElementName.DINOZAVR, ElementName.NOSOROG, false));
        arrElements.get(8).add(new Element(res, 198, 8, ls, ElementName.ARKHEOPTERIKS, ElementName.DINOZAVR, ElementName.PERO, false));
        arrElements.get(8).add(new Element(res, 199, 8, ls, ElementName.ORNITOKHEYRUS, ElementName.PTERODAKTIL, ElementName.PELIKAN, false));
        arrElements.get(8).add(new Element(res, 200, 8, ls, ElementName.PTERANODON, ElementName.DINOZAVR, ElementName.VOZDUKH, false));
        arrElements.get(8).add(new Element(res, 201, 8, ls, ElementName.TALARURUS, ElementName.DINOZAVR, ElementName.BRONENOSETS, false));
        arrElements.get(8).add(new Element(res, 202, 8, ls, ElementName.SPINOZAVR, ElementName.TIRANOZAVR, ElementName.RYBA_MECH, false));
        arrElements.get(8).add(new Element(res, 203, 8, ls, ElementName.OVIRAPTOR, ElementName.DINOZAVR, ElementName.KURITSA, false));
        arrElements.get(8).add(new Element(res, 204, 8, ls, ElementName.PLEZIOZAVR, ElementName.BRAKHIOZAVR, ElementName.MORSKAYA_CHEREPAKHA, false));
        arrElements.get(8).add(new Element(res, 205, 8, ls, ElementName.RAMFORINKH, ElementName.PTERODAKTIL, ElementName.KHVOST, false));
        arrElements.get(8).add(new Element(res, 206, 8, ls, ElementName.PLIOZAVR, ElementName.PLEZIOZAVR, ElementName.AKULA, false));
        arrElements.get(8).add(new Element(res, 207, 8, ls, ElementName.LIOPLEVRODON, ElementName.DINOZAVR, ElementName.KIT, false));
        arrElements.get(8).add(new Element(res, 208, 8, ls, ElementName.KETTSALKOATL, ElementName.PTERODAKTIL, ElementName.ZHIRAF, false));
        arrElements.get(8).add(new Element(res, 209, 8, ls, ElementName.INOSTRANTSEVIYA, ElementName.DINOZAVR, ElementName.VARAN, false));
        arrElements.get(8).add(new Element(res, 210, 8, ls, ElementName.PARAZAUROLOF, ElementName.DINOZAVR, ElementName.UTKA, false));
        arrElements.get(8).add(new Element(res, 211, 8, ls, ElementName.DIMETRODON, ElementName.SPINOZAVR, ElementName.YASHCHERITSA, false));
        arrElements.get(8).add(new Element(res, 212, 8, ls, ElementName.DEYNONIKH, ElementName.TIRANOZAVR, ElementName.KOGTI, false));
        arrElements.get(8).add(new Element(res, 213, 8, ls, ElementName.ANKHIORNIS, ElementName.ARKHEOPTERIKS, ElementName.MYSH, false));
        arrElements.get(8).add(new Element(res, 214, 8, ls, ElementName.APATOZAVR, ElementName.BRAKHIOZAVR, ElementName.YASHCHERITSA, false));
        arrElements.get(8).add(new Element(res, 215, 8, ls, ElementName.GETERODONTOZAVR, ElementName.TIRANOZAVR, ElementName.MYSH, false));
        // Page 9 elements depend on parents spread over several pages, for example SKORPION needs
        // LOBSTER from page 11 and YAD from page 0.
        arrElements.get(9).add(new Element(res, 216, 9, ls, ElementName.NASEKOMYE, ElementName.BAKTERIYA, ElementName.ZHIZN, false));
        arrElements.get(9).add(new Element(res, 217, 9, ls, ElementName.BABOCHKA, ElementName.GUSENITSA, ElementName.KRYLYA, false));
        arrElements.get(9).add(new Element(res, 218, 9, ls, ElementName.ZHUK, ElementName.ZEMLYA, ElementName.CHERV, false));
        arrElements.get(9).add(new Element(res, 219, 9, ls, ElementName.SKORPION, ElementName.LOBSTER, ElementName.YAD, false));
        arrElements.get(9).add(new Element(res, 220, 9, ls, ElementName.PCHELA, ElementName.OSA, ElementName.YAD, false));
        arrElements.get(9).add(new Element(res, 221, 9, ls, ElementName.SVETLYACHOK, ElementName.ZHUK, ElementName.ENERGIYA, false));
        arrElements.get(9).add(new Element(res, 222, 9, ls, ElementName.KOSHENIL, ElementName.NASEKOMYE, ElementName.DEREVO, false));
        arrElements.get(9).add(new Element(res, 223, 9, ls, ElementName.MURAVI, ElementName.ZEMLYA, ElementName.NASEKOMYE, false));
        arrElements.get(9).add(new Element(res, 224, 9, ls, ElementName.STREKOZA, ElementName.OSA, ElementName.BOLOTO, false));
        arrElements.get(9).add(new Element(res, 225, 9, ls, ElementName.TERMITY, ElementName.MURAVI, ElementName.LES, false));
        arrElements.get(9).add(new Element(res, 226, 9, ls, ElementName.PAUK, ElementName.ZHUK, ElementName.LAPY, false));
        arrElements.get(9).add(new Element(res, 227, 9, ls, ElementName.ZHUK_POZHARNIK, ElementName.ZHUK, ElementName.OGON, false));
        arrElements.get(9).add(new Element(res, 228, 9, ls, ElementName.GUSENITSA, ElementName.NASEKOMYE, ElementName.CHERV, false));
        arrElements.get(9).add(new Element(res, 229, 9, ls, ElementName.BOZHYA_KOROVKA, ElementName.ZHUK, ElementName.KOROVA, false));
        arrElements.get(9).add(new Element(res, 230, 9, ls, ElementName.KUZNECHIK, ElementName.ZHUK, ElementName.KENGURU, false));
        arrElements.get(9).add(new Element(res, 231, 9, ls, ElementName.ZHUK_NOSOROG, ElementName.ZHUK, ElementName.NOSOROG, false));
        arrElements.get(9).add(new Element(res, 232, 9, ls, ElementName.ZHUK_OLEN, ElementName.ZHUK, ElementName.OLEN, false));
        arrElements.get(9).add(new Element(res, 233, 9, ls, ElementName.KOMAR, ElementName.MUKHA, ElementName.BOLOTO, false));
        arrElements.get(9).add(new Element(res, 234, 9, ls, ElementName.MUKHA, ElementName.NASEKOMYE, ElementName.KRYLYA, false));
        arrElements.get(9).add(new Element(res, 235, 9, ls, ElementName.UKHOVERTKA, ElementName.ZHUK, ElementName.KHVOST, false));
        arrElements.get(9).add(new Element(res, 236, 9, ls, ElementName.OSA, ElementName.ZHUK, ElementName.KRYLYA, false));
        arrElements.get(9).add(new Element(res, 237, 9, ls, ElementName.SHMEL, ElementName.PCHELA, ElementName.OSA, false));
        arrElements.get(9).add(new Element(res, 238, 9, ls, ElementName.MURAVINYY_LEV, ElementName.MURAVI, ElementName.LEV, false));
        arrElements.get(9).add(new Element(res, 239, 9, ls, ElementName.SHERSHEN, ElementName.SHMEL, ElementName.PCHELA, false));
        arrElements.get(10).add(new Element(res, 240, 10, ls, ElementName.KURITSA, ElementName.PERO, ElementName.ZHIZN, false));
        arrElements.get(10).add(new Element(res, 241, 10, ls, ElementName.SVINYA, ElementName.MORDA, ElementName.ZEMLYA, false));
        arrElements.get(10).add(new Element(res, 242, 10, ls, ElementName.SOBAKA, ElementName.LAPY, ElementName.KLYKI, false));
        arrElements.get(10).add(new Element(res, 243, 10, ls, ElementName.KOT, ElementName.LAPY, ElementName.KOGTI, false));
        arrElements.get(10).add(new Element(res, 244, 10, ls, ElementName.KOROVA, ElementName.LOSHAD, ElementName.ROGA, false));
        arrElements.get(10).add(new Element(res, 245, 10, ls, ElementName.GUS, ElementName.KURITSA, ElementName.UTKA, false));
        arrElements.get(10).add(new Element(res, 246, 10, ls, ElementName.INDYUK, ElementName.KURITSA, ElementName.PERO, false));
        arrElements.get(10).add(new Element(res, 247, 10, ls, ElementName.PETUKH, ElementName.KURITSA, ElementName.KURITSA, false));
        arrElements.get(10).add(new Element(res, 248, 10, ls, ElementName.KOZA, ElementName.ROGA, ElementName.ZEMLYA, false));
        arrElements.get(10).add(new Element(res, 249, 10, ls, ElementName.OVTSA, ElementName.BARAN, ElementName.KOZA, false));
        arrElements.get(10).add(new Element(res, 250, 10, ls, ElementName.OSEL, ElementName.LOSHAD, ElementName.USHI, false));
        arrElements.get(10).add(new Element(res, 251, 10, ls, ElementName.PUDEL, ElementName.SOBAKA, ElementName.OVTSA, false));
        arrElements.get(10).add(new Element(res, 252, 10, ls, ElementName.NEMETSKAYA_OVCHARKA, ElementName.DOBERMAN, ElementName.KAVKAZSKAYA_OVCHARKA, false));
        arrElements.get(10).add(new Element(res, 253, 10, ls, ElementName.TAKSA, ElementName.SOBAKA, ElementName.ZHIRAF, false));
        arrElements.get(10).add(new Element(res, 254, 10, ls, ElementName.DOBERMAN, ElementName.SOBAKA, ElementName.GEPARD, false));
        arrElements.get(10).add(new Element(res, 255, 10, ls, ElementName.MOPS, ElementName.SOBAKA, ElementName.KHOMYAK, false));
        arrElements.get(10).add(new Element(res, 256, 10, ls, ElementName.KAVKAZSKAYA_OVCHARKA, ElementName.SOBAKA, ElementName.MEDVED, false));
        arrElements.get(10).add(new Element(res, 257, 10, ls, ElementName.SAVANNA, ElementName.KOT, ElementName.LEOPARD, false));
        arrElements.get(10).add(new Element(res, 258, 10, ls, ElementName.BENGALSKAYA_KOSHKA, ElementName.KOT, ElementName.YAGUAR, false));
        arrElements.get(10).add(new Element(res, 259, 10, ls, ElementName.SFINKS, ElementName.KOT, ElementName.KRYSA, false));
        arrElements.get(10).add(new Element(res, 260, 10, ls, ElementName.PLIMUTROK, ElementName.KURITSA, ElementName.ZEBRA, false));
        arrElements.get(10).add(new Element(res, 261, 10, ls, ElementName.TSYGANSKAYA_UPRYAZHNAYA_LOSHAD, ElementName.LOSHAD, ElementName.ZEBRA, false));
        arrElements.get(10).add(new Element(res, 262, 10, ls, ElementName.LEOPARDOVAYA_LOSHAD, ElementName.LOSHAD, ElementName.LEOPARD, false));
        arrElements.get(10).add(new Element(res, 263, 10, ls, ElementName.DALMATINETS, ElementName.SOBAKA, ElementName.ZEBRA, false));
        arrElements.get(11).add(new Element(res, 264, 11, ls, ElementName.KIT, ElementName.RYBA, ElementName.SLON, false));
        arrElements.get(11).add(new Element(res, 265, 11, ls, ElementName.LOBSTER, ElementName.MORSKAYA_CHEREPAKHA, ElementName.KALMAR, false));
        arrElements.get(11).add(new Element(res, 266, 11, ls, ElementName.MEDUZA, ElementName.VODA, ElementName.PLANKTON, false));
        arrElements.get(11).add(new Element(res, 267, 11, ls, ElementName.MOLLYUSKI, ElementName.BOLOTO, ElementName.PLANKTON, false));
        arrElements.get(11).add(new Element(res, 268, 11, ls, ElementName.MIDII, ElementName.PESOK, ElementName.MOLLYUSKI, false));
        arrElements.get(11).add(new Element(res, 269, 11, ls, ElementName.OSMINOG, ElementName.LAPY, ElementName.RYBA, false));
        arrElements.get(11).add(new Element(res, 270, 11, ls, ElementName.AKULA, ElementName.KLYKI, ElementName.VODA, false));
        arrElements.get(11).add(new Element(res, 271, 11, ls, ElementName.TIGROVAYA_AKULA, ElementName.AKULA, ElementName.TIGR, false));
        arrElements.get(11).add(new Element(res, 272, 11, ls, ElementName.DELFIN, ElementName.RYBA, ElementName.MORSKOY_KOTIK, false));
        arrElements.get(11).add(new Element(res, 273, 11, ls, ElementName.MORSKOY_LEV, ElementName.LEV, ElementName.VODA, false));
        arrElements.get(11).add(new Element(res, 274, 11, ls, ElementName.MORSKOY_KOTIK, ElementName.KOT, ElementName.VODA, false));
        arrElements.get(11).add(new Element(res, 275, 11, ls, ElementName.MORZH, ElementName.MORSKOY_KOTIK, ElementName.KLYKI, false));
        arrElements.get(11).add(new Element(res, 276, 11, ls, ElementName.KASATKA, ElementName.KIT, ElementName.AKULA, false));
        arrElements.get(11).add(new Element(res, 277, 11, ls, ElementName.MORSKOY_EZH, ElementName.EZH, ElementName.VODA, false));
        arrElements.get(11).add(new Element(res, 278, 11, ls, ElementName.KRAB, ElementName.LOBSTER, ElementName.PESOK, false));
        arrElements.get(11).add(new Element(res, 279, 11, ls, ElementName.KALMAR, ElementName.OSMINOG, ElementName.RYBA, false));
        arrElements.get(11).add(new Element(res, 280, 11, ls, ElementName.AKULA_MOLOT, ElementName.AKULA, ElementName.MORDA, false));
        arrElements.get(11).add(new Element(res, 281, 11, ls, ElementName.AKULA_BYK, ElementName.AKULA, ElementName.BYK, false));
        arrElements.get(11).add(new Element(res, 282, 11, ls, ElementName.BELUKHA, ElementName.DELFIN, ElementName.KIT, false));
        arrElements.get(11).add(new Element(res, 283, 11, ls, ElementName.MURENA, ElementName.UGOR, ElementName.ZMEYA, false));
        arrElements.get(11).add(new Element(res, 284, 11, ls, ElementName.MORSKOY_SLON, ElementName.SLON, ElementName.VODA, false));
        arrElements.get(11).add(new Element(res, 285, 11, ls, ElementName.RYBA_MECH, ElementName.AKULA, ElementName.RYBA_IGLA, false));
        arrElements.get(11).add(new Element(res, 286, 11, ls, ElementName.MORSKAYA_KOROVA, ElementName.KOROVA, ElementName.VODA, false));
        arrElements.get(11).add(new Element(res, 287, 11, ls, ElementName.MORSKAYA_ZVEZDA, ElementName.PESOK, ElementName.PLANKTON, false));
        arrElements.get(12).add(new Element(res, 288, 12, ls, ElementName.CHERV, ElementName.BAKTERIYA, ElementName.ZEMLYA, false));
        arrElements.get(12).add(new Element(res, 289, 12, ls, ElementName.DOZHDEVOY_CHERV, ElementName.CHERV, ElementName.VODA, false));
        arrElements.get(12).add(new Element(res, 290, 12, ls, ElementName.PIYAVKA, ElementName.CHERV, ElementName.BOLOTO, false));
        arrElements.get(12).add(new Element(res, 291, 12, ls, ElementName.SLIZEN, ElementName.BOLOTO, ElementName.MOLLYUSKI, false));
        arrElements.get(12).add(new Element(res, 292, 12, ls, ElementName.BAKTERIYA, ElementName.ZHIZN, ElementName.ENERGIYA, false));
        arrElements.get(12).add(new Element(res, 293, 12, ls, ElementName.PLANKTON, ElementName.BAKTERIYA, ElementName.KALMAR, false));
        arrElements.get(12).add(new Element(res, 294, 12, ls, ElementName.KLESHCH, ElementName.PIYAVKA, ElementName.ZHUK, false));
        arrElements.get(12).add(new Element(res, 295, 12, ls, ElementName.VYPOLZOK_OBYKNOVENNYY, ElementName.DOZHDEVOY_CHERV, ElementName.ZEMLYA, false));
        arrElements.get(12).add(new Element(res, 296, 12, ls, ElementName.PANTSIRNYY_KLESHCH, ElementName.KLESHCH, ElementName.CHEREPAKHA, false));
        arrElements.get(12).add(new Element(res, 297, 12, ls, ElementName.TIKHOKHODKA, ElementName.BAKTERIYA, ElementName.BEGEMOT, false));
        arrElements.get(12).add(new Element(res, 298, 12, ls, ElementName.SOROKONOZHKA, ElementName.CHERV, ElementName.LAPY, false));
        arrElements.get(12).add(new Element(res, 299, 12, ls, ElementName.POMPEYSKIY_CHERV, ElementName.CHERV, ElementName.MORSKAYA_ZVEZDA, false));
        arrElements.get(12).add(new Element(res, 300, 12, ls, ElementName.SOLITER, ElementName.CHERV, ElementName.RYBA, false));
        arrElements.get(12).add(new Element(res, 301, 12, ls, ElementName.BARKHATNYY_KLESHCH, ElementName.KLESHCH, ElementName.ZHUK_POZHARNIK, false));
        arrElements.get(12).add(new Element(res, 302, 12, ls, ElementName.AVSTRALIYSKIY_CHERV, ElementName.CHERV, ElementName.ZMEYA, false));
        arrElements.get(12).add(new Element(res, 303, 12, ls, ElementName.ANTARKTICHESKIY_KRIL, ElementName.PLANKTON, ElementName.SNEG, false));
        arrElements.get(12).add(new Element(res, 304, 12, ls, ElementName.LICHINKI, ElementName.CHERV, ElementName.MURAVI, false));
        arrElements.get(12).add(new Element(res, 305, 12, ls, ElementName.AMEBA, ElementName.BAKTERIYA, ElementName.VODA, false));
        arrElements.get(12).add(new Element(res, 306, 12, ls, ElementName.EVGLENA_ZELENAYA, ElementName.BAKTERIYA, ElementName.BOLOTO, false));
        arrElements.get(12).add(new Element(res, 307, 12, ls, ElementName.BANANOVYY_SLIZEN, ElementName.SLIZEN, ElementName.LES, false));
        arrElements.get(12).add(new Element(res, 308, 12, ls, ElementName.SLIZEN_POLEVOY, ElementName.SLIZEN, ElementName.ZEMLYA, false));
        arrElements.get(12).add(new Element(res, 309, 12, ls, ElementName.SLIZEN_SETCHATYY, ElementName.SLIZEN, ElementName.ZEBRA, false));
        arrElements.get(12).add(new Element(res, 310, 12, ls, ElementName.BOLSHOY_SLIZEN, ElementName.SLIZEN, ElementName.LEOPARD, false));
        arrElements.get(12).add(new Element(res, 311, 12, ls, ElementName.ARION, ElementName.SLIZEN, ElementName.BARKHATNYY_KLESHCH, false));
        // Page 13 is the last page, with texture ids 312 to 335; 335 / 24 gives 13, the highest
        // index setStartPosition will reach in arrElements.
        arrElements.get(13).add(new Element(res, 312, 13, ls, ElementName.OBEZYANA, ElementName.LEMUR, ElementName.LES, false));
        arrElements.get(13).add(new Element(res, 313, 13, ls, ElementName.KENGURU, ElementName.ZAYATS, ElementName.PESOK, false));
        arrElements.get(13).add(new Element(res, 314, 13, ls, ElementName.VERBLYUD, ElementName.LOSHAD, ElementName.PESOK, false));
        arrElements.get(13).add(new Element(res, 315, 13, ls, ElementName.PANDA, ElementName.MEDVED, ElementName.DEREVO, false));
        arrElements.get(13).add(new Element(res, 316, 13, ls, ElementName.SLON, ElementName.BEGEMOT, ElementName.TAPIR, false));
        arrElements.get(13).add(new Element(res, 317, 13, ls, ElementName.KOALA, ElementName.PANDA, ElementName.DEREVO, false));
        arrElements.get(13).add(new Element(res, 318, 13, ls, ElementName.NOSOROG, ElementName.KABAN, ElementName.ROGA, false));
        arrElements.get(13).add(new Element(res, 319, 13, ls, ElementName.KABAN, ElementName.SVINYA, ElementName.LES, false));
        arrElements.get(13).add(new Element(res, 320, 13, ls, ElementName.LEMUR, ElementName.SURIKAT, ElementName.OPOSSUM, false));
        arrElements.get(13).add(new Element(res, 321, 13, ls, ElementName.BRONENOSETS, ElementName.BEGEMOT, ElementName.MYSH, false));
        arrElements.get(13).add(new Element(res, 322, 13, ls, ElementName.GORILLA, ElementName.OBEZYANA, ElementName.OBEZYANA, false));
        arrElements.get(13).add(new Element(res, 323, 13, ls, ElementName.VODOSVINKA, ElementName.SVINYA, ElementName.VODA, false));
        arrElements.get(13).add(new Element(res, 324, 13, ls, ElementName.LENIVETS, ElementName.LEMUR, ElementName.KOGTI, false));
        arrElements.get(13).add(new Element(res, 325, 13, ls, ElementName.TAPIR, ElementName.KABAN, ElementName.BEGEMOT, false));
        arrElements.get(13).add(new Element(res, 326, 13, ls, ElementName.BEGEMOT, ElementName.NOSOROG, ElementName.VODA, false));
        arrElements.get(13).add(new Element(res, 327, 13, ls, ElementName.MURAVED, ElementName.VOMBAT, ElementName.SLON, false));
        arrElements.get(13).add(new Element(res, 328, 13, ls, ElementName.DREVESNYY_KENGURU, ElementName.KENGURU, ElementName.MEDVED, false));
        arrElements.get(13).add(new Element(res, 329, 13, ls, ElementName.VOMBAT, ElementName.KOALA, ElementName.BOBER, false));
        arrElements.get(13).add(new Element(res, 330, 13, ls, ElementName.EKHIDNA, ElementName.MURAVED, ElementName.EZH, false));
        arrElements.get(13).add(new Element(res, 331, 13, ls, ElementName.UTKONOS, ElementName.BOBER, ElementName.UTKA, false));
        arrElements.get(13).add(new Element(res, 332, 13, ls, ElementName.MALAYA_PANDA, ElementName.LISA, ElementName.PANDA, false));
        arrElements.get(13).add(new Element(res, 333, 13, ls, ElementName.SUMCHATYY_TAPIR, ElementName.TAPIR, ElementName.KENGURU, false));
        arrElements.get(13).add(new Element(res, 334, 13, ls, ElementName.GELADA, ElementName.OBEZYANA, ElementName.GORY, false));
        arrElements.get(13).add(new Element(res, 335, 13, ls, ElementName.BOLOTNYY_VALLABI, ElementName.KENGURU, ElementName.BOLOTO, false));
    }
}
