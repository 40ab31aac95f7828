/*
 * A modal screen that creates a main tab or, when given an existing name, renames, deletes, hides
 * or unhides it. Typed characters collect in nameBuffer; the Add/Save button or Enter runs submit,
 * which trims the text, calls the matching FeatureRegistry operation and tells the parent
 * EditGuiScreen which tab to select. The drawing code and the click handler each recompute the
 * same panel geometry from the screen size, so the button rectangles in both must stay identical.
 * Every exit path shows the parent screen again.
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

public final class AddMainTabScreen extends class_437 {
    private final EditGuiScreen parent;
    /**
     * Null means add mode; otherwise this is the tab being edited, which also switches to the
     * taller 190-pixel panel with the Delete and Hide/Unhide row.
     */
    private final String editingName;
    /**
     * Read only in edit mode: true makes the second action button unhide the tab and select it,
     * false makes it hide the tab.
     */
    private final boolean hiddenEditor;
    private final StringBuilder nameBuffer = new StringBuilder();

    public AddMainTabScreen(EditGuiScreen parent) {
        this(parent, null, false);
    }

    public AddMainTabScreen(EditGuiScreen parent, String editingName, boolean hiddenEditor) {
        super(class_2561.method_43470(editingName == null ? "Add Main Tab" : "Edit Main Tab"));
        this.parent = parent;
        this.editingName = editingName;
        this.hiddenEditor = hiddenEditor;
        if (editingName != null) {
            // Prefilled so editing starts from the current name rather than an empty field.
            nameBuffer.append(editingName);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xa0060a10);
        int panelWidth = 360;
        // Worked example: on an 854 by 480 screen in edit mode, panelX = 427 - 180 = 247 and
        // panelY = 240 - 95 = 145.
        int panelHeight = editingName == null ? 150 : 190;
        int panelX = field_22789 / 2 - panelWidth / 2;
        int panelY = field_22790 / 2 - panelHeight / 2;
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xe011141a);
        context.method_25294(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + 28, 0xe028313b);
        context.method_51439(field_22793, field_22785, panelX + 12, panelY + 10, 0xfff4f7fb, false);

        context.method_51433(field_22793, "Name is required", panelX + 12, panelY + 40, 0xffd7e0ea, false);
        context.method_25294(panelX + 12, panelY + 56, panelX + panelWidth - 12, panelY + 76, 0xaa1b3244);
        // The trailing underscore is drawn as a caret only and never becomes part of the name.
        context.method_51433(field_22793, nameBuffer + "_", panelX + 18, panelY + 62, 0xfff0f5fa, false);

        if (editingName != null) {
            int actionY = panelY + 92;
            context.method_25294(panelX + 12, actionY, panelX + 172, actionY + 20, 0xaa8e2323);
            context.method_51433(field_22793, "Delete", panelX + 76, actionY + 6, 0xffffffff, false);
            context.method_25294(panelX + 188, actionY, panelX + 348, actionY + 20, 0xaa5c4a1b);
            context.method_51433(field_22793, hiddenEditor ? "Unhide" : "Hide", panelX + 254, actionY + 6, 0xffffffff, false);
        }

        // The bottom buttons sit 34 to 14 pixels above the panel's lower edge, so in edit mode
        // they span panelY+156 to +176, clear of the action row at +92 to +112.
        context.method_25294(panelX + 12, panelY + panelHeight - 34, panelX + 140, panelY + panelHeight - 14, 0xaa1b3244);
        context.method_51433(field_22793, editingName == null ? "Add" : "Save", panelX + 64, panelY + panelHeight - 28, 0xfff0f5fa, false);

        context.method_25294(panelX + panelWidth - 140, panelY + panelHeight - 34, panelX + panelWidth - 12, panelY + panelHeight - 14, 0xaa1b3244);
        context.method_51433(field_22793, "Cancel", panelX + panelWidth - 94, panelY + panelHeight - 28, 0xfff0f5fa, false);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Same numbers as the drawing code; changing the layout in one place without the other
        // makes clicks miss the drawn buttons.
        int panelWidth = 360;
        int panelHeight = editingName == null ? 150 : 190;
        int panelX = field_22789 / 2 - panelWidth / 2;
        int panelY = field_22790 / 2 - panelHeight / 2;

        if (inside(click, panelX + 12, panelY + panelHeight - 34, panelX + 140, panelY + panelHeight - 14)) {
            submit();
            return true;
        }
        if (inside(click, panelX + panelWidth - 140, panelY + panelHeight - 34, panelX + panelWidth - 12, panelY + panelHeight - 14)) {
            method_25419();
            return true;
        }
        if (editingName != null) {
            int actionY = panelY + 92;
            if (inside(click, panelX + 12, actionY, panelX + 172, actionY + 20)) {
                // Deletion takes effect at once, and the parent is shown again without any tab
                // being selected.
                FeatureRegistry.deleteMainTab(editingName);
                method_25419();
                return true;
            }
            if (inside(click, panelX + 188, actionY, panelX + 348, actionY + 20)) {
                if (hiddenEditor) {
                    // Unhiding selects the restored tab in the parent; the hide branch selects
                    // nothing.
                    FeatureRegistry.unhideMainTab(editingName);
                    parent.selectMainTab(editingName);
                } else {
                    FeatureRegistry.hideMainTab(editingName);
                }
                method_25419();
                return true;
            }
        }
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Whole code points are appended, so characters outside the basic plane are kept intact;
        // input is taken only when method_74227 reports true.
        if (input.method_74227()) {
            nameBuffer.appendCodePoint(input.comp_4793());
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        // Backspace on an empty buffer is not consumed here and falls through to the superclass.
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_BACKSPACE && !nameBuffer.isEmpty()) {
            nameBuffer.deleteCharAt(nameBuffer.length() - 1);
            return true;
        }
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            submit();
            return true;
        }
        return super.method_25404(keyInput);
    }

    private void submit() {
        // Empty or whitespace-only names are ignored and the screen stays open; e.g. "  Combat "
        // is submitted as "Combat".
        String name = nameBuffer.toString().trim();
        if (name.isEmpty()) {
            return;
        }
        if (editingName == null) {
            FeatureRegistry.addMainTab(name);
            parent.selectMainTab(name);
        } else {
            // Selecting by the new name keeps the parent on the renamed tab.
            FeatureRegistry.renameMainTab(editingName, name);
            parent.selectMainTab(name);
        }
        method_25419();
    }

    public void method_25419() {
        // Shows the parent screen again instead of closing outright; Escape, Cancel and every
        // finished action go through here.
        class_310.method_1551().method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private static boolean inside(class_11909 click, int left, int top, int right, int bottom) {
        // Both edges count as inside, so a click exactly on the right or bottom edge still hits
        // the button.
        return click.comp_4798() >= left && click.comp_4798() <= right && click.comp_4799() >= top && click.comp_4799() <= bottom;
    }
}
