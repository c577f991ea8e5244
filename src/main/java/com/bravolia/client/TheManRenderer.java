package com.bravolia.client;

import com.bravolia.entity.TheManEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the man with TheManModel; the animation follows his synced state.
 */
public class TheManRenderer extends GeoEntityRenderer<TheManEntity> {
    public TheManRenderer(EntityRendererProvider.Context context) {
        // Each renderer gets its own model instance; the context goes straight to the GeckoLib
        // base.
        super(context, new TheManModel());
    }
}
