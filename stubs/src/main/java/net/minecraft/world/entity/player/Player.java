// Stand-in for Minecraft's Player: an inventory, hands from it, a game mode and messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public abstract Inventory m_150109_();

    public abstract void m_5661_(Component message, boolean actionBar);

    public abstract boolean m_7500_();

    public abstract boolean m_5833_();

    @Override
    public ItemStack m_21205_() {
        return m_150109_().getSelected();
    }

    @Override
    public ItemStack m_21206_() {
        return m_150109_().f_35976_.get(0);
    }

    @Override
    public float getEyeHeight() {
        return m_6144_() ? 1.27F : 1.62F;
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || (m_7500_() || m_5833_()) && !source.is(net.minecraft.world.damagesource.DamageSources.GENERIC_KILL);
    }

    @Override
    protected void die() {
    }
}
