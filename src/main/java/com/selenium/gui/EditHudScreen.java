/*
 * Lets the user move and resize enabled HUD elements in place. Each press hit-tests every enabled
 * HUD option's rectangle, whose position comes from its FeatureState and whose size comes from
 * HudOverlay's measure for its scale; the hit becomes the selection that dragging, scrolling and
 * the +/- keys act on. The press records where inside the element it was grabbed, so a drag keeps
 * that point under the pointer until release ends it. Moves and resizes write straight into the
 * shared FeatureState and save Selenium.CONFIG at once. Elements refused by
 * FeatureRegistry.canHudEdit can still be selected, but input on them is consumed without changes.
 */
package com.selenium.gui;

import com.selenium.Selenium;
import com.selenium.config.FeatureState;
import com.selenium.feature.FeatureRegistry;
import com.selenium.feature.GuiOption;
import com.selenium.hud.HudOverlay;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class EditHudScreen extends class_437 {
    private final class_437 parent;
    /**
     * Id of the last element hit. It is null until the first hit and stays set after release and
     * after a press that misses, so scroll and keys keep acting on it.
     */
    private String selectedId;
    /**
     * Grab offset inside the element: a press at (130, 45) on an element at (100, 40) stores (30,
     * 5).
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * True only between a press on an editable element and the next release.
     */
    private boolean dragging;

    public EditHudScreen(class_437 parent) {
        super(class_2561.method_43470("Edit HUD"));
        this.parent = parent;
        this.dragging = false;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x6A03070D);
        HudOverlay.renderEditorPreview(class_310.method_1551(), context, this.selectedId);

        int panelWidth = 250;
        int panelHeight = 80;
        // The help panel sits 12 px from the right edge: on a 1920-wide screen panelX = 1920 - 250
        // - 12 = 1658.
        int panelX = this.field_22789 - panelWidth - 12;
        int panelY = 12;
        context.method_25294(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xC0101216);
        context.method_27535(this.field_22793, this.field_22785, panelX + 10, panelY + 10, 0xFFFFFFFF);
        context.method_51433(this.field_22793, "Drag enabled HUD elements", panelX + 10, panelY + 28, 0xFFE2E8F0, false);
        context.method_51433(this.field_22793, "Scroll or +/- to resize", panelX + 10, panelY + 40, 0xFFE2E8F0, false);
        context.method_51433(this.field_22793, "Locked widgets can be viewed but not moved", panelX + 10, panelY + 54, 0xFFB6C8D8, false);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Options are tested in registry order and the first hit wins, so where elements overlap
        // the earlier one is picked; edges count as inside.
        for (GuiOption option : FeatureRegistry.enabledHudOptions()) {
            FeatureState state = FeatureRegistry.hudState(option.id());
            int width = HudOverlay.measureWidth(state.scale);
            int height = HudOverlay.measureHeight(state.scale);
            if (click.comp_4798() >= state.x && click.comp_4798() <= state.x + width && click.comp_4799() >= state.y && click.comp_4799() <= state.y + height) {
                this.selectedId = option.id();
                // A locked element still becomes the selection, but dragging is cleared and the
                // press is consumed so nothing underneath reacts.
                if (!FeatureRegistry.canHudEdit(option.id())) {
                    this.dragging = false;
                    return true;
                }
                this.dragOffsetX = (int) click.comp_4798() - state.x;
                this.dragOffsetY = (int) click.comp_4799() - state.y;
                this.dragging = true;
                return true;
            }
        }
        // A miss leaves selectedId unchanged.
        return super.method_25402(click, doubleClick);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (this.dragging && this.selectedId != null) {
            FeatureState state = FeatureRegistry.hudState(this.selectedId);
            // Clamped at 0 on the left and top only: a pointer at x = 10 with offset 30 gives 0
            // rather than -20.
            state.x = Math.max(0, (int) click.comp_4798() - this.dragOffsetX);
            state.y = Math.max(0, (int) click.comp_4799() - this.dragOffsetY);
            // Config is saved on every drag event, not once on release.
            Selenium.CONFIG.save();
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Ends any drag on every release, whichever element was grabbed.
        this.dragging = false;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.selectedId == null) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // Scrolling over a locked selection is consumed with no change.
        if (!FeatureRegistry.canHudEdit(this.selectedId)) {
            return true;
        }
        // Each event steps by 0.05 whatever its size; a vertical amount of exactly 0 counts as a
        // decrease.
        adjustScale(verticalAmount > 0.0 ? 0.05F : -0.05F);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 keyInput) {
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        if (keyInput.comp_4795() == GLFW.GLFW_KEY_ENTER) {
            // Passes this screen as the parent of the new SeleniumGuiScreen.
            class_310.method_1551().method_1507(new SeleniumGuiScreen(this));
            return true;
        }
        // Both the main-row equals key and keypad plus enlarge; the minus branch below mirrors
        // this.
        if (this.selectedId != null && (keyInput.comp_4795() == GLFW.GLFW_KEY_EQUAL || keyInput.comp_4795() == GLFW.GLFW_KEY_KP_ADD)) {
            if (!FeatureRegistry.canHudEdit(this.selectedId)) {
                return true;
            }
            adjustScale(0.05F);
            return true;
        }
        if (this.selectedId != null && (keyInput.comp_4795() == GLFW.GLFW_KEY_MINUS || keyInput.comp_4795() == GLFW.GLFW_KEY_KP_SUBTRACT)) {
            if (!FeatureRegistry.canHudEdit(this.selectedId)) {
                return true;
            }
            adjustScale(-0.05F);
            return true;
        }
        return super.method_25404(keyInput);
    }

    /**
     * Requires a non-null selectedId, which every caller checks first. Scale stays in 0.5 to 3.0:
     * 2.98 + 0.05 = 3.03 is stored as 3.0.
     */
    private void adjustScale(float delta) {
        FeatureState state = FeatureRegistry.hudState(this.selectedId);
        state.scale = Math.max(0.5F, Math.min(3.0F, state.scale + delta));
        Selenium.CONFIG.save();
    }

    @Override
    public void method_25419() {
        // Closing goes back to the screen that opened this one instead of leaving it with no
        // screen.
        class_310.method_1551().method_1507(this.parent);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
