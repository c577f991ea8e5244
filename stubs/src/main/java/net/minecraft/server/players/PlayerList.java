// Stand-in for Minecraft's PlayerList: the online players, joining, leaving and respawning.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer m_11259_(UUID id) {
        return players.stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** Makes a player at the spawn point and adds it to the overworld; the caller posts PlayerLoggedInEvent once the player is set up. */
    public ServerPlayer place(String name) {
        return join(atSpawn(name));
    }

    private ServerPlayer atSpawn(String name) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name);
        player.m_7678_(MinecraftServer.SPAWN.f_82479_, MinecraftServer.SPAWN.f_82480_, MinecraftServer.SPAWN.f_82481_, 0.0F, 0.0F);
        return player;
    }

    private ServerPlayer join(ServerPlayer player) {
        players.add(player);
        player.m_284548_().m_7967_(player);
        return player;
    }

    public void remove(ServerPlayer player) {
        if (players.remove(player)) {
            player.m_284548_().removePlayer(player);
            // Posted after the player has left, unlike Forge, which posts PlayerLoggedOutEvent
            // before removing it.
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }
    }

    /**
     * In the host's order: the dead player leaves the level and the list; a new player with the same UUID and game mode is
     * made at the spawn point; PlayerEvent.Clone, while the level holds only the others; then it joins, and PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        players.remove(old);
        old.m_284548_().removePlayer(old);
        // Always the spawn point, unlike Minecraft, which uses a set bed or respawn anchor.
        ServerPlayer player = atSpawn(old.getName());
        player.setUUID(old.m_20148_());
        if (old.isClientPlayer()) {
            Minecraft.m_91087_().f_91074_.rebind(player);
        }
        player.m_143403_(old.getGameMode());
        Minecraft.say("[respawn] " + old.getName() + " respawned");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
