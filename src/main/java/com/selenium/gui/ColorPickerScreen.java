/*
 * Edits one color setting, stored as text in FeatureRegistry under settingId, through a hex text
 * field and three red, green and blue sliders in a fixed 340x204 panel centred on the screen.
 * Rendering and click handling each recompute the same panel origin and offsets, so a layout
 * change has to be made in both. Slider moves write the new hex string to the registry at once.
 * Typed characters stay in hexBuffer until Save or Enter stores them. Cancel and Escape switch
 * back to the parent screen.
 */
package com.selenium.gui;

import com.selenium.feature.FeatureRegistry;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class ColorPickerScreen extends class_437 {
    private final class_437 parent;
    private final String settingId;
    /**
     * Starts with the setting's stored text. setChannel replaces its whole content after each
     * slider move, which discards anything typed before the move.
     */
    private final StringBuilder hexBuffer = new StringBuilder();
    /**
     * True from a click on the hex field until the next click anywhere else; typing and Backspace
     * only reach the buffer while it is set.
     */
    private boolean editingHex;
    /**
     * Index of the slider being dragged (0 red, 1 green, 2 blue), or -1 when no drag is active; it
     * is set by a press on a bar and cleared on release.
     */
    private int draggingChannel = -1;

    public ColorPickerScreen(class_437 parent, String settingId) {
        super(class_2561.method_43470("Pick Color"));
        this.parent = parent;
        this.settingId = settingId;
        hexBuffer.append(FeatureRegistry.textValue(settingId));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0060A10);
        int panelX = this.field_22789 / 2 - 170;
        int panelY = this.field_22790 / 2 - 102;
        context.method_25294(panelX, panelY, panelX + 340, panelY + 204, 0xE011141A);
        context.method_25294(panelX + 1, panelY + 1, panelX + 339, panelY + 28, 0xE028313B);
        context.method_51439(this.field_22793, this.field_22785, panelX + 12, panelY + 10, 0xFFF4F7FB, false);

        context.method_51433(this.field_22793, "Hex", panelX + 12, panelY + 42, 0xFFD7E0EA, false);
        context.method_25294(panelX + 12, panelY + 54, panelX + 328, panelY + 74, editingHex ? 0xCC284057 : 0xAA1B3244);
        context.method_51433(this.field_22793, hexBuffer + (editingHex ? "_" : ""), panelX + 18, panelY + 60, 0xFFF0F5FA, false);

        // Reads the stored color rather than hexBuffer, so typed text shows in the preview only
        // after it has been saved. The alpha byte is forced to full so the swatch is opaque
        // whatever the stored value holds.
        int preview = 0xFF000000 | FeatureRegistry.colorValue(settingId);
        context.method_51433(this.field_22793, "Preview", panelX + 12, panelY + 90, 0xFFD7E0EA, false);
        context.method_25294(panelX + 12, panelY + 102, panelX + 328, panelY + 126, preview);

        // Shifts of 16, 8 and 0 pick the red, green and blue bytes of the stored color.
        drawChannel(context, panelX, panelY, "R", 0, channelValue(16));
        drawChannel(context, panelX, panelY, "G", 1, channelValue(8));
        drawChannel(context, panelX, panelY, "B", 2, channelValue(0));

        context.method_25294(panelX + 12, panelY + 170, panelX + 152, panelY + 190, 0xAA1B3244);
        context.method_51433(this.field_22793, "Save", panelX + 70, panelY + 176, 0xFFF0F5FA, false);
        context.method_25294(panelX + 188, panelY + 170, panelX + 328, panelY + 190, 0xAA1B3244);
        context.method_51433(this.field_22793, "Cancel", panelX + 240, panelY + 176, 0xFFF0F5FA, false);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        int panelX = this.field_22789 / 2 - 170;
        int panelY = this.field_22790 / 2 - 102;
        // The hex field is tested first, and any click that misses it ends editing, even a click
        // that hits nothing else.
        if (inside(click, panelX + 12, panelY + 54, panelX + 328, panelY + 74)) {
            editingHex = true;
            return true;
        }
        editingHex = false;
        for (int channel = 0; channel < 3; channel++) {
            int top = panelY + 138 + channel * 10;
            int left = panelX + 32;
            int right = panelX + 328;
            if (inside(click, left, top, right, top + 6)) {
                draggingChannel = channel;
                // Maps x across the 296-pixel bar to 0..255, clamped at both ends. Example: a
                // click 148 px right of left gives a ratio of 0.5, and Math.round(127.5) yields
                // 128.
                int value = (int) Math.round(Math.max(0.0, Math.min(1.0, (click.comp_4798() - left) / (right - left))) * 255.0);
                setChannel(channel, value);
                return true;
            }
        }
        if (inside(click, panelX + 12, panelY + 170, panelX + 152, panelY + 190)) {
            saveAndClose();
            return true;
        }
        if (inside(click, panelX + 188, panelY + 170, panelX + 328, panelY + 190)) {
            this.method_25419();
            return true;
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // Only the x position is used, so the drag keeps tracking after the pointer leaves the bar
        // vertically. It uses the same mapping as the press, so press and drag give the same value
        // at the same x.
        if (draggingChannel != -1) {
            int panelX = this.field_22789 / 2 - 170;
            int left = panelX + 32;
            int right = panelX + 328;
            double ratio = Math.max(0.0, Math.min(1.0, (click.comp_4798() - left) / (right - left)));
            int value = (int) Math.round(ratio * 255.0);
            setChannel(draggingChannel, value);
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        draggingChannel = -1;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Only hex digits and '#' are accepted, and only while the field is being edited; other
        // characters fall through to the default handling.
        if (editingHex && input.method_74227() && isColorChar(input.comp_4793())) {
            hexBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Escape leaves without writing the hex buffer. Slider moves were already stored by
        // setChannel and stay.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        // Enter saves the buffer even when the field is not being edited.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            saveAndClose();
            return true;
        }
        // Backspace removes one character, only while editing and only if the buffer is non-empty.
        if (editingHex && keyInput.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !hexBuffer.isEmpty()) {
            hexBuffer.deleteCharAt(hexBuffer.length() - 1);
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        // Switches the client back to the parent screen without storing hexBuffer.
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while the picker is open.
        return false;
    }

    private void saveAndClose() {
        // Stores the buffer exactly as typed; this screen checks nothing beyond the character
        // filter applied on input.
        FeatureRegistry.setText(settingId, hexBuffer.toString());
        class_310.method_1551().method_1507(parent);
    }

    private void drawChannel(class_332 context, int panelX, int panelY, String label, int channel, int value) {
        // Same geometry as the hit test in method_25402: bars are 6 px tall, 10 px apart and start
        // 138 px below the panel top. The knob is drawn taller than the bar, but clicks count only
        // on the bar itself.
        int top = panelY + 138 + channel * 10;
        int left = panelX + 32;
        int right = panelX + 328;
        context.method_51433(this.field_22793, label, panelX + 12, top - 2, 0xFFD7E0EA, false);
        context.method_25294(left, top, right, top + 6, 0xFF32404B);
        // The knob sits at value/255 of the bar width. Example: 128 gives 128/255*296 = 148.58,
        // which rounds to 149 px from left.
        int knobX = left + (int) Math.round(value / 255.0 * (right - left));
        context.method_25294(knobX - 2, top - 2, knobX + 2, top + 8, 0xFF4CB0FF);
    }

    private int channelValue(int shift) {
        return (FeatureRegistry.colorValue(settingId) >> shift) & 0xFF;
    }

    /**
     * Replaces one byte of the stored color and writes the result back as text. The setting
     * therefore changes immediately, and the change stays even if the user later cancels.
     */
    private void setChannel(int channel, int value) {
        int color = FeatureRegistry.colorValue(settingId);
        color = switch (channel) {
            // Each mask keeps the other two bytes and drops anything above bit 23, so the result
            // fits six hex digits. Example: 0x123456 with green set to 255 becomes (0x123456 &
            // 0xFF00FF) | 0xFF00 = 0x12FF56, stored as "#12FF56".
            case 0 -> (color & 0x00FFFF) | value << 16;
            case 1 -> (color & 0xFF00FF) | value << 8;
            default -> (color & 0xFFFF00) | value;
        };
        hexBuffer.setLength(0);
        hexBuffer.append(String.format("#%06X", color));
        FeatureRegistry.setText(settingId, hexBuffer.toString());
    }

    private static boolean isColorChar(int codepoint) {
        return codepoint == '#'
                || (codepoint >= '0' && codepoint <= '9')
                || (codepoint >= 'a' && codepoint <= 'f')
                || (codepoint >= 'A' && codepoint <= 'F');
    }

    /**
     * All four edges are inclusive.
     */
    private static boolean inside(class_11909 click, int left, int top, int right, int bottom) {
        return click.comp_4798() >= left && click.comp_4798() <= right && click.comp_4799() >= top && click.comp_4799() <= bottom;
    }
}
