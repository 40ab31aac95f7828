// Stand-in for Fabric API's FabricClientCommandSource, which no registry serves.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
