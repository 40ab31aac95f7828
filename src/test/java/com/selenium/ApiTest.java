/*
 * Checks the settings API that other mods use. A mod registers settings under its own key into a
 * main tab and gets back ids of the form tab_name_number. It then reads and writes the values,
 * which come back clamped or normalized. Each test starts from the empty config GameTest gives, so
 * numbers begin at 1.
 */
package com.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selenium.api.SeleniumApi;
import com.selenium.api.SeleniumApi.Permissions;
import com.selenium.api.SeleniumApi.SettingType;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;

import java.util.List;

import org.junit.jupiter.api.Test;

class ApiTest extends GameTest {
    @Test
    void otherModsRegisterSettingsAndReadAndWriteTheirValues() {
        SeleniumApi.ensureMainTab("Combat");
        String speed = SeleniumApi.registerSetting("othermod", "speed", "Combat", "Speed", SettingType.SLIDER, true, "25", false, false);
        // The id joins the tab and name slugs with the lowest free number in the tab, so the first
        // speed in Combat takes 1.
        assertEquals("combat_speed_1", speed);
        // The same key again updates the setting in place and keeps its id; another mod's key is apart.
        assertEquals(speed, SeleniumApi.registerSetting("othermod", "speed", "Combat", "Speed Boost", SettingType.SLIDER, true, "25", false, false, Permissions.fullyEditable()));
        assertEquals("combat_speed_2", SeleniumApi.registerSetting("thirdmod", "speed", "Combat", "Speed", SettingType.SLIDER, true, "25", false, false));
        assertEquals("Speed Boost", FeatureRegistry.findOption(speed).label());
        assertTrue(FeatureRegistry.canGuiEdit(speed));
        // A label that is blank after trimming is refused, and registration returns null instead
        // of an id.
        assertNull(SeleniumApi.registerSetting("othermod", "blank", "Combat", " ", SettingType.CHECK, true, "", false, false));

        String tint = SeleniumApi.registerChildSetting("othermod", "tint", "Combat", speed, "Tint", SettingType.COLOR, true, "#abc", false, false);
        GuiOption child = FeatureRegistry.findOption(speed).children().getFirst();
        assertEquals(tint, child.id());
        assertEquals("Combat", child.main_tab());
        assertTrue(SeleniumApi.hasSetting(tint));
        assertFalse(SeleniumApi.hasSetting("combat_nothing_1"));

        assertEquals(25.0, SeleniumApi.getNumber(speed));
        SeleniumApi.setNumber(speed, 250);
        // 250 is above the slider's top and is clamped to 100.
        assertEquals(100.0, SeleniumApi.getNumber(speed));
        // Short hex is widened and upper-cased, so #abc reads as #AABBCC, and " 0f0 " is trimmed,
        // given a # and widened to #00FF00.
        assertEquals("#AABBCC", SeleniumApi.getText(tint));
        SeleniumApi.setText(tint, " 0f0 ");
        assertEquals("#00FF00", SeleniumApi.getText(tint));
        String sprint = SeleniumApi.registerSetting("othermod", "sprint", "Combat", "Sprint", SettingType.CHECK, true, "TRUE", false, false);
        assertTrue(SeleniumApi.getToggle(sprint));
        SeleniumApi.setToggle(sprint, false);
        assertFalse(SeleniumApi.getToggle(sprint));
        assertEquals(List.of("Combat"), FeatureRegistry.mainTabs());
    }
}
