// Stand-in for Minecraft's Screen, which no registry serves: title, size, text renderer and the
// render and input handlers, which by default draw nothing and take no input.
package net.minecraft;

public class class_437 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when the screen is opened, with the scaled window size. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25402(class_11909 click, boolean doubleClick) {
        return false;
    }

    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 click) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public boolean method_25400(class_11905 input) {
        return false;
    }

    public boolean method_25404(class_11908 keyInput) {
        return false;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
