package com.selenium;

import com.selenium.feature.FeatureRegistry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.GameStart;

/**
 * Starts the game stand-in with the mod once for the test class (each class has its own JVM) and
 * gives every test an empty config. The working directory is target/game.
 */
abstract class GameTest {
    static final Path CONFIG_FILE = Path.of("config", "selenium.json");
    static GameStart game;

    @BeforeAll
    static void startGame() throws Exception {
        Files.deleteIfExists(CONFIG_FILE);
        game = GameStart.start();
    }

    @BeforeEach
    void emptyConfig() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        Selenium.CONFIG.load();
        FeatureRegistry.bootstrap();
        class_310.method_1551().method_1507(null);
    }

    /** Runs the lines as the player types them and returns what the last one printed. */
    static String run(String... lines) throws IOException {
        String output = "";
        for (String line : lines) {
            output = game.run(line);
        }
        return output;
    }

    static BufferedImage shot(String file) throws IOException {
        run("shot " + file);
        return ImageIO.read(new File(file));
    }

    /** Adds a setting to the tab Combat as the editor does, and returns its id. */
    static String addSetting(String parentId, String name, String type, String defaultValue, Map<String, String> meta, boolean hud, boolean subSettings) {
        FeatureRegistry.addMainTab("Combat");
        FeatureRegistry.addOption("Combat", parentId, name, type, true, defaultValue, meta, hud, subSettings);
        return FeatureRegistry.flatten(Selenium.CONFIG.get().layout.features()).stream()
            .filter(option -> option.label().equals(name.trim())).toList().getLast().id();
    }
}
