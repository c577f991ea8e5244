// Stand-in for Minecraft's Blocks: the host's own blocks; the decoration the safe house places are plain solid blocks, each with its own name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new AirBlock(solid(0.0F)));
    public static final Block f_50752_ = register("bedrock", new Block(solid(-1.0F)));
    public static final Block STONE = register("stone", new Block(solid(1.5F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(solid(0.6F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(solid(2.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(solid(3.0F).m_60955_(), BlockSetType.f_271198_));
    public static final Block f_50058_ = register("glass", new Block(solid(0.3F).m_60955_()));
    /**
     * A plain Block in this stub, where the game's glass pane is an IronBarsBlock whose sides join
     * its neighbours.
     */
    public static final Block f_50185_ = register("glass_pane", new Block(solid(0.3F).m_60955_()));
    public static final Block f_152498_ = register("tinted_glass", new Block(solid(0.3F)));
    public static final Block f_50147_ = register("white_stained_glass", new Block(solid(0.3F).m_60955_()));
    public static final Block f_50303_ = register("black_stained_glass", new Block(solid(0.3F).m_60955_()));
    public static final Block f_50087_ = register("chest", new ChestBlock(solid(2.5F)));
    public static final Block f_50681_ = register("lantern", new LanternBlock(solid(3.5F)));
    /**
     * These decoration_ registry names and the shared 2.0 hardness hold only in this stub; the
     * game gives each of these blocks its own name, kind and strength.
     */
    public static final Block f_50009_ = register("decoration_50009", new Block(solid(2.0F)));
    public static final Block f_50078_ = register("decoration_50078", new Block(solid(2.0F)));
    public static final Block f_50086_ = register("decoration_50086", new Block(solid(2.0F)));
    public static final Block f_50091_ = register("decoration_50091", new Block(solid(2.0F)));
    public static final Block f_50094_ = register("decoration_50094", new Block(solid(2.0F)));
    public static final Block f_50109_ = register("decoration_50109", new Block(solid(2.0F)));
    public static final Block f_50184_ = register("decoration_50184", new Block(solid(2.0F)));
    public static final Block f_50221_ = register("decoration_50221", new Block(solid(2.0F)));
    public static final Block f_50237_ = register("decoration_50237", new Block(solid(2.0F)));
    public static final Block f_50256_ = register("decoration_50256", new Block(solid(2.0F)));
    public static final Block f_50343_ = register("decoration_50343", new Block(solid(2.0F)));
    public static final Block f_50347_ = register("decoration_50347", new Block(solid(2.0F)));
    public static final Block f_50348_ = register("decoration_50348", new Block(solid(2.0F)));
    public static final Block f_50349_ = register("decoration_50349", new Block(solid(2.0F)));
    public static final Block f_50350_ = register("decoration_50350", new Block(solid(2.0F)));
    public static final Block f_50398_ = register("decoration_50398", new Block(solid(2.0F)));
    public static final Block f_50618_ = register("decoration_50618", new Block(solid(2.0F)));

    private Blocks() {
    }

    private static BlockBehaviour.Properties solid(float hardness) {
        // Resistance is passed as the hardness floored at zero, where the game sets its own per
        // block (bedrock's is very high); the stub Properties keeps only the hardness.
        return BlockBehaviour.Properties.m_284310_().m_60913_(hardness, Math.max(0.0F, hardness));
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
