/*
 * Shows a fixed 720 by 430 panel of scrolling help text built from a list of Block records, each
 * flagged as a title and/or as code. Each call of method_25394 rebuilds the block list, measures
 * every block's wrapped height through the same wrapping helper used for drawing, clamps
 * scrollOffset to the resulting range and draws only the blocks that overlap the content area. The
 * mouse wheel and the Down key change scrollOffset without an upper bound, so the clamp in the
 * next draw pulls it back into range. Escape or Enter returns to the parent screen.
 */
package com.selenium.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

public final class TutorialScreen extends class_437 {
    private static final int PANEL_WIDTH = 720;
    private static final int PANEL_HEIGHT = 430;
    /**
     * Added after every block, including the last, both when measuring and when laying out, so the
     * two totals agree.
     */
    private static final int BLOCK_GAP = 12;

    private final class_437 parent;
    /**
     * Pixels the content is shifted upward; it may leave the valid range between draws and is
     * clamped on the next one.
     */
    private int scrollOffset;

    public TutorialScreen(class_437 parent) {
        super(class_2561.method_43470("Selenium Tutorial"));
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90060A10);

        // The panel is centred and not scaled: on a 1280x720 screen panelX = 640 - 360 = 280 and
        // panelY = 360 - 215 = 145, giving a content area from x 298 to 982 and y 189 to 557, 368
        // px tall.
        int panelX = this.field_22789 / 2 - PANEL_WIDTH / 2;
        int panelY = this.field_22790 / 2 - PANEL_HEIGHT / 2;
        int contentLeft = panelX + 18;
        int contentTop = panelY + 44;
        int contentWidth = PANEL_WIDTH - 36;
        int contentBottom = panelY + PANEL_HEIGHT - 18;

        drawRoundedCard(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xE011141A);
        drawRoundedCard(context, panelX + 1, panelY + 1, PANEL_WIDTH - 2, 30, 0xE028313B);
        context.method_51439(this.field_22793, this.field_22785, panelX + 14, panelY + 11, 0xFFF4F7FB, false);
        // The hint is placed 150 px left of the panel's right edge on the same row as the title.
        context.method_51433(this.field_22793, "Mouse wheel or arrow keys", panelX + PANEL_WIDTH - 150, panelY + 11, 0xFF99A7B5, false);

        // Blocks are rebuilt on every draw, so their heights are always measured at the current
        // content width.
        List<Block> blocks = tutorialBlocks();
        int totalHeight = measureContentHeight(blocks, contentWidth);
        // Content 1000 px tall in a 368 px area gives maxScroll 632; content shorter than the area
        // gives 0, so it cannot scroll.
        int maxScroll = Math.max(0, totalHeight - (contentBottom - contentTop));
        // Clamping happens here, before the offset is used, which is what undoes overshoot from
        // the wheel or the Down key.
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScroll));

        context.method_44379(contentLeft, contentTop, contentLeft + contentWidth, contentBottom);
        int y = contentTop - this.scrollOffset;
        for (Block block : blocks) {
            int blockHeight = blockHeight(block, contentWidth);
            // Blocks entirely above or below the area are not drawn, but y still advances past
            // them so the blocks after them stay in place.
            if (y + blockHeight >= contentTop && y <= contentBottom) {
                renderBlock(context, block, contentLeft, y, contentWidth);
            }
            // This advance has to match the sum in measureContentHeight, or the scroll range would
            // differ from the drawn extent.
            y += blockHeight + BLOCK_GAP;
        }
        context.method_44380();

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // A positive vertical amount moves content toward the top, 24 px per unit; the int cast
        // truncates, so 0.5 gives 12 and 0.01 gives 0. There is no clamp here.
        this.scrollOffset -= (int) (verticalAmount * 24.0);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Enter closes this screen as well as Escape.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE || keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            method_25419();
            return true;
        }
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_UP) {
            // Up clamps to 0 at once, while Down relies on the clamp in the next draw.
            this.scrollOffset = Math.max(0, this.scrollOffset - 24);
            return true;
        }
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_DOWN) {
            this.scrollOffset += 24;
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Plain blocks draw their wrapped lines at the given position. Code blocks first get a card, a
     * 20 px header strip, a thin bar and a "JAVA" label, then have their text inset 22 px left and
     * 30 px down with 24 px less width. That width must match the one blockHeight uses, or lines
     * would wrap differently from how they were measured.
     */
    private void renderBlock(class_332 context, Block block, int left, int top, int width) {
        int innerLeft = left;
        int innerTop = top;
        int innerWidth = width;
        if (block.code()) {
            int blockHeight = blockHeight(block, width);
            drawRoundedCard(context, left, top, width, blockHeight, 0xCC13212C);
            drawRoundedCard(context, left + 1, top + 1, width - 2, 20, 0xD01C3140);
            // The bar runs from 26 px below the top to 10 px above the bottom, inside the 40 px of
            // extra height blockHeight adds for code blocks.
            context.method_25294(left + 10, top + 26, left + 12, top + blockHeight - 10, 0xFF4CB0FF);
            context.method_51433(this.field_22793, "JAVA", left + 16, top + 7, 0xFFF4F7FB, false);
            innerLeft += 22;
            innerTop += 30;
            innerWidth -= 24;
        }

        int y = innerTop;
        // The code colour takes priority over the title colour, which takes priority over plain
        // text.
        int color = block.code() ? 0xFFA7F3C8 : block.title() ? 0xFFF4F7FB : 0xFFD7E0EA;
        for (String line : block.lines()) {
            List<class_5481> wrapped = wrapped(line, innerWidth);
            for (class_5481 part : wrapped) {
                context.method_51430(this.field_22793, part, innerLeft, y, color, false);
                // The step of field_2000 + 2 per wrapped line is the same one blockHeight
                // multiplies by.
                y += this.field_22793.field_2000 + 2;
            }
        }
    }

    private int measureContentHeight(List<Block> blocks, int width) {
        int total = 0;
        for (Block block : blocks) {
            total += blockHeight(block, width) + BLOCK_GAP;
        }
        return total;
    }

    /**
     * Counts the wrapped rows of every line at the width renderBlock will use and multiplies them
     * by the row step. Code blocks add 40: 30 for the top inset and 10 for the margin below the
     * bar. With an illustrative step of 11, a code block of two unwrapped lines is 2 * 11 + 40 =
     * 62.
     */
    private int blockHeight(Block block, int width) {
        int innerWidth = block.code() ? width - 24 : width;
        int lines = 0;
        for (String line : block.lines()) {
            // Each source line takes at least one row, so blank lines still add height.
            lines += Math.max(1, wrapped(line, innerWidth).size());
        }
        int contentHeight = lines * (this.field_22793.field_2000 + 2);
        if (block.code()) {
            return contentHeight + 40;
        }
        return contentHeight;
    }

    private List<class_5481> wrapped(String text, int width) {
        // When the wrapper returns an empty list, a single empty line is returned instead, so the
        // blank lines in the example code take a row both when measured and when drawn.
        List<class_5481> wrapped = this.field_22793.method_1728(class_2561.method_43470(text), width);
        return wrapped.isEmpty() ? List.of(class_2561.method_43473().method_30937()) : wrapped;
    }

    /**
     * List order is display order. The record's first flag marks a title and the second marks
     * code.
     */
    private List<Block> tutorialBlocks() {
        List<Block> blocks = new ArrayList<>();

        // A title block: only its colour differs from plain text, with no card around it.
        blocks.add(new Block(true, false, List.of(
            "Overview: What Selenium does",
            "Selenium gives you an in-game editor for tabs, settings, and HUD widgets. You build the layout with /selenium editgui, use /selenium gui to interact with it, and use /selenium edithud to drag HUD widgets around."
        )));

        blocks.add(new Block(false, false, List.of(
            "Main Tabs: The categories on the left side of /selenium gui.",
            "Settings: The rows on the right side for the currently selected tab.",
            "Sub Settings: Child settings under a parent. When a parent moves, its children move with it.",
            "Hud Display: If enabled, Selenium can render that setting as its own HUD widget.",
            "Hidden: Hidden settings are not deleted. They move to Hidden Settings in /selenium editgui and can be restored later.",
            "Main Tab Editing: In /selenium editgui, tabs on the left now have their own gear button so they can be renamed, hidden, unhidden, or deleted too.",
            "Supported Types: check, number, text, color, slider, and choice."
        )));

        blocks.add(new Block(true, false, List.of(
            "Type Notes",
            "Color stores a hex value like #55FFAA and opens a picker in /selenium gui.",
            "Slider is a bounded number with min, max, and step metadata.",
            "Choice stores one value from a comma-separated options list.",
            "Color and choice values use the existing text getters and setters. Slider uses the existing number getters and setters."
        )));

        blocks.add(new Block(true, false, List.of(
            "Example: Register a color, slider, and choice"
        )));
        // A code block whose lines are shown as written; the leading spaces keep the indentation
        // and the empty strings keep the blank lines.
        blocks.add(new Block(false, true, List.of(
            "import com.selenium.api.SeleniumApi;",
            "import com.selenium.api.SeleniumApi.SettingType;",
            "",
            "public final class ExampleTypesBridge {",
            "    public static void registerExamples() {",
            "        SeleniumApi.ensureMainTab(\"Combat\");",
            "",
            "        SeleniumApi.registerSetting(",
            "            \"examplemod\", \"name_color\", \"Combat\", \"Name Color\",",
            "            SettingType.COLOR, true, \"#55FFAA\", true, false",
            "        );",
            "",
            "        SeleniumApi.registerSetting(",
            "            \"examplemod\", \"damage_slider\", \"Combat\", \"Damage Slider\",",
            "            SettingType.SLIDER, true, \"25\", false, false",
            "        );",
            "",
            "        SeleniumApi.registerSetting(",
            "            \"examplemod\", \"mode_choice\", \"Combat\", \"Mode Choice\",",
            "            SettingType.CHOICE, true, \"Balanced\", false, false",
            "        );",
            "    }",
            "}"
        )));
        // A plain block with neither flag, drawn in the body colour.
        blocks.add(new Block(false, false, List.of(
            "For slider and choice metadata, Selenium itself stores extra config in the setting entry. In the in-game editor you can fill those fields directly. Color values can be changed from the GUI color picker."
        )));

        blocks.add(new Block(true, false, List.of("Technical API")));

        // Each API entry is a code block holding its description line followed by its call
        // signature.
        blocks.add(codeItem(
            "1. Ensures a main tab exists in Selenium.",
            "SeleniumApi.ensureMainTab(name)"
        ));
        blocks.add(codeItem(
            "2. Registers a top-level setting with default locked API permissions.",
            "SeleniumApi.registerSetting(ownerModId, key, mainTab, label, type, renderType, defaultValue, hud, subSettings)"
        ));
        blocks.add(codeItem(
            "3. Registers a top-level setting with explicit player-edit permissions.",
            "SeleniumApi.registerSetting(ownerModId, key, mainTab, label, type, renderType, defaultValue, hud, subSettings, permissions)"
        ));
        blocks.add(codeItem(
            "4. Registers a child setting under an existing parent with default locked API permissions.",
            "SeleniumApi.registerChildSetting(ownerModId, key, mainTab, parentId, label, type, renderType, defaultValue, hud, subSettings)"
        ));
        blocks.add(codeItem(
            "5. Registers a child setting under an existing parent with explicit player-edit permissions.",
            "SeleniumApi.registerChildSetting(ownerModId, key, mainTab, parentId, label, type, renderType, defaultValue, hud, subSettings, permissions)"
        ));
        blocks.add(codeItem(
            "6. Checks whether a Selenium setting with that id exists.",
            "SeleniumApi.hasSetting(id)"
        ));
        blocks.add(codeItem(
            "7. Reads a check/toggle setting as a boolean.",
            "SeleniumApi.getToggle(id)"
        ));
        blocks.add(codeItem(
            "8. Sets a check/toggle setting value.",
            "SeleniumApi.setToggle(id, enabled)"
        ));
        blocks.add(codeItem(
            "9. Reads a number setting as a double.",
            "SeleniumApi.getNumber(id)"
        ));
        blocks.add(codeItem(
            "10. Sets a number setting value.",
            "SeleniumApi.setNumber(id, value)"
        ));
        blocks.add(codeItem(
            "11. Reads a text setting value.",
            "SeleniumApi.getText(id)"
        ));
        blocks.add(codeItem(
            "12. Sets a text setting value.",
            "SeleniumApi.setText(id, value)"
        ));
        blocks.add(codeItem(
            "13. Declares a boolean on/off setting type",
            "SeleniumApi.SettingType.CHECK"
        ));
        blocks.add(codeItem(
            "14. Declares a numeric setting type.",
            "SeleniumApi.SettingType.NUMBER"
        ));
        blocks.add(codeItem(
            "15. Declares a text/string setting type.",
            "SeleniumApi.SettingType.TEXT"
        ));
        blocks.add(codeItem(
            "16. Defines what the player is allowed to do to an API-created setting.",
            "new SeleniumApi.Permissions(allowHudEdits, allowGuiAdd, allowGuiEdit, allowHiding)"
        ));
        blocks.add(codeItem(
            "17. Returns the default API permissions: locked editing, hiding allowed.",
            "SeleniumApi.Permissions.defaults()"
        ));
        blocks.add(codeItem(
            "18. Returns permissions that let the player fully edit the setting and HUD.",
            "SeleniumApi.Permissions.fullyEditable()"
        ));
        blocks.add(codeItem(
            "19. Declares a color setting type stored as hex text.",
            "SeleniumApi.SettingType.COLOR"
        ));
        blocks.add(codeItem(
            "20. Declares a bounded slider setting type.",
            "SeleniumApi.SettingType.SLIDER"
        ));
        blocks.add(codeItem(
            "21. Declares a selectable choice setting type.",
            "SeleniumApi.SettingType.CHOICE"
        ));

        blocks.add(new Block(true, false, List.of(
            "What other mods need to know"
        )));
        // Closes the list with a plain block, so the last thing shown is body text.
        blocks.add(new Block(false, false, List.of(
            "Use SeleniumApi when you want stable cross-mod registration and value access.",
            "If a main tab is hidden, all settings in that tab are hidden with it until the tab is restored.",
            "Hidden settings still exist by id. Another mod can still read or write them.",
            "If a setting has Hud Display enabled, Selenium owns the actual HUD position, scale, and rendering state in /selenium edithud.",
            "If you truly need to override raw layout data, it is stored in config/selenium.json."
        )));
        return blocks;
    }

    private Block codeItem(String description, String signature) {
        return new Block(false, true, List.of(description, signature));
    }

    /**
     * Calls method_25294 on two overlapping rectangles, one inset 2 px at the left and right and
     * the other 2 px at the top and bottom. Their union leaves out a 2x2 square at each corner.
     */
    private void drawRoundedCard(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x + 2, y, x + width - 2, y + height, color);
        context.method_25294(x, y + 2, x + width, y + height - 2, color);
    }

    /**
     * Flags and lines of one tutorial entry. All sizing comes from the lines and the code flag;
     * the title flag only changes the colour.
     */
    private record Block(boolean title, boolean code, List<String> lines) {
    }
}
