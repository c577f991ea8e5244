// Stand-in for Forge's mod loading, host-only: finds the @Mod and @Mod.EventBusSubscriber classes in the mod's jar or class folder and fires the loading events in Forge's order, once per JVM.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static boolean loaded;

    private ModLoader() {
    }

    public static synchronized void load(Path modPath, Path configFolder) throws ReflectiveOperationException, IOException {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader loader = new URLClassLoader(new URL[]{modPath.toUri().toURL()}, ModLoader.class.getClassLoader());
        Minecraft.setResources(loader);
        for (Class<?> host : List.of(Blocks.class, Items.class, EntityType.class, SoundEvents.class)) {
            Class.forName(host.getName(), true, host.getClassLoader());
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : classNames(modPath)) {
            classes.add(Class.forName(name, false, loader));
        }
        EventBus modBus = new EventBus();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                ModLoadingContext.get().setActive(mod.value(), modBus);
                type.getDeclaredConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The modid element is ignored here, whereas Forge registers a subscriber only for the
            // mod it names.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(DistExecutor.HOST)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only these five registries get a RegisterEvent here, whereas Forge fires one for every
        // registry.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.SOUND_EVENT, Registries.f_279569_)) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new EntityAttributeCreationEvent());
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        ModConfig.loadAll(configFolder);
    }

    private static List<String> classNames(Path modPath) throws IOException {
        List<String> files;
        if (Files.isDirectory(modPath)) {
            try (Stream<Path> walk = Files.walk(modPath)) {
                files = walk.map(path -> modPath.relativize(path).toString().replace('\\', '/')).toList();
            }
        } else {
            try (JarFile jar = new JarFile(modPath.toFile())) {
                files = jar.stream().map(entry -> entry.getName()).toList();
            }
        }
        return files.stream().filter(name -> name.endsWith(".class") && !name.endsWith("-info.class"))
                .map(name -> name.substring(0, name.length() - 6).replace('/', '.')).toList();
    }
}
