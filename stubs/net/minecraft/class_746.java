// Stand-in for Minecraft's ClientPlayerEntity, which no registry serves: the player in a world.
package net.minecraft;

public final class class_746 {
}
