package com.selenium.client;

import com.selenium.Selenium;
import com.selenium.command.CommandRegistrar;
import com.selenium.feature.FeatureRegistry;
import com.selenium.gui.EditGuiScreen;
import com.selenium.gui.EditHudScreen;
import com.selenium.gui.SeleniumGuiScreen;
import com.selenium.gui.TutorialScreen;
import com.selenium.hud.HudOverlay;

import java.util.function.Function;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * The mod's client entrypoint: loads the config, bootstraps the registry and registers the
 * command, the HUD overlay and the tick hooks.
 */
public final class SeleniumClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Selenium.CONFIG.load();
        FeatureRegistry.bootstrap();
        ClientCommandRegistrationCallback.EVENT.register(CommandRegistrar::register);
        HudElementRegistry.addLast(class_2960.method_60655(Selenium.MOD_ID, "hud"), (context, tickCounter) -> HudOverlay.render(class_310.method_1551(), context));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            FeatureRegistry.tick();
            HudOverlay.tick();
        });
    }

    public static void openGui() {
        open(SeleniumGuiScreen::new);
    }

    public static void openEditGui() {
        open(EditGuiScreen::new);
    }

    public static void openHudEditor() {
        open(EditHudScreen::new);
    }

    public static void openTutorial() {
        open(TutorialScreen::new);
    }

    /**
     * The screen is set on the next frame, with the screen open then as its parent, so that the
     * chat closing after a command does not close it.
     */
    private static void open(Function<class_437, class_437> screen) {
        class_310 client = class_310.method_1551();
        client.execute(() -> client.method_1507(screen.apply(client.field_1755)));
    }
}
