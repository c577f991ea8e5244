// Stand-in for Minecraft's ClientLevel: the client's view of the integrated server's level; its blocks, entities and times read the server level.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel server;

    /**
     * Volume and pitch never reach the sound here, and the except player is ignored.
     */
    public ClientLevel(Minecraft minecraft, ServerLevel server, long seed) {
        super(true, seed);
        this.minecraft = minecraft;
        this.server = server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Always returns false and changes no block, whereas the game's client level sets the
        // state in its chunk.
        return false;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }

    @Override
    public List<? extends Player> m_6907_() {
        return server.m_6907_();
    }

    @Override
    public List<Entity> entities() {
        return server.entities();
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public long m_46468_() {
        return server.m_46468_();
    }

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound.getLocation(), source, pos));
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    /** Leaves the server: the player logs out. */
    public void m_7462_() {
        if (minecraft.f_91074_ != null) {
            server.m_7654_().m_6846_().remove(minecraft.f_91074_.source());
        }
    }
}
