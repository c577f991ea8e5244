// Stand-in for Minecraft's MinecraftServer: one overworld, its players and its command tree (RegisterCommandsEvent at start).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    public static final Vec3 SPAWN = new Vec3(0.5D, 64.0D, 0.5D);
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    public MinecraftServer(long seed) {
        overworld = new ServerLevel(this, seed);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void tick() {
        overworld.tick();
    }

    public CommandSourceStack createCommandSourceStack() {
        // At the origin here; Minecraft places the server's source at the overworld spawn.
        return new CommandSourceStack(overworld, Vec3.f_82478_, null, 4);
    }

    /** Runs a command; unknown, incomplete or unpermitted input tells the source so. */
    public void performCommand(CommandSourceStack source, String command) {
        try {
            // Only syntax errors are caught; Minecraft also reports other exceptions as a failed
            // command.
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
