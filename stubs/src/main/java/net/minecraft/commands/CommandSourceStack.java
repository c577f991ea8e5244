// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level, where; a player's replies go to its chat, the server's to the log.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(ServerLevel level, Vec3 position, ServerPlayer player, int permission) {
        this.level = level;
        this.position = position;
        this.player = player;
        this.permission = permission;
    }

    public static CommandSourceStack of(ServerPlayer player, int permission) {
        return new CommandSourceStack(player.m_284548_(), player.m_20182_(), player, permission);
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public ServerPlayer m_230896_() {
        return player;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Vec3 m_81371_() {
        return position;
    }

    /**
     * The broadcast flag is ignored here; the game's sendSuccess also informs other operators when
     * it is set.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        reply(message.get());
    }

    public void m_81352_(Component message) {
        // The failure text goes out unstyled, whereas the game colours it red.
        reply(message);
    }

    private void reply(Component message) {
        if (player != null) {
            player.m_5661_(message, false);
        } else {
            Minecraft.say("[server] " + message.getString());
        }
    }
}
