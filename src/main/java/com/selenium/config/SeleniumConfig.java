/*
 * Plain mutable container for the GUI layout, hidden main tab names, and per-id toggle, number,
 * text and HUD element maps. The LinkedHashMaps keep entries in insertion order; createDefault
 * yields every collection empty.
 */
package com.selenium.config;

import com.selenium.feature.GuiLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SeleniumConfig {
    public GuiLayout layout = new GuiLayout(new ArrayList<>(), new ArrayList<>());
    public List<String> hiddenMainTabs = new ArrayList<>();
    public Map<String, Boolean> toggles = new LinkedHashMap<>();
    public Map<String, Double> numbers = new LinkedHashMap<>();
    public Map<String, String> texts = new LinkedHashMap<>();
    public Map<String, FeatureState> hudElements = new LinkedHashMap<>();

    public static SeleniumConfig createDefault() {
        return new SeleniumConfig();
    }
}
