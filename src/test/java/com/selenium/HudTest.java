/*
 * Drives the HUD editor and the overlay through player input and screenshots. The first test drags
 * and scales cards and checks that a setting locked by its mod keeps its place and scale. It also
 * checks that the edits reach the saved file. The second reads pixels of frames to check where and
 * how large the overlay draws each enabled card, and that nothing is drawn without a player.
 */
package com.selenium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selenium.api.SeleniumApi;
import com.selenium.config.FeatureState;
import com.selenium.feature.FeatureRegistry;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_746;

import org.junit.jupiter.api.Test;

/** HUD cards are 164x36 at scale 1 and start at (24, 24). */
class HudTest extends GameTest {
    /**
     * Opaque black, the colour of a frame where no card is drawn.
     */
    private static final int WORLD = 0xFF000000;

    @Test
    void dragsAndScalesAnUnlockedWidgetAndOnlySelectsALockedOne() throws IOException {
        String speed = addSetting(null, "Speed", "number", "5", Map.of(), true, false);
        String fps = SeleniumApi.registerSetting("othermod", "fps", "Combat", "FPS", SeleniumApi.SettingType.NUMBER, true, "60", true, false);

        // The press at (30, 30) is 6 pixels inside Speed's card at (24, 24), so releasing at (106,
        // 206) puts its corner at (100, 200).
        run("/selenium edithud", "press 30 30", "drag 106 206", "release 106 206");
        // Speed came first under the pointer; FPS, locked by its mod, is now there and stays put.
        run("press 30 30", "drag 200 300", "release 200 300", "scroll 1", "key 61");
        assertEquals(24, FeatureRegistry.hudState(fps).x);
        assertEquals(1.0f, FeatureRegistry.hudState(fps).scale);
        // Any wheel amount is one fixed step of 0.05, like = and -.
        run("click 110 210", "scroll 3", "key 61", "key 45");
        // The = and - cancel out, so one wheel step gives 1.05.
        assertEquals(1.05f, FeatureRegistry.hudState(speed).scale, 1e-5f);
        FeatureRegistry.hudState(speed).scale = 2.98f;
        // One step from 2.98 would pass 3, and the scale is capped at 3.0.
        run("key 61");

        // Reloading from disk shows the editor saved its changes.
        Selenium.CONFIG.load();
        FeatureState saved = FeatureRegistry.hudState(speed);
        assertEquals(100, saved.x);
        assertEquals(200, saved.y);
        assertEquals(3.0f, saved.scale);
        // Enter opens the settings screen over the HUD editor, Esc returns to the editor, and Esc
        // there closes it.
        assertEquals("screen: SeleniumGuiScreen", run("key 257"));
        assertEquals("screen: EditHudScreen", run("key 256"));
        assertEquals("screen: none", run("key 256"));
    }

    @Test
    void theOverlayDrawsEachEnabledHudSettingAtItsPlaceAndScaleWhileInAWorld() throws IOException {
        String glow = addSetting(null, "Glow", "color", "#FF0000", Map.of(), true, false);
        String sprint = addSetting(null, "Sprint", "check", "false", Map.of(), true, false);
        FeatureState state = FeatureRegistry.hudState(glow);
        state.x = 200;
        state.y = 100;
        state.scale = 2.0f;

        BufferedImage frame = shot("hud.png");
        // The accent bar, 4x24 at (0, 6) of the card, in the setting's colour and twice the size.
        assertEquals(0xFFFF0000, frame.getRGB(206, 150));
        // Text is found by colour anywhere in a region of the doubled card, not at one exact
        // pixel.
        assertTrue(drawn(frame, 0xFF9BC9FF, 224, 114, 272, 132), "label");
        assertTrue(drawn(frame, 0xFFF4F7FB, 224, 140, 308, 158), "value");
        // Sprint is OFF, so it has no card.
        assertEquals(WORLD, frame.getRGB(100, 40));
        // Turned on, Sprint gets a card at the default place, which covers (100, 40).
        SeleniumApi.setToggle(sprint, true);
        assertNotEquals(WORLD, shot("hud-on.png").getRGB(100, 40));

        // Without a player the overlay draws nothing, and the player is put back afterwards.
        class_310.method_1551().field_1724 = null;
        assertEquals(WORLD, shot("hud-no-world.png").getRGB(206, 150));
        class_310.method_1551().field_1724 = new class_746();
    }

    /**
     * True if any pixel in the box from (left, top) up to but not including (right, bottom) has
     * exactly the given ARGB colour.
     */
    private static boolean drawn(BufferedImage frame, int colour, int left, int top, int right, int bottom) {
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (frame.getRGB(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
