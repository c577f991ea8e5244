// Stand-in for Forge's LivingSwapItemsEvent.Hands: a swap of main and off hand; cancelled, nothing moves.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class LivingSwapItemsEvent extends Event {
    private final LivingEntity entity;

    public LivingSwapItemsEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public static class Hands extends LivingSwapItemsEvent {
        /**
         * These are final here with no setters, whereas Forge's Hands lets listeners replace the
         * stacks being swapped.
         */
        private final ItemStack toMainHand;
        private final ItemStack toOffHand;

        public Hands(LivingEntity entity, ItemStack toMainHand, ItemStack toOffHand) {
            super(entity);
            this.toMainHand = toMainHand;
            this.toOffHand = toOffHand;
        }

        public ItemStack getItemSwappedToMainHand() {
            return toMainHand;
        }

        public ItemStack getItemSwappedToOffHand() {
            return toOffHand;
        }
    }
}
