/*
 * Declares the mod's blocks in a deferred register: three plain safe-house blocks, two doors and
 * six hiding spots. Every block starts from unbreakable. Glass and the doors add one extra
 * setting, and hiding blocks add two through hiding. Nothing is built until register attaches
 * BLOCKS to the mod event bus and the block registry fires.
 */
package com.bravolia.registry;

import com.bravolia.WindowManMod;
import com.bravolia.block.HidingSpotBlock;
import com.bravolia.block.WindowManDoorBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class WMBlocks {
    /**
     * This must stay above the fields below, because static fields initialize in textual order and
     * each RegistryObject field calls BLOCKS.register.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, WindowManMod.MODID);

    public static final RegistryObject<Block> SAFE_HOUSE_WALL = BLOCKS.register("safe_house_wall", () -> new Block(unbreakable(MapColor.f_283818_, SoundType.f_56742_)));
    public static final RegistryObject<Block> SAFE_HOUSE_FLOOR = BLOCKS.register("safe_house_floor", () -> new Block(unbreakable(MapColor.f_283825_, SoundType.f_56736_)));
    public static final RegistryObject<Block> SAFE_HOUSE_GLASS = BLOCKS.register("safe_house_glass", () -> new Block(unbreakable(MapColor.f_283808_, SoundType.f_56744_).m_60955_()));
    /**
     * The two doors share the same class and properties and differ only by registry name.
     */
    public static final RegistryObject<WindowManDoorBlock> THE_MAN_DOOR = BLOCKS.register("the_man_door", () -> new WindowManDoorBlock(unbreakable(MapColor.f_283825_, SoundType.f_56736_).m_60955_()));
    public static final RegistryObject<WindowManDoorBlock> INTERIOR_DOOR = BLOCKS.register("interior_door", () -> new WindowManDoorBlock(unbreakable(MapColor.f_283825_, SoundType.f_56736_).m_60955_()));
    /**
     * The string after the properties differs per spot: closet, kitchen, bedroom, attic or
     * basement. hiding_spot and hiding_closet get the same string and properties, so only their
     * names tell them apart.
     */
    public static final RegistryObject<HidingSpotBlock> HIDING_SPOT = BLOCKS.register("hiding_spot", () -> new HidingSpotBlock(hiding(MapColor.f_283825_, SoundType.f_56736_), "closet"));
    public static final RegistryObject<HidingSpotBlock> HIDING_CLOSET = BLOCKS.register("hiding_closet", () -> new HidingSpotBlock(hiding(MapColor.f_283825_, SoundType.f_56736_), "closet"));
    public static final RegistryObject<HidingSpotBlock> HIDING_TABLE = BLOCKS.register("hiding_table", () -> new HidingSpotBlock(hiding(MapColor.f_283825_, SoundType.f_56736_), "kitchen"));
    public static final RegistryObject<HidingSpotBlock> HIDING_BED = BLOCKS.register("hiding_bed", () -> new HidingSpotBlock(hiding(MapColor.f_283913_, SoundType.f_56736_), "bedroom"));
    public static final RegistryObject<HidingSpotBlock> HIDING_ATTIC = BLOCKS.register("hiding_attic", () -> new HidingSpotBlock(hiding(MapColor.f_283825_, SoundType.f_56736_), "attic"));
    public static final RegistryObject<HidingSpotBlock> HIDING_BASEMENT = BLOCKS.register("hiding_basement", () -> new HidingSpotBlock(hiding(MapColor.f_283818_, SoundType.f_56742_), "basement"));

    private WMBlocks() {
    }

    private static BlockBehaviour.Properties unbreakable(MapColor color, SoundType sound) {
        // Every block in this class goes through here, so changing the -1.0F and 3_600_000F pair
        // changes all of them at once.
        return BlockBehaviour.Properties.m_284310_().m_284180_(color).m_60913_(-1.0F, 3_600_000F).m_60918_(sound);
    }

    private static BlockBehaviour.Properties hiding(MapColor color, SoundType sound) {
        // This builds on unbreakable and adds m_60955_, which glass and the doors also get, plus
        // m_60910_, which only the hiding blocks get.
        return unbreakable(color, sound).m_60955_().m_60910_();
    }

    public static void register(IEventBus bus) {
        // Calling this first loads the class, so every RegistryObject field above is already
        // queued before the register is attached.
        BLOCKS.register(bus);
    }
}
