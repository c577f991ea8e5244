// Stand-in for GeckoLib's GeoEntityRenderer: checks the model's geometry, texture and animation files are on the classpath and that the animation file names the animation its controllers pick, and draws the entity with that animation.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public void render(T entity, GuiGraphics graphics, int x, int y, int scale) {
        // Draws nothing but one text line of type, position, scale, missing files and chosen
        // stages, where GeckoLib's renderer renders the baked geometry with its texture.
        StringBuilder line = new StringBuilder("entity " + EntityType.getKey(entity.getType()) + " " + x + " " + y + " scale " + scale);
        for (ResourceLocation file : new ResourceLocation[]{model.getModelResource(entity), model.getTextureResource(entity), model.getAnimationResource(entity)}) {
            if (Minecraft.resource(file) == null) {
                line.append(" missing ").append(file);
            }
        }
        URL animations = Minecraft.resource(model.getAnimationResource(entity));
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManager().getControllers()) {
            RawAnimation animation = controller.process();
            for (String name : animation == null ? new String[0] : animation.getStages().toArray(new String[0])) {
                line.append(" animation ").append(name);
                if (animations != null && !names(animations).has(name)) {
                    line.append(" (not in ").append(model.getAnimationResource(entity)).append(")");
                }
            }
        }
        graphics.write(line.toString());
    }

    private static JsonObject names(URL animations) {
        try (Reader reader = new InputStreamReader(animations.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
