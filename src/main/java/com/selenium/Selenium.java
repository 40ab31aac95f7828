/*
 * Holds the mod-wide constants: the "selenium" id, a logger named after it, and one shared
 * ConfigManager created when the class loads.
 */
package com.selenium;

import com.selenium.config.ConfigManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Selenium {
    public static final String MOD_ID = "selenium";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static final ConfigManager CONFIG = new ConfigManager();

    private Selenium() {
    }
}
