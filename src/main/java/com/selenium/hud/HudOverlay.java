/*
 * Draws one card per enabled HUD option from FeatureRegistry, either during normal rendering or in
 * an editor preview that highlights the selected id. Each card is drawn at a fixed 164 by 36 base
 * size from the origin. The option's stored x, y and scale are applied through the context's
 * matrix stack. measureWidth and measureHeight use the same base to give on-screen size, e.g.
 * scale 1.5 gives 246 by 54.
 */
package com.selenium.hud;

import com.selenium.config.FeatureState;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

public final class HudOverlay {
    private static final int BASE_WIDTH = 164;
    private static final int BASE_HEIGHT = 36;
    private HudOverlay() {}

    public static void tick() {
    }

    public static void render(class_310 client, class_332 context) {
        // Normal rendering needs both client and client.field_1724, while the editor preview below
        // only requires client.
        if (client == null || client.field_1724 == null) {
            return;
        }
        for (GuiOption option : FeatureRegistry.enabledHudOptions()) {
            drawBox(context, option.id(), option.label(), false, null);
        }
    }

    public static void renderEditorPreview(class_310 client, class_332 context, String selectedId) {
        if (client == null) {
            return;
        }
        for (GuiOption option : FeatureRegistry.enabledHudOptions()) {
            drawBox(context, option.id(), option.label(), true, selectedId);
        }
        // The hint text at 16,16 appears only when the loop above drew no card.
        if (FeatureRegistry.enabledHudOptions().isEmpty()) {
            context.method_25303(client.field_1772, "No enabled HUD options. Turn one on in /selenium gui", 16, 16, 0xFFFFFFFF);
        }
    }

    public static int measureWidth(float scale) {
        return Math.round(BASE_WIDTH * scale);
    }

    public static int measureHeight(float scale) {
        return Math.round(BASE_HEIGHT * scale);
    }

    private static void drawBox(class_332 context, String id, String label, boolean editorMode, String selectedId) {
        GuiOption option = FeatureRegistry.findOption(id);
        FeatureState state = FeatureRegistry.hudState(id);
        Matrix3x2fStack matrices = context.method_51448();
        // The push here must be matched by the pop at the end, or this card's translate and scale
        // would carry into every later card and draw call.
        matrices.pushMatrix();
        matrices.translate(state.x, state.y);
        matrices.scale(state.scale, state.scale);
        // In normal rendering selectedId is null, so id.equals(null) is false and every card gets
        // the plain background.
        int background = editorMode && id.equals(selectedId) ? 0xD51A2633 : 0xB010141B;
        drawRoundedCard(context, 0, 0, BASE_WIDTH, BASE_HEIGHT, background);
        // Colour options show their own colour, made fully opaque by ORing in 0xFF000000; all
        // other types use a fixed blue accent.
        int accent = "color".equals(FeatureRegistry.normalizedType(option)) ? (0xFF000000 | FeatureRegistry.colorValue(id)) : 0xFF4CB0FF;
        context.method_25294(0, 6, 4, 30, accent);
        // If findOption returns null, the passed label becomes the heading and the body stays
        // empty, so the value line is skipped.
        String heading = option == null ? label : displayTitle(option);
        String value = option == null ? "" : displayBody(option);
        context.method_25303(class_310.method_1551().field_1772, heading, 12, 7, 0xFF9BC9FF);
        if (!value.isBlank()) {
            context.method_25303(class_310.method_1551().field_1772, value, 12, 20, 0xFFF4F7FB);
        }
        matrices.popMatrix();
    }

    private static String displayTitle(GuiOption option) {
        return option.label() == null || option.label().isBlank() ? option.id() : option.label();
    }

    private static String displayBody(GuiOption option) {
        return switch (FeatureRegistry.normalizedType(option)) {
            // Text, colour and choice show the raw text value; every other type, including number
            // and slider, goes through displayValue.
            case "text", "color", "choice" -> FeatureRegistry.textValue(option.id());
            case "number", "slider" -> FeatureRegistry.displayValue(option);
            default -> FeatureRegistry.displayValue(option);
        };
    }

    // Two overlapping fills leave the 2px corners empty for a rounded look.
    private static void drawRoundedCard(class_332 context, int left, int top, int width, int height, int color) {
        context.method_25294(left + 2, top, left + width - 2, top + height, color);
        context.method_25294(left, top + 2, left + width, top + height - 2, color);
    }
}
