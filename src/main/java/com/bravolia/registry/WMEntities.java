/*
 * Registers one entity type, the_man, for TheManEntity in the monster category. The type is built
 * from the TheManEntity constructor only once register attaches ENTITIES to the mod bus.
 */
package com.bravolia.registry;

import com.bravolia.WindowManMod;
import com.bravolia.entity.TheManEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class WMEntities {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, WindowManMod.MODID);

    /**
     * The name passed to the builder's final call comes from WindowManMod.id("the_man"), the same
     * path used as the registry key.
     */
    public static final RegistryObject<EntityType<TheManEntity>> THE_MAN = ENTITIES.register("the_man", () -> EntityType.Builder.<TheManEntity>m_20704_(TheManEntity::new, MobCategory.MONSTER).m_20699_(0.9F, 1.95F).m_20702_(96).m_20717_(1).m_20712_(WindowManMod.id("the_man").toString()));

    private WMEntities() {
    }

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
