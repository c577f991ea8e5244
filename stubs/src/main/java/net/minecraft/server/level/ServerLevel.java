// Stand-in for Minecraft's ServerLevel: blocks in a map of sections, entities and players in lists, game and day time, saved data, and the server tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<Long, BlockState[]> sections = new HashMap<>();
    private long lastSectionKey = Long.MIN_VALUE;
    private BlockState[] lastSection;
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private long gameTime;
    private long dayTime;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // There is no height limit here, so any y reads back what was set, unlike Minecraft, which
        // gives void air outside the build height.
        BlockState[] section = section(pos, false);
        BlockState state = section == null ? null : section[indexIn(pos)];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbour updates happen, and true comes back even when nothing
        // changed, where Minecraft returns false.
        section(pos, true)[indexIn(pos)] = state.m_60795_() ? null : state;
        return true;
    }

    /** Blocks are kept in 16 x 16 x 16 sections, found by their packed section position. */
    private BlockState[] section(BlockPos pos, boolean create) {
        long key = new BlockPos(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4).m_121878_();
        if (key != lastSectionKey) {
            BlockState[] section = create ? sections.computeIfAbsent(key, k -> new BlockState[4096]) : sections.get(key);
            if (section == null) {
                return null;
            }
            lastSectionKey = key;
            lastSection = section;
        }
        return lastSection;
    }

    private static int indexIn(BlockPos pos) {
        return (pos.m_123342_() & 15) << 8 | (pos.m_123343_() & 15) << 4 | pos.m_123341_() & 15;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        // Always accepted, unlike Minecraft, which refuses an entity whose UUID is already in the
        // level.
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        } else {
            entities.add(entity);
            Minecraft.say("[entity] added " + entity);
        }
        return true;
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return List.copyOf(players);
    }

    @Override
    public List<Entity> entities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    @Override
    public long m_46468_() {
        return dayTime;
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** The players near the sound hear it: within 16 blocks, or 16 times a volume above 1. */
    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0D * Math.max(1.0F, volume);
        for (ServerPlayer player : players) {
            if (player != except && player.m_20183_().m_123331_(pos) <= range * range) {
                player.hear(sound, source, pos);
            }
        }
    }

    /** One server tick: level START, entities, each player's START, tick and END, level END, removals, then time. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.m_8119_();
            }
        }
        for (ServerPlayer player : List.copyOf(players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.m_8119_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
        entities.removeIf(entity -> {
            if (entity.isRemoved()) {
                Minecraft.say("[entity] removed " + entity);
            }
            return entity.isRemoved();
        });
        gameTime++;
        dayTime++;
    }
}
