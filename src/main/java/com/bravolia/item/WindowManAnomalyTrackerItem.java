package com.bravolia.item;

import net.minecraft.world.item.Item;

/**
 * The tracker's pings run in ServerEvents while it is held; the item itself has no behaviour.
 */
public class WindowManAnomalyTrackerItem extends Item {
    public WindowManAnomalyTrackerItem(Item.Properties properties) {
        // Only the properties given at registration shape this item; nothing is overridden.
        super(properties);
    }
}
