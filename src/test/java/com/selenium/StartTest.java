/*
 * Writes a saved config, starts the game through GameStart, and checks that the saved layout and
 * toggle survive the other mod's entrypoint and that each /selenium subcommand opens its screen.
 */
package com.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selenium.api.SeleniumApi;
import com.selenium.feature.FeatureRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.GameStart;

class StartTest {
    @Test
    void startsFromItsEntrypointWithTheSavedConfigAndItsCommands() throws Exception {
        Path config = Path.of("config", "selenium.json");
        // Files.writeString fails if the folder is missing, so it is made first; the config must
        // exist before start runs the entrypoints.
        Files.createDirectories(config.getParent());
        Files.writeString(config, """
            {"layout": {"main_tabs": ["Combat"], "features": [{"id": "combat_auto_clicker_1", "label": "Auto Clicker",
              "main_tab": "Combat", "type": "check", "renderType": true, "children": []}]},
             "toggles": {"combat_auto_clicker_1": true}}
            """);

        GameStart game = GameStart.start();

        // The other mod's entrypoint ran after this mod's had read the saved config.
        assertEquals(List.of("Combat", "Other"), FeatureRegistry.mainTabs());
        assertTrue(SeleniumApi.getToggle("combat_auto_clicker_1"));
        assertTrue(SeleniumApi.hasSetting("other_zoom_1"));
        assertEquals("screen: SeleniumGuiScreen", game.run("/selenium gui"));
        assertEquals("screen: EditGuiScreen", game.run("/selenium editgui"));
        assertEquals("screen: EditHudScreen", game.run("/selenium edithud"));
        assertEquals("screen: TutorialScreen", game.run("/selenium tutorial"));
        // The bare root word has no command of its own, so the dispatcher throws; run returns that
        // error, then the open-screen line.
        assertEquals("Unknown or incomplete command, see below for error: selenium\nscreen: none", game.run("/selenium"));
        // The extra letter matches no child literal, so the walk ends on null.
        assertTrue(game.run("/selenium guis").startsWith("Unknown or incomplete command"));
    }
}
