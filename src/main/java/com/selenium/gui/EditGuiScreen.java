/*
 * Edits the registry's main tabs and their settings in a 620x388 panel. Tabs are listed on the
 * left with edit and reorder buttons, and the selected tab's settings appear on the right as an
 * indented, scrollable tree. A toggle below the panel switches both lists to their hidden entries,
 * where adding and reordering are not offered. Render and click code recompute the same
 * coordinates independently, so every layout constant must change in both places. Edits either
 * open AddMainTabScreen or AddSettingScreen, passing this screen, or call the registry's move
 * methods directly; both lists are re-read from the registry on the next frame.
 */
package com.selenium.gui;

import com.selenium.client.SeleniumClient;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class EditGuiScreen extends class_437 {
    /**
     * Panel size and row metrics are shared by rendering and hit testing; each row takes
     * ROW_HEIGHT plus ROW_GAP, a 32-pixel pitch.
     */
    private static final int PANEL_WIDTH = 620;
    private static final int PANEL_HEIGHT = 388;
    private static final int LEFT_WIDTH = 180;
    private static final int ROW_HEIGHT = 24;
    private static final int ROW_GAP = 8;
    /**
     * Width of a setting row; the last arrow button ends at offset 422, inside it.
     */
    private static final int RIGHT_ROW_WIDTH = 426;
    /**
     * Also painted over icons to cut holes in them, so GEAR and PANEL look right only on this
     * background.
     */
    private static final int BUTTON_BG = 0xAA1B3244;

    private final class_437 parent;
    /**
     * Null when the current view has no tabs, and the registry lookups then receive null.
     */
    private String selectedMainTab;
    /**
     * When true, both lists show hidden entries, and the add and reorder buttons are neither drawn
     * nor clickable.
     */
    private boolean hiddenView;
    /**
     * Wheel input moves targetScrollOffset, currentScrollOffset follows it each frame, and rows
     * are drawn at the current value. maxScroll is recomputed only during rendering, so wheel
     * clamping uses the row count from the last frame.
     */
    private double targetScrollOffset = 0;
    private double currentScrollOffset = 0;
    private double maxScroll = 0;

    public EditGuiScreen(class_437 parent) {
        super(class_2561.method_43470("Edit GUI"));
        this.parent = parent;
        List<String> tabs = FeatureRegistry.mainTabs();
        // Starts from the visible tabs only; an empty registry leaves the selection null.
        this.selectedMainTab = tabs.isEmpty() ? null : tabs.getFirst();
    }

    /**
     * Resets scroll at once. If the tab is not valid for the current view, ensureSelectedTab
     * replaces it on the next render or click.
     */
    public void selectMainTab(String mainTab) {
        this.selectedMainTab = mainTab;
        this.targetScrollOffset = 0;
        this.currentScrollOffset = 0;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Runs before drawing so the selection is valid for the current view before anything reads
        // it.
        ensureSelectedTab();
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90060A10);

        int panelX = this.field_22789 / 2 - PANEL_WIDTH / 2;
        int panelY = this.field_22790 / 2 - PANEL_HEIGHT / 2;
        // The settings column starts 14 px past the divider, at panelX + 194.
        int rightX = panelX + LEFT_WIDTH + 14;
        drawRoundedCard(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xE011141A);
        drawRoundedCard(context, panelX + 1, panelY + 1, PANEL_WIDTH - 2, 28, 0xE028313B);
        context.method_25294(panelX + LEFT_WIDTH, panelY + 29, panelX + LEFT_WIDTH + 1, panelY + PANEL_HEIGHT - 12, 0x55354252);
        context.method_51439(this.field_22793, this.field_22785, panelX + 12, panelY + 10, 0xFFF4F7FB, false);
        context.method_51433(this.field_22793, "Add tabs, add settings, reorder what is unlocked", panelX + 118, panelY + 10, 0xFF99A7B5, false);

        renderTabs(context, panelX, panelY);
        renderFeatures(context, rightX, panelY, delta);

        int hiddenX = panelX + 12;
        // The Hidden/Back toggle sits 10 px below the panel, outside the card.
        int hiddenY = panelY + PANEL_HEIGHT + 10;
        drawLabeledButton(context, hiddenX, hiddenY, 124, 20, hiddenView ? 0xAA5C4A1B : BUTTON_BG, hiddenView ? IconType.EYE_OPEN : IconType.EYE_CLOSED, hiddenView ? "Back" : "Hidden");
        drawLabeledButton(context, panelX + PANEL_WIDTH - 150, panelY + PANEL_HEIGHT - 34, 138, 20, BUTTON_BG, IconType.PANEL, "Open Main GUI");

        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void renderTabs(class_332 context, int panelX, int panelY) {
        int y = panelY + 44;
        // The hidden view lists hidden tabs, so a visible tab kept as the selection is not
        // highlighted there.
        List<String> tabs = hiddenView ? FeatureRegistry.hiddenMainTabs() : FeatureRegistry.mainTabs();
        for (String tab : tabs) {
            boolean active = tab.equals(selectedMainTab);
            drawRoundedCard(context, panelX + 10, y, LEFT_WIDTH - 20, ROW_HEIGHT, active ? 0xAA1D2C3F : 0x66151B22);
            context.method_51433(this.field_22793, tab, panelX + 16, y + 8, active ? 0xFF4CB0FF : 0xFFBCC7D1, false);
            // The gear is offered in both views and the arrows only in the visible view. These
            // offsets match the hit boxes in method_25402.
            drawSmallIconButton(context, panelX + LEFT_WIDTH - 58, y + 3, 12, 12, IconType.GEAR);
            if (!hiddenView) {
                drawSmallIconButton(context, panelX + LEFT_WIDTH - 42, y + 3, 12, 12, IconType.ARROW_UP);
                drawSmallIconButton(context, panelX + LEFT_WIDTH - 26, y + 3, 12, 12, IconType.ARROW_DOWN);
            }
            y += ROW_HEIGHT + ROW_GAP;
        }
        if (!hiddenView) {
            drawLabeledButton(context, panelX + 10, panelY + PANEL_HEIGHT - 34, LEFT_WIDTH - 20, 20, BUTTON_BG, IconType.PLUS, "Add Tab");
        }
    }

    private void renderFeatures(class_332 context, int rightX, int panelY, float delta) {
        context.method_51433(this.field_22793, selectedMainTab == null ? "No tab selected" : selectedMainTab, rightX, panelY + 20, 0xFFF4F7FB, false);
        context.method_51433(this.field_22793, hiddenView ? "Hidden settings can be restored here" : "Use + on unlocked rows to add sub settings", rightX, panelY + 32, 0xFF99A7B5, false);
        // Flattens the tab's option tree on every frame, so registry changes appear without any
        // refresh call.
        List<FeatureRow> allRows = featureRows(hiddenView ? FeatureRegistry.hiddenFeaturesForMainTab(selectedMainTab) : FeatureRegistry.featuresForMainTab(selectedMainTab), 0);
        int contentTop = panelY + 56;
        int contentBottom = panelY + PANEL_HEIGHT - 48;
        
        if (!allRows.isEmpty()) {
            // Rows are pitched at 32 px with no gap after the last one. Example: 12 rows give
            // 12*32-8 = 376 px against a 284 px content area, so maxScroll = 92.
            int totalHeight = allRows.size() * (ROW_HEIGHT + ROW_GAP) - ROW_GAP;
            maxScroll = Math.max(0, totalHeight - (contentBottom - contentTop));
            targetScrollOffset = Math.max(0, Math.min(targetScrollOffset, maxScroll));
            // Ease the visible offset towards the target and snap once close enough
            currentScrollOffset = currentScrollOffset * 0.85 + targetScrollOffset * 0.15;
            if (Math.abs(currentScrollOffset - targetScrollOffset) < 0.1) currentScrollOffset = targetScrollOffset;
        } else {
            maxScroll = 0;
            targetScrollOffset = 0;
            currentScrollOffset = 0;
        }

        // Clips drawing to the content area so scrolled rows do not spill over the header or
        // buttons; method_44380 ends the clip.
        context.method_44379(rightX, contentTop, rightX + RIGHT_ROW_WIDTH, contentBottom);
        // Flooring keeps rows on whole pixels. method_25402 uses the same floor, so hit boxes line
        // up with what is drawn.
        int y = contentTop - (int) Math.floor(currentScrollOffset);
        for (FeatureRow row : allRows) {
            // Each nesting level shifts the label 16 px to the right.
            int labelX = rightX + 10 + row.indent * 16;
            drawRoundedCard(context, rightX, y, RIGHT_ROW_WIDTH, ROW_HEIGHT, 0x66222222);
            context.method_51433(this.field_22793, row.option.label() == null || row.option.label().isBlank() ? row.option.id() : row.option.label(), labelX, y + 8, 0xFFFFFFFF, false);
            // The + for sub settings needs the visible view, an option that allows sub settings
            // and registry permission. It sits 8 px after the label, at most 140 px from labelX.
            if (!hiddenView && row.option.subSettings() && FeatureRegistry.canGuiAdd(row.option.id())) {
                drawSmallIconButton(context, labelX + Math.min(140, field_22793.method_1727(row.option.label() == null || row.option.label().isBlank() ? row.option.id() : row.option.label()) + 8), y + 3, 12, 12, IconType.PLUS);
            }
            context.method_51433(this.field_22793, FeatureRegistry.normalizedType(row.option), rightX + 252, y + 8, 0xFFB6C8D8, false);
            if (row.option.hud()) {
                context.method_51433(this.field_22793, "HUD", rightX + 312, y + 8, 0xFF9BC9FF, false);
            }
            if (!row.option.renderType()) {
                context.method_51433(this.field_22793, "No Render", rightX + 338, y + 8, 0xFFE6A16B, false);
            }
            drawSmallIconButton(context, rightX + 378, y + 3, 12, 12, IconType.GEAR);
            if (!hiddenView) {
                // Arrows are always drawn in the visible view but greyed when canGuiEdit is false;
                // the click handler applies the same check.
                drawSmallIconButton(context, rightX + 394, y + 3, 12, 12, IconType.ARROW_UP, FeatureRegistry.canGuiEdit(row.option.id()));
                drawSmallIconButton(context, rightX + 410, y + 3, 12, 12, IconType.ARROW_DOWN, FeatureRegistry.canGuiEdit(row.option.id()));
            }
            y += ROW_HEIGHT + ROW_GAP;
        }
        context.method_44380();
        if (!hiddenView) {
            drawLabeledButton(context, rightX, panelY + PANEL_HEIGHT - 34, 160, 20, BUTTON_BG, IconType.PLUS, "Add Setting");
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Applies the same selection check as rendering, so a click that comes before the first
        // frame still sees a valid tab.
        ensureSelectedTab();
        int panelX = this.field_22789 / 2 - PANEL_WIDTH / 2;
        int panelY = this.field_22790 / 2 - PANEL_HEIGHT / 2;
        int rightX = panelX + LEFT_WIDTH + 14;

        int tabY = panelY + 44;
        List<String> tabs = hiddenView ? FeatureRegistry.hiddenMainTabs() : FeatureRegistry.mainTabs();
        for (String tab : tabs) {
            // A hit anywhere on a tab row returns true. The gear and arrow boxes are checked
            // first, and the rest of the row selects the tab.
            if (inside(click, panelX + 10, tabY, panelX + LEFT_WIDTH - 10, tabY + ROW_HEIGHT)) {
                if (inside(click, panelX + LEFT_WIDTH - 58, tabY + 3, panelX + LEFT_WIDTH - 46, tabY + 15)) {
                    // Opens the tab editor for this tab, passing the current view flag.
                    class_310.method_1551().method_1507(new AddMainTabScreen(this, tab, hiddenView));
                } else if (!hiddenView && inside(click, panelX + LEFT_WIDTH - 42, tabY + 3, panelX + LEFT_WIDTH - 30, tabY + 15)) {
                    // The up arrow passes -1 and the down arrow passes 1.
                    FeatureRegistry.moveMainTab(tab, -1);
                } else if (!hiddenView && inside(click, panelX + LEFT_WIDTH - 26, tabY + 3, panelX + LEFT_WIDTH - 14, tabY + 15)) {
                    FeatureRegistry.moveMainTab(tab, 1);
                } else {
                    selectedMainTab = tab;
                    this.targetScrollOffset = 0;
                    this.currentScrollOffset = 0;
                }
                return true;
            }
            tabY += ROW_HEIGHT + ROW_GAP;
        }

        // Bottom-left Add Tab button, with the same box as the one drawn in renderTabs.
        if (!hiddenView && inside(click, panelX + 10, panelY + PANEL_HEIGHT - 34, panelX + LEFT_WIDTH - 10, panelY + PANEL_HEIGHT - 14)) {
            class_310.method_1551().method_1507(new AddMainTabScreen(this));
            return true;
        }

        if (inside(click, panelX + 12, panelY + PANEL_HEIGHT + 10, panelX + 136, panelY + PANEL_HEIGHT + 30)) {
            // Toggling the view resets scroll. ensureSelectedTab then picks a tab that exists in
            // the new view, or keeps a visible tab, whose hidden settings the hidden view lists.
            hiddenView = !hiddenView;
            this.targetScrollOffset = 0;
            this.currentScrollOffset = 0;
            return true;
        }

        // Rebuilt here rather than kept from rendering, so the hit list follows the registry even
        // if it changed since the last frame.
        List<FeatureRow> allRows = featureRows(hiddenView ? FeatureRegistry.hiddenFeaturesForMainTab(selectedMainTab) : FeatureRegistry.featuresForMainTab(selectedMainTab), 0);
        int contentTop = panelY + 56;
        int contentBottom = panelY + PANEL_HEIGHT - 48;
        // Rows scrolled outside the clipped area are not visible, so clicks above or below that
        // area must not hit them.
        boolean inContent = click.comp_4799() >= contentTop && click.comp_4799() <= contentBottom;
        int y = contentTop - (int) Math.floor(currentScrollOffset);
        for (FeatureRow row : allRows) {
            int labelX = rightX + 10 + row.indent * 16;
            String label = row.option.label() == null || row.option.label().isBlank() ? row.option.id() : row.option.label();
            if (inContent && inside(click, rightX, y, rightX + RIGHT_ROW_WIDTH, y + ROW_HEIGHT)) {
                // Recomputes the + position the same way renderFeatures does.
                int plusLeft = labelX + Math.min(140, field_22793.method_1727(label) + 8);
                if (!hiddenView && row.option.subSettings() && FeatureRegistry.canGuiAdd(row.option.id()) && inside(click, plusLeft, y + 3, plusLeft + 12, y + 15)) {
                    class_310.method_1551().method_1507(new AddSettingScreen(this, selectedMainTab, row.option.id()));
                } else if (inside(click, rightX + 378, y + 3, rightX + 390, y + 15)) {
                    // The gear opens the setting editor for this option only if the option may be
                    // edited or hidden; otherwise the click is swallowed.
                    if (FeatureRegistry.canGuiEdit(row.option.id()) || FeatureRegistry.canHide(row.option.id())) class_310.method_1551().method_1507(new AddSettingScreen(this, selectedMainTab, null, row.option, hiddenView));
                } else if (inside(click, rightX + 394, y + 3, rightX + 406, y + 15)) {
                    if (!hiddenView && FeatureRegistry.canGuiEdit(row.option.id())) FeatureRegistry.moveOption(selectedMainTab, row.option.id(), -1);
                } else if (inside(click, rightX + 410, y + 3, rightX + 422, y + 15)) {
                    if (!hiddenView && FeatureRegistry.canGuiEdit(row.option.id())) FeatureRegistry.moveOption(selectedMainTab, row.option.id(), 1);
                }
                // Any click on a row is consumed, even when it hits no button or the action is not
                // allowed.
                return true;
            }
            y += ROW_HEIGHT + ROW_GAP;
        }

        // Checked after the rows. Its box lies below contentBottom, so no row can take the click
        // first.
        if (!hiddenView && inside(click, rightX, panelY + PANEL_HEIGHT - 34, rightX + 160, panelY + PANEL_HEIGHT - 14)) {
            class_310.method_1551().method_1507(new AddSettingScreen(this, selectedMainTab, null));
            return true;
        }

        if (inside(click, panelX + PANEL_WIDTH - 150, panelY + PANEL_HEIGHT - 34, panelX + PANEL_WIDTH - 12, panelY + PANEL_HEIGHT - 14)) {
            SeleniumClient.openGui();
            return true;
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One wheel notch moves the target 12 px, and positive amounts reduce the offset. The
        // clamp uses maxScroll from the latest render, and the event is consumed wherever the
        // pointer is.
        this.targetScrollOffset -= verticalAmount * 12.0;
        this.targetScrollOffset = Math.max(0, Math.min(this.targetScrollOffset, this.maxScroll));
        return true;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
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
     * Keeps the selection valid for the current view. The hidden view keeps a visible tab, so its
     * hidden settings can be restored. Otherwise it falls back to the first tab and resets scroll,
     * or becomes null when the view has no tabs.
     */
    private void ensureSelectedTab() {
        if (hiddenView && FeatureRegistry.mainTabs().contains(selectedMainTab)) {
            return;
        }
        List<String> tabs = hiddenView ? FeatureRegistry.hiddenMainTabs() : FeatureRegistry.mainTabs();
        if (tabs.isEmpty()) {
            selectedMainTab = null;
            return;
        }
        // Scroll is reset only when the selection changes here, not on every call.
        if (selectedMainTab == null || !tabs.contains(selectedMainTab)) {
            selectedMainTab = tabs.getFirst();
            this.targetScrollOffset = 0;
            this.currentScrollOffset = 0;
        }
    }

    /**
     * Builds the list depth-first: each option is followed by its children at indent + 1, giving
     * an order such as A, A's child, B.
     */
    private List<FeatureRow> featureRows(List<GuiOption> options, int indent) {
        List<FeatureRow> rows = new ArrayList<>();
        appendRows(rows, options, indent);
        return rows;
    }

    private void appendRows(List<FeatureRow> rows, List<GuiOption> options, int indent) {
        // A null children list ends the recursion, and a null top-level list yields no rows.
        if (options == null) {
            return;
        }
        for (GuiOption option : options) {
            rows.add(new FeatureRow(option, indent));
            appendRows(rows, option.children(), indent + 1);
        }
    }

    /**
     * The icon is placed 6 px in and the label 22 px in, which leaves room for the 10 px icon.
     */
    private void drawLabeledButton(class_332 context, int x, int y, int width, int height, int background, IconType iconType, String label) {
        drawRoundedCard(context, x, y, width, height, background);
        drawIcon(context, x + 6, y + 4, iconType, 0xFFF0F5FA);
        context.method_51433(this.field_22793, label, x + 22, y + 6, 0xFFF0F5FA, false);
    }

    private void drawSmallIconButton(class_332 context, int x, int y, int width, int height, IconType iconType) {
        drawSmallIconButton(context, x, y, width, height, iconType, true);
    }

    /**
     * A disabled icon is drawn grey on the normal button background.
     */
    private void drawSmallIconButton(class_332 context, int x, int y, int width, int height, IconType iconType, boolean enabled) {
        drawRoundedCard(context, x, y, width, height, BUTTON_BG);
        drawIcon(context, x + 2, y + 2, iconType, enabled ? 0xFFF0F5FA : 0xFF7F8A94);
    }

    /**
     * Two rectangles, one inset 2 px horizontally and one inset 2 px vertically, leave the four
     * 2x2 corners empty for a notched look.
     */
    private void drawRoundedCard(class_332 context, int x, int y, int width, int height, int color) {
        context.method_25294(x + 2, y, x + width - 2, y + height, color);
        context.method_25294(x, y + 2, x + width, y + height - 2, color);
    }

    /**
     * Each icon fits a 10x10 box starting at (x, y).
     */
    private void drawIcon(class_332 context, int x, int y, IconType iconType, int color) {
        switch (iconType) {
            case PLUS -> {
                context.method_25294(x + 3, y + 1, x + 5, y + 9, color);
                context.method_25294(x + 1, y + 3, x + 9, y + 5, color);
            }
            case ARROW_UP -> {
                context.method_25294(x + 4, y + 1, x + 6, y + 9, color);
                context.method_25294(x + 2, y + 3, x + 4, y + 5, color);
                context.method_25294(x + 6, y + 3, x + 8, y + 5, color);
            }
            case ARROW_DOWN -> {
                context.method_25294(x + 4, y + 1, x + 6, y + 9, color);
                context.method_25294(x + 2, y + 5, x + 4, y + 7, color);
                context.method_25294(x + 6, y + 5, x + 8, y + 7, color);
            }
            case GEAR -> {
                context.method_25294(x + 3, y + 0, x + 5, y + 2, color);
                context.method_25294(x + 3, y + 8, x + 5, y + 10, color);
                context.method_25294(x + 0, y + 3, x + 2, y + 5, color);
                context.method_25294(x + 8, y + 3, x + 10, y + 5, color);
                context.method_25294(x + 2, y + 2, x + 8, y + 8, color);
                // Punches the gear's centre with BUTTON_BG.
                context.method_25294(x + 4, y + 4, x + 6, y + 6, BUTTON_BG);
            }
            case PANEL -> {
                context.method_25294(x + 0, y + 1, x + 10, y + 9, color);
                context.method_25294(x + 1, y + 2, x + 9, y + 4, BUTTON_BG);
                context.method_25294(x + 1, y + 5, x + 4, y + 8, BUTTON_BG);
                context.method_25294(x + 5, y + 5, x + 9, y + 8, BUTTON_BG);
            }
            case EYE_OPEN -> {
                context.method_25294(x + 1, y + 4, x + 9, y + 6, color);
                context.method_25294(x + 2, y + 3, x + 8, y + 7, color);
                // The pupil uses the toggle's hidden-view background, which is the color the
                // button has whenever EYE_OPEN is shown.
                context.method_25294(x + 4, y + 3, x + 6, y + 7, 0xAA5C4A1B);
            }
            case EYE_CLOSED -> {
                context.method_25294(x + 1, y + 5, x + 9, y + 7, color);
                context.method_25294(x + 2, y + 3, x + 3, y + 5, color);
                context.method_25294(x + 4, y + 4, x + 5, y + 6, color);
                context.method_25294(x + 6, y + 3, x + 7, y + 5, color);
            }
        }
    }

    /**
     * All four edges are inclusive.
     */
    private static boolean inside(class_11909 click, int left, int top, int right, int bottom) {
        return click.comp_4798() >= left && click.comp_4798() <= right && click.comp_4799() >= top && click.comp_4799() <= bottom;
    }

    private enum IconType { PLUS, ARROW_UP, ARROW_DOWN, GEAR, PANEL, EYE_OPEN, EYE_CLOSED }

    /**
     * Pairs an option with its nesting depth for drawing and hit testing.
     */
    private record FeatureRow(GuiOption option, int indent) {
    }
}
