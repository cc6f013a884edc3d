/*
 * Runs the in-app shop screen: a back button, three pack buy buttons and, when isWer() is false at
 * construction, a remove-ads buy button, each passing a fixed product id to the billing manager.
 * The constructor does all the setup. It makes an InputMultiplexer the global input processor,
 * with the scene first and each button's input adapter after it, hides the banner ad, builds the
 * colored labels and registers a billing listener. That listener refreshes the price labels and,
 * after a remove-ads purchase, takes that button out of both the draw list and the multiplexer.
 * present draws background, panels, labels and buttons each frame in one batch pass.
 */
package com.jalnoza.alchemyanimals.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.jalnoza.alchemyanimals.GameManager;
import com.jalnoza.alchemyanimals.Language;
import com.jalnoza.alchemyanimals.Scene;
import com.jalnoza.alchemyanimals.buttons.Button;
import com.jalnoza.alchemyanimals.buttons.TextButton;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IBillingEvent;
import com.jalnoza.alchemyanimals.interfaces.IButton;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.managers.ScreenManager;
import com.jalnoza.alchemyanimals.objects.BillingProduct;
import com.jalnoza.alchemyanimals.sounds.SoundName;
import com.jalnoza.alchemyanimals.tools.LabelAngle;

import java.util.ArrayList;
import java.util.List;

public class ShopScene extends Scene implements InputProcessor {
    /**
     * Owned by this scene: the constructor sets its projection, and dispose releases it.
     */
    private SpriteBatch batch = new SpriteBatch();
    /**
     * The same instance is returned by getMultiplexer, and buttons are added to or removed from
     * it.
     */
    InputMultiplexer inputMultiplexer;
    /**
     * 0 sends the back button and the BACK/Q keys to MAIN; any other value sends them to GAME.
     */
    private int backTarget;

    private Label textShop;
    private Label textPlus10;
    private Label textPlus25;
    private Label textPlus150;
    private Label textRemoveAds;
    private Label textCost10;
    private Label textCost25;
    private Label textCost150;
    private Label textCostRemoveAds;
    private LabelAngle textBestChoice;
    /**
     * Draw list walked by index in present; the billing callback can remove the remove-ads button
     * from it.
     */
    private ArrayList<IButton> arrButtons;
    /**
     * Scratch reference reassigned for each new button so its input adapter can be registered
     * right after it is added.
     */
    private IButton button;
    /**
     * Stays null when isWer() was true at construction, since the button is then never built.
     */
    private IButton buttonRemoveAds;

    /**
     * Controls whether present draws the remove-ads price; it is reread from data.isWer() after a
     * remove-ads purchase.
     */
    private boolean adsRemoved = false;

    public ShopScene(GameManager manager, int backTarget) {
        super(manager);
        // The camera matrix is copied once here; present does not set it again.
        batch.setProjectionMatrix(gm.getCamera().combined);
        this.backTarget = backTarget;

        inputMultiplexer = new InputMultiplexer();
        // The multiplexer offers each event to processors in the order they were added and stops
        // at the first that returns true, so keyDown sees keys before any button adapter.
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key lets Android BACK reach keyDown as a navigation key.
        Gdx.input.setCatchBackKey(true);

        gm.adsResolver.setVisibleBannerAd(false);

        adsRemoved = data.isWer();

        // All six styles share font 0 and differ only in RGBA color (floats in 0..1); the column
        // colors are reused as buy button text colors.
        Label.LabelStyle labelStyleDarkRed = new Label.LabelStyle(gm.getFont(0), new Color(0.494f, 0.141f, 0.106f, 1f));
        Label.LabelStyle labelStyleOrange = new Label.LabelStyle(gm.getFont(0), new Color(0.902f, 0.286f, 0.137f, 1f));
        Label.LabelStyle labelStyleBlue = new Label.LabelStyle(gm.getFont(0), new Color(0.102f, 0.459f, 0.596f, 1f));
        Label.LabelStyle labelStyleGreen = new Label.LabelStyle(gm.getFont(0), new Color(0.231f, 0.478f, 0.098f, 1f));
        Label.LabelStyle labelStyleRose = new Label.LabelStyle(gm.getFont(0), new Color(0.796f, 0.204f, 0.314f, 1f));
        Label.LabelStyle labelStyleWhite = new Label.LabelStyle(gm.getFont(0), new Color(1, 1, 1, 1));


        textShop = new Label("", labelStyleDarkRed);
        // The title sits 2 units above the shop texture's y (457 against 455, same padding term)
        // plus half that texture's height, so it is centred vertically on the texture drawn in
        // present.
        textShop.setPosition(
                512f,
                ScreenManager.PADDING_Y_TOP + 457f + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f + res.tShop.getRegionHeight()/2);
        textShop.setAlignment(Align.center);
        textShop.setFontScale(1f);
        textShop.setText(Language.get(Str.SHOP));


        textPlus10 = new Label("", labelStyleOrange);
        // Columns are centred at x 138, 386, 637 and 886, over the panels drawn at -2, 246, 497
        // and 746; the price labels use the same x values.
        textPlus10.setPosition(138f,487f);
        textPlus10.setAlignment(Align.center);
        textPlus10.setText(Language.get(Str.PLUS_HINTS_10));
        // Each title's scale comes from gm.getTextScale with the label and 170, so every
        // translation goes through the same sizing call.
        textPlus10.setFontScale(gm.getTextScale(textPlus10,170));

        textPlus25 = new Label("", labelStyleBlue);
        textPlus25.setPosition(386f,487f);
        textPlus25.setAlignment(Align.center);
        textPlus25.setText(Language.get(Str.PLUS_HINTS_25));
        textPlus25.setFontScale(gm.getTextScale(textPlus25,170));

        textPlus150 = new Label("", labelStyleGreen);
        textPlus150.setPosition(637f,487f);
        textPlus150.setAlignment(Align.center);
        textPlus150.setText(Language.get(Str.PLUS_HINTS_150));
        textPlus150.setFontScale(gm.getTextScale(textPlus150,170));

        textRemoveAds = new Label("", labelStyleRose);
        textRemoveAds.setPosition(886f,487f);
        textRemoveAds.setAlignment(Align.center);
        textRemoveAds.setText(Language.get(Str.REMOVE_ADS));
        textRemoveAds.setFontScale(gm.getTextScale(textRemoveAds,170));

        textCost10 = new Label("", labelStyleOrange);
        textCost10.setPosition(138f,264f);
        textCost10.setAlignment(Align.center);
        // Price text is read from data at construction; productDetails overwrites all four price
        // labels later.
        textCost10.setText(data.costPack3);
        textCost10.setFontScale(0.8f);

        textCost25 = new Label("", labelStyleBlue);
        textCost25.setPosition(386f,264f);
        textCost25.setAlignment(Align.center);
        textCost25.setText(data.costPack10);
        textCost25.setFontScale(0.8f);

        textCost150 = new Label("", labelStyleGreen);
        textCost150.setPosition(637f,264f);
        textCost150.setAlignment(Align.center);
        textCost150.setText(data.costPack100);
        textCost150.setFontScale(0.8f);

        textCostRemoveAds = new Label("", labelStyleRose);
        textCostRemoveAds.setPosition(886f,263f);
        textCostRemoveAds.setAlignment(Align.center);
        textCostRemoveAds.setText(data.costRemoveAds);
        textCostRemoveAds.setFontScale(0.8f);

        // Placed over the third column at (636, 318) and scaled with 197 instead of 170.
        textBestChoice = new LabelAngle("", labelStyleWhite, 8f);
        textBestChoice.setPosition(636f,318f);
        textBestChoice.setAlignment(Align.center);
        textBestChoice.setText(Language.get(Str.BEST_CHOICE));
        textBestChoice.setFontScale(gm.getTextScale(textBestChoice,197));

        arrButtons = new ArrayList<>();

        // arrButtons ====================================================================

        arrButtons.add(button = new Button(res.tBtnBackGame[0], res.tBtnBackGame[1], SoundName.click_down, SoundName.click_up,
                25 - ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f,
                ScreenManager.PADDING_Y_TOP + 452 + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f,
                0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // Same routing as keyDown, so touch and key both leave the shop to the
                        // same scene.
                        if(backTarget == 0)
                            ShopScene.this.gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);
                        else
                            ShopScene.this.gm.getLeaf().setStartLeaf(GameManager.SceneName.GAME, 0);
                    }
                }));
        // Without this the button would be drawn from arrButtons but would get no touches.
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tBtnBuy1[0], res.tBtnBuy1[1], Language.get(Str.BUY), gm.getFont(0), 0.9f,
                0, 2, true, new Color(0.902f, 0.286f, 0.137f, 1f), new Color(0.902f, 0.286f, 0.137f, 1f), SoundName.click_down, SoundName.click_up,
                49, 164, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        // Only starts the purchase; the result comes back through the billing
                        // listener below, which acts only on the remove-ads id, so the pack
                        // purchases change nothing on this screen.
                        ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemyanimals.pack1");
                    }
                }
        ));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tBtnBuy2[0], res.tBtnBuy2[1], Language.get(Str.BUY), gm.getFont(0), 0.9f,
                0, 2, true, new Color(0.102f, 0.459f, 0.596f, 1f), new Color(0.102f, 0.459f, 0.596f, 1f), SoundName.click_down, SoundName.click_up,
                297, 164, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemyanimals.pack2");
                    }
                }
        ));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        arrButtons.add(button = new TextButton(res.tBtnBuy3[0], res.tBtnBuy3[1], Language.get(Str.BUY), gm.getFont(0), 0.9f,
                0, 2, true, new Color(0.231f, 0.478f, 0.098f, 1f), new Color(0.231f, 0.478f, 0.098f, 1f), SoundName.click_down, SoundName.click_up,
                548, 164, 0, 0, 0, 0,
                new IButtonListener() {
                    @Override
                    public void onTouchUp() {
                        ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemyanimals.pack3");
                    }
                }
        ));
        inputMultiplexer.addProcessor(button.getInputAdapter());

        // The remove-ads button exists only if isWer() is false at construction, so reopening the
        // shop after that purchase shows no button.
        if(!gm.getData().isWer()) {
            buttonRemoveAds = new TextButton(res.tBtnBuy4[0], res.tBtnBuy4[1], Language.get(Str.BUY), gm.getFont(0), 0.9f,
                    0, 2, true, new Color(0.796f, 0.204f, 0.314f, 1f), new Color(0.796f, 0.204f, 0.314f, 1f), SoundName.click_down, SoundName.click_up,
                    798, 164, 0, 0, 0, 0,
                    new IButtonListener() {
                        @Override
                        public void onTouchUp() {
                        ShopScene.this.gm.mBillingManager.buy("jalnoza.alchemyanimals.removeads");
                        }
                    }
            );
            arrButtons.add(buttonRemoveAds);
            inputMultiplexer.addProcessor(buttonRemoveAds.getInputAdapter());
        }

        // arrButtons ====================================================================

        // billing events: completed purchases and updated prices
        gm.getBillingManager()
                .setEventListener(new IBillingEvent() {
                    @Override
                    public void purchaseCompleted(String productId) {
                        // Putting the constant first keeps the comparison valid for a null
                        // productId.
                        if ("jalnoza.alchemyanimals.removeads".equals(productId)) {
                            // Removing it from both the list and the multiplexer stops both
                            // drawing and touch handling; rereading adsRemoved also hides its
                            // price label.
                            arrButtons.remove(buttonRemoveAds);
                            inputMultiplexer.removeProcessor(buttonRemoveAds.getInputAdapter());

                            adsRemoved = data.isWer();
                        }
                    }

                    @Override
                    public void productDetails(List<BillingProduct> billingProducts) {
                        // The product list argument is ignored; the labels re-read the cost
                        // strings from data at the moment of the callback.
                        textCostRemoveAds.setText(data.costRemoveAds);

                        textCost10.setText(data.costPack3);
                        textCost25.setText(data.costPack10);
                        textCost150.setText(data.costPack100);
                    }
                });
    }

    @Override
    public void create() {
        gm.getLeaf().setEndLeaf(null);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void present(float delta) {
        update(delta);

        // Clears any custom shader so the batch draws with its default shader.
        batch.setShader(null);

        batch.begin();
        // beginMaxBg and endMaxBg bracket all drawing and are both called inside batch.begin/end.
        ScreenManager.beginMaxBg(gm.getCamera(), batch);

        // Drawing goes back to front: backdrops, panels, title, labels, then buttons on top.
        batch.draw(res.tBgSettings, 0, 0);

        // bg
        batch.draw(res.tBg[0], 0, 0);

        // Stretched only horizontally by WIN_WIDTH_CONST / region width, e.g. 1024 / 512 = 2 with
        // y scale 1, and lifted by the padding term times 59; tBg[2] mirrors it down from
        // WIN_HEIGHT_MAX at the top.
        batch.draw(res.tBg[1], 0, ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 59f, 0, 0,
                res.tBg[1].getRegionWidth(), res.tBg[1].getRegionHeight(),
                ScreenManager.WIN_WIDTH_CONST / (res.tBg[1].getRegionWidth() * 1f),1, 0);
        batch.draw(res.tBg[2], 0, ScreenManager.WIN_HEIGHT_MAX - res.tBg[2].getRegionHeight() - ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 59f, 0, 0,
                res.tBg[2].getRegionWidth(), res.tBg[2].getRegionHeight(),
                ScreenManager.WIN_WIDTH_CONST / (res.tBg[2].getRegionWidth() * 1f),1, 0);

        // The four column panels share y 121 and sit behind the column labels and buy buttons.
        batch.draw(res.tTable[0], -2, 121);
        batch.draw(res.tTable[1], 246, 121);
        batch.draw(res.tTable[2], 497, 121);
        batch.draw(res.tTable[3], 746, 121);

        batch.draw(res.tShop, 381f,
                ScreenManager.PADDING_Y_TOP + 455 + ScreenManager.PADDING_Y_DOWN / ScreenManager.PADDING_Y_CONST * 29f);

        textShop.draw(batch,1f);

        textPlus10.draw(batch,1f);
        textPlus25.draw(batch,1f);
        textPlus150.draw(batch,1f);
        textRemoveAds.draw(batch,1f);
        textCost10.draw(batch,1f);
        textCost25.draw(batch,1f);
        textCost150.draw(batch,1f);
        // Once adsRemoved is true only the price is hidden; the remove-ads title label is still
        // drawn.
        if(!adsRemoved) {
            textCostRemoveAds.draw(batch,1f);
        }

        textBestChoice.draw(batch);

        // The size is read on every pass, so a button removed by the billing callback simply drops
        // out of the next frame.
        for (int i = 0; i < arrButtons.size(); i++) {
            arrButtons.get(i).present(batch, delta);
        }

        ScreenManager.endMaxBg(gm.getCamera(), batch);
        batch.end();
    }

    @Override
    public SpriteBatch getBatch() {
        return batch;
    }

    @Override
    public InputMultiplexer getMultiplexer() {
        return inputMultiplexer;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning true consumes BACK or Q, so the button adapters later in the multiplexer never
        // see the key.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
            if(backTarget == 0)
                ShopScene.this.gm.getLeaf().setStartLeaf(GameManager.SceneName.MAIN, 0);
            else
                ShopScene.this.gm.getLeaf().setStartLeaf(GameManager.SceneName.GAME, 0);
            return true;
        }
        // Other keys fall through to the next processors.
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
        // Touches are never consumed here, so they always reach the button adapters.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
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
    public void dispose() {
        // Only the batch is released; the fonts and textures in use come from gm and res and are
        // not freed here.
        batch.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }
}
