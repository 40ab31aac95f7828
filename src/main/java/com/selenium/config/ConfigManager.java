package com.selenium.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.selenium.Selenium;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Reads and writes the whole SeleniumConfig as config/selenium.json. Until load runs, the config
 * in use is the default one.
 */
public final class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private SeleniumConfig config = SeleniumConfig.createDefault();

    public SeleniumConfig get() {
        return config;
    }

    /**
     * A missing file gives the default config, and so does one that can't be read, after it is
     * logged.
     */
    public void load() {
        Path file = file();
        config = SeleniumConfig.createDefault();
        if (!Files.exists(file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            SeleniumConfig loaded = GSON.fromJson(reader, SeleniumConfig.class);
            if (loaded != null) {
                config = loaded;
            }
        } catch (IOException | JsonParseException exception) {
            Selenium.LOGGER.error("Could not read {}, using the default config", file, exception);
        }
    }

    public void save() {
        Path file = file();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
        } catch (IOException exception) {
            Selenium.LOGGER.error("Could not save {}", file, exception);
        }
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("selenium.json");
    }
}
