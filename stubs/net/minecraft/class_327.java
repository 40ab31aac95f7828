// Stand-in for Minecraft's TextRenderer, which no registry serves: a fixed-pitch font of 6 pixels a
// character and 9 a line, that measures, wraps and draws text.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public final class class_327 {
    private static final int ADVANCE = 6;
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * ADVANCE;
    }

    /** Breaks at spaces so that each line fits maxWidth; a word wider than that is cut. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        List<class_5481> lines = new ArrayList<>();
        int perLine = Math.max(1, maxWidth / ADVANCE);
        StringBuilder line = new StringBuilder();
        for (String word : text.string.split(" ", -1)) {
            if (!line.isEmpty() && line.length() + 1 + word.length() > perLine) {
                lines.add(new class_5481(line.toString()));
                line.setLength(0);
            } else if (!line.isEmpty()) {
                line.append(' ');
            }
            while (word.length() > perLine) {
                lines.add(new class_5481(word.substring(0, perLine)));
                word = word.substring(perLine);
            }
            line.append(word);
        }
        if (!line.isEmpty()) {
            lines.add(new class_5481(line.toString()));
        }
        return lines;
    }

    void draw(Graphics2D graphics, String text, int x, int y, int color) {
        graphics.setFont(FONT);
        graphics.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * ADVANCE, y + 7);
        }
    }
}
