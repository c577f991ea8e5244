/*
 * Registers the renderer for THE_MAN and four key mappings, defaulting to Y for the peephole, G
 * for the phone, F for locking the door and K for the cameras, all in one category.
 * ClientForgeEvents polls these same static KeyMapping objects each tick, so what is registered
 * here is exactly what it reads.
 */
package com.bravolia.client;

import com.bravolia.WindowManMod;
import com.bravolia.registry.WMEntities;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Uses the MOD bus because renderer and key registration events are fired there while the mod
 * loads, not on the game bus.
 */
@Mod.EventBusSubscriber(modid = WindowManMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientModEvents
{
    public static final KeyMapping PEEPHOLE = new KeyMapping("key.the_man_from_the_window.peephole",
            GLFW.GLFW_KEY_Y, "key.categories.the_man_from_the_window");
    public static final KeyMapping PHONE = new KeyMapping("key.the_man_from_the_window.phone",
            GLFW.GLFW_KEY_G, "key.categories.the_man_from_the_window");
    public static final KeyMapping LOCK_DOOR = new KeyMapping("key.the_man_from_the_window.lock_door",
            GLFW.GLFW_KEY_F, "key.categories.the_man_from_the_window");
    public static final KeyMapping CAMERAS = new KeyMapping("key.the_man_from_the_window.cameras",
            GLFW.GLFW_KEY_K, "key.categories.the_man_from_the_window");

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
    {
        // TheManRenderer::new is the factory the renderer system calls to build the renderer for
        // this entity type.
        event.registerEntityRenderer(WMEntities.THE_MAN.get(), TheManRenderer::new);
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event)
    {
        // Each mapping must be registered here before it can be rebound in controls or polled with
        // real key state.
        event.register(PEEPHOLE);
        event.register(PHONE);
        event.register(LOCK_DOOR);
        event.register(CAMERAS);
    }

    private ClientModEvents()
    {
    }
}
