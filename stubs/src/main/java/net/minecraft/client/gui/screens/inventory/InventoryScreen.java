// Stand-in for Minecraft's InventoryScreen: only its entity drawing, through the renderer registered for the entity's type.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        EntityRenderer<LivingEntity> renderer = EntityRenderers.get(entity);
        if (renderer == null) {
            graphics.write("entity " + entity.getType() + " has no renderer");
        } else {
            // Mouse position ignored; Minecraft faces the entity toward it.
            renderer.render(entity, graphics, x, y, scale);
        }
    }
}
