/*
 * Public facade that other mods use to add settings to the shared registry and to read and write
 * their values by id. Registration prefixes each key with the owner's mod id and turns the
 * SettingType and Permissions into the plain string and flags that FeatureRegistry.registerOption
 * takes. The other methods each forward one call to FeatureRegistry.
 */
package com.selenium.api;

import com.selenium.feature.FeatureRegistry;

public final class SeleniumApi {
    private SeleniumApi() {
    }

    public static void ensureMainTab(String name) {
        FeatureRegistry.ensureMainTab(name);
    }

    /**
     * Shorthand using Permissions.defaults(), so HUD edits, GUI adding and GUI editing are off and
     * only hiding is allowed.
     */
    public static String registerSetting(String ownerModId, String key, String mainTab, String label, SettingType type, boolean renderType, String defaultValue, boolean hud, boolean subSettings) {
        return registerSetting(ownerModId, key, mainTab, label, type, renderType, defaultValue, hud, subSettings, Permissions.defaults());
    }

    public static String registerChildSetting(String ownerModId, String key, String mainTab, String parentId, String label, SettingType type, boolean renderType, String defaultValue, boolean hud, boolean subSettings) {
        return registerChildSetting(ownerModId, key, mainTab, parentId, label, type, renderType, defaultValue, hud, subSettings, Permissions.defaults());
    }

    /**
     * Passes null as the parent, so the option sits at the top level under mainTab; the string
     * from FeatureRegistry.registerOption is returned unchanged.
     */
    public static String registerSetting(String ownerModId, String key, String mainTab, String label, SettingType type, boolean renderType, String defaultValue, boolean hud, boolean subSettings, Permissions permissions) {
        return FeatureRegistry.registerOption(
                mainTab,
                null,
                externalKey(ownerModId, key),
                label,
                type.id(),
                renderType,
                defaultValue,
                hud,
                subSettings,
                permissions.allowHudEdits(),
                permissions.allowGuiAdd(),
                permissions.allowGuiEdit(),
                permissions.allowHiding()
        );
    }

    /**
     * Same as registerSetting except that parentId is passed as the parent, nesting the option
     * under it.
     */
    public static String registerChildSetting(String ownerModId, String key, String mainTab, String parentId, String label, SettingType type, boolean renderType, String defaultValue, boolean hud, boolean subSettings, Permissions permissions) {
        return FeatureRegistry.registerOption(
                mainTab,
                parentId,
                externalKey(ownerModId, key),
                label,
                type.id(),
                renderType,
                defaultValue,
                hud,
                subSettings,
                permissions.allowHudEdits(),
                permissions.allowGuiAdd(),
                permissions.allowGuiEdit(),
                permissions.allowHiding()
        );
    }

    /**
     * The getters and setters below are single forwards by id; what happens for an unknown id is
     * decided inside FeatureRegistry.
     */
    public static boolean hasSetting(String id) {
        return FeatureRegistry.hasOption(id);
    }

    public static boolean getToggle(String id) {
        return FeatureRegistry.isEnabled(id);
    }

    public static void setToggle(String id, boolean enabled) {
        FeatureRegistry.setToggleValue(id, enabled);
    }

    public static double getNumber(String id) {
        return FeatureRegistry.numberValue(id);
    }

    public static void setNumber(String id, double value) {
        FeatureRegistry.setNumberValue(id, value);
    }

    public static String getText(String id) {
        return FeatureRegistry.textValue(id);
    }

    public static void setText(String id, String value) {
        FeatureRegistry.setTextValue(id, value);
    }

    /**
     * Joins with a colon, e.g. owner "mymod" and key "speed" give "mymod:speed", so equal keys
     * from different owners differ.
     */
    private static String externalKey(String ownerModId, String key) {
        return ownerModId + ":" + key;
    }

    /**
     * Each constant carries the lowercase type string handed to the registry, e.g. SLIDER is
     * registered as "slider".
     */
    public enum SettingType {
        CHECK("check"),
        NUMBER("number"),
        TEXT("text"),
        COLOR("color"),
        SLIDER("slider"),
        CHOICE("choice");

        private final String id;

        SettingType(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    /**
     * The four flags map in this order onto registerOption's last four booleans; fullyEditable
     * turns all of them on.
     */
    public record Permissions(boolean allowHudEdits, boolean allowGuiAdd, boolean allowGuiEdit, boolean allowHiding) {
        public static Permissions defaults() {
            return new Permissions(false, false, false, true);
        }

        public static Permissions fullyEditable() {
            return new Permissions(true, true, true, true);
        }
    }
}
