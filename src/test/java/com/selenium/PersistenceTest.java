/*
 * Builds a config with tabs, a child setting, a mod's locked setting hidden by the user, a hidden
 * tab, changed values and a HUD place. It saves the config, then loads and bootstraps again as on
 * the next start, and checks that all of it comes back. A file that is not JSON gives the default
 * config instead.
 */
package com.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selenium.api.SeleniumApi;
import com.selenium.config.FeatureState;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PersistenceTest extends GameTest {
    @Test
    void theNextStartRestoresTabsSettingsValuesAndHudPlaces() {
        String damage = addSetting(null, "Damage", "slider", "20", Map.of("min", "10", "max", "50", "step", "5"), true, true);
        String tint = addSetting(damage, "Tint", "color", "#00FF00", Map.of(), false, false);
        // FPS starts on and is hidden by the user; after the reload it must still be on and still
        // locked.
        String fps = SeleniumApi.registerSetting("othermod", "fps", "Combat", "FPS", SeleniumApi.SettingType.CHECK, false, "true", true, false);
        FeatureRegistry.setHidden(fps, true);
        FeatureRegistry.addMainTab("Secret");
        FeatureRegistry.addOption("Secret", null, "Note", "text", true, "hi", false, false);
        FeatureRegistry.hideMainTab("Secret");
        FeatureRegistry.setNumberValue(damage, 35);
        FeatureRegistry.setText(tint, "#123456");
        FeatureState state = FeatureRegistry.hudState(damage);
        state.x = 100;
        state.y = 50;
        state.scale = 1.5f;
        Selenium.CONFIG.save();
        // Kept before the reload replaces the config, so the restored layout can be compared as a
        // whole.
        GuiLayout layout = Selenium.CONFIG.get().layout;

        Selenium.CONFIG.load();
        FeatureRegistry.bootstrap();

        assertEquals(layout, Selenium.CONFIG.get().layout);
        assertEquals(List.of("Combat"), FeatureRegistry.mainTabs());
        assertEquals(List.of("Secret"), FeatureRegistry.hiddenMainTabs());
        assertEquals(35.0, FeatureRegistry.numberValue(damage));
        assertEquals("#123456", FeatureRegistry.textValue(tint));
        // The hidden tab's setting keeps its id and its value.
        assertEquals("hi", FeatureRegistry.textValue("secret_note_1"));
        assertTrue(FeatureRegistry.isEnabled(fps));
        assertFalse(FeatureRegistry.canGuiEdit(fps));
        FeatureState restored = FeatureRegistry.hudState(damage);
        assertEquals(List.of(100, 50, 1.5f), List.of(restored.x, restored.y, restored.scale));
    }

    @Test
    void aFileThatCantBeReadGivesTheDefaultConfig() throws IOException {
        // The tab added in memory is dropped as well, because load starts from the default before
        // reading the file.
        FeatureRegistry.addMainTab("Combat");
        Files.writeString(CONFIG_FILE, "{ not json");
        Selenium.CONFIG.load();
        assertEquals(List.of(), Selenium.CONFIG.get().layout.main_tabs());
    }
}
