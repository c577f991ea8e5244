/*
 * Builds, repairs and deletes a square house structure in a ServerLevel around an origin taken
 * from a player position, and records that origin and the half-size in WindowManSavedData so later
 * calls can find it. generate lays the shell first, then the approach, windows, interior walls,
 * walkways, doors, lighting, furniture and hiding blocks, and finally clears Monsters inside;
 * repair reruns every step but the shell at the stored origin. Each step writes BlockStates at
 * fixed offsets from origin, and later steps write over cells set by earlier ones, so the order of
 * calls decides the final layout. Interior offsets are constants that reach ±23 and do not scale
 * with the half-size, which is why the half-size is clamped to at least 24. Hiding blocks and
 * search targets are both keyed by the five category strings.
 */
package com.bravolia.world;

import com.bravolia.block.WindowManDoorBlock;
import com.bravolia.config.WMConfig;
import com.bravolia.data.WindowManSavedData;
import com.bravolia.entity.TheManEntity;
import com.bravolia.registry.WMBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

public final class SafeHouseGenerator {
    /**
     * place() and targetForCategory() switch on these same strings; any other string falls through
     * to the closet case in both.
     */
    public static final String[] SEARCH_CATEGORIES = {"kitchen", "bedroom", "closet", "basement", "attic"};

    private SafeHouseGenerator() {
    }

    /**
     * Passes force as false, so a house already recorded in saved data is repaired in place rather
     * than rebuilt.
     */
    public static void generate(ServerLevel level, BlockPos nearPlayer) {
        generate(level, nearPlayer, false);
    }

    /**
     * Without force, an existing house is only repaired. With force, the old structure is first
     * cleared at its stored origin and size, and a new one is then built at a fresh origin. The
     * build order matters: the shell fills the whole footprint, so every later step must run after
     * it; clearEntryPaths must follow addInteriorRooms to cut through those walls; addDoors must
     * follow the cuts so the doors are not cleared again.
     */
    public static void generate(ServerLevel level, BlockPos nearPlayer, boolean force) {
        WindowManSavedData data = WindowManSavedData.get(level);
        if (data.isHouseGenerated() && !force) {
            repair(level, data);
            return;
        }
        if (force && data.isHouseGenerated()) {
            clearOldStructure(level, data.houseOrigin(), data.halfSize());
        }

        // Clamps the configured half-size to 24..28. For example, a config value of 30 gives 28,
        // and 10 gives 24.
        int half = Math.max(24, Math.min(28, WMConfig.SAFE_HOUSE_HALF_SIZE.get()));
        // The origin is the position returned by m_7495_(), moved 18 along +z, so the house is
        // centred ahead of the player rather than on them.
        BlockPos origin = nearPlayer.m_7495_().m_7918_(0, 0, 18);
        clearAndShell(level, origin, half);
        addExteriorApproach(level, origin, half);
        addExteriorWindows(level, origin, half);
        addInteriorRooms(level, origin, half);
        clearEntryPaths(level, origin, half);
        addDoors(level, origin, half);
        addLighting(level, origin, half);
        addFurnitureAndHiding(level, origin);
        // The house is recorded only after every block step has finished; the Monster sweep then
        // uses the same origin and half.
        data.setHouse(origin, half);
        clearHostileMobs(level, origin, half);
    }

    private static void clearOldStructure(ServerLevel level, BlockPos origin, int half) {
        // The radius is at least 28 and at least half + 3: half 24 gives 28, half 28 gives 31. z
        // runs a further 14 toward negative z so that the approach strip, which reaches z = -half
        // - 14, is included. y 0..10 covers the floor at 0 through the roof at 9.
        int radius = Math.max(half + 3, 28);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius - 14; z <= radius; z++) {
                for (int y = 0; y <= 10; y++) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Does nothing if no house is recorded. clearAndShell is not rerun, so the floor, outer walls
     * and roof are not rewritten. All other layers are written again, which resets every door
     * property that addDoor sets and restores the hiding blocks at their fixed positions.
     */
    public static void repair(ServerLevel level, WindowManSavedData data) {
        if (!data.isHouseGenerated()) {
            return;
        }

        BlockPos origin = data.houseOrigin();
        int half = data.halfSize();
        addExteriorApproach(level, origin, half);
        addExteriorWindows(level, origin, half);
        addInteriorRooms(level, origin, half);
        clearEntryPaths(level, origin, half);
        addDoors(level, origin, half);
        addLighting(level, origin, half);
        addFurnitureAndHiding(level, origin);
        clearHostileMobs(level, origin, half);
    }

    /**
     * The blocks are cleared while the stored origin and size are still available, and only then
     * is the saved record dropped.
     */
    public static void deleteGeneratedHouse(ServerLevel level, WindowManSavedData data) {
        if (!data.isHouseGenerated()) {
            return;
        }
        clearOldStructure(level, data.houseOrigin(), data.halfSize());
        data.clearGeneratedHouse();
    }

    /**
     * Covers every column of the (2*half+1)-square footprint, which is 49 by 49 when half is 24.
     * Layer 0 gets floor. Layers 1..8 get wall on the perimeter ring and Blocks.f_50016_ inside.
     * Layer 9 is wall across the whole square.
     */
    private static void clearAndShell(ServerLevel level, BlockPos origin, int half) {
        for (int x = -half; x <= half; x++) {
            for (int z = -half; z <= half; z++) {
                level.m_7731_(origin.m_7918_(x, 0, z), WMBlocks.SAFE_HOUSE_FLOOR.get().m_49966_(), 3);
                for (int y = 1; y <= 8; y++) {
                    boolean wall = Math.abs(x) == half || Math.abs(z) == half;
                    level.m_7731_(origin.m_7918_(x, y, z), wall ? WMBlocks.SAFE_HOUSE_WALL.get().m_49966_() : Blocks.f_50016_.m_49966_(), 3);
                }
                level.m_7731_(origin.m_7918_(x, 9, z), WMBlocks.SAFE_HOUSE_WALL.get().m_49966_(), 3);
            }
        }
    }

    /**
     * The strip is 7 wide (x -3..3) and 14 long, from z = -half - 14 up to the cell just before
     * the front wall at z = -half. Layer 0 gets floor and layers 1..5 get f_50016_.
     */
    private static void addExteriorApproach(ServerLevel level, BlockPos origin, int half) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -half - 14; z <= -half - 1; z++) {
                level.m_7731_(origin.m_7918_(x, 0, z), WMBlocks.SAFE_HOUSE_FLOOR.get().m_49966_(), 3);
                for (int y = 1; y <= 5; y++) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        // These two f_50681_ blocks stand one column outside each side of the strip, 5 cells out
        // from the front wall.
        level.m_7731_(origin.m_7918_(-4, 1, -half - 5), Blocks.f_50681_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(4, 1, -half - 5), Blocks.f_50681_.m_49966_(), 3);
    }

    private static void addExteriorWindows(ServerLevel level, BlockPos origin, int half) {
        // Window offsets start at -half + 7 and step by 9 while they stay at or below half - 7.
        // With half 24 this gives -17, -8, 1 and 10.
        for (int offset = -half + 7; offset <= half - 7; offset += 9) {
            // The offset of 1 falls within 4 of the front door at x = 0, so the front wall gets no
            // window there. The other three walls still get one.
            if (Math.abs(offset) > 4) {
                addWindowZ(level, origin.m_7918_(offset, 3, -half));
            }
            addWindowZ(level, origin.m_7918_(offset, 3, half));
            addWindowX(level, origin.m_7918_(-half, 3, offset));
            addWindowX(level, origin.m_7918_(half, 3, offset));
        }
    }

    /**
     * Writes a 2 by 2 glass patch extending +x and +y from bottomLeft. It is used on walls that
     * run along x.
     */
    private static void addWindowZ(ServerLevel level, BlockPos bottomLeft) {
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                level.m_7731_(bottomLeft.m_7918_(dx, dy, 0), WMBlocks.SAFE_HOUSE_GLASS.get().m_49966_(), 3);
            }
        }
    }

    /**
     * Same as addWindowZ, but it extends +z and +y, for walls that run along x = constant.
     */
    private static void addWindowX(ServerLevel level, BlockPos bottomLeft) {
        for (int dz = 0; dz <= 1; dz++) {
            for (int dy = 0; dy <= 1; dy++) {
                level.m_7731_(bottomLeft.m_7918_(0, dy, dz), WMBlocks.SAFE_HOUSE_GLASS.get().m_49966_(), 3);
            }
        }
    }

    /**
     * Trailing ints are inclusive pairs of opening ranges. The z = -6 wall opens at x -21..-19,
     * -1..1 and 19..21, which are centred on the doors at x -20, 0 and 20 placed in addDoors. The
     * x = ±22 walls start at z 7, just behind the z = 6 wall.
     */
    private static void addInteriorRooms(ServerLevel level, BlockPos origin, int half) {
        addWallZ(level, origin, -6, -half + 1, half - 1, -21, -19, -1, 1, 19, 21);
        addWallZ(level, origin, 6, -half + 1, half - 1, -23, -21, -1, 1, 21, 23);
        addWallX(level, origin, -8, -half + 1, half - 1, -1, 1, 17, 19);
        addWallX(level, origin, 8, -half + 1, half - 1, -1, 1, 17, 19);
        addWallX(level, origin, -22, 7, half - 1, 17, 19);
        addWallX(level, origin, 22, 7, half - 1, 17, 19);
    }

    /**
     * Opening columns get f_50016_ in layers 1..3 and wall in layers 4..7; other columns are wall
     * in layers 1..7. Layer 8 keeps whatever the shell left there.
     */
    private static void addWallZ(ServerLevel level, BlockPos origin, int z, int minX, int maxX, int... openings) {
        for (int x = minX; x <= maxX; x++) {
            boolean opening = isOpening(x, openings);
            for (int y = 1; y <= 7; y++) {
                if (opening && y <= 3) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                } else {
                    level.m_7731_(origin.m_7918_(x, y, z), WMBlocks.SAFE_HOUSE_WALL.get().m_49966_(), 3);
                }
            }
        }
    }

    private static void addWallX(ServerLevel level, BlockPos origin, int x, int minZ, int maxZ, int... openings) {
        for (int z = minZ; z <= maxZ; z++) {
            boolean opening = isOpening(z, openings);
            for (int y = 1; y <= 7; y++) {
                if (opening && y <= 3) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                } else {
                    level.m_7731_(origin.m_7918_(x, y, z), WMBlocks.SAFE_HOUSE_WALL.get().m_49966_(), 3);
                }
            }
        }
    }

    /**
     * Reads the values as inclusive (min, max) pairs; an odd trailing value is ignored, and an
     * empty list matches nothing. For example, 20 against (-21, -19, -1, 1, 19, 21) fails the
     * first two pairs and matches the third.
     */
    private static boolean isOpening(int value, int... openings) {
        for (int i = 0; i + 1 < openings.length; i += 2) {
            if (value >= openings[i] && value <= openings[i + 1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the front door at z = -half uses THE_MAN_DOOR. Each interior door sits at the centre
     * column of a 3-wide opening from addInteriorRooms, and the back door at z = half and side
     * door at x = -half are set directly into the shell.
     */
    private static void addDoors(ServerLevel level, BlockPos origin, int half) {
        addDoor(level, origin.m_7918_(0, 1, -half), Direction.SOUTH, WMBlocks.THE_MAN_DOOR.get());
        addDoor(level, origin.m_7918_(0, 1, half), Direction.NORTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(-half, 1, 0), Direction.EAST, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(-20, 1, -6), Direction.SOUTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(0, 1, -6), Direction.SOUTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(20, 1, -6), Direction.SOUTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(-22, 1, 6), Direction.NORTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(0, 1, 6), Direction.NORTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(22, 1, 6), Direction.NORTH, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(-8, 1, 18), Direction.EAST, WMBlocks.INTERIOR_DOOR.get());
        addDoor(level, origin.m_7918_(8, 1, 18), Direction.WEST, WMBlocks.INTERIOR_DOOR.get());
    }

    /**
     * Every listed property is set explicitly, so each placement, including one made during
     * repair, resets any earlier value, LOCKED among them.
     */
    private static void addDoor(ServerLevel level, BlockPos bottom, Direction facing, WindowManDoorBlock block) {
        BlockState lower = block.m_49966_()
                .m_61124_(DoorBlock.f_52726_, facing)
                .m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER)
                .m_61124_(DoorBlock.f_52728_, DoorHingeSide.LEFT)
                .m_61124_(DoorBlock.f_52727_, false)
                .m_61124_(DoorBlock.f_52729_, false)
                .m_61124_(WindowManDoorBlock.LOCKED, false);
        level.m_7731_(bottom, lower, 3);
        // The upper half goes at the cell returned by m_7494_() from bottom and differs from the
        // lower half only in the half property.
        level.m_7731_(bottom.m_7494_(), lower.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        clearDoorPocket(level, bottom, facing);
        // The block is compared by reference with the registry entry, so only INTERIOR_DOOR gets a
        // frame and THE_MAN_DOOR never does.
        if (block == WMBlocks.INTERIOR_DOOR.get()) {
            addDoorFrame(level, bottom, facing);
        }
    }

    /**
     * Writes a 3-high column of f_50009_ at the neighbours of bottom in direction side and in its
     * opposite, plus one block at bottom's third layer. Layers 1..2 hold the door, so the frame
     * caps it at layer 3.
     */
    private static void addDoorFrame(ServerLevel level, BlockPos bottom, Direction facing) {
        Direction side = facing.m_122427_();
        BlockState frame = Blocks.f_50009_.m_49966_();
        BlockPos left = bottom.m_121945_(side);
        BlockPos right = bottom.m_121945_(side.m_122424_());
        for (int y = 0; y <= 2; y++) {
            level.m_7731_(left.m_6630_(y), frame, 3);
            level.m_7731_(right.m_6630_(y), frame, 3);
        }
        level.m_7731_(bottom.m_6630_(2), frame, 3);
    }

    /**
     * Clears a 3-high column in front of the door and behind it, along facing. The door's own
     * column is left alone.
     */
    private static void clearDoorPocket(ServerLevel level, BlockPos bottom, Direction facing) {
        clearAirColumn(level, bottom.m_121945_(facing));
        clearAirColumn(level, bottom.m_121945_(facing.m_122424_()));
    }

    private static void clearEntryPaths(ServerLevel level, BlockPos origin, int half) {
        // Walkway from the front door through the center to the back wall.
        clearBox(level, origin, -2, 1, -half + 1, 2, 3, 8);
        // The first box is 5 wide and runs from just inside the front wall to z 8, cutting through
        // the z = -6 and z = 6 walls. The second box is 3 wide, from z -8 to just inside the back
        // wall, so the back door has a clear run.
        clearBox(level, origin, -1, 1, -8, 1, 3, half - 1);

        // Doorway pockets of the rear side rooms.
        clearBox(level, origin, -23, 1, 17, -20, 3, 19);
        // These pockets span the x = ±22 wall openings at z 17..19 and the cells on both sides of
        // them, since no door is placed there.
        clearBox(level, origin, 20, 1, 17, 23, 3, 19);
    }

    /**
     * Covers the given position and the two positions stacked on it.
     */
    private static void clearAirColumn(ServerLevel level, BlockPos pos) {
        for (int y = 0; y <= 2; y++) {
            level.m_7731_(pos.m_6630_(y), Blocks.f_50016_.m_49966_(), 3);
        }
    }

    /**
     * All bounds are inclusive and relative to origin. If a minimum is larger than its maximum,
     * that loop writes nothing.
     */
    private static void clearBox(ServerLevel level, BlockPos origin, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    private static void addLighting(ServerLevel level, BlockPos origin, int half) {
        // With half 24, the grid values are -16, -6, 4 and 14 on each axis, giving 16 ceiling
        // points. Each point gets f_50184_ at layer 7, with an f_50681_ hanging from it at layer 6
        // and LanternBlock.f_153459_ set to true.
        for (int x = -half + 8; x <= half - 8; x += 10) {
            for (int z = -half + 8; z <= half - 8; z += 10) {
                level.m_7731_(origin.m_7918_(x, 7, z), Blocks.f_50184_.m_49966_(), 3);
                level.m_7731_(origin.m_7918_(x, 6, z), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, true), 3);
            }
        }
        // Floor-level f_50681_ blocks run two cells inside each outer wall, every 8 cells. With
        // half 24 they sit at -20, -12, -4, 4, 12 and 20.
        for (int x = -half + 4; x <= half - 4; x += 8) {
            level.m_7731_(origin.m_7918_(x, 1, -half + 2), Blocks.f_50681_.m_49966_(), 3);
            level.m_7731_(origin.m_7918_(x, 1, half - 2), Blocks.f_50681_.m_49966_(), 3);
        }
        for (int z = -half + 4; z <= half - 4; z += 8) {
            level.m_7731_(origin.m_7918_(-half + 2, 1, z), Blocks.f_50681_.m_49966_(), 3);
            level.m_7731_(origin.m_7918_(half - 2, 1, z), Blocks.f_50681_.m_49966_(), 3);
        }
    }

    /**
     * Every coordinate here is a constant independent of half. Hiding blocks and solid furniture
     * are placed before the carpets, because addCarpet only fills cells that are still empty.
     */
    private static void addFurnitureAndHiding(ServerLevel level, BlockPos origin) {
        // Hiding spots for each search category.
        place(level, origin, "kitchen", -20, 1, -20);
        place(level, origin, "kitchen", -18, 1, -18);
        place(level, origin, "kitchen", -14, 1, -20);

        // Each bed hiding spot takes two cells along z. For example, (18, -23) also fills (18,
        // -22).
        placeBedHiding(level, origin, 18, -23);
        placeBedHiding(level, origin, 20, -18);
        place(level, origin, "bedroom", 17, 1, -14);

        place(level, origin, "closet", -21, 1, 14);
        place(level, origin, "closet", -21, 1, 20);
        place(level, origin, "basement", 17, 1, 17);
        place(level, origin, "basement", 20, 1, 20);
        place(level, origin, "attic", -3, 1, 22);
        place(level, origin, "attic", 3, 1, 20);

        // Decorative furniture.
        for (int x = -21; x <= -13; x += 2) {
            level.m_7731_(origin.m_7918_(x, 1, -21), Blocks.f_50618_.m_49966_(), 3);
        }
        level.m_7731_(origin.m_7918_(-21, 1, -18), Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 3);
        level.m_7731_(origin.m_7918_(-20, 1, -18), Blocks.f_50091_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-19, 1, -18), Blocks.f_50094_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-16, 1, -18), Blocks.f_50256_.m_49966_(), 3);
        // The loop places f_50078_ at z = -21, -19, -17 and -15 along x = 21.
        for (int z = -21; z <= -15; z += 2) {
            level.m_7731_(origin.m_7918_(21, 1, z), Blocks.f_50078_.m_49966_(), 3);
        }
        level.m_7731_(origin.m_7918_(15, 1, -21), Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH), 3);
        level.m_7731_(origin.m_7918_(20, 1, -21), Blocks.f_50237_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(20, 1, -14), Blocks.f_50086_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-21, 1, 21), Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.EAST), 3);
        level.m_7731_(origin.m_7918_(-20, 1, 21), Blocks.f_50078_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-19, 1, 21), Blocks.f_50078_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(16, 1, 21), Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.WEST), 3);
        level.m_7731_(origin.m_7918_(20, 1, 16), Blocks.f_50618_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(21, 1, 16), Blocks.f_50618_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-4, 1, -1), Blocks.f_50086_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-3, 1, -1), Blocks.f_50086_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(3, 1, -1), Blocks.f_50086_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(4, 1, -1), Blocks.f_50086_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(0, 1, 0), Blocks.f_50398_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(0, 1, 12), Blocks.f_50078_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(1, 1, 12), Blocks.f_50078_.m_49966_(), 3);
        level.m_7731_(origin.m_7918_(-1, 1, 12), Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.NORTH), 3);
        addCarpet(level, origin, -6, -4, 6, 4, Blocks.f_50350_.m_49966_());
        addCarpet(level, origin, -21, -21, -12, -12, Blocks.f_50349_.m_49966_());
        addCarpet(level, origin, 12, -21, 21, -12, Blocks.f_50347_.m_49966_());
        addCarpet(level, origin, -21, 12, -12, 21, Blocks.f_50343_.m_49966_());
        addCarpet(level, origin, 12, 12, 21, 21, Blocks.f_50348_.m_49966_());
        addWallArt(level, origin);
    }

    /**
     * Fills (x, 1, z) and (x, 1, z + 1) with bedroom hiding blocks.
     */
    private static void placeBedHiding(ServerLevel level, BlockPos origin, int x, int z) {
        place(level, origin, "bedroom", x, 1, z);
        place(level, origin, "bedroom", x, 1, z + 1);
    }

    /**
     * Places carpet on a checkerboard of cells where (x + z) % 2 is 0. Java's % keeps the sign, so
     * negative odd sums give -1 and are skipped: (-21, -21) gets carpet and (-21, -20) does not. A
     * cell is filled only if its current state reports m_60795_(), so earlier furniture is kept.
     */
    private static void addCarpet(ServerLevel level, BlockPos origin, int minX, int minZ, int maxX, int maxZ, BlockState carpet) {
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                if ((x + z) % 2 == 0) {
                    BlockPos pos = origin.m_7918_(x, 1, z);
                    if (level.m_8055_(pos).m_60795_()) {
                        level.m_7731_(pos, carpet, 3);
                    }
                }
            }
        }
    }

    /**
     * Pieces sit at ±14 along the z = ±23 and x = ±23 lines. That is just inside the outer wall
     * when half is 24.
     */
    private static void addWallArt(ServerLevel level, BlockPos origin) {
        BlockState frame = Blocks.f_50221_.m_49966_();
        BlockState center = Blocks.f_50109_.m_49966_();
        addArt(level, origin, -14, -23, true, frame, center);
        addArt(level, origin, 14, -23, true, frame, center);
        addArt(level, origin, -14, 23, true, frame, center);
        addArt(level, origin, 14, 23, true, frame, center);
        addArt(level, origin, -23, -14, false, frame, center);
        addArt(level, origin, -23, 14, false, frame, center);
        addArt(level, origin, 23, -14, false, frame, center);
        addArt(level, origin, 23, 14, false, frame, center);
    }

    private static void addArt(ServerLevel level, BlockPos origin, int x, int z, boolean zWall, BlockState frame, BlockState center) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                // Art is a 3x2 patch on the wall plane. zWall selects a wall running along x at
                // z; otherwise it runs along z at x.
                BlockPos pos = zWall ? origin.m_7918_(x + dx, 3 + dy, z) : origin.m_7918_(x, 3 + dy, z + dx);
                level.m_7731_(pos, frame, 3);
            }
        }
        // After the 3 by 2 frame patch is written, its lower middle cell is replaced with the
        // center state.
        BlockPos middle = origin.m_7918_(x, 3, z);
        level.m_7731_(middle, center, 3);
    }

    /**
     * Maps a category to its hiding block. "closet" and any unknown string both give
     * HIDING_CLOSET. Every call here passes y as 1.
     */
    private static void place(ServerLevel level, BlockPos origin, String category, int x, int y, int z) {
        level.m_7731_(origin.m_7918_(x, y, z), switch (category) {
            case "kitchen" -> WMBlocks.HIDING_TABLE.get().m_49966_();
            case "bedroom" -> WMBlocks.HIDING_BED.get().m_49966_();
            case "basement" -> WMBlocks.HIDING_BASEMENT.get().m_49966_();
            case "attic" -> WMBlocks.HIDING_ATTIC.get().m_49966_();
            default -> WMBlocks.HIDING_CLOSET.get().m_49966_();
        }, 3);
    }

    /**
     * Returns a fixed offset from origin for each category, independent of half; for example,
     * "attic" gives (0, 1, 23). An unknown string gets the closet target (-20, 1, 18). These
     * positions are not the cells where place() puts the hiding blocks.
     */
    public static BlockPos targetForCategory(BlockPos origin, String category) {
        return switch (category) {
            case "kitchen" -> origin.m_7918_(-20, 1, -22);
            case "bedroom" -> origin.m_7918_(21, 1, -20);
            case "basement" -> origin.m_7918_(21, 1, 20);
            case "attic" -> origin.m_7918_(0, 1, 23);
            default -> origin.m_7918_(-20, 1, 18);
        };
    }

    private static void clearHostileMobs(ServerLevel level, BlockPos origin, int half) {
        // The box is built on origin and widened through m_82377_ by half horizontally and by 10
        // vertically. It spans the house footprint but not the approach strip beyond z = -half.
        AABB house = new AABB(origin).m_82377_(half, 10.0, half);
        // Every Monster found in the box gets m_146870_ except TheManEntity instances, which are
        // filtered out first.
        level.m_45976_(Monster.class, house).stream()
                .filter(mob -> !(mob instanceof TheManEntity))
                .forEach(Entity::m_146870_);
    }

}
