// Stand-in for Minecraft's RenderTickCounter, which no registry serves.
package net.minecraft;

public interface class_9779 {
}
