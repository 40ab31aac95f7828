// Stand-in for Minecraft's client (MinecraftClient), which no registry serves: the one client,
// its open screen, the player while in a world, its text renderer and its task queue.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public final class class_310 {
    /** The scaled window size that screens are laid out in. */
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static final class_310 INSTANCE = new class_310();

    public class_437 field_1755;
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The game loop's part: runs the queued tasks, as every frame does. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
