// Stand-in for Minecraft's DrawContext, the renderer, which no registry serves: draws into an
// image, through the transform of its matrix stack and within the innermost scissor rectangle.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3x2fStack;

public final class class_332 {
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        apply();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        apply();
        if (shadow) {
            // The shadow is the colour at a quarter of its brightness, one pixel down and right.
            renderer.draw(graphics, text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        }
        renderer.draw(graphics, text, x, y, color);
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(renderer, text.string, x, y, color, shadow);
    }

    public void method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) {
        method_51433(renderer, text.string, x, y, color, shadow);
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        method_51433(renderer, text, x, y, color, true);
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        method_51433(renderer, text.string, x, y, color, true);
    }

    /** Limits drawing to the rectangle, within the one set before it, until method_44380. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? area : scissors.peek().intersection(area));
    }

    public void method_44380() {
        scissors.pop();
    }

    private void apply() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
        graphics.setTransform(new AffineTransform(matrices.m00(), matrices.m01(), matrices.m10(), matrices.m11(), matrices.m20(), matrices.m21()));
    }
}
