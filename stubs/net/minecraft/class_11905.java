// Stand-in for Minecraft's CharInput (1.21.9), which no registry serves: one typed code point.
package net.minecraft;

public record class_11905(int comp_4793) {
    /** Control characters, DEL and the section sign can't be typed into text. */
    public boolean method_74227() {
        return comp_4793 >= ' ' && comp_4793 != 127 && comp_4793 != 0xA7;
    }
}
