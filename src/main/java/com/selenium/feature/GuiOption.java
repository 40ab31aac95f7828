/*
 * Record describing one setting: its id, label, tab, type, default value, display flags and
 * permission flags, with children forming a tree of nested options. The record keeps its lists and
 * map as given.
 */
package com.selenium.feature;

import java.util.List;
import java.util.Map;

public record GuiOption(
        String id,
        String label,
        String main_tab,
        String type,
        boolean renderType,
        Object defaultValue,
        Map<String, String> meta,
        boolean hud,
        boolean subSettings,
        String externalKey,
        boolean allowHudEdits,
        boolean allowGuiAdd,
        boolean allowGuiEdit,
        boolean allowHiding,
        boolean hidden,
        List<GuiOption> children
) {
}
