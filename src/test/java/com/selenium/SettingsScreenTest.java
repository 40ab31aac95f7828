/*
 * Drives the settings screen by clicks, keys and the wheel, and checks the stored value behind
 * each kind of row: checks, numbers, text, sliders, choices, colours and child rows. It also
 * covers search, the buttons to the other screens and the tutorial's scrolling. Coordinates follow
 * the layout in the class comment, and clickRow aims at a row's vertical middle.
 */
package com.selenium;

import static com.selenium.feature.FeatureRegistry.isEnabled;
import static com.selenium.feature.FeatureRegistry.numberValue;
import static com.selenium.feature.FeatureRegistry.textValue;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * /selenium gui on the 854x480 screen: the rows start at y 115, 24 high and 8 apart, and their
 * control runs from x 537 to 677, with a 12-pixel arrow at each end. The search bar is at (445, 75).
 */
class SettingsScreenTest extends GameTest {
    /**
     * A point inside the search bar.
     */
    private static final String SEARCH = "click 500 84";
    private static final String BACKSPACE = "key 259";

    /**
     * Row n's middle is 115 + 12 + 32n, so row 0 is at 127 and row 2 at 191.
     */
    private static String clickRow(int row, int x) {
        return "click " + x + " " + (127 + 32 * row);
    }

    @Test
    void togglesAChecksStepsANumberAndEditsText() throws IOException {
        String check = addSetting(null, "Auto Clicker", "check", "false", Map.of(), false, false);
        String number = addSetting(null, "Reach", "number", "3", Map.of(), false, false);
        String text = addSetting(null, "Name", "text", "Steve", Map.of(), false, false);

        // A click mid-control toggles the check. 670 is on the number's right arrow and 540 on its
        // left, so 3 + 1 + 1 - 1 gives 4.
        assertEquals("screen: SeleniumGuiScreen", run("/selenium gui", clickRow(0, 600), clickRow(1, 670), clickRow(1, 670), clickRow(1, 540)));
        assertTrue(isEnabled(check));
        assertEquals(4.0, numberValue(number));

        // Five backspaces clear Steve, and Enter stores Alex.
        run(clickRow(2, 600), BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type Alex", "key 257");
        assertEquals("Alex", textValue(text));
        // Esc drops an unsaved edit and leaves the screen open; the next Esc closes it.
        assertEquals("screen: SeleniumGuiScreen", run(clickRow(2, 600), "type zzz", "key 256"));
        assertEquals("Alex", textValue(text));
        assertEquals("screen: none", run("key 256"));
    }

    @Test
    void sliderStepsByArrowsAndFollowsClicksAndDragsOnItsBar() throws IOException {
        String slider = addSetting(null, "Damage", "slider", "10", Map.of("min", "0", "max", "50", "step", "5"), false, false);

        // The right arrow adds one step of 5, and the left takes it off again.
        run("/selenium gui", clickRow(0, 670));
        assertEquals(15.0, numberValue(slider));
        run(clickRow(0, 540));
        assertEquals(10.0, numberValue(slider));
        // The bar runs from x 557 to 657: 620 is 63% along, 31.5, which snaps to 30.
        run(clickRow(0, 620));
        assertEquals(30.0, numberValue(slider));
        // A click on the label is off the bar and leaves the value.
        run(clickRow(0, 330));
        assertEquals(30.0, numberValue(slider));
        // Dragging past the bar's right end clamps to the max, 50, and a drag after the release
        // moves nothing.
        run("press 607 127", "drag 760 127", "release 760 127");
        assertEquals(50.0, numberValue(slider));
        run("drag 560 127");
        assertEquals(50.0, numberValue(slider));
    }

    @Test
    void choiceArrowsCycleBothWaysAndAColourRowOpensThePicker() throws IOException {
        String choice = addSetting(null, "Mode", "choice", "Medium", Map.of("options", "Low, Medium, High"), false, false);
        addSetting(null, "Glow", "color", "#FFFFFF", Map.of(), false, false);

        // From Medium the left arrow gives Low, then wraps to High, and a click in the middle
        // moves forward, wrapping from High to Low.
        run("/selenium gui", clickRow(0, 540));
        assertEquals("Low", textValue(choice));
        run(clickRow(0, 540));
        assertEquals("High", textValue(choice));
        run(clickRow(0, 600));
        assertEquals("Low", textValue(choice));
        // A colour row opens the picker instead of changing in place, and Esc returns to the list.
        assertEquals("screen: ColorPickerScreen", run(clickRow(1, 600)));
        assertEquals("screen: SeleniumGuiScreen", run("key 256"));
    }

    @Test
    void theArrowStripExpandsChildrenAndTheWheelScrolls() throws IOException {
        String parent = addSetting(null, "Visuals", "check", "", Map.of(), false, true);
        String child = addSetting(parent, "Tracers", "check", "", Map.of(), false, false);
        List<String> extras = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            extras.add(addSetting(null, "Extra " + i, "check", "", Map.of(), false, false));
        }

        // With Tracers collapsed, row 1 is Extra 1. Clicking the arrow strip at x 333 on row 0
        // expands Visuals, so row 1 becomes Tracers.
        run("/selenium gui", clickRow(1, 600));
        assertTrue(isEnabled(extras.getFirst()));
        run("click 333 127", clickRow(1, 600));
        assertTrue(isEnabled(child));
        // Collapsed again, the 12 rows overrun the 248-pixel list by 136, and the wheel goes there.
        run("click 333 127", "scroll -20", "click 600 130");
        // Scrolled 136, y 130 is 151 into the list, inside row 4, Extra 4, and Visuals at the top
        // is not touched.
        assertTrue(isEnabled(extras.get(3)));
        assertFalse(isEnabled(parent));
    }

    @Test
    void theButtonsOpenEditGuiTutorialAndHudAndComeBack() throws IOException {
        run("/selenium gui");
        // Each button along y 385 opens its screen with this one as the parent that Esc returns
        // to.
        assertEquals("screen: EditGuiScreen", run("click 440 385"));
        assertEquals("screen: SeleniumGuiScreen", run("key 256"));
        assertEquals("screen: TutorialScreen", run("click 560 385"));
        assertEquals("screen: SeleniumGuiScreen", run("key 256"));
        assertEquals("screen: EditHudScreen", run("click 660 385"));
        assertEquals("screen: SeleniumGuiScreen", run("key 256"));
    }

    @Test
    void searchFiltersByLabelIdAndValueAndKeepsParentsOfMatches() throws IOException {
        String reach = addSetting(null, "Reach", "number", "3", Map.of(), false, false);
        String name = addSetting(null, "Name", "text", "Steve", Map.of(), false, false);
        String parent = addSetting(null, "Visuals", "check", "", Map.of(), false, true);
        String child = addSetting(parent, "Speed Line", "check", "", Map.of(), false, false);

        // Esc drops the focus and keeps the query, so the x goes nowhere.
        run("/selenium gui", SEARCH, "type REACH", "key 256", "type x", clickRow(0, 670));
        // The query matches the label without regard to case, and the click on the right arrow
        // steps Reach to 4.
        assertEquals(4.0, numberValue(reach));
        // spee matches the child Speed Line, and its parent stays as row 0 so it can be expanded.
        // The click then lands on the child, not the parent.
        run(SEARCH, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type spee", "click 333 127", clickRow(1, 600));
        assertTrue(isEnabled(child));
        assertFalse(isEnabled(parent));
        // combat_name matches by id, and typing n into the row's field gives Steven.
        run(SEARCH, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type combat_name", clickRow(0, 600), "type n", "key 257");
        assertEquals("Steven", textValue(name));
        // Eleven backspaces clear the query, and 4 matches Reach by its value, so its left arrow
        // takes it back to 3.
        run(SEARCH, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type 4", clickRow(0, 540));
        assertEquals(3.0, numberValue(reach));
        // No row matches, so the click lands on nothing.
        run(SEARCH, "type zz", clickRow(0, 540));
        assertEquals(3.0, numberValue(reach));
    }

    @Test
    void colourPickerStoresTypedHexAndTrackPressesAndCancelDropsTyping() throws IOException {
        String glow = addSetting(null, "Glow", "color", "#FFFFFF", Map.of(), false, false);

        // The picker is 340x204 at (257, 138): hex field at y 192, R track at x 289 to 585, y 276.
        run("/selenium gui", clickRow(0, 600), "click 400 200", BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, BACKSPACE, "type #12ab34g");
        assertEquals("screen: SeleniumGuiScreen", run("click 300 318"));
        // The value is stored upper-cased, without the trailing g.
        assertEquals("#12AB34", textValue(glow));
        // A press at the left end of the R track sets red to 0 at once, while the picker is still
        // open.
        run(clickRow(0, 600), "press 289 278");
        assertEquals("#00AB34", textValue(glow));
        // Dragging past the track's right end gives red 255. The button at x 500 drops the typed
        // 1, but the track change stays.
        run("drag 700 278", "release 700 278", "click 400 200", "type 1", "click 500 318");
        assertEquals("#FFAB34", textValue(glow));
        run(clickRow(0, 600), "click 400 200", "type 1", "key 256");
        assertEquals("#FFAB34", textValue(glow));
        // Enter stores the edited hex, its last digit 4 now 5.
        run(clickRow(0, 600), "click 400 200", BACKSPACE, "type 5", "key 257");
        assertEquals("#FFAB35", textValue(glow));
    }

    @Test
    void tutorialScrollsByWheelAndArrowsAndEnterReturns() throws IOException {
        run("/selenium gui", "click 560 385");
        // Scrolling up at the top changes nothing, while the wheel down moves the page. Three up
        // arrows return to the top and one down arrow moves it again, each checked by comparing
        // whole frames.
        int[] top = pixels(shot("tutorial-top.png"));
        run("scroll 5");
        assertArrayEquals(top, pixels(shot("tutorial-above.png")));
        run("scroll -3");
        assertFalse(Arrays.equals(top, pixels(shot("tutorial-down.png"))));
        run("key 265", "key 265", "key 265");
        assertArrayEquals(top, pixels(shot("tutorial-up.png")));
        run("key 264");
        assertFalse(Arrays.equals(top, pixels(shot("tutorial-key-down.png"))));
        assertEquals("screen: SeleniumGuiScreen", run("key 257"));
    }

    /**
     * Reads the whole image as ARGB ints, row by row, so frames can be compared exactly.
     */
    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
