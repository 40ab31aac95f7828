/*
 * Exercises the registry directly. It covers how slider, number, colour and choice values are
 * snapped, clamped or normalized, and how ids are built and reused. It also covers how moves skip
 * hidden options and other tabs, how hiding and renaming a tab carries to all its options, how
 * re-registering by key updates in place, and how permissions are read. Every setting goes into
 * Combat through GameTest.addSetting, on a fresh config.
 */
package com.selenium;

import static com.selenium.feature.FeatureRegistry.numberValue;
import static com.selenium.feature.FeatureRegistry.textValue;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selenium.api.SeleniumApi;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiLayout;
import com.selenium.feature.GuiOption;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FeatureRegistryTest extends GameTest {
    /**
     * Reduces options to their ids so an order can be compared as a list of strings.
     */
    private static List<String> ids(List<GuiOption> options) {
        return options.stream().map(GuiOption::id).toList();
    }

    @Test
    void slidersSnapToTheStepFromTheirMinimumAndStayWithinBounds() {
        // With an empty default the slider starts at its min, 1.
        String slider = addSetting(null, "Damage", "slider", "", Map.of("min", "1", "max", "10", "step", "3"), false, false);
        assertEquals(1.0, numberValue(slider));
        // Values land on min plus a whole number of steps: 8 gives 7 (1 + 2 * 3), and 12 is cut to
        // the max, 10.
        FeatureRegistry.setNumberValue(slider, 8);
        assertEquals(7.0, numberValue(slider));
        FeatureRegistry.setNumberValue(slider, 12);
        assertEquals(10.0, numberValue(slider));
        // A small negative adjust from 10 ends one step lower, at 7.
        FeatureRegistry.adjustNumber(slider, -0.2);
        assertEquals(7.0, numberValue(slider));
        // -1.0 is below the range and ends at the min.
        FeatureRegistry.setSliderValue(slider, -1.0);
        assertEquals(1.0, numberValue(slider));
        // A max under the min is the min, and a step of 0 is 0.01.
        String odd = addSetting(null, "Odd", "slider", "7", Map.of("min", "10", "max", "5", "step", "0"), false, false);
        assertEquals(10.0, numberValue(odd));
        // The unreadable default abc reads as 0, so adjusting by 1000.5 gives exactly 1000.5, with
        // no step or bound applied.
        String number = addSetting(null, "Count", "number", "abc", Map.of(), false, false);
        FeatureRegistry.adjustNumber(number, 1000.5);
        assertEquals(1000.5, numberValue(number));
    }

    @Test
    void coloursAndChoicesAreNormalized() {
        // A colour default that is not hex falls back to #FFFFFF.
        String color = addSetting(null, "Glow", "color", "nope", Map.of(), false, false);
        assertEquals("#FFFFFF", textValue(color));
        FeatureRegistry.setText(color, "#f80");
        assertEquals("#FF8800", textValue(color));
        // colorValue is the stored hex as a 24-bit RGB number.
        assertEquals(0xFF8800, FeatureRegistry.colorValue(color));
        // Eight hex digits are not accepted, so the value falls back to #FFFFFF instead of keeping
        // #FF8800.
        FeatureRegistry.setText(color, "FF880080");
        assertEquals("#FFFFFF", textValue(color));

        // Options are split on commas, trimmed and emptied entries dropped, and with an empty
        // default the first option is chosen.
        String choice = addSetting(null, "Mode", "choice", "", Map.of("options", " Low,,High "), false, false);
        assertEquals(List.of("Low", "High"), FeatureRegistry.choiceValues(choice));
        assertEquals("Low", textValue(choice));
        // Matching an option ignores case and stores the option's own spelling, while a name that
        // is no option falls back to the first.
        FeatureRegistry.setText(choice, "high");
        assertEquals("High", textValue(choice));
        FeatureRegistry.setText(choice, "Ultra");
        assertEquals("Low", textValue(choice));
        // A choice with no options keeps any text, trimmed.
        String free = addSetting(null, "Free", "choice", " any ", Map.of(), false, false);
        assertEquals("any", textValue(free));
    }

    @Test
    void idsTakeTheLowestFreeNumberOfTheTabAndNameSlugs() {
        // The slug lower-cases the name, turns each run of other characters into one underscore
        // and drops them at the ends, so " Auto-Clicker! " gives auto_clicker.
        String first = addSetting(null, " Auto-Clicker! ", "check", "", Map.of(), false, false);
        assertEquals("combat_auto_clicker_1", first);
        assertEquals("combat_auto_clicker_2", addSetting(null, "auto clicker", "check", "", Map.of(), false, false));
        // Deleting number 1 frees it, so the next setting with the same slug takes 1 again, not 3.
        FeatureRegistry.deleteOption(first);
        assertEquals("combat_auto_clicker_1", addSetting(null, "Auto Clicker", "check", "", Map.of(), false, false));
        // A name with no letters or digits gets the slug item.
        assertEquals("combat_item_1", addSetting(null, "!!!", "check", "", Map.of(), false, false));
        // A blank setting name and a blank tab name are both refused, leaving three settings and
        // the one tab.
        FeatureRegistry.addOption("Combat", null, "  ", "check", true, "", false, false);
        FeatureRegistry.addMainTab("  ");
        assertEquals(3, FeatureRegistry.flatten(Selenium.CONFIG.get().layout.features()).size());
        assertEquals(List.of("Combat"), FeatureRegistry.mainTabs());
    }

    @Test
    void movesPassOverHiddenOptionsAndOtherTabsAndStopAtTheEnds() {
        String a = addSetting(null, "A", "check", "", Map.of(), false, false);
        String hidden = addSetting(null, "H", "check", "", Map.of(), false, false);
        FeatureRegistry.addMainTab("Movement");
        FeatureRegistry.addOption("Movement", null, "M", "check", true, "", false, false);
        String b = addSetting(null, "B", "check", "", Map.of(), false, false);
        // H is hidden and M lives in Movement, so the visible Combat order is A, B. Moving B up
        // once passes over H and lands before A, and a second move at the top changes nothing.
        FeatureRegistry.setHidden(hidden, true);
        FeatureRegistry.moveOption("Combat", b, -1);
        assertEquals(List.of(b, a), ids(FeatureRegistry.featuresForMainTab("Combat")));
        FeatureRegistry.moveOption("Combat", b, -1);
        assertEquals(List.of(b, a), ids(FeatureRegistry.featuresForMainTab("Combat")));

        String parent = addSetting(null, "P", "check", "", Map.of(), false, true);
        String childA = addSetting(parent, "a", "check", "", Map.of(), false, false);
        String childHidden = addSetting(parent, "h", "check", "", Map.of(), false, false);
        String childB = addSetting(parent, "b", "check", "", Map.of(), false, false);
        FeatureRegistry.setHidden(childHidden, true);
        // Children move within their parent's list, passing over the hidden child, which ends up
        // last.
        FeatureRegistry.moveOption("Combat", childB, -1);
        assertEquals(List.of(childB, childA, childHidden), ids(FeatureRegistry.findOption(parent).children()));

        // A move of 5 beyond the end stops at the last place.
        FeatureRegistry.moveMainTab("Combat", 5);
        assertEquals(List.of("Movement", "Combat"), FeatureRegistry.mainTabs());
    }

    @Test
    void aHiddenTabHidesAllItsOptionsKeepsItsNameAndShowsThemAllAgain() {
        String parent = addSetting(null, "P", "check", "", Map.of(), false, true);
        String child = addSetting(parent, "C", "check", "", Map.of(), false, false);
        String single = addSetting(null, "S", "check", "", Map.of(), false, false);
        // Hiding the tab hides every option in it, children included, and adding the tab again
        // while it is hidden does not show it.
        FeatureRegistry.setHidden(single, true);
        FeatureRegistry.hideMainTab("Combat");
        assertEquals(List.of(), FeatureRegistry.mainTabs());
        assertTrue(FeatureRegistry.findOption(child).hidden());
        FeatureRegistry.addMainTab("Combat");
        assertEquals(List.of(), FeatureRegistry.mainTabs());

        // The rename reaches the hidden list. Unhiding shows all options again, even S, which was
        // hidden on its own before. The child's main_tab follows the new name.
        FeatureRegistry.renameMainTab("Combat", "Fight");
        assertEquals(List.of("Fight"), FeatureRegistry.hiddenMainTabs());
        FeatureRegistry.unhideMainTab("Fight");
        assertEquals(List.of("Fight"), FeatureRegistry.mainTabs());
        assertEquals(List.of(parent, single), ids(FeatureRegistry.featuresForMainTab("Fight")));
        assertFalse(FeatureRegistry.findOption(child).hidden());
        assertEquals("Fight", FeatureRegistry.findOption(child).main_tab());
    }

    @Test
    void registeringAKeyAgainUpdatesInPlaceAndKeepsItHiddenWhileHidingIsAllowed() {
        // Re-registering with the last flag true keeps the user's hide and takes the new label.
        // With it false the option is shown again. The kept value 5 and the single entry show the
        // option is updated in place.
        String id = FeatureRegistry.registerOption("Combat", null, "m:speed", "Speed", "number", true, "1", false, false, false, false, false, true);
        FeatureRegistry.setNumberValue(id, 5);
        FeatureRegistry.setHidden(id, true);
        FeatureRegistry.registerOption("Combat", null, "m:speed", "Speed 2", "number", true, "1", false, false, false, false, false, true);
        assertTrue(FeatureRegistry.findOption(id).hidden());
        assertEquals("Speed 2", FeatureRegistry.findOption(id).label());
        assertEquals(id, FeatureRegistry.registerOption("Combat", null, "m:speed", "Speed", "number", true, "1", false, false, false, false, false, false));
        assertFalse(FeatureRegistry.findOption(id).hidden());
        assertEquals(5.0, numberValue(id));
        assertEquals(1, FeatureRegistry.featuresForMainTab("Combat").size());
    }

    @Test
    void permissionsFollowTheRegisteringModWhileEditorSettingsStayEditable() {
        // Registered by a mod with both trailing flags set, the setting can't be moved on the HUD,
        // added under or edited in the GUI, yet can still be hidden.
        String locked = SeleniumApi.registerSetting("othermod", "fps", "Combat", "FPS", SeleniumApi.SettingType.NUMBER, true, "60", true, true);
        assertEquals(List.of(false, false, false, true), List.of(FeatureRegistry.canHudEdit(locked), FeatureRegistry.canGuiAdd(locked), FeatureRegistry.canGuiEdit(locked), FeatureRegistry.canHide(locked)));
        // An id that matches no setting is reported as editable.
        assertTrue(FeatureRegistry.canGuiEdit("combat_unknown_1"));

        // Stored flags of a setting without an external key are read as fully editable.
        GuiOption manual = new GuiOption("combat_x_1", "X", "Combat", "check", true, null, Map.of(), true, true, null, false, false, false, false, false, List.of());
        // The layout is replaced whole, and bootstrap re-reads it.
        Selenium.CONFIG.get().layout = new GuiLayout(List.of("Combat"), List.of(manual));
        FeatureRegistry.bootstrap();
        assertEquals(List.of(true, true, true, true), List.of(FeatureRegistry.canHudEdit("combat_x_1"), FeatureRegistry.canGuiAdd("combat_x_1"), FeatureRegistry.canGuiEdit("combat_x_1"), FeatureRegistry.canHide("combat_x_1")));
    }
}
