// Stand-in for Minecraft's OrderedText, which no registry serves: one line of text to draw.
package net.minecraft;

public final class class_5481 {
    final String string;

    class_5481(String string) {
        this.string = string;
    }
}
