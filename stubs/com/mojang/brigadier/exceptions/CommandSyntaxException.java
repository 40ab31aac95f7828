// Stand-in for Brigadier's CommandSyntaxException, which no registry serves.
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
