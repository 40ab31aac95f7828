// Stand-in for Minecraft's CommandRegistryAccess, which no registry serves.
package net.minecraft;

public interface class_7157 {
}
