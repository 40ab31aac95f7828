// Stand-in for Minecraft's Click (1.21.9), which no registry serves: the pointer position.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799) {
}
