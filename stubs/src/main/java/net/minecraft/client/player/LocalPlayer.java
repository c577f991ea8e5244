// Stand-in for Minecraft's LocalPlayer: the client's copy of its ServerPlayer, refreshed each client tick.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private ServerPlayer source;

    public LocalPlayer(ClientLevel level, ServerPlayer source) {
        super(EntityType.PLAYER, level);
        rebind(source);
    }

    public ServerPlayer source() {
        return source;
    }

    public void rebind(ServerPlayer player) {
        source = player;
        refresh();
    }

    public void refresh() {
        m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
        m_20256_(source.m_20184_());
        setOnGround(source.m_20096_());
        setSprinting(source.m_20142_());
        setShiftKeyDown(source.m_6144_());
        m_21153_(source.m_21223_());
        f_19797_ = source.f_19797_;
    }

    /** Asks the server to respawn this player. */
    public void m_7583_() {
        source.server.m_6846_().respawn(source);
    }

    /**
     * Returns the server player's own inventory object, where the game's client player keeps a
     * separate copy.
     */
    @Override
    public Inventory m_150109_() {
        return source.m_150109_();
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        source.m_5661_(message, actionBar);
    }

    @Override
    public boolean m_7500_() {
        return source.m_7500_();
    }

    @Override
    public boolean m_5833_() {
        return source.m_5833_();
    }
}
