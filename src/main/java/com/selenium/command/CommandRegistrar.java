/*
 * Builds the client-side command /selenium with four subcommands, gui, edithud, editgui and
 * tutorial, each opening the matching SeleniumClient screen and returning 1 as Brigadier's success
 * count.
 */
package com.selenium.command;

import com.mojang.brigadier.CommandDispatcher;
import com.selenium.client.SeleniumClient;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_7157;

public final class CommandRegistrar {
    private CommandRegistrar() {
    }

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registryAccess) {
        // The root literal has no executes of its own, so running /selenium alone fails and one
        // subcommand is required.
        dispatcher.register(ClientCommandManager.literal("selenium")
                .then(ClientCommandManager.literal("gui").executes(context -> {
                    SeleniumClient.openGui();
                    return 1;
                }))
                .then(ClientCommandManager.literal("edithud").executes(context -> {
                    SeleniumClient.openHudEditor();
                    return 1;
                }))
                .then(ClientCommandManager.literal("editgui").executes(context -> {
                    SeleniumClient.openEditGui();
                    return 1;
                }))
                .then(ClientCommandManager.literal("tutorial").executes(context -> {
                    SeleniumClient.openTutorial();
                    return 1;
                })));
    }
}
