// Stand-in for the game's start, which can't run here. It does the game's part and no more: loads
// every mod on the class path through its fabric.mod.json as Fabric Loader does, makes the client
// command dispatcher, puts the player in a world, then takes one action a line from standard input
// and lets a second of frames (60) pass after each. The working directory is the game folder.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_7157;
import net.minecraft.class_9779;

public final class GameStart {
    private static final int FRAMES_PER_LINE = 60;
    /** Where input goes while no screen is open: the world, which takes none of it here. */
    private static final class_437 NO_SCREEN = new class_437(class_2561.method_43473()) {
    };

    private final class_310 client = class_310.method_1551();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final BufferedImage frame = new BufferedImage(class_310.WIDTH, class_310.HEIGHT, BufferedImage.TYPE_INT_RGB);
    private double mouseX;
    private double mouseY;

    private GameStart() {
    }

    public static void main(String[] args) throws Exception {
        GameStart game = start();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println(game.run(line));
        }
    }

    public static GameStart start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Map<String, JsonObject> mods = new LinkedHashMap<>();
        Enumeration<URL> found = GameStart.class.getClassLoader().getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.put(mod.get("id").getAsString(), mod);
            }
        }
        Set<String> started = new HashSet<>();
        for (String id : mods.keySet()) {
            startMod(id, mods, started);
        }
        GameStart game = new GameStart();
        ClientCommandRegistrationCallback.EVENT.invoker().register(game.dispatcher, new class_7157() {
        });
        game.client.field_1724 = new class_746();
        return game;
    }

    /** A mod's client entrypoints run after those of the mods it depends on. */
    private static void startMod(String id, Map<String, JsonObject> mods, Set<String> started) throws Exception {
        JsonObject mod = mods.get(id);
        if (mod == null || !started.add(id)) {
            return;
        }
        if (mod.has("depends")) {
            for (String dependency : mod.getAsJsonObject("depends").keySet()) {
                startMod(dependency, mods, started);
            }
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints != null && entrypoints.has("client")) {
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    /** Runs one action, lets the frames pass, and tells what it printed and which screen is open. */
    public String run(String line) throws IOException {
        String[] words = line.split(" ", 2);
        String argument = words.length > 1 ? words[1] : "";
        String output = "";
        if (line.startsWith("/")) {
            output = chat(line.substring(1));
        } else {
            switch (words[0]) {
                case "click" -> {
                    press(argument);
                    release(argument);
                }
                case "press" -> press(argument);
                case "release" -> release(argument);
                case "drag" -> {
                    double fromX = mouseX;
                    double fromY = mouseY;
                    moveTo(argument);
                    screen().method_25403(new class_11909(mouseX, mouseY), mouseX - fromX, mouseY - fromY);
                }
                case "scroll" -> screen().method_25401(mouseX, mouseY, 0.0, Double.parseDouble(argument));
                case "type" -> argument.codePoints().forEach(codepoint -> screen().method_25400(new class_11905(codepoint)));
                case "key" -> screen().method_25404(new class_11908(Integer.parseInt(argument.trim())));
                case "tick" -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                case "shot" -> {
                    renderFrame();
                    ImageIO.write(frame, "png", new File(argument.trim()));
                    output = "saved " + argument.trim();
                }
                default -> output = "unknown action: " + words[0];
            }
        }
        for (int i = 0; i < FRAMES_PER_LINE; i++) {
            renderFrame();
        }
        String open = "screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName());
        return output.isEmpty() ? open : output + "\n" + open;
    }

    /** The command is sent and the chat closes; an error is what the chat shows. */
    private String chat(String command) {
        String output = "";
        try {
            dispatcher.execute(command, new FabricClientCommandSource() {
            });
        } catch (CommandSyntaxException exception) {
            output = exception.getMessage();
        }
        client.method_1507(null);
        return output;
    }

    private void press(String at) {
        moveTo(at);
        screen().method_25402(new class_11909(mouseX, mouseY), false);
    }

    private void release(String at) {
        moveTo(at);
        screen().method_25406(new class_11909(mouseX, mouseY));
    }

    private void moveTo(String at) {
        String[] position = at.trim().split(" +");
        mouseX = Double.parseDouble(position[0]);
        mouseY = Double.parseDouble(position[1]);
    }

    private class_437 screen() {
        return client.field_1755 == null ? NO_SCREEN : client.field_1755;
    }

    /** One frame of the game loop: the queued tasks, then the world, the HUD and the open screen. */
    private void renderFrame() {
        client.runTasks();
        class_332 context = new class_332(frame);
        context.method_25294(0, 0, class_310.WIDTH, class_310.HEIGHT, 0xFF000000);
        HudElementRegistry.render(context, new class_9779() {
        });
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, 1.0f);
        }
    }
}
