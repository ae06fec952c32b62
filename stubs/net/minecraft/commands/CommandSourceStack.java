// Stand-in for Minecraft's CommandSourceStack: who runs a command.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;

    public CommandSourceStack(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }
    public CommandSourceStack withSuppressedOutput() { return this; }
}
