/*
 * Registers the attribute set for the WMEntities.THE_MAN entity type on the mod event bus. The
 * attributes come from TheManEntity.createAttributes when EntityAttributeCreationEvent fires.
 */
package com.bravolia;

import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMEntities;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = WindowManMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CommonModEvents {
    private CommonModEvents() {
    }

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        event.put(WMEntities.THE_MAN.get(), TheManEntity.createAttributes().m_22265_());
    }
}
