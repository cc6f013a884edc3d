/*
 * Main menu scene built on libGDX. The constructor creates the SpriteBatch and an
 * InputMultiplexer, then the popups and buttons, and registers each button's input adapter in the
 * multiplexer as it is added to arrButtons. Every present call runs update first, which advances
 * the fugu pulse, the horn and ear timers, the offer countdown and the sliding house-ads plate. It
 * then draws background, sprites, timer, buttons, the particle effect, the plate and the popups,
 * in that order, so later items cover earlier ones. Offer state lives in isOffer, btnOffer and the
 * three timer labels, which are created only when the constructor finds an active offer.
 */
package com.jalnoza.alchemyanimals.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.Data;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Scene;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.buttons.PlateButton;
import com.jalnoza.alchemyanimals.data.AdsData;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IAnimationEndListener;
import com.jalnoza.alchemyanimals.interfaces.IBillingEvent;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.interfaces.IHouseAdsListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.managers.SoundManager;
import com.jalnoza.alchemyanimals.plates.OfferPlate;
import com.jalnoza.alchemyanimals.popups.AddHintPopup;
import com.jalnoza.alchemyanimals.popups.ExitPopup;
import com.jalnoza.alchemyanimals.popups.SignPopup;
import com.jalnoza.alchemyanimals.popups.SpecialHintsPopup;
import com.jalnoza.alchemyanimals.popups.SpecialHouseAdsPopup;
import com.jalnoza.alchemyanimals.popups.SpecialRemoveAdsPopup;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.AnimatedFrame;

import java.util.ArrayList;
import java.util.Random;

import static com.jalnoza.alchemyanimals.managers.ScreenManager.PADDING_Y_CONST;
import static com.jalnoza.alchemyanimals.managers.ScreenManager.PADDING_Y_DOWN;
import static com.jalnoza.alchemyanimals.managers.ScreenManager.PADDING_Y_TOP;
import static com.jalnoza.alchemyanimals.managers.ScreenManager.beginMaxBg;
import static com.jalnoza.alchemyanimals.managers.ScreenManager.endMaxBg;

/**
 * Handles keys itself and is added to the multiplexer before any button adapter, so keyDown sees
 * the back key first; its touch handlers return false so touches reach the buttons.
 */
public class MainScene extends Scene implements InputProcessor {

    /**
     * Scratch holders for the current horn and ear frame, reassigned for each of the four draws in
     * present.
     */
    private TextureAtlas.AtlasRegion tEar, tHorn;

    //FUGU
    private int indexFugu = 0;
    /**
     * Scale rate per second whose sign flips at each bound, so it is mutable despite its
     * constant-style name; at 0.05 the climb from 1.0 to 1.05 takes one second and each full 1.05
     * to 0.97 swing takes 1.6 seconds.
     */
    private float SPEED_SCALE = 0.05f, scaleFugu = 1;
    private final float	SCALE_UP = 1.05f, SCALE_DOWN = 0.97f;
    /**
     * Draw position of the fugu; the touch handler moves it to 410,440 when it switches frames,
     * while the touch area stays where it was created at 432,458.
     */
    private float X_FUGU = 432f, Y_FUGU = 458f;
    /**
     * Eye offsets from the fugu's center in unscaled pixels; present multiplies them by scaleFugu
     * so the eyes follow the pulse.
     */
    private float xEye1 = -3f, yEye1 = 10f, xEye2 = 37f, yEye2 = 22f;
    /**
     * Eye drift speed in pixels per second between EYE_DOWN and EYE_UP, so one 4-pixel sweep takes
     * 2 seconds.
     */
    private float SPEED_EYE = 2f;
    private final float EYE_UP = 2f, EYE_DOWN = -2f;
    /**
     * Shared horizontal shift added to both eyes, bounced between -2 and 2 by update.
     */
    private float deltaX = 0f;
    /**
     * Rotation rate in degrees per second, used only once indexFugu is 1; a full swing from -5 to
     * 5 takes about 3.3 seconds.
     */
    private float SPEED_ANGLE = 3f;
    private final float ANGLE_UP = 5f, ANGLE_DOWN = -5f;
    private float angleFugu = 0;
    //HORN
    private float timeCounterHorn = 0f, TIME_START_HORN = 0f;
    //EAR
    private float timeCounterEar = 0f, TIME_START_EAR = 0f;
    //OFFER
    private long time = 0;
    /**
     * Once set true by the constructor it only ever goes back to false, when the countdown expires
     * or a special purchase completes; while false the timer is neither updated nor drawn.
     */
    private boolean isOffer = false;
    /**
     * 0.95 while the offer button is pressed or hovered, 1 otherwise; present scales the timer
     * label by it around its center.
     */
    private float scaleBtnOffer = 1;
    /**
     * Normal and pressed colors for the timer digits; the pressed handlers switch between them.
     */
    private Color green = new Color(0.231f, 0.478f, 0.098f, 1), gray = new Color(102/255f, 102/255f, 102/255f, 1);

    private SpriteBatch batch;
    private InputMultiplexer inputMultiplexer;

    //HORN
    private AnimatedFrame aHornR, aHornL;
    /**
     * Right and left ear animators; both use the same frames and present mirrors the left one.
     */
    private AnimatedFrame aEarR, aEarL;

    private Random rand;

    //OFFER
    private int minute, second;
    /**
     * The countdown is split into three labels aligned right, center and left at x 940, 945 and
     * 950, so the colon stays put while the digit widths change.
     */
    private Label textMinute, textPoints, textSecond;

    private ExitPopup mExitPopup;
    private SignPopup mSignPopup;
    // offer
    private SpecialHintsPopup mSpecialHintsPopup;
    private SpecialRemoveAdsPopup mSpecialRemoveAdsPopup;
    /**
     * Invisible touch area over the timer label, with no textures, created only when an offer is
     * active.
     */
    private Button btnOffer;
    // house ads
    private OfferPlate offerPlate;
    private SpecialHouseAdsPopup mSpecialHouseAdsPopup;
    private IButton btnHouseAds;
    // add hint
    private AddHintPopup mAddHintPopup;

    /**
     * Every button drawn in present; each add or remove here is paired with an add or remove of
     * its adapter in inputMultiplexer, so drawn buttons and routed input match.
     */
    private ArrayList<IButton> arrButtons;
    /**
     * Holds the most recently built button just long enough to register its input adapter.
     */
    private IButton button;
    private Button
            btnAch;

    public MainScene(GameManager gm) {
        super(gm);

        batch = new SpriteBatch();
        // The camera's combined matrix is applied once here, not per frame.
        batch.setProjectionMatrix(gm.getCamera().combined);
        inputMultiplexer = new InputMultiplexer();
        // The scene goes in first so keyDown runs before any button adapter added later.
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Stops the Android back key from leaving the app, so keyDown can route it to the exit and
        // sign popups.
        Gdx.input.setCatchBackKey(true);

        if(Data.CUR_PLATFORM == Data.PlatformValue.ANDROID) SoundManager.playMusicMenu();
        gm.adsResolver.setVisibleBannerAd(false);
        gm.mAdsManager.firstLoadAds();

        // Heights here and below use the form base + PADDING_Y_DOWN -
        // PADDING_Y_DOWN/PADDING_Y_CONST*k; with PADDING_Y_DOWN equal to PADDING_Y_CONST this
        // gives PADDING_Y_DOWN + 52, and with PADDING_Y_DOWN zero it gives 95.
        res.pWildness.setPosition(510f, PADDING_Y_DOWN+95-PADDING_Y_DOWN/PADDING_Y_CONST*43);
        // Reset before start so the effect restarts from scratch each time the scene is built.
        res.pWildness.reset();
        res.pWildness.start();

        // Two animators share one frame set so each side can play on its own schedule; the left
        // copy is flipped in present with scaleX -1.
        aHornR = new AnimatedFrame(res.tHorn);
        aHornL = new AnimatedFrame(res.tHorn);

        aEarR = new AnimatedFrame(res.tEar);
        aEarL = new AnimatedFrame(res.tEar);

        rand = new Random();
        // nextInt(5)+1 gives a first delay of 1 to 5 whole seconds; later delays come from update.
        TIME_START_HORN = rand.nextInt(5)+1;
        TIME_START_EAR = rand.nextInt(5)+1;

        // Milliseconds left; the offer counts as active only if that is positive and at least one
        // special flag is set.
        time = data.finishTime - System.currentTimeMillis();
        if(time > 0 && (data.isSpecialAds || data.isSpecialOffer)) {
            isOffer = true;
            // Recomputed in seconds; for example 754 s gives minute 12 and second 34, shown as
            // "12" and "34", while 65 s shows "01" and "05".
            time = (data.finishTime - System.currentTimeMillis()) / 1000;
            minute = (int) (time / 60);
            second = (int) (time % 60);
            // One style object is passed to all three labels; the pressed handlers change
            // fontColor through textMinute's style.
            Label.LabelStyle style = new Label.LabelStyle(gm.getFont(0), green);
            textMinute = new Label("", style);
            textMinute.setPosition(940, PADDING_Y_TOP+332+PADDING_Y_DOWN/PADDING_Y_CONST*30);
            textMinute.setAlignment(Align.right);
            if (minute < 10) textMinute.setText("0" + minute);
            else textMinute.setText("" + minute);
            textMinute.setFontScale(.65f);
            // points
            textPoints = new Label("", style);
            textPoints.setPosition(945, PADDING_Y_TOP+332+PADDING_Y_DOWN/PADDING_Y_CONST*30);
            textPoints.setAlignment(Align.center);
            textPoints.setText(":");
            textPoints.setFontScale(.65f);
            // second
            textSecond = new Label("", style);
            textSecond.setPosition(950, PADDING_Y_TOP+332+PADDING_Y_DOWN/PADDING_Y_CONST*30);
            textSecond.setAlignment(Align.left);
            if (second < 10) textSecond.setText("0" + second);
            else textSecond.setText("" + second);
            textSecond.setFontScale(.65f);
        } else {
            // With no active offer the stored end time and both flags are cleared, so a stale
            // offer is not picked up later.
            data.finishTime = 0;
            data.isSpecialAds = false;
            data.isSpecialOffer = false;
        }

        mExitPopup = new ExitPopup(gm, new ExitPopup.IExitPopupListener() {
            @Override
            public void onYes() {
                mExitPopup.closePopup();
                // Confirming exit starts the leaf transition to the EXIT scene after closing the
                // popup.
                gm.getLeaf().setStartLeaf(GameManager.SceneName.EXIT, 0);

            }

            @Override
            public void onNo() {
                mExitPopup.closePopup();
            }
        });

        mSignPopup = new SignPopup(gm, new SignPopup.ISignPopupListener() {
            @Override
            public void onSignIn() {
                mSignPopup.closePopup();
                // A single action toggles the sign-in state: it signs in when signed out and signs
                // out when signed in.
                if(!gm.gameServicesResolver.isSignedIn()) {
                    gm.gameServicesResolver.signIn();
                } else {
                    gm.gameServicesResolver.signOut();
                }
            }

            @Override
            public void onCancel() {
                mSignPopup.closePopup();
            }
        });

        arrButtons = new ArrayList<>();

        arrButtons.add(button = new Button(res.tBtnSettings[0], res.tBtnSettings[1], SoundName.click_down, SoundName.click_up, 27, PADDING_Y_TOP+416+PADDING_Y_DOWN/PADDING_Y_CONST*30, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        gm.getLeaf().setStartLeaf(GameManager.SceneName.SETTINGS, 0);
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());
        arrButtons.add(button = new Button(res.tBtnShop[0], res.tBtnShop[1], SoundName.click_down, SoundName.click_up, 840, PADDING_Y_DOWN+33-PADDING_Y_DOWN/PADDING_Y_CONST*30, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        gm.getLeaf().setStartLeaf(GameManager.SceneName.SHOP, 0);
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // When signed out, the sign popup opens with an achievements prompt, and its onSignIn
        // handles sign-in; when signed in, achievements show directly.
        btnAch = new Button(res.tBtnAchievements[0], res.tBtnAchievements[1], SoundName.click_down, SoundName.click_up,
                27, PADDING_Y_DOWN+33-PADDING_Y_DOWN/PADDING_Y_CONST*30, -7, -7, -7, -7, new IButtonListener() {
            @Override
            public void onTouchUp() {
                if(!gm.gameServicesResolver.isSignedIn()) {
                    mSignPopup.openPopup(Language.get(Str.POPUP_SIGN_IN_ACHIEVEMENTS));
                } else {
                    gm.gameServicesResolver.showAchievements();
                }
            }
        });
        arrButtons.add(btnAch);
        inputMultiplexer.addProcessor(btnAch.getInputAdapter());

        arrButtons.add(button = new Button(res.tBtnPlay[0], res.tBtnPlay[1], SoundName.click_down, SoundName.click_up, 408, PADDING_Y_DOWN+47-PADDING_Y_DOWN/PADDING_Y_CONST*43, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // Game music and the fullscreen ad wait for the transition animation to
                        // end; the ad is skipped when data.isWer() is true.
                        gm.getLeaf().setStartLeaf(GameManager.SceneName.GAME, 0, new IAnimationEndListener() {
                            @Override
                            public void onEndAnimation() {
                                SoundManager.playMusicGame();

                                if(!data.isWer()) {
                                    gm.mAdsManager.showFullscreenAd(AdsData.AD_FULLSCREEN_ID);
                                }
                            }
                        });
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Touch area sized to the first fugu frame, with no textures or sounds. It reacts once:
        // indexFugu becomes 1 and nothing here resets it, so the pulse and eye drift stop and
        // rocking starts.
        arrButtons.add(button = new Button(null, null, null, null, X_FUGU, Y_FUGU, 0, res.tFugu[0].getRegionWidth(), res.tFugu[0].getRegionHeight(), 0,
                new IButtonListener() {
                    @Override
                    public void onTouchDown() {
                        if(indexFugu == 0) {
                            indexFugu = 1;
                            // Scale and angle are reset so the new frame starts upright at full
                            // size before update begins rocking it.
                            scaleFugu = 1;
                            angleFugu = 0;
                            X_FUGU = 410;
                            Y_FUGU = 440;
                            SoundManager.play(SoundName.fugu);
                        }
                    }
                }));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // Accepting buys the special offer product and logs the choice; closing only logs it.
        mSpecialHintsPopup = new SpecialHintsPopup(gm, new SpecialHintsPopup.ISpecialHintsPopup() {
            @Override
            public void onYes() {
                mSpecialHintsPopup.closePopup();
                gm.mBillingManager.buy("jalnoza.alchemyanimals.specialoffer");
                gm.mAnalyticsManager.logContentEvent("SpecialOfferPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialHintsPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialOfferPopup", "No");
            }
        });
        // Same flow as the hints popup, but for the special remove-ads product.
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

        if(isOffer) {
            // Hit area matches the timer label's size and sits at the right edge, 5 pixels left of
            // where present draws the label.
            btnOffer = new Button(null, null, SoundName.click, null, ScreenManager.WIN_WIDTH_CONST-res.tLabelTimer.getRegionWidth(), PADDING_Y_TOP + 290 + PADDING_Y_DOWN / PADDING_Y_CONST * 30, 0, res.tLabelTimer.getRegionWidth(),
                            res.tLabelTimer.getRegionHeight(), 0, new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                            // When both flags are set, the hints offer opens and the remove-ads
                            // offer does not.
                            if (data.isSpecialOffer) {
                                mSpecialHintsPopup.openPopup(Language.get(Str.SPECIAL_OFFER));
                            } else if (data.isSpecialAds) {
                                mSpecialRemoveAdsPopup.openPopup(Language.get(Str.SPECIAL_OFFER));
                            }
                            // Releasing restores the normal look after opening the popup, undoing
                            // the pressed look set in onTouchDown.
                            scaleBtnOffer = 1;
                            textMinute.getStyle().fontColor = green;
                            textMinute.setFontScale(.65f);
                            textPoints.setFontScale(.65f);
                            textSecond.setFontScale(.65f);
                        }

                        @Override
                        public void onTouchDown() {

                            scaleBtnOffer = .95f;
                            textMinute.getStyle().fontColor = gray;
                            textMinute.setFontScale(.6f);
                            textPoints.setFontScale(.6f);
                            textSecond.setFontScale(.6f);
                        }

                        @Override
                        public void onState() {
                            // Hovered or held gets the same pressed look as onTouchDown, and
                            // offState undoes it, so the digits shrink from 0.65 to 0.6 and turn
                            // gray.
                            scaleBtnOffer = .95f;
                            textMinute.getStyle().fontColor = gray;
                            textMinute.setFontScale(.6f);
                            textPoints.setFontScale(.6f);
                            textSecond.setFontScale(.6f);
                        }

                        @Override
                        public void offState() {
                            scaleBtnOffer = 1;
                            textMinute.getStyle().fontColor = green;
                            textMinute.setFontScale(.65f);
                            textPoints.setFontScale(.65f);
                            textSecond.setFontScale(.65f);
                        }
                    });
            arrButtons.add(btnOffer);
            inputMultiplexer.addProcessor(btnOffer.getInputAdapter());
        }

        mSpecialHouseAdsPopup = new SpecialHouseAdsPopup(gm, new SpecialHouseAdsPopup.ISpecialHouseAdsPopupListener() {
            @Override
            public void onYes() {
                // Accepting adds 5 through saveZxc, records the advertised package in arrLoadApps,
                // opens its URL, removes the plate, then shows the add-hint popup.
                data.saveZxc(data.getZxc()+5);
                mSpecialHouseAdsPopup.closePopup();
                gm.getData().arrLoadApps.add(gm.mHouseAds.getPackageName());
                gm.platformResolver.openUrl(gm.mHouseAds.getUrl());
                removeOfferHouseAds();
                // mAddHintPopup is assigned further down this constructor; this runs only on a
                // later user action, by which time it is set.
                mAddHintPopup.openPopup(Language.get(Str.PLUS_HINTS_5));
                gm.mAnalyticsManager.logContentEvent("SpecialHouseAdsPopup", "Yes");
            }

            @Override
            public void onClose() {
                mSpecialHouseAdsPopup.closePopup();
                gm.mAnalyticsManager.logContentEvent("SpecialHouseAdsPopup", "No");
            }
        });

        // When the house-ads popup fades in, the shown flag is set and the plate is created under
        // the same conditions checked in create's end-leaf listener.
        gm.getPopups().setHouseAdsListener(new IHouseAdsListener() {
            @Override
            public void fadeIn() {
                data.isShowAppHouseAds = true;
                if(!data.isClickAppHouseAds && !data.isLoadApp(gm.mHouseAds.getPackageName()) && gm.mHouseAds.getOffer()>0) {
                    createOfferHouseAds();
                }
            }
        });

        mAddHintPopup = new AddHintPopup(gm, new AddHintPopup.IAddHintPopup() {
            @Override
            public void onYes() {
                mAddHintPopup.closePopup();
            }

            @Override
            public void onClose() {
                mAddHintPopup.closePopup();
            }
        });

        // Either special product removes the timer button from drawing and input; both branches do
        // the same thing.
        gm.getBillingManager().setEventListener(new IBillingEvent() {
            @Override
            public void purchaseCompleted(String id) {
                if("jalnoza.alchemyanimals.specialremoveads".equals(id)) {
                    isOffer = false;
                    arrButtons.remove(btnOffer);
                    inputMultiplexer.removeProcessor(btnOffer.getInputAdapter());
                } else if("jalnoza.alchemyanimals.specialoffer".equals(id)) {
                    isOffer = false;
                    arrButtons.remove(btnOffer);
                    inputMultiplexer.removeProcessor(btnOffer.getInputAdapter());
                }
            }
        });
    }

    /**
     * Builds the plate at x = WIN_WIDTH_CONST and slides it to x 860 over 5.5 seconds through the
     * action advanced in update. The button is placed at the final spot at once, so the target
     * area is tappable while the plate is still moving. Each call builds a new plate and adds
     * another button.
     */
    public void createOfferHouseAds() {
        offerPlate = new OfferPlate(gm);
        offerPlate.setPosition(ScreenManager.WIN_WIDTH_CONST, PADDING_Y_TOP+430+PADDING_Y_DOWN/PADDING_Y_CONST*30);
        arrButtons.add(btnHouseAds = new PlateButton(offerPlate, SoundName.click_down, SoundName.click_up, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        mSpecialHouseAdsPopup.openPopup(Language.get(Str.HOUSE_ADS_OFFER));
                    }
                }));
        inputMultiplexer.addProcessor(btnHouseAds.getInputAdapter());
        offerPlate.addMoveAction(860, PADDING_Y_TOP+430+PADDING_Y_DOWN/PADDING_Y_CONST*30,5.5f);
        btnHouseAds.setPosition(860, PADDING_Y_TOP+430+PADDING_Y_DOWN/PADDING_Y_CONST*30);
    }
    /**
     * Clearing offerPlate stops update and present from touching it; the button leaves both the
     * list and the multiplexer.
     */
    public void removeOfferHouseAds() {
        offerPlate = null;
        arrButtons.remove(btnHouseAds);
        inputMultiplexer.removeProcessor(btnHouseAds.getInputAdapter());
    }

    @Override
    public void create() {
        // The flag on gm is set here and not cleared in this class, so the house-ads popup opens
        // at most once across visits to this scene.
        if(!gm.isLoadCompleted) {
            gm.isLoadCompleted = true;
            if(gm.mHouseAds.isAds()) {
                gm.getPopups().openHouseAdsPopup(gm.mHouseAds.getImage());
            }
        }

        gm.adsResolver.loadRewardedVideo(AdsData.AD_REWARDED_VIDEO_ID);

        // When the entry transition ends, the plate is offered only if the house-ads popup was
        // shown, not clicked, the package is not loaded and the offer is positive.
        gm.getLeaf().setEndLeaf(new IAnimationEndListener() {
            @Override
            public void onEndAnimation() {
                if(data.isShowAppHouseAds && !data.isClickAppHouseAds && !data.isLoadApp(gm.mHouseAds.getPackageName()) && gm.mHouseAds.getOffer()>0) {
                    createOfferHouseAds();
                }
            }
        });
    }

    /**
     * Registers the adapter of each button in arrButtons; pairs with deactivateButtons, which
     * removes the same adapters.
     */
    public void activateButtons() {
        for(int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.addProcessor(arrButtons.get(i).getInputAdapter());
        }
    }

    public void deactivateButtons() {
        for(int i = 0; i < arrButtons.size(); i++) {
            inputMultiplexer.removeProcessor(arrButtons.get(i).getInputAdapter());
        }
    }

    /**
     * Each animated value moves by speed times delta; on reaching a bound it is clamped to the
     * bound in its direction of travel and the speed's sign flips. For example, a scale of 1.049
     * plus 0.05 × 0.04 is 1.051, so it is clamped to 1.05 and the speed becomes -0.05.
     */
    @Override
    public void update(float delta) {
        if(indexFugu == 0) {
            scaleFugu += SPEED_SCALE * delta;
            if(scaleFugu <= SCALE_DOWN || scaleFugu >= SCALE_UP) {
                scaleFugu = SPEED_SCALE > 0 ? SCALE_UP : SCALE_DOWN;
                SPEED_SCALE = -SPEED_SCALE;
            }
            deltaX += SPEED_EYE * delta;
            if(deltaX <= EYE_DOWN || deltaX >= EYE_UP) {
                deltaX = SPEED_EYE > 0 ? EYE_UP : EYE_DOWN;
                SPEED_EYE = -SPEED_EYE;
            }
        } else {
            angleFugu += SPEED_ANGLE * delta;
            if(angleFugu <= ANGLE_DOWN || angleFugu >= ANGLE_UP) {
                angleFugu = SPEED_ANGLE > 0 ? ANGLE_UP : ANGLE_DOWN;
                SPEED_ANGLE = -SPEED_ANGLE;
            }
        }
        //HORN
            timeCounterHorn += delta;
            // When the timer fires, a random side starts its animation, and the other side starts
            // once the first reaches frame key 3, so the pair moves out of step; the next delay is
            // 2 to 8 seconds.
            if(timeCounterHorn >= TIME_START_HORN) {
                timeCounterHorn = 0;
                TIME_START_HORN = rand.nextInt(7)+2;
                if(rand.nextInt(2) == 1) {
                    aHornR.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                        @Override
                        public void newFrame(int key) {
                            if(key == 3) {
                                aHornL.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            }
                        }
                    });
                } else {
                    aHornL.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                        @Override
                        public void newFrame(int key) {
                            if(key == 3) {
                                aHornR.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            }
                        }
                    });
                }
            }
        //EAR
            timeCounterEar += delta;
            // Same staggered scheme as the horns, on an independent timer.
            if(timeCounterEar >= TIME_START_EAR) {
                timeCounterEar = 0;
                TIME_START_EAR = rand.nextInt(7) + 2;
                if (rand.nextInt(2) == 1) {

                    aEarR.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                        @Override
                        public void newFrame(int key) {
                            if (key == 3) {
                                aEarL.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            }
                        }
                    });
                } else {
                    aEarL.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                        @Override
                        public void newFrame(int key) {
                            if (key == 3) {
                                aEarR.setAnimation(27, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            }
                        }
                    });
                }
            }

        //OFFER
            if(isOffer) {
                // Remaining time is read from the wall clock each frame, not summed from delta, so
                // it stays right across pauses. On expiry it clamps to 0, clears the stored offer
                // and removes the button; the labels still get "00" this frame but are no longer
                // drawn.
                time = (data.finishTime - System.currentTimeMillis()) / 1000;
                if(time <= 0) {
                    time = 0;
                    data.finishTime = 0;
                    data.isSpecialAds = false;
                    data.isSpecialOffer = false;
                    isOffer = false;
                    arrButtons.remove(btnOffer);
                    inputMultiplexer.removeProcessor(btnOffer.getInputAdapter());
                }
                minute = (int) (time / 60);
                second = (int) (time % 60);
                if(minute < 10) textMinute.setText("0" + minute);
                else textMinute.setText(minute + "");

                if(second < 10) textSecond.setText("0" + second);
                else textSecond.setText(second + "");


            }

            // offer house ads
            if(offerPlate != null) offerPlate.act(delta);
    }

    @Override
    public void present(float delta) {
        // Drawing always follows an update with the same delta, so state and drawing move in step.
        update(delta);

        batch.setShader(null);

        batch.begin();

        // All drawing sits between beginMaxBg and endMaxBg inside begin and end, using the scene
        // camera.
        beginMaxBg(gm.getCamera(), batch);

        // The background goes first; the fugu frame after it is drawn with its origin at its
        // center, so scale and rotation pivot there.
        batch.draw(res.tBgMain, 0, 0);

        //FUGU
        batch.draw(res.tFugu[indexFugu],
                X_FUGU, Y_FUGU, res.tFugu[indexFugu].getRegionWidth()/2, res.tFugu[indexFugu].getRegionHeight()/2, res.tFugu[indexFugu].getRegionWidth(), res.tFugu[indexFugu].getRegionHeight(),
                scaleFugu, scaleFugu, angleFugu);
        if(indexFugu == 0) {
            // Each eye sits at the fugu's center plus its offset scaled by scaleFugu; at scale
            // 1.05 with deltaX 2, the first eye lands 1.05 px right of center.
            batch.draw(res.tFuguEye,
                    X_FUGU+res.tFugu[indexFugu].getRegionWidth()/2+(xEye1+deltaX)*scaleFugu, Y_FUGU+res.tFugu[indexFugu].getRegionHeight()/2+yEye1*scaleFugu,
                    res.tFuguEye.getRegionWidth()/2, res.tFuguEye.getRegionHeight()/2, res.tFuguEye.getRegionWidth(), res.tFuguEye.getRegionHeight(),
                    scaleFugu, scaleFugu, 0);
            batch.draw(res.tFuguEye,
                    X_FUGU+res.tFugu[indexFugu].getRegionWidth()/2+(xEye2+deltaX)*scaleFugu, Y_FUGU+res.tFugu[indexFugu].getRegionHeight()/2+yEye2*scaleFugu,
                    res.tFuguEye.getRegionWidth()/2, res.tFuguEye.getRegionHeight()/2, res.tFuguEye.getRegionWidth(), res.tFuguEye.getRegionHeight(),
                    scaleFugu, scaleFugu, 0);
        }

        //HORN
        tHorn = aHornR.getKeyFrame(delta);
        // The right horn is drawn at x 809 as is; the left at x 736 uses scaleX -1 to mirror it
        // around its own center.
        batch.draw(tHorn, 809, 456, tHorn.getRegionWidth()/2, tHorn.getRegionHeight()/2, tHorn.getRegionWidth(), tHorn.getRegionHeight(), 1, 1, 0);
        tHorn = aHornL.getKeyFrame(delta);
        batch.draw(tHorn, 736, 456, tHorn.getRegionWidth()/2, tHorn.getRegionHeight()/2, tHorn.getRegionWidth(), tHorn.getRegionHeight(), -1, 1, 0);

        //EAR
        tEar = aEarR.getKeyFrame(delta);
        // Same mirroring for the ears, at x 828 and 682.
        batch.draw(tEar, 828, 400, tEar.getRegionWidth()/2, tEar.getRegionHeight()/2, tEar.getRegionWidth(), tEar.getRegionHeight(), 1, 1, 0);
        tEar = aEarL.getKeyFrame(delta);
        batch.draw(tEar, 682, 400, tEar.getRegionWidth()/2, tEar.getRegionHeight()/2, tEar.getRegionWidth(), tEar.getRegionHeight(), -1, 1, 0);

        //OFFER
        if(isOffer) {
            // The label is scaled by scaleBtnOffer around its center, giving the pressed shrink;
            // the digit labels draw on top of it.
            batch.draw(res.tLabelTimer, ScreenManager.WIN_WIDTH_CONST - res.tLabelTimer.getRegionWidth()+5, PADDING_Y_TOP+290+PADDING_Y_DOWN/PADDING_Y_CONST*30,
                    res.tLabelTimer.getRegionWidth()/2, res.tLabelTimer.getRegionHeight()/2, res.tLabelTimer.getRegionWidth(), res.tLabelTimer.getRegionHeight(), scaleBtnOffer, scaleBtnOffer, 0);
            textMinute.draw(batch, 1);
            textPoints.draw(batch, 1);
            textSecond.draw(batch, 1);
        }

        // Buttons draw after the sprites and timer, then the particle effect and plate go over
        // them.
        for(int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta);
        }

        res.pWildness.draw(batch, delta);

        if(offerPlate != null) offerPlate.draw(batch, 1);

        // Popups draw last so an open one covers the menu, with the exit popup on top of all.
        mSpecialHintsPopup.present(batch, delta);
        mSpecialRemoveAdsPopup.present(batch, delta);
        mSpecialHouseAdsPopup.present(batch, delta);
        mAddHintPopup.present(batch, delta);
        mSignPopup.present(batch, delta);
        mExitPopup.present(batch, delta);

        endMaxBg(gm.getCamera(), batch);

        batch.end();
    }

    @Override
    public void dispose() {
        // Only the batch is disposed here.
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // back key: close the open popup, otherwise ask to exit
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            // Q is treated the same as back. Only the exit and sign popups are checked before
            // opening the exit prompt, and the key is consumed so later processors do not see it.
            if(mExitPopup.getState()) mExitPopup.closePopup();
            else if(mSignPopup.getState()) mSignPopup.closePopup();
            else mExitPopup.openPopup(Language.get(Str.EXIT_GAME));
            return true;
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
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        ScreenManager.getScreenX(screenX);
        ScreenManager.getScreenY(screenY);

        // Returning false lets the touch continue to the button adapters later in the multiplexer.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        ScreenManager.getScreenX(screenX);
        ScreenManager.getScreenY(screenY);

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        ScreenManager.getScreenX(screenX);
        ScreenManager.getScreenY(screenY);

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float x, float y) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public InputMultiplexer getMultiplexer() {
        // Returns the same multiplexer set as the input processor in the constructor, holding the
        // scene and every active button adapter.
        return inputMultiplexer;
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }
}
