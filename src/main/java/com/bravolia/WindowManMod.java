/*
 * Mod entry point. The constructor passes the mod event bus to the block, item, entity and sound
 * registries, then hooks common setup and registers the COMMON config spec. It also puts a
 * ServerEvents instance on the Forge game bus, while network registration waits until common
 * setup.
 */
package com.bravolia;

import com.bravolia.config.WMConfig;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMBlocks;
import com.bravolia.registry.WMEntities;
import com.bravolia.registry.WMItems;
import com.bravolia.registry.WMSounds;
import com.bravolia.world.ServerEvents;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(WindowManMod.MODID)
public class WindowManMod {
    public static final String MODID = "the_man_from_the_window";

    public WindowManMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        WMBlocks.register(modBus);
        WMItems.register(modBus);
        WMEntities.register(modBus);
        WMSounds.register(modBus);

        modBus.addListener(this::commonSetup);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WMConfig.SPEC);

        MinecraftForge.EVENT_BUS.register(new ServerEvents());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs WMNetwork.register as queued work after the parallel setup phase, not
        // directly inside this listener.
        event.enqueueWork(WMNetwork::register);
    }

    /**
     * Builds an id in this mod's namespace, e.g. id("door") gives the_man_from_the_window:door.
     */
    public static ResourceLocation id(String path) {
        return new ResourceLocation(MODID, path);
    }
}
