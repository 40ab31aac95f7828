/*
 * Shows a centred panel for adding a new setting, or editing, deleting and hiding an existing one,
 * and stores the result through FeatureRegistry. A setting has a name, one of six types,
 * shown/hidden rendering, a default value, optional type-specific meta (slider bounds or choice
 * options), and HUD and sub-setting flags. Drawing and click handling compute the same panel
 * geometry from panelHeight() and rowY(), so the rows that depend on the type line up in both.
 * Keyboard focus is an integer that selects which StringBuilder receives typed characters and
 * backspaces. Every way out (cancel, escape, submit, delete, hide) returns to the parent
 * EditGuiScreen.
 */
package com.selenium.gui;

import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Holds its form state in mutable fields and has no separate model, so the draw code reads the
 * same fields the input handlers change.
 */
public final class AddSettingScreen extends class_437 {
    /**
     * Order matters: typeIndex indexes this array, the dropdown lists entries in this order, and
     * loadOption finds an index by matching these strings.
     */
    private static final String[] TYPES = {"check", "number", "text", "color", "slider", "choice"};
    /**
     * Both are x offsets from panelX; with the 420-wide panel, 12 on the left and 408 on the right
     * leave a 12-pixel margin on each side.
     */
    private static final int FIELD_LEFT = 12;
    private static final int FIELD_RIGHT = 408;

    /**
     * The screen to return to on close; it is also told which main tab to select.
     */
    private final EditGuiScreen parent;
    private final String mainTab;
    private final String parentId;
    /**
     * Null when adding; otherwise the id of the option being edited, which enables the Save label,
     * the Delete/Hide row and the taller panel.
     */
    private final String editingId;
    private final boolean hiddenEditor;
    /**
     * Both flags are true for a new option and copy the option's own flags when editing;
     * allowGuiEdit false blocks Save, Delete and all field clicks.
     */
    private final boolean allowGuiEdit;
    private final boolean allowHiding;
    /**
     * Each type keeps its own default buffer, so switching type in the dropdown keeps what was
     * typed for the other types and currentDefaultValue picks the one that matches.
     */
    private final StringBuilder nameBuffer = new StringBuilder();
    private final StringBuilder numberDefaultBuffer = new StringBuilder();
    private final StringBuilder textDefaultBuffer = new StringBuilder();
    private final StringBuilder colorDefaultBuffer = new StringBuilder();
    private final StringBuilder sliderDefaultBuffer = new StringBuilder();
    private final StringBuilder sliderMinBuffer = new StringBuilder();
    private final StringBuilder sliderMaxBuffer = new StringBuilder();
    private final StringBuilder sliderStepBuffer = new StringBuilder();
    private final StringBuilder choiceDefaultBuffer = new StringBuilder();
    private final StringBuilder choiceOptionsBuffer = new StringBuilder();
    // 0 = none, 1 = name, 2 = default value, 3-5 = slider min/max/step, 6 = choice options
    private int activeTextField;
    /**
     * Starts at 0, so a new setting begins as "check".
     */
    private int typeIndex;
    /**
     * While open, dropdown rows take priority over the field rows they overlap when a click is
     * handled.
     */
    private boolean typeDropdownOpen;
    private boolean renderType = true;
    /**
     * Holds the default for the "check" type, which is toggled by clicking instead of typed.
     */
    private boolean checkDefaultValue;
    private boolean hud;
    private boolean subSettings;

    /**
     * Opens the editor in add mode; a non-null parentId makes the new option a sub setting of that
     * id.
     */
    public AddSettingScreen(EditGuiScreen parent, String mainTab, String parentId) {
        this(parent, mainTab, parentId, null, false);
    }

    /**
     * option null means add mode, otherwise edit mode; hiddenEditor says the option is hidden now,
     * which makes the second action button read Unhide and flips the flag on click.
     */
    public AddSettingScreen(EditGuiScreen parent, String mainTab, String parentId, GuiOption option, boolean hiddenEditor) {
        // Title choice: no option and no parentId gives "Add Setting", no option with a parentId
        // gives "Add Sub Setting", and any option gives "Edit Setting".
        super(class_2561.method_43470(option == null ? parentId == null ? "Add Setting" : "Add Sub Setting" : "Edit Setting"));
        this.parent = parent;
        this.mainTab = mainTab;
        this.parentId = parentId;
        this.editingId = option == null ? null : option.id();
        this.hiddenEditor = hiddenEditor;
        this.allowGuiEdit = option == null || option.allowGuiEdit();
        this.allowHiding = option == null || option.allowHiding();
        // Makes the parent show the target tab already, so it is on that tab when this screen
        // closes by any route.
        if (mainTab != null) {
            parent.selectMainTab(mainTab);
        }
        // Loading runs last, after editingId and the permission flags are set.
        if (option != null) {
            loadOption(option);
        }
    }

    /**
     * Draws a dimming backdrop, the panel and header, the fixed rows, the rows for the current
     * type, the toggles, the open dropdown, and the buttons, in that order, so later parts paint
     * over earlier ones.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0060A10);
        int panelWidth = 420;
        // Height depends on the current type and on edit mode, so it is recomputed each frame;
        // changing the type resizes and re-centres the panel at once.
        int panelHeight = panelHeight();
        int panelX = this.field_22789 / 2 - panelWidth / 2;
        int panelY = this.field_22790 / 2 - panelHeight / 2;
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xE011141A);
        context.method_25294(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + 28, 0xE028313B);
        context.method_51439(this.field_22793, this.field_22785, panelX + 12, panelY + 10, 0xFFF4F7FB, false);

        // The name field shows no caret when the option is locked, even if it has focus.
        drawField(context, panelX, panelY + rowY(0), "Name", nameBuffer.toString(), allowGuiEdit && activeTextField == 1, true);
        drawDropdownField(context, panelX, panelY + rowY(1), "Type", TYPES[typeIndex], true);
        drawToggleField(context, panelX, panelY + rowY(2), "Render Type", renderType, "Shown", "Hidden");
        drawDefaultField(context, panelX, panelY + rowY(3));
        // Rows 0-3 are fixed; slider adds rows 4-6 and choice adds row 4, so Hud Display lands on
        // row 7, 5 or 4, the same indices hudRowIndex() gives the click code.
        int nextRow = 4;
        if ("slider".equals(currentType())) {
            drawField(context, panelX, panelY + rowY(nextRow++), "Min Value", sliderMinBuffer.toString(), activeTextField == 3, true);
            drawField(context, panelX, panelY + rowY(nextRow++), "Max Value", sliderMaxBuffer.toString(), activeTextField == 4, true);
            drawField(context, panelX, panelY + rowY(nextRow++), "Step", sliderStepBuffer.toString(), activeTextField == 5, true);
        } else if ("choice".equals(currentType())) {
            drawField(context, panelX, panelY + rowY(nextRow++), "Options", choiceOptionsBuffer.toString(), activeTextField == 6, true);
            // The hint sits above row 4, where the Options field is always drawn for choice, at
            // rowY(4) - 10 = 142 below the panel top.
            context.method_51433(this.field_22793, "Comma separated", panelX + 314, panelY + rowY(4) - 10, 0xFF99A7B5, false);
        }
        drawToggleField(context, panelX, panelY + rowY(nextRow++), "Hud Display", hud, "True", "False");
        drawToggleField(context, panelX, panelY + rowY(nextRow), "Sub Settings", subSettings, "True", "False");
        // The lock notice goes 8 pixels above the Delete/Hide row.
        if (editingId != null && !allowGuiEdit) {
            context.method_51433(this.field_22793, "This setting is locked by the mod that registered it.", panelX + 12, actionY(panelY) - 8, 0xFFE6A16B, false);
        }

        // rowY(1) + 20 = 88, so the list opens directly under the Type field; six 18-pixel rows
        // reach 196 and cover rows 2-5, and it is drawn after them so it stays on top.
        if (typeDropdownOpen) {
            drawTypeDropdown(context, panelX, panelY + 88);
        }

        // Add/Save and Cancel sit 14 to 34 pixels above the panel bottom; method_25402 tests the
        // same rectangles.
        context.method_25294(panelX + 12, panelY + panelHeight - 34, panelX + 160, panelY + panelHeight - 14, 0xAA1B3244);
        context.method_51433(this.field_22793, editingId == null ? "Add" : "Save", panelX + 74, panelY + panelHeight - 28, !allowGuiEdit && editingId != null ? 0xFF7F8A94 : 0xFFF0F5FA, false);
        context.method_25294(panelX + panelWidth - 160, panelY + panelHeight - 34, panelX + panelWidth - 12, panelY + panelHeight - 14, 0xAA1B3244);
        context.method_51433(this.field_22793, "Cancel", panelX + panelWidth - 106, panelY + panelHeight - 28, 0xFFF0F5FA, false);
        // The Delete/Hide row exists only when editing, which is why edit mode adds 26 pixels to
        // the panel height.
        if (editingId != null) {
            int actionY = actionY(panelY);
            context.method_25294(panelX + 12, actionY, panelX + 198, actionY + 20, allowGuiEdit ? 0xAA8E2323 : 0x665A2A2A);
            context.method_51433(this.field_22793, "Delete", panelX + 92, actionY + 6, allowGuiEdit ? 0xFFFFFFFF : 0xFF7F8A94, false);
            context.method_25294(panelX + 210, actionY, panelX + 396, actionY + 20, allowHiding ? 0xAA5C4A1B : 0x6650412A);
            context.method_51433(this.field_22793, hiddenEditor ? "Unhide" : "Hide", panelX + 288, actionY + 6, allowHiding ? 0xFFFFFFFF : 0xFF7F8A94, false);
        }
        // The superclass draw runs last, after the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Repeats the layout math from method_25394 and tests the buttons, then the dropdown, then
     * each row from top to bottom; the first hit wins and returns true, and most hits close the
     * dropdown and change focus.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        int panelWidth = 420;
        int panelHeight = panelHeight();
        int panelX = this.field_22789 / 2 - panelWidth / 2;
        int panelY = this.field_22790 / 2 - panelHeight / 2;
        // Add/Save works in add mode or when editing is allowed; a click on the button is consumed
        // even when it does nothing.
        if (inside(click, panelX + 12, panelY + panelHeight - 34, panelX + 160, panelY + panelHeight - 14)) {
            if (editingId == null || allowGuiEdit) {
                submit();
            }
            return true;
        }
        if (inside(click, panelX + panelWidth - 160, panelY + panelHeight - 34, panelX + panelWidth - 12, panelY + panelHeight - 14)) {
            this.method_25419();
            return true;
        }
        // Delete and Hide each close the screen after the registry call, so the parent is shown
        // again without a reopen.
        if (editingId != null) {
            int actionY = actionY(panelY);
            if (allowGuiEdit && inside(click, panelX + 12, actionY, panelX + 198, actionY + 20)) {
                FeatureRegistry.deleteOption(editingId);
                this.method_25419();
                return true;
            }
            if (allowHiding && inside(click, panelX + 210, actionY, panelX + 396, actionY + 20)) {
                FeatureRegistry.setHidden(editingId, !hiddenEditor);
                this.method_25419();
                return true;
            }
        }
        // A locked option ignores all field clicks; only the buttons above respond.
        if (editingId != null && !allowGuiEdit) {
            return super.method_25402(click, doubleClick);
        }
        // Checked before the field rows because the open list covers rows 2-5; choosing a type
        // resets focus and fills empty defaults for the new type.
        if (typeDropdownOpen) {
            for (int i = 0; i < TYPES.length; i++) {
                int top = panelY + 88 + i * 18;
                if (inside(click, panelX + 12, top, panelX + FIELD_RIGHT, top + 18)) {
                    typeIndex = i;
                    typeDropdownOpen = false;
                    activeTextField = 0;
                    ensureTypeDefaults();
                    return true;
                }
            }
        }
        // Each row's hit box is its 20-pixel field box from rowY(i) down; the label drawn 10
        // pixels above it is not clickable.
        if (inside(click, panelX + FIELD_LEFT, panelY + rowY(0), panelX + FIELD_RIGHT, panelY + rowY(0) + 20)) {
            activeTextField = 1;
            typeDropdownOpen = false;
            return true;
        }
        if (inside(click, panelX + FIELD_LEFT, panelY + rowY(1), panelX + FIELD_RIGHT, panelY + rowY(1) + 20)) {
            typeDropdownOpen = !typeDropdownOpen;
            activeTextField = 0;
            return true;
        }
        if (inside(click, panelX + FIELD_LEFT, panelY + rowY(2), panelX + FIELD_RIGHT, panelY + rowY(2) + 20)) {
            renderType = !renderType;
            typeDropdownOpen = false;
            activeTextField = 0;
            return true;
        }
        // For "check" the default row acts as a toggle and takes focus away; for other types it
        // focuses field 2, whose buffer depends on the type.
        if (inside(click, panelX + FIELD_LEFT, panelY + rowY(3), panelX + FIELD_RIGHT, panelY + rowY(3) + 20)) {
            typeDropdownOpen = false;
            if ("check".equals(currentType())) {
                checkDefaultValue = !checkDefaultValue;
                activeTextField = 0;
            } else {
                activeTextField = 2;
            }
            return true;
        }
        // These rows exist only for slider and choice, matching the extra rows drawn for those
        // types.
        if ("slider".equals(currentType())) {
            if (inside(click, panelX + FIELD_LEFT, panelY + rowY(4), panelX + FIELD_RIGHT, panelY + rowY(4) + 20)) {
                activeTextField = 3;
                typeDropdownOpen = false;
                return true;
            }
            if (inside(click, panelX + FIELD_LEFT, panelY + rowY(5), panelX + FIELD_RIGHT, panelY + rowY(5) + 20)) {
                activeTextField = 4;
                typeDropdownOpen = false;
                return true;
            }
            if (inside(click, panelX + FIELD_LEFT, panelY + rowY(6), panelX + FIELD_RIGHT, panelY + rowY(6) + 20)) {
                activeTextField = 5;
                typeDropdownOpen = false;
                return true;
            }
        } else if ("choice".equals(currentType())) {
            if (inside(click, panelX + FIELD_LEFT, panelY + rowY(4), panelX + FIELD_RIGHT, panelY + rowY(4) + 20)) {
                activeTextField = 6;
                typeDropdownOpen = false;
                return true;
            }
        }
        // The toggle rows move with the type; for example slider puts Hud Display at rowY(7) = 236
        // and Sub Settings at rowY(8) = 264.
        int hudRow = hudRowIndex();
        int subRow = hudRow + 1;
        if (inside(click, panelX + FIELD_LEFT, panelY + rowY(hudRow), panelX + FIELD_RIGHT, panelY + rowY(hudRow) + 20)) {
            hud = !hud;
            typeDropdownOpen = false;
            activeTextField = 0;
            return true;
        }
        if (inside(click, panelX + FIELD_LEFT, panelY + rowY(subRow), panelX + FIELD_RIGHT, panelY + rowY(subRow) + 20)) {
            subSettings = !subSettings;
            typeDropdownOpen = false;
            activeTextField = 0;
            return true;
        }
        // A click outside every control closes the dropdown before the superclass handles it.
        typeDropdownOpen = false;
        return super.method_25402(click, doubleClick);
    }

    /**
     * Sends a typed code point to the focused buffer; name, default (in appendDefaultChar) and
     * choice options take it, while slider min, max and step take only number characters and pass
     * others to the superclass.
     */
    @Override
    public boolean method_25400(class_11905 input) {
        // When method_74227() is false nothing is appended and the superclass handles the input.
        if (!input.method_74227()) {
            return super.method_25400(input);
        }
        if (activeTextField == 1) {
            nameBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        // Any character is consumed here even if the type filter rejects it.
        if (activeTextField == 2) {
            return appendDefaultChar(input.comp_4793());
        }
        if (activeTextField == 3 && isNumberChar(input.comp_4793())) {
            sliderMinBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        if (activeTextField == 4 && isNumberChar(input.comp_4793())) {
            sliderMaxBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        if (activeTextField == 5 && isNumberChar(input.comp_4793())) {
            sliderStepBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        // Options are free text; they are stored as typed.
        if (activeTextField == 6) {
            choiceOptionsBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        return super.method_25400(input);
    }

    /**
     * Escape closes without saving; Enter first closes an open dropdown and only submits on a
     * second press; Tab moves focus; Backspace edits the focused field.
     */
    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            this.method_25419();
            return true;
        }
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            if (typeDropdownOpen) {
                typeDropdownOpen = false;
                return true;
            }
            if (editingId == null || allowGuiEdit) {
                submit();
            }
            return true;
        }
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_TAB) {
            activeTextField = nextField(activeTextField);
            typeDropdownOpen = false;
            return true;
        }
        // When no field has focus or the focused buffer is empty, the key goes to the superclass.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_BACKSPACE) {
            return backspaceActiveField() || super.method_25404(keyInput);
        }
        return super.method_25404(keyInput);
    }

    /**
     * Saves the form, re-selects the tab in the parent and closes; on a blocked save the screen
     * stays open with nothing stored.
     */
    private void submit() {
        // A blank name, such as only spaces, blocks saving, as does a null mainTab; the name is
        // stored untrimmed.
        if (mainTab == null || nameBuffer.toString().trim().isEmpty()) {
            return;
        }
        if (editingId == null) {
            FeatureRegistry.addOption(mainTab, parentId, nameBuffer.toString(), currentType(), renderType, currentDefaultValue(), currentMeta(), hud, subSettings);
        } else {
            FeatureRegistry.updateOption(editingId, nameBuffer.toString(), currentType(), renderType, currentDefaultValue(), currentMeta(), hud, subSettings);
        }
        // Re-selects the tab after the registry change and before returning to the parent.
        parent.selectMainTab(mainTab);
        this.method_25419();
    }

    /**
     * Fills the form from an existing option; a blank or null label falls back to the id, and the
     * default goes into the buffer for its type.
     */
    private void loadOption(GuiOption option) {
        nameBuffer.append(option.label() == null || option.label().isBlank() ? option.id() : option.label());
        renderType = option.renderType();
        hud = option.hud();
        subSettings = option.subSettings();
        // If the normalized type matches none of TYPES, typeIndex keeps 0 while the switch below
        // still puts the default in the text buffer.
        String type = FeatureRegistry.normalizedType(option);
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                typeIndex = i;
                break;
            }
        }
        // Missing values get placeholders; for example a slider with null meta loads min 0, max
        // 100 and step 1, and a check default counts as true only when it is a Boolean true.
        switch (type) {
            case "check" -> checkDefaultValue = option.defaultValue() instanceof Boolean value && value;
            case "number" -> numberDefaultBuffer.append(option.defaultValue() == null ? "" : String.valueOf(option.defaultValue()));
            case "color" -> colorDefaultBuffer.append(option.defaultValue() == null ? "#FFFFFF" : String.valueOf(option.defaultValue()));
            case "slider" -> {
                sliderDefaultBuffer.append(option.defaultValue() == null ? "0" : String.valueOf(option.defaultValue()));
                sliderMinBuffer.append(option.meta() == null ? "0" : option.meta().getOrDefault("min", "0"));
                sliderMaxBuffer.append(option.meta() == null ? "100" : option.meta().getOrDefault("max", "100"));
                sliderStepBuffer.append(option.meta() == null ? "1" : option.meta().getOrDefault("step", "1"));
            }
            case "choice" -> {
                choiceDefaultBuffer.append(option.defaultValue() == null ? "" : String.valueOf(option.defaultValue()));
                choiceOptionsBuffer.append(option.meta() == null ? "" : option.meta().getOrDefault("options", ""));
            }
            default -> textDefaultBuffer.append(option.defaultValue() == null ? "" : String.valueOf(option.defaultValue()));
        }
        // Fills any buffer that is still empty for the loaded type, for example a choice with no
        // stored options.
        ensureTypeDefaults();
    }

    /**
     * Draws a label (with " *" when required), a 20-pixel box that is brighter when active, and
     * the value with a trailing underscore as the caret.
     */
    private void drawField(class_332 context, int panelX, int y, String label, String value, boolean active, boolean required) {
        context.method_51433(this.field_22793, required ? label + " *" : label, panelX + 12, y - 10, 0xFFD7E0EA, false);
        context.method_25294(panelX + 12, y, panelX + FIELD_RIGHT, y + 20, active ? 0xCC284057 : 0xAA1B3244);
        context.method_51433(this.field_22793, value + (active ? "_" : ""), panelX + 18, y + 6, 0xFFF0F5FA, false);
    }

    /**
     * Same box as a text field, with an arrow at the right that flips while the list is open.
     */
    private void drawDropdownField(class_332 context, int panelX, int y, String label, String value, boolean required) {
        context.method_51433(this.field_22793, required ? label + " *" : label, panelX + 12, y - 10, 0xFFD7E0EA, false);
        context.method_25294(panelX + 12, y, panelX + FIELD_RIGHT, y + 20, 0xAA1B3244);
        context.method_51433(this.field_22793, value, panelX + 18, y + 6, 0xFFF0F5FA, false);
        context.method_51433(this.field_22793, typeDropdownOpen ? "^" : "v", panelX + FIELD_RIGHT - 14, y + 6, 0xFFF0F5FA, false);
    }

    /**
     * Shows onText or offText in a colour chosen by the value, plus a fixed hint; clicks toggle
     * the value in method_25402.
     */
    private void drawToggleField(class_332 context, int panelX, int y, String label, boolean value, String onText, String offText) {
        context.method_51433(this.field_22793, label, panelX + 12, y - 10, 0xFFD7E0EA, false);
        context.method_25294(panelX + 12, y, panelX + FIELD_RIGHT, y + 20, 0xAA1B3244);
        String rendered = value ? onText : offText;
        int color = value ? 0xFF90F0A0 : 0xFFE6A16B;
        context.method_51433(this.field_22793, rendered, panelX + 18, y + 6, color, false);
        context.method_51433(this.field_22793, "Click to toggle", panelX + 98, y + 6, 0xFFB6C8D8, false);
    }

    /**
     * For "check" the default is a toggle; for other types it shows the matching buffer, with
     * hints for numeric and colour input.
     */
    private void drawDefaultField(class_332 context, int panelX, int y) {
        String type = currentType();
        if ("check".equals(type)) {
            drawToggleField(context, panelX, y, "Default Value", checkDefaultValue, "True", "False");
            return;
        }
        // This switch must pick the same buffer as currentDefaultValue and backspaceActiveField,
        // or the shown, edited and saved defaults would differ.
        String value = switch (type) {
            case "number" -> numberDefaultBuffer.toString();
            case "color" -> colorDefaultBuffer.toString();
            case "slider" -> sliderDefaultBuffer.toString();
            case "choice" -> choiceDefaultBuffer.toString();
            default -> textDefaultBuffer.toString();
        };
        drawField(context, panelX, y, "Default Value", value, activeTextField == 2, false);
        if ("number".equals(type) || "slider".equals(type)) {
            context.method_51433(this.field_22793, "Numbers only", panelX + 304, y - 10, 0xFF99A7B5, false);
        } else if ("color".equals(type)) {
            context.method_51433(this.field_22793, "#RRGGBB", panelX + 330, y - 10, 0xFF99A7B5, false);
        }
    }

    /**
     * Rows are 18 pixels tall at the same x span as the fields; the current type is highlighted.
     */
    private void drawTypeDropdown(class_332 context, int panelX, int top) {
        for (int i = 0; i < TYPES.length; i++) {
            int rowTop = top + i * 18;
            context.method_25294(panelX + 12, rowTop, panelX + FIELD_RIGHT, rowTop + 18, i == typeIndex ? 0xCC284057 : 0xAA1B3244);
            context.method_51433(this.field_22793, TYPES[i], panelX + 18, rowTop + 5, 0xFFF0F5FA, false);
        }
    }

    private String currentType() {
        return TYPES[typeIndex];
    }

    /**
     * Returns the default as a string for every type; check becomes "true" or "false".
     */
    private String currentDefaultValue() {
        return switch (currentType()) {
            case "check" -> Boolean.toString(checkDefaultValue);
            case "number" -> numberDefaultBuffer.toString();
            case "color" -> colorDefaultBuffer.toString();
            case "slider" -> sliderDefaultBuffer.toString();
            case "choice" -> choiceDefaultBuffer.toString();
            default -> textDefaultBuffer.toString();
        };
    }

    /**
     * Builds a new insertion-ordered map each call: slider gives min, max and step, choice gives
     * options, and the other types give an empty map.
     */
    private Map<String, String> currentMeta() {
        Map<String, String> meta = new LinkedHashMap<>();
        if ("slider".equals(currentType())) {
            meta.put("min", sliderMinBuffer.toString());
            meta.put("max", sliderMaxBuffer.toString());
            meta.put("step", sliderStepBuffer.toString());
        } else if ("choice".equals(currentType())) {
            meta.put("options", choiceOptionsBuffer.toString());
        }
        return meta;
    }

    /**
     * Filters by type: number and slider accept digits, '.' and '-', color accepts '#' and hex
     * digits, others accept anything; it returns true even when a character is dropped.
     */
    private boolean appendDefaultChar(int codepoint) {
        switch (currentType()) {
            case "number" -> {
                if (isNumberChar(codepoint)) {
                    numberDefaultBuffer.appendCodePoint(codepoint);
                }
                return true;
            }
            case "color" -> {
                if (isColorChar(codepoint)) {
                    colorDefaultBuffer.appendCodePoint(codepoint);
                }
                return true;
            }
            case "slider" -> {
                if (isNumberChar(codepoint)) {
                    sliderDefaultBuffer.appendCodePoint(codepoint);
                }
                return true;
            }
            case "choice" -> {
                choiceDefaultBuffer.appendCodePoint(codepoint);
                return true;
            }
            default -> {
                textDefaultBuffer.appendCodePoint(codepoint);
                return true;
            }
        }
    }

    /**
     * Returns whether a character was removed, so an empty or unfocused field lets Backspace reach
     * the superclass.
     */
    private boolean backspaceActiveField() {
        return switch (activeTextField) {
            case 1 -> deleteLast(nameBuffer);
            case 2 -> switch (currentType()) {
                case "number" -> deleteLast(numberDefaultBuffer);
                case "color" -> deleteLast(colorDefaultBuffer);
                case "slider" -> deleteLast(sliderDefaultBuffer);
                case "choice" -> deleteLast(choiceDefaultBuffer);
                default -> deleteLast(textDefaultBuffer);
            };
            case 3 -> deleteLast(sliderMinBuffer);
            case 4 -> deleteLast(sliderMaxBuffer);
            case 5 -> deleteLast(sliderStepBuffer);
            case 6 -> deleteLast(choiceOptionsBuffer);
            default -> false;
        };
    }

    /**
     * Focus cycles for slider 1→2→3→4→5→1, for choice 1→2→6→1, and for number, text and color 1↔2;
     * focus 0 or a field from another type goes to 1.
     */
    private int nextField(int current) {
        // Check has no other text field, so Tab drops focus from the name and brings it back.
        if ("check".equals(currentType())) {
            return current == 1 ? 0 : 1;
        }
        if ("slider".equals(currentType())) {
            return switch (current) {
                case 1 -> 2;
                case 2 -> 3;
                case 3 -> 4;
                case 4 -> 5;
                default -> 1;
            };
        }
        if ("choice".equals(currentType())) {
            return switch (current) {
                case 1 -> 2;
                case 2 -> 6;
                default -> 1;
            };
        }
        return current == 1 ? 2 : 1;
    }

    /**
     * Only fills empty buffers, so typed values survive switching types; runs after a dropdown
     * pick and after loadOption.
     */
    private void ensureTypeDefaults() {
        if ("color".equals(currentType()) && colorDefaultBuffer.isEmpty()) {
            colorDefaultBuffer.append("#FFFFFF");
        }
        if ("slider".equals(currentType())) {
            if (sliderDefaultBuffer.isEmpty()) sliderDefaultBuffer.append("0");
            if (sliderMinBuffer.isEmpty()) sliderMinBuffer.append("0");
            if (sliderMaxBuffer.isEmpty()) sliderMaxBuffer.append("100");
            if (sliderStepBuffer.isEmpty()) sliderStepBuffer.append("1");
        }
        if ("choice".equals(currentType()) && choiceOptionsBuffer.isEmpty()) {
            choiceOptionsBuffer.append("Low, Medium, High");
        }
    }

    /**
     * Base 268 for add or 294 for edit, plus 28 per extra row; for example editing a slider gives
     * 294 + 3 × 28 = 378.
     */
    private int panelHeight() {
        int extraRows = 0;
        if ("slider".equals(currentType())) extraRows = 3;
        else if ("choice".equals(currentType())) extraRows = 1;
        return (editingId == null ? 268 : 294) + extraRows * 28;
    }

    /**
     * The row after the last type-specific row: 4 fixed rows plus 3 for slider or 1 for choice.
     */
    private int hudRowIndex() {
        return "slider".equals(currentType()) ? 7 : "choice".equals(currentType()) ? 5 : 4;
    }

    /**
     * Row tops are 28 apart from 40 below the panel top; row 3 is at 124. The 8 pixels between a
     * field box and the next row hold the next label.
     */
    private int rowY(int index) {
        return 40 + index * 28;
    }

    /**
     * The Delete/Hide row sits 80 pixels above the panel bottom, 46 above the Add/Cancel buttons;
     * in add mode at 268 high it would start at 188.
     */
    private int actionY(int panelY) {
        return panelY + panelHeight() - 80;
    }

    /**
     * Removes the last char, not the last code point, so a character outside the Basic
     * Multilingual Plane takes two presses.
     */
    private static boolean deleteLast(StringBuilder buffer) {
        if (buffer.isEmpty()) {
            return false;
        }
        buffer.deleteCharAt(buffer.length() - 1);
        return true;
    }

    /**
     * Each character is checked alone, so sign and point placement are not checked.
     */
    private static boolean isNumberChar(int codepoint) {
        return (codepoint >= '0' && codepoint <= '9') || codepoint == '.' || codepoint == '-';
    }

    /**
     * Accepts '#' and hex digits in either case.
     */
    private static boolean isColorChar(int codepoint) {
        return codepoint == '#' || (codepoint >= '0' && codepoint <= '9')
            || (codepoint >= 'a' && codepoint <= 'f')
            || (codepoint >= 'A' && codepoint <= 'F');
    }

    /**
     * Returns to the parent screen by passing it to method_1507 on the class_310 instance from
     * method_1551, instead of the superclass behaviour.
     */
    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Inclusive on all four edges; the first coordinate of the click is compared with left and
     * right, the second with top and bottom.
     */
    private static boolean inside(class_11909 click, int left, int top, int right, int bottom) {
        return click.comp_4798() >= left && click.comp_4798() <= right && click.comp_4799() >= top && click.comp_4799() <= bottom;
    }
}
