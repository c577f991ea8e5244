// Stand-in for Minecraft's EntityRenderer: draws an entity as one line of the frame.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public void render(T entity, GuiGraphics graphics, int x, int y, int scale) {
        graphics.write(String.format("entity %s %d %d scale %d", EntityType.getKey(entity.getType()), x, y, scale));
    }
}
