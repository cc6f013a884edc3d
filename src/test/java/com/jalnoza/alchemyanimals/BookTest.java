/*
 * Drives the book scene through GameHarness. Each test reaches the main menu from a fresh or
 * seeded save, enters the book with toBook, then taps in the 1024x768 space and renders frames
 * with until until a private field, read by reflection, shows the expected state. The saved helper
 * puts discoveries into Data before the book is built, and element, marker and opened read the
 * scene's private lists and popup states. tapElement and tapMarker turn element and marker
 * positions into taps, so both must change whenever the book layout does.
 */
package com.jalnoza.alchemyanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.alchemyanimals.enums.ElementName;
import com.jalnoza.alchemyanimals.enums.StateMode;
import com.jalnoza.alchemyanimals.enums.Str;
import com.jalnoza.alchemyanimals.interfaces.IPopupResolver;
import com.jalnoza.alchemyanimals.objects.Altar;
import com.jalnoza.alchemyanimals.objects.Element;
import com.jalnoza.alchemyanimals.objects.Marker;
import com.jalnoza.alchemyanimals.objects.PagePro;
import com.jalnoza.alchemyanimals.scenes.GameScene;
import com.jalnoza.alchemyanimals.scenes.ShopScene;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The book: combining on the altar, page turns, element info, hints and kept progress. */
public class BookTest {

    /**
     * Tapping here opens the hint popup while hints remain, the shop popup when the count is 0,
     * and the game-over popup once checkTip finds nothing.
     */
    private static final float HELP_X = 913, HELP_Y = 585;

    @Test
    public void aKnownPairOpensItsElementAndAnUnknownPairShowsTheRedSymbol() {
        // With no ids the save has nothing discovered yet, so Wings and Air still make a new
        // element.
        GameHarness h = saved();
        GameScene s = h.toBook();
        Altar altar = GameHarness.field(s, "mAltar");
        tapElement(h, element(s, 0, 7)); // Wings
        tapElement(h, element(s, 0, 2)); // Air
        // opened waits for the popup's state field to reach OPENED rather than only getState, so
        // the tap at 512, 264 lands on a fully opened popup.
        h.until(() -> opened(altar.mPopup));
        assertEquals("Bird", GameHarness.text(altar.mPopup, "elementName"));
        h.tap(512, 264);
        // Accepting starts the altar animation, so the save and the page-1 element and marker are
        // checked only once getAllAnim is false.
        h.until(() -> !altar.getAllAnim());
        assertEquals(Arrays.asList(24), h.gm.getData().arrOpenElements);
        assertTrue(element(s, 1, 0).isOpen());
        assertTrue(marker(s, 1).isOpen());

        // Two taps on the same element put it on the altar twice, and Water has no recipe with
        // itself.
        tapElement(h, element(s, 0, 0)); // Water with itself
        tapElement(h, element(s, 0, 0));
        // Waiting for isNoReaction to go true and then false again makes the asserts run after the
        // whole no-reaction sequence: no popup, and no new entry in the save.
        h.until(() -> GameHarness.<Boolean>field(altar, "isNoReaction"));
        h.until(() -> !GameHarness.<Boolean>field(altar, "isNoReaction"));
        assertFalse(altar.mPopup.getState());
        assertEquals(1, h.gm.getData().arrOpenElements.size());
    }

    @Test
    public void markersTurnThePagesWithTheLeafOnTheirSide() {
        // Seeds three discoveries in an order different from the one they land in, and none of
        // them opens marker 5.
        GameHarness h = saved(230, 24, 216);
        GameScene s = h.toBook();
        PagePro page = GameHarness.field(s, "mPage");
        // By tapMarker's formula page 9 sits at 9 / 7 * 828 + 85 = 913 and 539 - 9 % 7 * 60 = 419.
        // The touch comes up at y 150, off the marker, so neither the marker state nor the right
        // leaf changes.
        h.tap(913, 419, 913, 150); // pressed on marker 9, let go off it: the marker is free again
        assertFalse(marker(s, 9).getState());
        assertFalse(page.leafRight);
        assertFalse(marker(s, 5).isOpen());
        // Marker 5 is closed, so tapping it turns no leaf.
        tapMarker(h, 5);
        assertFalse(page.leafLeft || page.leafRight);

        // A page after the current one turns the right leaf, and id is read only after the leaf
        // has finished.
        tapMarker(h, 9);
        assertTrue(page.leafRight);
        h.until(() -> !page.leafRight);
        assertEquals(9, (int) GameHarness.field(s, "id"));
        // open elements fill the slots in book order, whatever the order they were found in
        assertEquals(180, element(s, 9, 0).posX, 0);
        assertEquals(299, element(s, 9, 14).posX, 0);
        assertFalse(element(s, 9, 1).isOpen());

        // Page 1 comes before page 9, so the left leaf turns instead.
        tapMarker(h, 1);
        assertTrue(page.leafLeft);
        h.until(() -> !page.leafLeft);
        assertEquals(1, (int) GameHarness.field(s, "id"));
    }

    @Test
    public void theInfoButtonOpensTheSearchPageOfTheElement() {
        GameHarness h = saved(231);
        // Gdx.net is static, so the original is kept here and put back in finally for the tests
        // that run after this one in the same JVM.
        Net net = Gdx.net;
        Gdx.net = mock(Net.class);
        try {
            GameScene s = h.toBook();
            tapMarker(h, 9);
            h.until(() -> (int) GameHarness.field(s, "id") == 9);
            tapElement(h, element(s, 9, 15)); // Rhinoceros beetle
            // Selecting the element sets stateBtn to OPENED, and on this selection the help popup
            // is shown as well.
            h.until(() -> GameHarness.field(s, "stateBtn") == StateMode.OPENED);
            IPopupResolver help = GameHarness.field(s, "mHelpPopup");
            assertTrue(help.getState());
            // The info button builds the search address from the element's shown name, with the
            // space encoded as %20, and hands it to Gdx.net.openURI.
            h.tap(303, 664);
            verify(Gdx.net).openURI("https://EN.wikipedia.org/wiki/Special:Search/Rhinoceros%20beetle");
            h.until(() -> !help.getState());
            // Using the info button once clears isInfo in the save.
            assertFalse(h.gm.getData().isInfo);
        } finally {
            Gdx.net = net;
        }
    }

    @Test
    public void aHintIsSpentAndPutsBothParentsOnTheAltar() {
        // firstStart leaves isHelp on, so entering the book shows the help popup first, and the
        // hint button is tapped only after it closes.
        GameHarness h = GameHarness.firstStart().toMainMenu();
        GameScene s = h.toBook();
        IPopupResolver help = GameHarness.field(s, "mHelpPopup");
        assertTrue(help.getState());
        h.until(() -> !help.getState());
        h.tap(HELP_X, HELP_Y);
        IPopupResolver hint = GameHarness.field(s, "mHintPopup");
        h.until(() -> opened(hint));
        assertEquals("3", GameHarness.text(hint, "textCount"));
        // Yes lowers the count from 3 to 2 and stores the two parents of the hinted element in
        // tipParent1 and tipParent2 before the altar runs.
        h.tap(612, 269);
        assertEquals(2, h.gm.getData().getZxc());
        // The parents are the same two elements as the hand-made Bird recipe in the first test.
        assertSame(element(s, 0, 7), GameHarness.field(s, "tipParent1"));
        assertSame(element(s, 0, 2), GameHarness.field(s, "tipParent2"));
        Altar altar = GameHarness.field(s, "mAltar");
        h.until(() -> altar.mPopup.getState());
        assertEquals("Bird", GameHarness.text(altar.mPopup, "elementName"));
    }

    @Test
    public void withNoHintsTheShopPopupOffersAVideoAndTheShop() {
        GameHarness h = saved();
        // The count is set to 0 before toBook, so the help button opens the shop popup instead of
        // the hint popup.
        h.gm.getData().saveZxc(0);
        GameScene s = h.toBook();
        IPopupResolver shop = GameHarness.field(s, "mShopPopup");
        IPopupResolver info = GameHarness.field(s, "mInfoPopup");
        h.tap(HELP_X, HELP_Y);
        h.until(() -> opened(shop));
        // The left button asks for a video, and the info popup reports NO_VIDEO in the current
        // language. Both popups must be closed before the second try.
        h.tap(410, 272);
        assertTrue(info.getState());
        assertEquals(Language.get(Str.NO_VIDEO), GameHarness.text(info, "textPopup"));
        h.until(() -> !info.getState() && !shop.getState());
        h.tap(HELP_X, HELP_Y);
        h.until(() -> opened(shop));
        // The right button leaves the book for ShopScene.
        h.tap(612, 272);
        h.until(() -> h.gm.getScene() instanceof ShopScene);
    }

    @Test
    public void progressHintsAndFirstVisitFlagsSurviveARestart() {
        GameHarness h = GameHarness.firstStart().toMainMenu();
        GameScene s = h.toBook();
        IPopupResolver help = GameHarness.field(s, "mHelpPopup");
        h.until(() -> !help.getState());
        Altar altar = GameHarness.field(s, "mAltar");
        // Air and Wings are tapped in the opposite order from the first test and give the same
        // result.
        tapElement(h, element(s, 0, 2)); // Air
        tapElement(h, element(s, 0, 7)); // Wings
        h.until(() -> opened(altar.mPopup));
        h.tap(512, 264);
        h.until(() -> !altar.getAllAnim());
        // pause writes the save. GameHarness.start, unlike firstStart, keeps the preference files,
        // so the new GameManager reads that save back.
        h.gm.pause(); // what the backend does when the player quits

        GameHarness again = GameHarness.start().toMainMenu();
        Data data = again.gm.getData();
        // The discovery comes back, along with the unchanged count of 3, isHelp cleared by the
        // first visit, and isInfo still set because the info button was never used.
        assertEquals(Arrays.asList(24), data.arrOpenElements);
        assertEquals(3, data.getZxc());
        assertFalse(data.isHelp);
        assertTrue(data.isInfo);
        GameScene s2 = again.toBook();
        assertFalse(GameHarness.<IPopupResolver>field(s2, "mHelpPopup").getState());
        assertTrue(element(s2, 1, 0).isOpen());
        assertTrue(marker(s2, 1).isOpen());
    }

    @Test
    public void recipesMatchEitherOrderAndHintsStopWhenNothingIsLeft() {
        GameHarness h = saved(168); // Dragon
        GameScene s = h.toBook();
        Element bird = element(s, 1, 0);
        // The pair is looked up in both orders and gives the same Element object.
        assertSame(bird, s.checkNewElement(ElementName.KRYLYA, ElementName.VOZDUKH));
        assertSame(bird, s.checkNewElement(ElementName.VOZDUKH, ElementName.KRYLYA));
        assertSame(element(s, 7, 1), s.checkNewElement(ElementName.DRAKON, ElementName.DRAKON));
        // A pair with no recipe gives null.
        assertNull(s.checkNewElement(ElementName.VODA, ElementName.VODA));
        // Once the result is open, the same pair gives null, so only closed elements count as new.
        bird.setOpen(true);
        assertNull(s.checkNewElement(ElementName.KRYLYA, ElementName.VOZDUKH));
        // the first element in book order whose parents are both open
        assertSame(element(s, 1, 1), s.checkTip());

        // With every element open checkTip finds nothing, and the help button then shows
        // mGameOverPopup without lowering the count.
        s.openAllElements();
        assertNull(s.checkTip());
        h.tap(HELP_X, HELP_Y);
        assertTrue(GameHarness.<IPopupResolver>field(s, "mGameOverPopup").getState());
        assertFalse(GameHarness.<IPopupResolver>field(s, "mHintPopup").getState());
        assertEquals(3, h.gm.getData().getZxc());
    }

    @Test
    public void theDailyHintPlateFitsItsTextAndLeavesTheInputToTheBook() {
        GameHarness h = saved();
        h.gm.getLanguage().setLanguage(3, h.gm.platformResolver); // IT: "+1 suggerimento"
        // Setting yesterday's day makes the book show the daily popup and its +1 plate on entry.
        h.gm.getData().lastDailyHintDay = h.gm.getCalendar() - 1;
        GameScene s = h.toBook();
        IPopupResolver daily = GameHarness.field(s, "mEverydayPopup"), plusOne = GameHarness.field(s, "mPlusHintPopup");
        h.until(() -> opened(plusOne));
        Label text = GameHarness.field(plusOne, "textPopup");
        // The width is summed from each glyph's xadvance at scale 1, the same measure the label is
        // shrunk by. With a width of 300, the expected scale would be 270 / 300 = 0.9.
        float width = 0;
        for (char c : text.getText().toString().toCharArray())
            width += text.getStyle().font.getData().getGlyph(c).xadvance;
        assertTrue(width > 270);
        assertEquals(270 / width, text.getFontScaleX(), 1e-4);

        // quitPopup is called only after the daily popup has closed and the book holds the input
        // again.
        h.until(() -> !daily.getState());
        InputProcessor book = Gdx.input.getInputProcessor();
        plusOne.quitPopup(); // opened with two arguments, it never took the input
        assertSame(book, Gdx.input.getInputProcessor());
    }

    /** A game at the main menu whose save holds these discoveries, past the first visit and today's hint. */
    private static GameHarness saved(Integer... found) {
        // The edits are made in memory after the menu is reached and before toBook builds the
        // book. isHelp false skips the first-visit help, and today's day in lastDailyHintDay keeps
        // the daily popup away.
        GameHarness h = GameHarness.firstStart().toMainMenu();
        Data data = h.gm.getData();
        data.arrOpenElements.addAll(Arrays.asList(found));
        data.isHelp = false;
        data.lastDailyHintDay = h.gm.getCalendar();
        return h;
    }

    private static Element element(GameScene s, int page, int index) {
        // arrElements is indexed by page, then by slot on the page, and each call reads the
        // private field again by reflection.
        return GameHarness.<ArrayList<ArrayList<Element>>>field(s, "arrElements").get(page).get(index);
    }

    private static Marker marker(GameScene s, int page) {
        return GameHarness.<ArrayList<Marker>>field(s, "arrMarker").get(page);
    }

    /** Elements and markers lie in the 1024x600 space, 84 below the space taps are given in. */
    private static void tapElement(GameHarness h, Element e) {
        // The 124 is the 84 shift plus 40 added to posY, and 40 is added to posX as well.
        h.tap(e.posX + 40, e.posY + 124);
    }

    private static void tapMarker(GameHarness h, int page) {
        // Pages 0 to 6 sit at x 85 and pages 7 and up at x 913, 60 apart going down from y 539.
        // For example, page 1 is at 85, 479 and page 9 at 913, 419.
        h.tap(page / 7 * 828 + 85, 539 - page % 7 * 60);
    }

    private static boolean opened(Object popup) {
        // Compares the enum in the private state field, which reaches OPENED only once the popup
        // has finished opening.
        return GameHarness.field(popup, "state") == StateMode.OPENED;
    }
}
