/*
 * Draws a centred settings panel that lists the options FeatureRegistry gives for the selected
 * main tab, and turns mouse and key input into FeatureRegistry changes. The panel has a search
 * filter, collapsible option trees and a per-type control on each row. Drawing and clicking each
 * rebuild the same row layout through filteredOptions and rowLayouts, so row positions are never
 * stored. Both subtract the floored current scroll offset, which keeps hit tests in line with what
 * was drawn. Input handlers and the draw pass share the selected tab, expanded ids, search and
 * edit buffers, slider-drag fields and scroll offsets, and the scroll eases toward its target once
 * per draw.
 */
package com.selenium.gui;

import com.selenium.client.SeleniumClient;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.glfw.GLFW;

/**
 * Every position is recomputed from this.field_22789 and this.field_22790 halved, both in the draw
 * pass and in the click handler, so any change to a rectangle's coordinates must be made in both
 * places.
 */
public final class SeleniumGuiScreen extends class_437 {
    private static final int PANEL_WIDTH = 560;
    private static final int PANEL_HEIGHT = 342;
    private static final int LEFT_WIDTH = 156;
    /**
     * The left column (156), a 12 px gap and this list column (370) together take 538 of the
     * panel's 560 px.
     */
    private static final int RIGHT_WIDTH = 370;
    /**
     * Each row's control column ends 8 px before the list's right edge, so it spans rightX+222 to
     * rightX+362.
     */
    private static final int CONTROL_WIDTH = 140;
    /**
     * Rows are at least this tall and grow when the label or a text value wraps; see
     * createRowLayout.
     */
    private static final int BASE_ROW_HEIGHT = 24;
    private static final int ROW_GAP = 8;
    private static final int LABEL_PAD_X = 14;
    private static final int LABEL_PAD_Y = 7;
    /**
     * Each nesting level moves the label this far right, so a level-2 child starts 32 px further
     * in than a top-level row.
     */
    private static final int TREE_STEP = 16;
    private static final int VALUE_BOX_HEIGHT = 14;

    private final class_437 parent;
    /**
     * Holds the ids of options whose children are laid out. It is keyed by id and never cleared on
     * tab switch or search, so expansion survives both, and filtered copies with the same id stay
     * expanded.
     */
    private final Set<String> expandedIds = new HashSet<>();
    private String selectedMainTab;
    /**
     * Holds the id of the text option being edited, or null. While it is set, typed characters go
     * to textBuffer instead of the search bar.
     */
    private String editingTextId;
    private boolean searchFocused;
    /**
     * Holds the unsaved edit. It reaches FeatureRegistry only on Enter, and Escape or a click on
     * another control drops it.
     */
    private final StringBuilder textBuffer = new StringBuilder();
    private final StringBuilder searchBuffer = new StringBuilder();
    // Slider dragging state
    private String draggingSliderId = null;
    private double dragStartX = 0.0;
    private double dragStartValue = 0.0;
    /**
     * The bar bounds are captured when the press happens, so the drag handler can map pointer x to
     * a ratio without rebuilding the layout.
     */
    private int dragBarLeft = 0;
    private int dragBarRight = 0;

    // Smooth scroll state
    private double targetScrollOffset = 0.0;
    /**
     * The offset actually drawn and used for hit tests; it eases toward targetScrollOffset on each
     * draw.
     */
    private double currentScrollOffset = 0.0;
    /**
     * Set by renderFeatures and read by the scroll handler's clamp, so it stays 0 until the first
     * draw.
     */
    private double maxScroll = 0.0;

    /**
     * The first registry tab becomes selected. With no tabs the selection is null, and the header
     * then reads "No main tab".
     */
    public SeleniumGuiScreen(class_437 parent) {
        super(class_2561.method_43470("Selenium"));
        this.parent = parent;
        List<String> tabs = FeatureRegistry.mainTabs();
        selectedMainTab = tabs.isEmpty() ? null : tabs.getFirst();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90060A10);
        int panelX = this.field_22789 / 2 - PANEL_WIDTH / 2;
        int panelY = this.field_22790 / 2 - PANEL_HEIGHT / 2;
        drawRoundedCard(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xE011141A);
        drawRoundedCard(context, panelX + 1, panelY + 1, PANEL_WIDTH - 2, 28, 0xE028313B);
        context.method_25294(panelX + LEFT_WIDTH, panelY + 29, panelX + LEFT_WIDTH + 1, panelY + PANEL_HEIGHT - 12, 0x55354252);
        context.method_51439(this.field_22793, this.field_22785, panelX + 12, panelY + 10, 0xFFF4F7FB, false);
        context.method_51433(this.field_22793, "In-game layout", panelX + PANEL_WIDTH - 88, panelY + 10, 0xFF99A7B5, false);

        renderSearchBar(context, panelX, panelY);
        renderMainTabs(context, panelX, panelY);
        renderFeatures(context, panelX, panelY, delta);

        // The bottom-button rectangles must match the click bounds. Edit GUI spans panelX+230 to
        // panelX+356, Tutorial spans panelX+366 to panelX+466, HUD spans panelX+476 to panelX+548,
        // and all three span panelY+304 to panelY+328.
        drawRoundedCard(context, panelX + PANEL_WIDTH - 330, panelY + PANEL_HEIGHT - 38, 126, 24, 0xAA1B3244);
        context.method_51433(this.field_22793, "Edit GUI", panelX + PANEL_WIDTH - 294, panelY + PANEL_HEIGHT - 31, 0xFFF0F5FA, false);
        drawRoundedCard(context, panelX + PANEL_WIDTH - 194, panelY + PANEL_HEIGHT - 38, 100, 24, 0xAA1B3244);
        context.method_51433(this.field_22793, "Tutorial", panelX + PANEL_WIDTH - 164, panelY + PANEL_HEIGHT - 31, 0xFFF0F5FA, false);
        drawRoundedCard(context, panelX + PANEL_WIDTH - 84, panelY + PANEL_HEIGHT - 38, 72, 24, 0xAA1B3244);
        context.method_51433(this.field_22793, "HUD", panelX + PANEL_WIDTH - 60, panelY + PANEL_HEIGHT - 31, 0xFFF0F5FA, false);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Each tab is 22 px tall with a 28 px stride from panelY+44, the same sequence the click
     * handler walks.
     */
    private void renderMainTabs(class_332 context, int panelX, int panelY) {
        int y = panelY + 44;
        for (String tab : FeatureRegistry.mainTabs()) {
            boolean active = tab.equals(selectedMainTab);
            drawRoundedCard(context, panelX + 10, y, LEFT_WIDTH - 20, 22, active ? 0xAA1D2C3F : 0x66151B22);
            context.method_51433(this.field_22793, tab, panelX + 18, y + 7, active ? 0xFF4CB0FF : 0xFFBCC7D1, false);
            y += 28;
        }
    }

    /**
     * Draws the scrollable option list between panelY+46 and panelY+294, which gives 248 px of
     * visible height.
     */
    private void renderFeatures(class_332 context, int panelX, int panelY, float delta) {
        int rightX = panelX + LEFT_WIDTH + 12;
        int yStart = panelY + 46;
        int contentTop = yStart;
        int contentBottom = panelY + PANEL_HEIGHT - 48;

        // The tab title and the legend sit above contentTop, so they stay outside the clipped list
        // and do not scroll.
        context.method_51433(this.field_22793, selectedMainTab == null ? "No main tab" : selectedMainTab, rightX, yStart - 17, 0xFFF4F7FB, false);
        context.method_51433(this.field_22793, "check | number | slider | text | color | choice", rightX, yStart - 6, 0xFF99A7B5, false);

        // Rows are laid out unscrolled from yStart, and the scroll is applied per row below.
        List<RowLayout> allRows = rowLayouts(rightX, yStart, filteredOptions(), 0);
        
        // Calculate max scroll
        if (!allRows.isEmpty()) {
            RowLayout last = allRows.get(allRows.size() - 1);
            // Worked example: if the last row ends at yStart+400, totalHeight is 408 and the
            // visible height is 248, so maxScroll is 160.
            int totalHeight = last.bottom() - yStart + ROW_GAP;
            maxScroll = Math.max(0, totalHeight - (contentBottom - contentTop));
            
            // Clamp target scroll
            targetScrollOffset = Math.max(0.0, Math.min(targetScrollOffset, maxScroll));
            
            // Smooth scrolling towards the target offset
            currentScrollOffset = currentScrollOffset * 0.85 + targetScrollOffset * 0.15;

            // Each draw closes 15% of the remaining gap: a jump from 0 to 100 draws 15, then
            // 27.75, and so on. The snap stops the offset from creeping forever once it is within
            // 0.1.
            if (Math.abs(currentScrollOffset - targetScrollOffset) < 0.1) {
                currentScrollOffset = targetScrollOffset;
            }

        } else {
            maxScroll = 0;
            targetScrollOffset = 0;
            currentScrollOffset = 0;
        }

        // Clips drawing to the list area; it is paired with method_44380 at the end of this
        // method.
        context.method_44379(rightX, contentTop, rightX + RIGHT_WIDTH, contentBottom);
        
        // The offset is floored, and the click handler floors it the same way so both agree on
        // whole-pixel row positions.
        int y = yStart - (int) Math.floor(currentScrollOffset);
        for (RowLayout row : allRows) {
            // Only the vertical bounds move; every x coordinate in the layout is reused unchanged.
            RowLayout shiftedRow = new RowLayout(row.option(), row.indent(), y, y + row.height(), row.height(), row.labelX(), row.controlLeft(), row.controlRight(),
                row.leftArrowLeft(), row.leftArrowRight(), row.rightArrowLeft(), row.rightArrowRight(), row.numberCenterX(), row.labelLines(), row.valueLines());
            drawRoundedCard(context, rightX, shiftedRow.top(), RIGHT_WIDTH, shiftedRow.height(), 0x66222222);
            renderLabel(context, shiftedRow);
            if (showsControl(shiftedRow)) {
                renderControl(context, shiftedRow);
            }
            if (row.option().hud()) {
                int hudWidth = this.field_22793.method_1727("HUD");
                // The HUD tag is right-aligned 4 px before the control column.
                int hudX = row.controlLeft() - hudWidth - 4;
                context.method_51433(this.field_22793, "HUD", hudX, shiftedRow.top() + LABEL_PAD_Y, 0xFF9BC9FF, false);
            }
            // This advances exactly as appendRows does (bottom plus ROW_GAP), so y stays equal to
            // row.top() minus the floored offset.
            y += row.height() + ROW_GAP;
        }
        
        context.method_44380();
    }

    /**
     * Rows that have children get a "v" or ">" marker at labelX and their text moves 10 px right.
     * That 10 px matches the toggle zone in handleFeatureClick and the width reduction in
     * createRowLayout.
     */
    private void renderLabel(class_332 context, RowLayout row) {
        int arrowX = row.labelX();
        int textX = row.labelX();
        if (hasChildren(row.option())) {
            context.method_51433(this.field_22793, expandedIds.contains(row.option().id()) ? "v" : ">", arrowX, row.top() + LABEL_PAD_Y, 0xFF9BC9FF, false);
            textX += 10;
        }
        int textY = row.top() + LABEL_PAD_Y;
        // Wrapped lines stack downward one font line height apart, starting LABEL_PAD_Y below the
        // row top.
        for (class_5481 line : row.labelLines()) {
            context.method_51430(this.field_22793, line, textX, textY, 0xFFFFFFFF, false);
            textY += this.field_22793.field_2000;
        }
    }

    /**
     * Chooses the widget by the normalized type. Any type not matched here, including "check", is
     * drawn as an ON/OFF toggle.
     */
    private void renderControl(class_332 context, RowLayout row) {
        GuiOption option = row.option();
        String type = FeatureRegistry.normalizedType(option);
        switch (type) {
            case "number" -> {
                // Centres the 14 px arrow boxes vertically; in a 24 px row they start 5 px below
                // the top.
                int controlY = row.top() + (row.height() - VALUE_BOX_HEIGHT) / 2;
                drawRoundedCard(context, row.leftArrowLeft(), controlY, row.leftArrowRight() - row.leftArrowLeft(), VALUE_BOX_HEIGHT, 0xAA1B3244);
                drawRoundedCard(context, row.rightArrowLeft(), controlY, row.rightArrowRight() - row.rightArrowLeft(), VALUE_BOX_HEIGHT, 0xAA1B3244);
                context.method_51433(this.field_22793, "<", row.leftArrowLeft() + 4, row.top() + LABEL_PAD_Y, 0xFFF0F5FA, false);
                String value = FeatureRegistry.displayValue(option);
                // The value is centred between the arrows, at controlLeft+70 for the standard
                // control width.
                int valueX = row.numberCenterX() - this.field_22793.method_1727(value) / 2;
                context.method_51433(this.field_22793, value, valueX, row.top() + LABEL_PAD_Y, 0xFFD7E0EA, false);
                context.method_51433(this.field_22793, ">", row.rightArrowLeft() + 4, row.top() + LABEL_PAD_Y, 0xFFF0F5FA, false);
            }
            case "slider" -> {
                int controlY = row.top() + (row.height() - VALUE_BOX_HEIGHT) / 2;
                drawRoundedCard(context, row.leftArrowLeft(), controlY, row.leftArrowRight() - row.leftArrowLeft(), VALUE_BOX_HEIGHT, 0xAA1B3244);
                drawRoundedCard(context, row.rightArrowLeft(), controlY, row.rightArrowRight() - row.rightArrowLeft(), VALUE_BOX_HEIGHT, 0xAA1B3244);
                context.method_51433(this.field_22793, "<", row.leftArrowLeft() + 4, row.top() + LABEL_PAD_Y, 0xFFF0F5FA, false);
                context.method_51433(this.field_22793, ">", row.rightArrowLeft() + 4, row.top() + LABEL_PAD_Y, 0xFFF0F5FA, false);

                // Slider bar background
                int barLeft = row.leftArrowRight() + 8;
                // The bar is inset 8 px from each 12 px arrow. In a 140 px control that leaves a
                // 100 px bar from controlLeft+20 to controlRight-20.
                int barRight = row.rightArrowLeft() - 8;
                int barY = row.top() + row.height() / 2;
                context.method_25294(barLeft, barY - 1, barRight, barY + 1, 0xFF4C5B69);
                
                // Draw knob
                double min = FeatureRegistry.sliderMin(option.id());
                double max = FeatureRegistry.sliderMax(option.id());
                double current = FeatureRegistry.numberValue(option.id());
                // If max is at or below min the ratio is 0 and the knob sits at the left. For min
                // 0, max 10 and value 2.5 the ratio is 0.25, so on a 100 px bar the knob is at
                // barLeft+25.
                double ratio = max <= min ? 0.0 : (current - min) / (max - min);
                int knobX = barLeft + (int) Math.round(Math.max(0.0, Math.min(1.0, ratio)) * Math.max(0, barRight - barLeft));
                context.method_25294(knobX - 2, barY - 4, knobX + 2, barY + 4, 0xFF4CB0FF);

                String value = FeatureRegistry.displayValue(option);
                int valueX = row.numberCenterX() - this.field_22793.method_1727(value) / 2;
                // The slider value is drawn 1 px above the row top, above the bar rather than on
                // the control line like the other types.
                context.method_51433(this.field_22793, value, valueX, row.top() - 1, 0xFFD7E0EA, false);
            }
            case "text" -> {
                String value = editingTextId != null && editingTextId.equals(option.id()) ? textBuffer + "_" : FeatureRegistry.displayValue(option);
                int boxTop = row.top() + 3;
                int boxBottom = row.bottom() - 3;
                drawRoundedCard(context, row.controlLeft(), boxTop, row.controlRight() - row.controlLeft(), boxBottom - boxTop, 0xAA1B3244);
                int textY = row.top() + LABEL_PAD_Y;
                // The lines come from the row layout, which createRowLayout built from the same
                // editing-or-stored value, so a long value makes the row taller.
                for (class_5481 line : row.valueLines()) {
                    context.method_51430(this.field_22793, line, row.controlLeft() + 4, textY, 0xFFD7E0EA, false);
                    textY += this.field_22793.field_2000;
                }
            }
            case "choice" -> {
                int controlY = row.top() + (row.height() - VALUE_BOX_HEIGHT) / 2;
                drawRoundedCard(context, row.leftArrowLeft(), controlY, row.leftArrowRight() - row.leftArrowLeft(), VALUE_BOX_HEIGHT, 0xAA1B3244);
                drawRoundedCard(context, row.rightArrowLeft(), controlY, row.rightArrowRight() - row.rightArrowLeft(), VALUE_BOX_HEIGHT, 0xAA1B3244);
                context.method_51433(this.field_22793, "<", row.leftArrowLeft() + 4, row.top() + LABEL_PAD_Y, 0xFFF0F5FA, false);
                context.method_51433(this.field_22793, ">", row.rightArrowLeft() + 4, row.top() + LABEL_PAD_Y, 0xFFF0F5FA, false);
                String value = FeatureRegistry.displayValue(option);
                int valueX = row.numberCenterX() - this.field_22793.method_1727(value) / 2;
                context.method_51433(this.field_22793, value, valueX, row.top() + LABEL_PAD_Y, 0xFFD7E0EA, false);
            }
            case "color" -> {
                int boxTop = row.top() + 3;
                int boxHeight = row.bottom() - row.top() - 6;
                drawRoundedCard(context, row.controlLeft(), boxTop, row.controlRight() - row.controlLeft(), boxHeight, 0xAA1B3244);
                // The swatch is the last 20 px of the box minus a 4 px margin, leaving the rest
                // for the value text.
                int swatchLeft = row.controlRight() - 20;
                // OR-ing in 0xFF000000 forces full alpha, so a colour value without alpha bits
                // still shows.
                context.method_25294(swatchLeft, boxTop + 3, row.controlRight() - 4, boxTop + boxHeight - 3, 0xFF000000 | FeatureRegistry.colorValue(option.id()));
                context.method_51433(this.field_22793, FeatureRegistry.displayValue(option), row.controlLeft() + 6, row.top() + LABEL_PAD_Y, 0xFFD7E0EA, false);
            }
            default -> {
                boolean enabled = FeatureRegistry.isEnabled(option.id());
                // The toggle pill starts 26 px into the control column and its ON or OFF text is
                // centred in the remaining width.
                int toggleLeft = row.controlLeft() + 26;
                drawRoundedCard(context, toggleLeft, row.top() + 4, row.controlRight() - toggleLeft, 16, enabled ? 0x8830764C : 0xAA1B3244);
                String state = enabled ? "ON" : "OFF";
                int stateX = toggleLeft + (row.controlRight() - toggleLeft - this.field_22793.method_1727(state)) / 2;
                context.method_51433(this.field_22793, state, stateX, row.top() + LABEL_PAD_Y, enabled ? 0xFF90F0A0 : 0xFFE6A16B, false);
            }
        }
    }

    /**
     * The box is 164x18 at panelX+298, panelY+6, and the click handler tests the same box. The
     * grey "Search..." placeholder appears only when the buffer is empty and the bar is unfocused.
     */
    private void renderSearchBar(class_332 context, int panelX, int panelY) {
        int searchWidth = 164;
        int searchX = panelX + PANEL_WIDTH - searchWidth - 98;
        int searchY = panelY + 6;
        drawRoundedCard(context, searchX, searchY, searchWidth, 18, searchFocused ? 0xCC284057 : 0xAA1B3244);
        String text = searchBuffer.isEmpty() && !searchFocused ? "Search..." : searchBuffer + (searchFocused ? "_" : "");
        context.method_51433(this.field_22793, text, searchX + 8, searchY + 5, searchBuffer.isEmpty() && !searchFocused ? 0xFF99A7B5 : 0xFFF0F5FA, false);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        int panelX = this.field_22789 / 2 - PANEL_WIDTH / 2;
        int panelY = this.field_22790 / 2 - PANEL_HEIGHT / 2;

        int tabY = panelY + 44;
        for (String tab : FeatureRegistry.mainTabs()) {
            if (click.comp_4798() >= panelX + 10 && click.comp_4798() <= panelX + LEFT_WIDTH - 10 && click.comp_4799() >= tabY && click.comp_4799() <= tabY + 22) {
                // Switching tabs ends any text edit and search focus and jumps to the top without
                // easing.
                selectedMainTab = tab;
                editingTextId = null;
                searchFocused = false;
                targetScrollOffset = 0.0;
                currentScrollOffset = 0.0;
                return true;
            }
            tabY += 28;
        }

        int searchWidth = 164;
        int searchX = panelX + PANEL_WIDTH - searchWidth - 98;
        int searchY = panelY + 6;
        if (click.comp_4798() >= searchX && click.comp_4798() <= searchX + searchWidth && click.comp_4799() >= searchY && click.comp_4799() <= searchY + 18) {
            searchFocused = true;
            editingTextId = null;
            return true;
        }
        // Reached for every click that misses the tabs and the search box, so search loses focus
        // even if the click lands on nothing.
        searchFocused = false;

        int rightX = panelX + LEFT_WIDTH + 12;
        // Only rows inside the visible (scissored) list area can be clicked
        int contentTop = panelY + 46;
        int contentBottom = panelY + PANEL_HEIGHT - 48;
        
        // The layout must be built from the same inputs as the last draw, or a click could land on
        // a different row than the one shown.
        List<RowLayout> allRows = rowLayouts(rightX, panelY + 46, filteredOptions(), 0);
        for (RowLayout row : allRows) {
            // Uses the same floored offset as renderFeatures so that drawn and clicked rows line
            // up.
            int adjustedTop = row.top() - (int)Math.floor(currentScrollOffset);
            int adjustedBottom = row.bottom() - (int)Math.floor(currentScrollOffset);
            if (click.comp_4798() >= rightX && click.comp_4798() <= rightX + RIGHT_WIDTH && click.comp_4799() >= adjustedTop && click.comp_4799() <= adjustedBottom
                    && click.comp_4799() >= contentTop && click.comp_4799() <= contentBottom) {
                // Hands on a row with draw-time vertical bounds, so handleFeatureClick sees the
                // same rectangle the user saw.
                RowLayout shiftedRow = new RowLayout(row.option(), row.indent(), adjustedTop, adjustedBottom, row.height(), row.labelX(), row.controlLeft(), row.controlRight(),
                    row.leftArrowLeft(), row.leftArrowRight(), row.rightArrowLeft(), row.rightArrowRight(), row.numberCenterX(), row.labelLines(), row.valueLines());
                handleFeatureClick(shiftedRow, click);
                return true;
            }
        }

        if (click.comp_4798() >= panelX + PANEL_WIDTH - 330 && click.comp_4798() <= panelX + PANEL_WIDTH - 204 && click.comp_4799() >= panelY + PANEL_HEIGHT - 38 && click.comp_4799() <= panelY + PANEL_HEIGHT - 14) {
            SeleniumClient.openEditGui();
            return true;
        }
        if (click.comp_4798() >= panelX + PANEL_WIDTH - 194 && click.comp_4798() <= panelX + PANEL_WIDTH - 94 && click.comp_4799() >= panelY + PANEL_HEIGHT - 38 && click.comp_4799() <= panelY + PANEL_HEIGHT - 14) {
            SeleniumClient.openTutorial();
            return true;
        }
        if (click.comp_4798() >= panelX + PANEL_WIDTH - 84 && click.comp_4798() <= panelX + PANEL_WIDTH - 12 && click.comp_4799() >= panelY + PANEL_HEIGHT - 38 && click.comp_4799() <= panelY + PANEL_HEIGHT - 14) {
            SeleniumClient.openHudEditor();
            return true;
        }

        return super.method_25402(click, doubleClick);
    }

    /**
     * The expand-marker zone is checked first. Rows without a control only react to that zone, and
     * any other click on them just ends text editing.
     */
    private void handleFeatureClick(RowLayout row, class_11909 click) {
        GuiOption option = row.option();
        if (hasChildren(option) && click.comp_4798() >= row.labelX() && click.comp_4798() <= row.labelX() + 10) {
            toggleExpanded(option.id());
            editingTextId = null;
            return;
        }
        if (!showsControl(row)) {
            editingTextId = null;
            return;
        }
        String type = FeatureRegistry.normalizedType(option);
        switch (type) {
            case "number" -> {
                // For numbers, a click between the arrows changes nothing; it only ends text
                // editing.
                if (click.comp_4798() >= row.leftArrowLeft() && click.comp_4798() <= row.leftArrowRight()) {
                    FeatureRegistry.adjustNumber(option.id(), -1.0);
                } else if (click.comp_4798() >= row.rightArrowLeft() && click.comp_4798() <= row.rightArrowRight()) {
                    FeatureRegistry.adjustNumber(option.id(), 1.0);
                }
                editingTextId = null;
            }
            case "slider" -> {
                if (click.comp_4798() >= row.leftArrowLeft() && click.comp_4798() <= row.leftArrowRight()) {
                    FeatureRegistry.adjustNumber(option.id(), -1.0);
                } else if (click.comp_4798() >= row.rightArrowLeft() && click.comp_4798() <= row.rightArrowRight()) {
                    FeatureRegistry.adjustNumber(option.id(), 1.0);
                } else if (click.comp_4798() > row.leftArrowRight() && click.comp_4798() < row.rightArrowLeft()) {
                    // Click on the bar: set value directly and start dragging
                    int barLeft = row.leftArrowRight() + 8;
                    int barRight = row.rightArrowLeft() - 8;
                    if (barRight > barLeft) {
                        // Passes a fraction of the bar, not a value; e.g. a click 40 px into a 100
                        // px bar sends 0.4. The click test is strictly between the arrows while
                        // the bar sits 8 px further in, so a click in that gap yields a ratio
                        // below 0 or above 1.
                        double ratio = (click.comp_4798() - barLeft) / (barRight - barLeft);
                        FeatureRegistry.setSliderValue(option.id(), ratio);
                    }
                    // The drag starts even when the bar has no width; the drag handler then sends
                    // a ratio of 0.
                    draggingSliderId = option.id();
                    dragStartX = click.comp_4798();
                    dragStartValue = FeatureRegistry.numberValue(option.id());
                    dragBarLeft = barLeft;
                    dragBarRight = barRight;
                }
                editingTextId = null;
            }
            case "text" -> {
                // Starts an edit seeded with the stored text. Clicking the same row again reseeds
                // the buffer and drops any typed characters.
                editingTextId = option.id();
                textBuffer.setLength(0);
                textBuffer.append(FeatureRegistry.textValue(option.id()));
            }
            case "choice" -> {
                if (click.comp_4798() >= row.leftArrowLeft() && click.comp_4798() <= row.leftArrowRight()) {
                    FeatureRegistry.cycleChoice(option.id(), -1);
                } else {
                    FeatureRegistry.cycleChoice(option.id(), 1);
                }
                editingTextId = null;
            }
            case "color" -> {
                // Opens the picker with this screen as its parent.
                class_310.method_1551().method_1507(new ColorPickerScreen(this, option.id()));
                editingTextId = null;
            }
            default -> {
                // For toggles, any click on the row outside the expand marker flips the option.
                FeatureRegistry.toggle(option.id());
                editingTextId = null;
            }
        }
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (draggingSliderId != null) {
            GuiOption option = FeatureRegistry.findOption(draggingSliderId);
            if (option != null && "slider".equals(FeatureRegistry.normalizedType(option))) {
                double ratio = dragBarRight > dragBarLeft
                    ? Math.max(0.0, Math.min(1.0, (click.comp_4798() - dragBarLeft) / (dragBarRight - dragBarLeft)))
                    : 0.0;
                FeatureRegistry.setSliderValue(draggingSliderId, ratio);
            }
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Any release ends a slider drag, whatever the button or the pointer position.
        draggingSliderId = null;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel unit moves 12 px, and a positive vertical amount moves toward the top. The
        // clamp uses maxScroll from the last draw, and easing happens there too.
        targetScrollOffset -= verticalAmount * 12.0;
        targetScrollOffset = Math.max(0.0, Math.min(targetScrollOffset, maxScroll));
        return true;
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (editingTextId == null) {
            if (searchFocused && input.method_74227()) {
                searchBuffer.appendCodePoint(input.comp_4793());
                // A new query changes the filtered list, so the scroll jumps straight to the top.
                targetScrollOffset = 0.0;
                currentScrollOffset = 0.0;
                return true;
            }
            return super.method_25400(input);
        }
        if (input.method_74227()) {
            textBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        // Escape unwinds one level per press: first the text edit, discarding the buffer, then
        // search focus, then the screen closes.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            if (editingTextId != null) {
                editingTextId = null;
                return true;
            }
            if (searchFocused) {
                searchFocused = false;
                return true;
            }
            method_25419();
            return true;
        }
        if (editingTextId != null && keyInput.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !textBuffer.isEmpty()) {
            textBuffer.deleteCharAt(textBuffer.length() - 1);
            return true;
        }
        if (searchFocused && keyInput.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !searchBuffer.isEmpty()) {
            searchBuffer.deleteCharAt(searchBuffer.length() - 1);
            targetScrollOffset = 0.0;
            currentScrollOffset = 0.0;
            return true;
        }
        // Enter is the only path that writes the edited text to FeatureRegistry.
        if (editingTextId != null && keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            FeatureRegistry.setText(editingTextId, textBuffer.toString());
            editingTextId = null;
            return true;
        }
        return super.method_25404(keyInput);
    }

    @Override
    public void method_25419() {
        // Closing returns to the parent screen that was passed to the constructor.
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Flattens the option tree depth-first into draw order, with each option followed by its
     * expanded descendants.
     */
    private List<RowLayout> rowLayouts(int rightX, int startY, List<GuiOption> options, int indent) {
        List<RowLayout> rows = new ArrayList<>();
        appendRows(rows, rightX, startY, options, indent);
        return rows;
    }

    /**
     * Returns the next free y position; a null option list adds nothing and leaves y unchanged.
     */
    private int appendRows(List<RowLayout> rows, int rightX, int y, List<GuiOption> options, int indent) {
        if (options == null) return y;
        for (GuiOption option : options) {
            RowLayout row = createRowLayout(option, indent, rightX, y);
            rows.add(row);
            y = row.bottom() + ROW_GAP;
            if (expandedIds.contains(option.id())) {
                // Children are laid out only while their parent's id is expanded, one TREE_STEP
                // further in.
                y = appendRows(rows, rightX, y, option.children(), indent + 1);
            }
        }
        return y;
    }

    private RowLayout createRowLayout(GuiOption option, int indent, int rightX, int top) {
        // Example: at indent 1, labelX is rightX+30 and controlLeft is rightX+222, so labelWidth
        // is 222-30-10 = 182, or 172 when the option has children. It never drops below 40.
        int labelX = rightX + LABEL_PAD_X + indent * TREE_STEP;
        int controlLeft = rightX + RIGHT_WIDTH - CONTROL_WIDTH - 8;
        int controlRight = rightX + RIGHT_WIDTH - 8;
        int labelWidth = Math.max(40, controlLeft - labelX - 10 - (hasChildren(option) ? 10 : 0));
        List<class_5481> labelLines = wrapText(optionLabel(option), labelWidth);
        List<class_5481> valueLines = List.of();
        // Only text options that show a control get value lines, and the row height covers
        // whichever of label or value wraps more.
        if (option.renderType() && "text".equals(FeatureRegistry.normalizedType(option))) {
            String value = editingTextId != null && editingTextId.equals(option.id()) ? textBuffer + "_" : FeatureRegistry.displayValue(option);
            valueLines = wrapText(value, Math.max(30, controlRight - controlLeft - 8));
        }
        int contentLines = Math.max(labelLines.size(), valueLines.size());
        // With 3 label lines the height is max(24, 14 + 3 font line heights).
        int height = Math.max(BASE_ROW_HEIGHT, LABEL_PAD_Y * 2 + contentLines * this.field_22793.field_2000);
        int leftArrowLeft = controlLeft;
        int leftArrowRight = leftArrowLeft + 12;
        int rightArrowRight = controlRight;
        int rightArrowLeft = rightArrowRight - 12;
        // The midpoint between the inner arrow edges, controlLeft+12 and controlRight-12, which is
        // controlLeft+70.
        int numberCenterX = (leftArrowRight + rightArrowLeft) / 2;
        return new RowLayout(option, indent, top, top + height, height, labelX, controlLeft, controlRight, leftArrowLeft, leftArrowRight,
            rightArrowLeft, rightArrowRight, numberCenterX, labelLines, valueLines);
    }

    private List<class_5481> wrapText(String value, int maxWidth) {
        List<class_5481> wrapped = this.field_22793.method_1728(class_2561.method_43470(value == null ? "" : value), maxWidth);
        // A null value becomes empty, and an empty wrap result becomes one empty line, so every
        // row has at least one line.
        return wrapped.isEmpty() ? List.of(class_2561.method_43473().method_30937()) : wrapped;
    }

    private List<GuiOption> filteredOptions() {
        List<GuiOption> options = FeatureRegistry.featuresForMainTab(selectedMainTab);
        // The query is trimmed and lowercased; when it is empty the registry list is returned as
        // is, without copying.
        String query = searchBuffer.toString().trim().toLowerCase();
        if (query.isEmpty()) {
            return options;
        }
        return filterOptions(options, query);
    }

    /**
     * Keeps an option when its label, id or displayed value contains the query case-insensitively,
     * or when any descendant does. Each kept option is copied with only its matching children, so
     * under a matching parent its non-matching children disappear.
     */
    private List<GuiOption> filterOptions(List<GuiOption> options, String query) {
        List<GuiOption> filtered = new ArrayList<>();
        if (options == null) return filtered;
        for (GuiOption option : options) {
            List<GuiOption> filteredChildren = filterOptions(option.children(), query);
            boolean matches = optionLabel(option).toLowerCase().contains(query) || option.id().toLowerCase().contains(query) || FeatureRegistry.displayValue(option).toLowerCase().contains(query);
            if (matches || !filteredChildren.isEmpty()) {
                filtered.add(new GuiOption(option.id(), option.label(), option.main_tab(), option.type(), option.renderType(), option.defaultValue(), option.meta(), option.hud(), option.subSettings(), option.externalKey(), option.allowHudEdits(), option.allowGuiAdd(), option.allowGuiEdit(), option.allowHiding(), option.hidden(), filteredChildren));
            }
        }
        return filtered;
    }

    private void drawRoundedCard(class_332 context, int x, int y, int width, int height, int color) {
        // Two overlapping rectangles, each cut 2 px at the ends, leave the four 2x2 corners
        // unpainted.
        context.method_25294(x + 2, y, x + width - 2, y + height, color);
        context.method_25294(x, y + 2, x + width, y + height - 2, color);
    }

    private void toggleExpanded(String id) {
        // Set.add returns false when the id is already present, so a second call collapses the
        // row.
        if (!expandedIds.add(id)) {
            expandedIds.remove(id);
        }
    }

    /**
     * The option's renderType flag decides whether the row has a control; rows without it show
     * only a label and marker.
     */
    private static boolean showsControl(RowLayout row) {
        return row.option().renderType();
    }

    private static boolean hasChildren(GuiOption option) {
        return option.children() != null && !option.children().isEmpty();
    }

    private static String optionLabel(GuiOption option) {
        // Falls back to the id when the label is null or blank, for display and for search
        // matching alike.
        return option.label() == null || option.label().isBlank() ? option.id() : option.label();
    }

    /**
     * Holds absolute coordinates for one row. Top and bottom are unscrolled when built and are
     * replaced with scrolled values when the row is drawn or clicked.
     */
    private record RowLayout(GuiOption option, int indent, int top, int bottom, int height, int labelX, int controlLeft, int controlRight,
                             int leftArrowLeft, int leftArrowRight, int rightArrowLeft, int rightArrowRight, int numberCenterX,
                             List<class_5481> labelLines, List<class_5481> valueLines) {
    }
}
