// Stand-in for Minecraft's Text, which no registry serves: a plain string.
package net.minecraft;

public final class class_2561 {
    final String string;

    private class_2561(String string) {
        this.string = string;
    }

    public static class_2561 method_43470(String string) {
        return new class_2561(string);
    }

    public static class_2561 method_43473() {
        return new class_2561("");
    }

    public class_5481 method_30937() {
        return new class_5481(string);
    }
}
