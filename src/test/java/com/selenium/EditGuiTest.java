package com.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selenium.api.SeleniumApi;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * /selenium editgui on the 854x480 screen: tab rows at y 90, 32 apart, with gear, up and down at x
 * 245, 261 and 277; setting rows at y 102, 32 apart, with gear, up and down at x 695, 711 and 727.
 * The dialogs are centred.
 */
class EditGuiTest extends GameTest {
    private static final String ADD_TAB = "click 200 410";
    private static final String ADD_SETTING = "click 380 410";
    private static final String HIDDEN_VIEW = "click 190 452";
    private static final String ENTER = "key 257";
    private static final String TAB = "key 258";
    private static final String BACKSPACE = "key 259";

    private static String[] backspaces(int count) {
        return Collections.nCopies(count, BACKSPACE).toArray(String[]::new);
    }

    private static List<String> labels(String mainTab) {
        return FeatureRegistry.featuresForMainTab(mainTab).stream().map(GuiOption::label).toList();
    }

    @Test
    void addsRenamesHidesUnhidesReordersAndDeletesTabs() throws IOException {
        // A blank name is refused and the dialog stays open.
        assertEquals("screen: AddMainTabScreen", run("/selenium editgui", ADD_TAB, "type   ", "click 320 291"));
        run("type Combat", ENTER, ADD_TAB, "type Movement", "click 320 291");
        assertEquals(List.of("Combat", "Movement"), FeatureRegistry.mainTabs());
        run("click 261 131");
        assertEquals(List.of("Movement", "Combat"), FeatureRegistry.mainTabs());

        run("click 245 99");
        run(backspaces(8));
        run("type Motion", ENTER);
        assertEquals(List.of("Motion", "Combat"), FeatureRegistry.mainTabs());
        run("click 245 99", "click 500 247");
        assertEquals(List.of("Combat"), FeatureRegistry.mainTabs());
        assertEquals(List.of("Motion"), FeatureRegistry.hiddenMainTabs());
        run(HIDDEN_VIEW, "click 245 99", "click 500 247", HIDDEN_VIEW);
        assertEquals(List.of("Combat", "Motion"), FeatureRegistry.mainTabs());
        assertEquals(List.of(), FeatureRegistry.hiddenMainTabs());
        assertEquals("screen: EditGuiScreen", run("click 245 99", "click 300 247"));
        assertEquals(List.of("Motion"), FeatureRegistry.mainTabs());
    }

    @Test
    void addsASliderThroughTheFormAndLeavesALockedSettingAlone() throws IOException {
        FeatureRegistry.addMainTab("Combat");
        // A blank name is refused. Slider is the fifth type; its form is 352 high at y 64, and Tab
        // goes from the name to the default, min, max and step.
        assertEquals("screen: AddSettingScreen", run("/selenium editgui", ADD_SETTING, ENTER));
        run("click 300 156", "type Speed", "click 300 184", "click 300 275", TAB, TAB, BACKSPACE, "type 20", TAB, BACKSPACE, "type 10",
            TAB, BACKSPACE, BACKSPACE, BACKSPACE, "type 50", TAB, BACKSPACE, "type 5", "click 300 310");
        assertEquals("screen: EditGuiScreen", run(ENTER));
        GuiOption speed = FeatureRegistry.featuresForMainTab("Combat").getFirst();
        assertEquals("slider", speed.type());
        assertEquals(Map.of("min", "10", "max", "50", "step", "5"), speed.meta());
        assertEquals(20.0, speed.defaultValue());
        assertTrue(speed.hud());

        String fps = SeleniumApi.registerSetting("othermod", "fps", "Combat", "FPS", SeleniumApi.SettingType.NUMBER, true, "60", false, false);
        run("click 711 143");
        assertEquals(List.of("Speed", "FPS"), labels("Combat"));
        // Its gear opens it, since it may be hidden, but the name can't be changed nor saved.
        assertEquals("screen: AddSettingScreen", run("click 695 143", "click 300 143", "type X", ENTER, "click 300 363"));
        assertEquals("FPS", FeatureRegistry.findOption(fps).label());
        run("key 256", "click 727 111");
        assertEquals(List.of("FPS", "Speed"), labels("Combat"));
    }

    @Test
    void addsAChoiceAndASubSettingUnderAParentWithSubSettingsOn() throws IOException {
        FeatureRegistry.addMainTab("Combat");
        // Choice is the sixth type: its form is 296 high at y 92, and Tab goes name, default, options.
        run("/selenium editgui", ADD_SETTING, "click 300 156", "type Mode", "click 300 184", "click 300 293", TAB, TAB, "type high", TAB, "type , Ultra", ENTER);
        GuiOption mode = FeatureRegistry.featuresForMainTab("Combat").getFirst();
        assertEquals(Map.of("options", "Low, Medium, High, Ultra"), mode.meta());
        assertEquals("High", mode.defaultValue());

        run(ADD_SETTING, "click 300 156", "type Visuals", "click 300 296", ENTER);
        // The + sits 8 pixels after the label: "Visuals" is 42 wide from x 321.
        assertEquals("screen: AddSettingScreen", run("click 377 143"));
        run("click 300 156", "type Tracers", ENTER);
        GuiOption visuals = FeatureRegistry.featuresForMainTab("Combat").get(1);
        assertEquals(List.of("Tracers"), visuals.children().stream().map(GuiOption::label).toList());
        assertEquals("Combat", visuals.children().getFirst().main_tab());
        // Mode has Sub Settings off, so there is no + after its label.
        assertEquals("screen: EditGuiScreen", run("click 359 111"));
    }

    @Test
    void theGearEditsHidesAndDeletesAndTheHiddenViewUnhides() throws IOException {
        String reach = addSetting(null, "Reach", "number", "3", Map.of(), false, false);
        addSetting(null, "Sprint", "check", "", Map.of(), false, false);

        // The edit form of a number is 294 high at y 93.
        run("/selenium editgui", "click 695 111", "click 300 143");
        run(backspaces(5));
        run("type Range", "click 300 363");
        assertEquals("Range", FeatureRegistry.findOption(reach).label());
        run("click 695 111", "click 520 317");
        assertEquals(List.of("Sprint"), labels("Combat"));
        assertTrue(FeatureRegistry.findOption(reach).hidden());
        run(HIDDEN_VIEW, "click 695 111", "click 520 317", HIDDEN_VIEW);
        assertEquals(List.of("Range", "Sprint"), labels("Combat"));
        run("click 695 111", "click 300 317");
        assertEquals(List.of("Sprint"), labels("Combat"));
    }
}
