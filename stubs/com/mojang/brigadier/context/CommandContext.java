// Stand-in for Brigadier's CommandContext, which no registry serves: handed to a running command.
package com.mojang.brigadier.context;

public final class CommandContext<S> {
}
