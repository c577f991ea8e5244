/*
 * Registers the mod's items and its creative tab through two deferred registers, both attached by
 * register. Four tool items are each built with m_41487_(1). Eleven block items wrap the WMBlocks
 * entries under matching names. The tab uses the phone as its icon and lists the four tool items.
 */
package com.bravolia.registry;

import com.bravolia.WindowManMod;
import com.bravolia.item.WindowManAnomalyTrackerItem;
import com.bravolia.item.WindowManBookItem;
import com.bravolia.item.WindowManPhoneItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class WMItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, WindowManMod.MODID);
    /**
     * Creative tabs live in their own registry, so they need this second register alongside ITEMS.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, WindowManMod.MODID);

    public static final RegistryObject<Item> PHONE = ITEMS.register("phone", () -> new WindowManPhoneItem(new Item.Properties().m_41487_(1)));
    /**
     * KEYS uses the private BoundWindowManItem, which adds nothing over Item.
     */
    public static final RegistryObject<Item> KEYS = ITEMS.register("keys", () -> new BoundWindowManItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> WINDOW_MAN_BOOK = ITEMS.register("window_man_book", () -> new WindowManBookItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> ANOMALY_TRACKER = ITEMS.register("anomaly_tracker", () -> new WindowManAnomalyTrackerItem(new Item.Properties().m_41487_(1)));

    /**
     * WMBlocks.get() is called inside the supplier, so the block is looked up only when the item
     * is built; Forge registers blocks before items, so the block exists by then.
     */
    public static final RegistryObject<Item> SAFE_HOUSE_WALL = ITEMS.register("safe_house_wall", () -> new BlockItem(WMBlocks.SAFE_HOUSE_WALL.get(), new Item.Properties()));
    public static final RegistryObject<Item> SAFE_HOUSE_FLOOR = ITEMS.register("safe_house_floor", () -> new BlockItem(WMBlocks.SAFE_HOUSE_FLOOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> SAFE_HOUSE_GLASS = ITEMS.register("safe_house_glass", () -> new BlockItem(WMBlocks.SAFE_HOUSE_GLASS.get(), new Item.Properties()));
    public static final RegistryObject<Item> THE_MAN_DOOR = ITEMS.register("the_man_door", () -> new BlockItem(WMBlocks.THE_MAN_DOOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> INTERIOR_DOOR = ITEMS.register("interior_door", () -> new BlockItem(WMBlocks.INTERIOR_DOOR.get(), new Item.Properties()));
    public static final RegistryObject<Item> HIDING_SPOT = ITEMS.register("hiding_spot", () -> new BlockItem(WMBlocks.HIDING_SPOT.get(), new Item.Properties()));
    public static final RegistryObject<Item> HIDING_CLOSET = ITEMS.register("hiding_closet", () -> new BlockItem(WMBlocks.HIDING_CLOSET.get(), new Item.Properties()));
    public static final RegistryObject<Item> HIDING_TABLE = ITEMS.register("hiding_table", () -> new BlockItem(WMBlocks.HIDING_TABLE.get(), new Item.Properties()));
    public static final RegistryObject<Item> HIDING_BED = ITEMS.register("hiding_bed", () -> new BlockItem(WMBlocks.HIDING_BED.get(), new Item.Properties()));
    public static final RegistryObject<Item> HIDING_ATTIC = ITEMS.register("hiding_attic", () -> new BlockItem(WMBlocks.HIDING_ATTIC.get(), new Item.Properties()));
    public static final RegistryObject<Item> HIDING_BASEMENT = ITEMS.register("hiding_basement", () -> new BlockItem(WMBlocks.HIDING_BASEMENT.get(), new Item.Properties()));

    /**
     * The icon supplier and the display list both call get(), so they work only after ITEMS has
     * been populated.
     */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("windowman_tab", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237113_("The Man From The Window"))
            .m_257737_(() -> new ItemStack(PHONE.get()))
            .m_257501_((parameters, output) -> {
                // Only these four items are listed; the block items are registered but never added
                // to this tab.
                output.m_246326_(PHONE.get());
                output.m_246326_(KEYS.get());
                output.m_246326_(WINDOW_MAN_BOOK.get());
                output.m_246326_(ANOMALY_TRACKER.get());
            })
            .m_257652_());

    private WMItems() {
    }

    public static void register(IEventBus bus) {
        // Both registers must be attached; leaving out TABS would drop the tab even though the
        // items still register.
        ITEMS.register(bus);
        TABS.register(bus);
    }

    /**
     * A plain Item subclass with no overrides, kept private to this class and used only by KEYS.
     */
    private static class BoundWindowManItem extends Item {
        BoundWindowManItem(Item.Properties properties) {
            super(properties);
        }
    }
}
