/*
 * Supplies GeckoLib with fixed geometry, texture and animation paths for TheManEntity; each getter
 * ignores the entity passed in, so every instance shares the same assets.
 */
package com.bravolia.client;

import com.bravolia.WindowManMod;
import com.bravolia.entity.TheManEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TheManModel extends GeoModel<TheManEntity> {
    @Override
    public ResourceLocation getModelResource(TheManEntity animatable) {
        return WindowManMod.id("geo/the_man.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TheManEntity animatable) {
        return WindowManMod.id("textures/entity/the_man.png");
    }

    @Override
    public ResourceLocation getAnimationResource(TheManEntity animatable) {
        return WindowManMod.id("animations/the_man.animation.json");
    }
}
