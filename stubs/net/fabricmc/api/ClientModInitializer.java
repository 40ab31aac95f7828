// Stand-in for Fabric Loader's ClientModInitializer, which no registry serves: a client entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
