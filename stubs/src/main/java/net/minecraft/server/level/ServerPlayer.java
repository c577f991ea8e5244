// Stand-in for Minecraft's ServerPlayer: a player on the server with a game mode; what it is told and hears reaches the client when it is the client's player.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingSwapItemsEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final String name;
    private final Inventory inventory = new Inventory();
    private GameType gameMode = GameType.SURVIVAL;
    private double jumpFloor;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(EntityType.PLAYER, level);
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public Inventory m_150109_() {
        return inventory;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) {
            return false;
        }
        gameMode = mode;
        tell("[gamemode] " + mode.name().toLowerCase());
        return true;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean isClientPlayer() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null && minecraft.f_91074_ != null && minecraft.f_91074_.source() == this;
    }

    /** What this player is told: the client's player sees it in chat or on the action bar, another player's lines are logged under its name. */
    private void tell(String line) {
        Minecraft.say(isClientPlayer() ? line : "(" + name + ") " + line);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (!isClientPlayer()) {
            tell((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
        } else if (actionBar) {
            Minecraft.m_91087_().f_91065_.m_93063_(message, false);
        } else {
            Minecraft.m_91087_().f_91065_.chat(message);
        }
    }

    public void hear(SoundEvent sound, SoundSource source, BlockPos pos) {
        if (isClientPlayer()) {
            Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound.getLocation(), source, pos));
        }
    }

    @Override
    protected void onHurt(DamageSource source, float amount, float healthAfter) {
        tell(String.format("[hurt] %.1f %s damage, health %.1f", Math.min(amount, 1.0E6F), source.type(), healthAfter));
    }

    @Override
    public boolean m_7292_(MobEffectInstance effect) {
        boolean started = super.m_7292_(effect);
        if (started) {
            tell("[effect] " + effect);
        }
        return started;
    }

    @Override
    protected void die() {
        tell("[death] " + name + " died");
        if (isClientPlayer()) {
            Minecraft.m_91087_().f_91074_.refresh();
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    /** Leaves the ground upward; the player falls back to where it jumped from. */
    public void jump() {
        if (m_20096_()) {
            jumpFloor = m_20186_();
            setOnGround(false);
            m_20256_(new Vec3(0.0D, 0.42D, 0.0D));
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_20096_()) {
            double rise = m_20184_().f_82480_;
            // There is no collision: the player lands only at the height it jumped from, unlike
            // Minecraft, which lands it on whatever block is below.
            boolean landed = m_20186_() + rise <= jumpFloor;
            setPos(m_20185_(), landed ? jumpFloor : m_20186_() + rise, m_20189_());
            setOnGround(landed);
            m_20256_(landed ? Vec3.f_82478_ : new Vec3(0.0D, (rise - 0.08D) * 0.98D, 0.0D));
        }
    }

    /** The swap-offhand key: asks LivingSwapItemsEvent.Hands, then swaps unless it was cancelled. */
    public void swapHands() {
        ItemStack main = m_21205_(), off = m_21206_();
        // Swaps the original stacks, not ones a listener set on the event, and lets spectators
        // swap, unlike Minecraft with Forge.
        if (!MinecraftForge.EVENT_BUS.post(new LivingSwapItemsEvent.Hands(this, off, main))) {
            inventory.f_35974_.set(inventory.f_35977_, off);
            inventory.f_35976_.set(0, main);
        }
    }
}
