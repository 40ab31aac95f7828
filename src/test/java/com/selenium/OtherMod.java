package com.selenium;

import com.selenium.api.SeleniumApi;

import net.fabricmc.api.ClientModInitializer;

/**
 * Another mod on the class path (src/test/resources/fabric.mod.json), which registers a setting
 * from its own entrypoint.
 */
public final class OtherMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SeleniumApi.registerSetting("othermod", "zoom", "Other", "Zoom", SeleniumApi.SettingType.SLIDER, true, "30", true, false);
    }
}
