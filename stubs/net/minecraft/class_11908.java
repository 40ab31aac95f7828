// Stand-in for Minecraft's KeyInput (1.21.9), which no registry serves: a GLFW key code.
package net.minecraft;

public record class_11908(int comp_4795) {
}
