package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.buttons.TextSignButton;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IButtonListener;
import com.jalnoza.alchemyanimals.scenes.MainScene;
import com.jalnoza.alchemyanimals.tools.LabelAnim;
import com.jalnoza.alchemyanimals.tools.ListImageObject;
import com.jalnoza.alchemyanimals.tools.Mask;
import com.jalnoza.alchemyanimals.tools.Scroll;

import org.junit.Test;

public class GameStartTest {

    @Test
    public void loadsItsAssetsAndReachesTheMainMenu() {
        GameHarness h = GameHarness.firstStart().toMainMenu();

        assertTrue(h.gm.getScene() instanceof MainScene);
        Resources res = h.gm.getResources();
        assertEquals(336, res.tElements.length);
        assertNotNull(res.shaderMask);
        assertNotNull(res.pWildness);
        assertEquals("Do you want to exit the game?", Language.get(Str.EXIT_GAME));
        assertEquals("Water", Language.get(ElementName.VODA));
        assertNotNull(h.gm.getFont(0).getData().getGlyph('Ж'));
    }

    @Test
    public void theToolsKeepTheirStateAndDrawWithTheLoadedAssets() {
        GameHarness h = GameHarness.firstStart().toMainMenu();
        Resources res = h.gm.getResources();
        TextSignButton button = new TextSignButton(res.tBtnBuy3[0], res.tBtnBuy3[1], "Off", "On", h.gm.getFont(0),
                0.9f, 0, 0, true, Color.WHITE, Color.WHITE, null, null, 100, 100, 0, 0, 0, 0, true, new IButtonListener() {});
        assertTrue(button.getState()); // made on
        Label text = GameHarness.field(button, "textLabel_0"), pressed = GameHarness.field(button, "textLabel_1");
        float x = text.getX(), pressedX = pressed.getX();
        button.translate(50, 0);
        assertEquals(x + 50, text.getX(), 0);
        assertEquals(pressedX + 50, pressed.getX(), 0);

        LabelAnim label = new LabelAnim("Bird", new Label.LabelStyle(h.gm.getFont(0), Color.WHITE));
        label.setAnimScale(1.5f, null, null);
        label.update(0.3f);
        label.setAnimScale(1.5f, null, null); // again while enlarged: it still ends at its own size
        for (int i = 0; i < 120; i++)
            label.update(1 / 60f);
        assertEquals(1, label.getFontScaleX(), 0);

        SpriteBatch batch = new SpriteBatch();
        ListImageObject item = new ListImageObject(res.tBtnCross[0], res.tBtnCross[1], 100, 100, 50, 50);
        Mask mask = new Mask(h.gm, res.tMaskGame, res.tSymbolGame, 0.9f);
        mask.start();
        batch.begin();
        item.present(batch, 0);
        item.present(batch, 0);
        mask.present(batch, 1 / 60f, 0, 0);
        batch.end();
        assertEquals(2, batch.totalRenderCalls); // the two items in one flush, then the mask's

        Scroll scroll = new Scroll(1000, 1000, false, 0);
        scroll.reset();
        scroll.touchDown(0, 0, 0, 0);
        scroll.fling(0, -600, 0);
        scroll.update(0.1f);
        scroll.touchDown(0, 0, 0, 0); // a touch stops the fling, then a sideways one follows
        float y = GameHarness.field(scroll, "amountY");
        scroll.fling(-600, 0, 0);
        scroll.update(0.1f);
        assertEquals(y, GameHarness.<Float>field(scroll, "amountY"), 0);
    }
}
