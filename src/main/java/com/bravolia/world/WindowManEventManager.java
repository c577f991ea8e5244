/*
 * Picks and starts scare events around one server player and reports whether the chosen event
 * could run. runEvent either passes one requested type to runSpecific or lets runRandom try a
 * shuffled pool, and only these top-level calls send the failure message. Spawning events scan
 * block boxes for doors or windows and score spots by sky access, surrounding air and distance
 * from the player. They then create the entity, place it facing its target, and hand it the anchor
 * block and player before adding it to the level. Other events only play sounds, apply effects or
 * send client effect packets to players within 96 blocks.
 */
package com.bravolia.world;

import com.bravolia.entity.TheManEntity;
import com.bravolia.network.ClientEffectPacket;
import com.bravolia.network.WMNetwork;
import com.bravolia.registry.WMEntities;
import com.bravolia.registry.WMSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

public final class WindowManEventManager {
   /**
    * Sent for every failure when verbose is set, whatever the real cause: a missing entity,
    * daytime or sky overhead all produce this same text.
    */
   private static final Component NO_SPACE =
      Component.m_237113_("There is not enough space to run this event, or it needs a base, house, or village house to continue.");

   /**
    * Public entry for running an event; verbose decides only whether the failure message goes out,
    * and it is also passed on to the village event.
    */
   public static boolean runEvent(ServerLevel level, ServerPlayer player, EventType requested, boolean verbose) {
      boolean success;
      if (requested == EventType.RANDOM) {
         success = runRandom(level, player);
      } else {
         success = runSpecific(level, player, requested, verbose);
      }

      if (!success && verbose) {
         player.m_5661_(NO_SPACE, false);
      }

      return success;
   }

   private static boolean runSpecific(ServerLevel level, ServerPlayer player, EventType requested, boolean verbose) {
      // RANDOM maps to false here rather than recursing, so runRandom can never loop back into
      // itself through this switch.
      return switch (requested) {
         case WINDOW -> runWindow(level, player);
         case CHASE -> runChase(level, player);
         case DOOR -> runDoor(level, player);
         case LISTENER -> runDoorListener(level, player);
         case PHANTOM_DOOR -> runPhantomDoor(level, player);
         case POWER_CUT -> runPowerCut(level, player);
         case FALSE_MORNING -> runFalseMorning(level, player);
         case WRONG_ROOM -> runWrongRoom(level, player);
         case FRIEND_MARK -> runFriendMark(level, player);
         case STALK -> runStalk(level, player);
         case VILLAGE -> VillageCorruptionManager.runEvent(level, player, verbose);
         case RANDOM -> false;
      };
   }

   /**
    * The pool depends on what is nearby: VILLAGE only near a village, WINDOW only with a usable
    * window within 42 blocks, and the three door events only with a qualifying door within 36.
    * STALK is never added. POWER_CUT and FRIEND_MARK always return true, so the loop ends by the
    * first of them at the latest, and candidates shuffled behind both are never tried.
    */
   private static boolean runRandom(ServerLevel level, ServerPlayer player) {
      List<EventType> types = new ArrayList<>();
      if (VillageCorruptionManager.isNearVillage(level, player.m_20183_())) {
         types.add(EventType.VILLAGE);
      }

      if (findWindowNearPlayer(level, player.m_20183_(), 42).isPresent()) {
         types.add(EventType.WINDOW);
      }

      if (findBaseDoor(level, player.m_20183_(), 36).isPresent()) {
         types.add(EventType.LISTENER);
         types.add(EventType.DOOR);
         types.add(EventType.PHANTOM_DOOR);
      }

      types.add(EventType.POWER_CUT);
      types.add(EventType.FALSE_MORNING);
      types.add(EventType.WRONG_ROOM);
      types.add(EventType.FRIEND_MARK);
      types.add(EventType.CHASE);
      // Seeding a fresh Random from the level's generator ties the order to the level's random
      // stream.
      Collections.shuffle(types, new Random(level.f_46441_.m_188505_()));

      // Try the candidates in random order until one succeeds
      for (EventType type : types) {
         // verbose is false here so a failing candidate sends nothing; runEvent sends the message
         // once if every candidate fails.
         if (runSpecific(level, player, type, false)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Runs the door event at a given door without searching, so that door need not pass
    * findBaseDoor's base and exterior score checks.
    */
   public static boolean runDoorAt(ServerLevel level, ServerPlayer player, BlockPos door, boolean verbose) {
      boolean success = runDoor(level, player, door);
      if (!success && verbose) {
         player.m_5661_(NO_SPACE, false);
      }

      return success;
   }

   private static boolean runDoor(ServerLevel level, ServerPlayer player) {
      Optional<BlockPos> door = findBaseDoor(level, player.m_20183_(), 36);
      return door.isPresent() && runDoor(level, player, door.get());
   }

   /**
    * Shared by both door entry points. The entity is placed at the spawn spot turned toward the
    * door's center, not the player, and gets its door and player before it is added to the level.
    */
   private static boolean runDoor(ServerLevel level, ServerPlayer player, BlockPos door) {
      Optional<Vec3> spawn = spawnOutsideDoor(level, door, player);
      if (spawn.isEmpty()) {
         return false;
      } else {
         TheManEntity man = create(level);
         if (man == null) {
            return false;
         } else {
            Vec3 pos = spawn.get();
            man.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yawTo(pos, Vec3.m_82512_(door)), 0.0F);
            man.setupDoorEvent(door, player);
            level.m_7967_(man);
            return true;
         }
      }
   }

   /**
    * Day time is taken modulo 24000, so the check works on any day count: 37000 gives 13000 and
    * passes, while 26000 gives 2000 and returns before any sound plays.
    */
   private static boolean runFalseMorning(ServerLevel level, ServerPlayer player) {
      // Only at night
      if (level.m_46468_() % 24000L < 13000L) {
         return false;
      } else {
         level.m_5594_(
            null,
            player.m_20183_(),
            WMSounds.RANDOM_NOISE_4.get(),
            SoundSource.AMBIENT,
            0.7F,
            0.95F
         );
         sendEffectNearby(level, player, ClientEffectPacket.Effect.FALSE_MORNING, 160);
         return true;
      }
   }

   /**
    * The sky test looks at the block above the player's position; sky access there fails the
    * event. Both effects are applied with ambient and visible flags false, for 120 and 60 ticks.
    */
   private static boolean runWrongRoom(ServerLevel level, ServerPlayer player) {
      // Only indoors
      if (level.m_45527_(player.m_20183_().m_7494_())) {
         return false;
      } else {
         player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0, false, false));
         player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
         level.m_5594_(
            null,
            player.m_20183_(),
            WMSounds.WHISPER.get(),
            SoundSource.HOSTILE,
            0.7F,
            0.65F
         );
         sendEffectNearby(level, player, ClientEffectPacket.Effect.WRONG_ROOM, 120);
         return true;
      }
   }

   private static boolean runFriendMark(ServerLevel level, ServerPlayer player) {
      // The mark is incremented and capped at 10, so 3 becomes 4 while 10 stays 10; with no
      // failure path this event always succeeds.
      int mark = player.getPersistentData().m_128451_("windowman_friend_mark");
      player.getPersistentData().m_128405_("windowman_friend_mark", Math.min(10, mark + 1));
      player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0, false, false));
      level.m_5594_(
         null,
         player.m_20183_(),
         WMSounds.WHISPER.get(),
         SoundSource.PLAYERS,
         0.55F,
         0.5F
      );
      // Unlike sendEffectNearby, this packet goes only to the target player.
      WMNetwork.CHANNEL
         .send(
            PacketDistributor.PLAYER.with(() -> player),
            new ClientEffectPacket(ClientEffectPacket.Effect.FRIEND_MARK, 100)
         );
      return true;
   }

   /**
    * Same search and placement as runDoor, but the entity is configured through
    * setupDoorListenerEvent instead.
    */
   private static boolean runDoorListener(ServerLevel level, ServerPlayer player) {
      Optional<BlockPos> door = findBaseDoor(level, player.m_20183_(), 36);
      if (door.isEmpty()) {
         return false;
      } else {
         Optional<Vec3> spawn = spawnOutsideDoor(level, door.get(), player);
         if (spawn.isEmpty()) {
            return false;
         } else {
            TheManEntity man = create(level);
            if (man == null) {
               return false;
            } else {
               Vec3 pos = spawn.get();
               man.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yawTo(pos, Vec3.m_82512_(door.get())), 0.0F);
               man.setupDoorListenerEvent(door.get(), player);
               level.m_7967_(man);
               return true;
            }
         }
      }
   }

   /**
    * Spawns nothing. It knocks at the door found within 38 blocks, on a coin flip also knocks at
    * the nearest window within 10 blocks of that door, and with a one-in-three chance opens the
    * door if it is closed. It returns true once a door is found, even when neither random branch
    * fires.
    */
   private static boolean runPhantomDoor(ServerLevel level, ServerPlayer player) {
      Optional<BlockPos> door = findBaseDoor(level, player.m_20183_(), 38);
      if (door.isEmpty()) {
         return false;
      } else {
         BlockPos bottom = door.get();
         level.m_5594_(
            null,
            bottom,
            WMSounds.KNOCKING_DOOR.get(),
            SoundSource.HOSTILE,
            0.95F,
            0.68F
         );
         if (level.f_46441_.m_188499_()) {
            Optional<BlockPos> window = findWindowNear(level, bottom);
            window.ifPresent(
               pos -> level.m_5594_(
                  null,
                  pos,
                  WMSounds.KNOCKING_WINDOW.get(),
                  SoundSource.HOSTILE,
                  0.8F,
                  0.75F
               )
            );
         }

         if (level.f_46441_.m_188503_(3) == 0) {
            openClosedDoor(level, bottom);
         }

         return true;
      }
   }

   /**
    * Has no failure path. The sound plays at the target, and the effect reaches each player in the
    * level within 96 blocks that passes the two state checks, the target included.
    */
   private static boolean runPowerCut(ServerLevel level, ServerPlayer player) {
      level.m_5594_(
         null,
         player.m_20183_(),
         WMSounds.RANDOM_NOISE_3.get(),
         SoundSource.AMBIENT,
         0.7F,
         0.55F
      );
      // 9216 = 96 blocks squared
      level.m_6907_()
         .stream()
         .filter(other -> !other.m_7500_() && !other.m_5833_())
         .filter(other -> other.m_20280_(player) < 9216.0)
         .forEach(
            other -> other.m_7292_(
               new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false)
            )
         );
      return true;
   }

   /**
    * The spawn side is chosen relative to the player, and the entity faces the player, not the
    * window as the door events face their door.
    */
   private static boolean runWindow(ServerLevel level, ServerPlayer player) {
      Optional<BlockPos> window = findWindowNearPlayer(level, player.m_20183_(), 42);
      if (window.isEmpty()) {
         return false;
      } else {
         Direction side = bestOutsideDirection(level, window.get(), player.m_20183_());
         Optional<BlockPos> spawnBlock = spawnBesideStructure(level, window.get(), side, player.m_20183_());
         if (spawnBlock.isEmpty()) {
            return false;
         } else {
            TheManEntity man = create(level);
            if (man == null) {
               return false;
            } else {
               Vec3 pos = Vec3.m_82539_(spawnBlock.get());
               man.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yawTo(pos, player.m_20182_()), 0.0F);
               man.setupWindowEvent(window.get(), player);
               level.m_7967_(man);
               return true;
            }
         }
      }
   }

   /**
    * Probing starts 25 blocks out along the player's look direction.
    */
   private static boolean runChase(ServerLevel level, ServerPlayer player) {
      Optional<BlockPos> spawn = outdoorSpawnAroundPlayer(level, player, 25.0);
      if (spawn.isEmpty()) {
         return false;
      } else {
         TheManEntity man = create(level);
         if (man == null) {
            return false;
         } else {
            Vec3 pos = Vec3.m_82539_(spawn.get());
            man.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yawTo(pos, player.m_20182_()), 0.0F);
            man.setupChase(player);
            level.m_7967_(man);
            return true;
         }
      }
   }

   /**
    * Same as runChase apart from the 35-block start distance and setupStalk; it runs only when
    * requested, since runRandom never adds STALK.
    */
   private static boolean runStalk(ServerLevel level, ServerPlayer player) {
      Optional<BlockPos> spawn = outdoorSpawnAroundPlayer(level, player, 35.0);
      if (spawn.isEmpty()) {
         return false;
      } else {
         TheManEntity man = create(level);
         if (man == null) {
            return false;
         } else {
            Vec3 pos = Vec3.m_82539_(spawn.get());
            man.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yawTo(pos, player.m_20182_()), 0.0F);
            man.setupStalk(player);
            level.m_7967_(man);
            return true;
         }
      }
   }

   // Lower halves of doors that sit in a built-up area and have open space on at least one side
   private static Optional<BlockPos> findBaseDoor(ServerLevel level, BlockPos center, int radius) {
      // The box spans radius blocks sideways and 4 below to 6 above the center. Ranking subtracts
      // 12 per exterior point from the squared distance, so openness outweighs closeness: squared
      // distance 400 with score 100 ranks at -800, ahead of squared distance 100 with score 30 at
      // -260.
      return BlockPos.m_121990_(center.m_7918_(-radius, -4, -radius), center.m_7918_(radius, 6, radius))
         .map(BlockPos::m_7949_)
         .filter(pos -> {
            BlockState state = level.m_8055_(pos);
            // Doors without a half property are accepted as if they were lower halves.
            return state.m_60734_() instanceof DoorBlock
               && (!state.m_61138_(DoorBlock.f_52730_) || state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER);
         })
         .filter(pos -> baseScore(level, pos) >= 20)
         .filter(pos -> exteriorDoorScore(level, pos, center) >= 18)
         .min(Comparator.comparingDouble(pos -> pos.m_123331_(center) - exteriorDoorScore(level, pos, center) * 12.0));
   }

   // Counts solid, non-fluid blocks around the position
   private static int baseScore(ServerLevel level, BlockPos door) {
      // Scans an 11 by 6 by 11 box, 726 blocks, from one below to four above the position;
      // findBaseDoor needs at least 20 and findWindowNearPlayer at least 12.
      int score = 0;

      for (BlockPos pos : BlockPos.m_121940_(door.m_7918_(-5, -1, -5), door.m_7918_(5, 4, 5))) {
         BlockState state = level.m_8055_(pos);
         if (!state.m_60795_() && !state.m_60819_().m_76170_()) {
            score++;
         }
      }

      return score;
   }

   /**
    * Used only for the phantom knock sound, yet a window still needs a valid spawn spot beside it.
    * The box reaches 10 blocks sideways and 5 above the door.
    */
   private static Optional<BlockPos> findWindowNear(ServerLevel level, BlockPos door) {
      return BlockPos.m_121990_(door.m_7918_(-10, 0, -10), door.m_7918_(10, 5, 10))
         .map(BlockPos::m_7949_)
         .filter(pos -> isWindow(level.m_8055_(pos)))
         .filter(pos -> spawnBesideStructure(level, pos, bestOutsideDirection(level, pos, door), door).isPresent())
         .min(Comparator.comparingDouble(pos -> pos.m_123331_(door)));
   }

   /**
    * Centered on the player, from 5 below to 8 above, with a base score of at least 12 so lone
    * window blocks in open terrain are skipped; the nearest remaining window wins.
    */
   private static Optional<BlockPos> findWindowNearPlayer(ServerLevel level, BlockPos center, int radius) {
      return BlockPos.m_121990_(center.m_7918_(-radius, -5, -radius), center.m_7918_(radius, 8, radius))
         .map(BlockPos::m_7949_)
         .filter(pos -> isWindow(level.m_8055_(pos)))
         .filter(pos -> baseScore(level, pos) >= 12)
         .filter(pos -> spawnBesideStructure(level, pos, bestOutsideDirection(level, pos, center), center).isPresent())
         .min(Comparator.comparingDouble(pos -> pos.m_123331_(center)));
   }

   /**
    * Matches five specific block types.
    */
   private static boolean isWindow(BlockState state) {
      return state.m_60713_(Blocks.f_50058_)
         || state.m_60713_(Blocks.f_50185_)
         || state.m_60713_(Blocks.f_152498_)
         || state.m_60713_(Blocks.f_50147_)
         || state.m_60713_(Blocks.f_50303_);
   }

   /**
    * Facing defaults to NORTH when the block has no facing property. Order is best outside side,
    * the door's facing and its opposite, then the four compass sides; repeated directions give the
    * same result again, and the first spot found wins.
    */
   private static Optional<Vec3> spawnOutsideDoor(ServerLevel level, BlockPos door, ServerPlayer player) {
      Direction facing = Direction.NORTH;
      BlockState state = level.m_8055_(door);
      if (state.m_61138_(DoorBlock.f_52726_)) {
         facing = state.m_61143_(DoorBlock.f_52726_);
      }

      Direction best = bestOutsideDirection(level, door, player.m_20183_());
      List<Direction> candidates = List.of(
         best,
         facing,
         facing.m_122424_(),
         Direction.NORTH,
         Direction.SOUTH,
         Direction.EAST,
         Direction.WEST
      );

      for (Direction direction : candidates) {
         Optional<BlockPos> pos = spawnBesideStructure(level, door, direction, player.m_20183_());
         if (pos.isPresent()) {
            return Optional.of(Vec3.m_82539_(pos.get()));
         }
      }

      return Optional.empty();
   }

   /**
    * Probes two blocks out on each compass side and takes the side whose outsideScore is highest.
    */
   private static Direction bestOutsideDirection(ServerLevel level, BlockPos anchor, BlockPos player) {
      return List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST)
         .stream()
         .max(Comparator.comparingInt(direction -> outsideScore(level, anchor.m_5484_(direction, 2), player)))
         .orElseGet(() -> directionAwayFrom(anchor, player));
   }

   /**
    * Picks the axis with the larger offset from player to anchor and uses z on ties: dx 3, dz -3
    * gives NORTH; dx 5, dz 2 gives EAST.
    */
   private static Direction directionAwayFrom(BlockPos anchor, BlockPos player) {
      int dx = anchor.m_123341_() - player.m_123341_();
      int dz = anchor.m_123343_() - player.m_123343_();
      if (Math.abs(dx) > Math.abs(dz)) {
         return dx >= 0 ? Direction.EAST : Direction.WEST;
      } else {
         return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
      }
   }

   /**
    * Walks 1 to 4 blocks out along each candidate direction, up to 24 probes, and returns the
    * first spot with two blocks of air and an outsideScore of at least 18.
    */
   private static Optional<BlockPos> spawnBesideStructure(ServerLevel level, BlockPos anchor, Direction preferred, BlockPos player) {
      List<Direction> candidates = List.of(
         preferred,
         preferred.m_122424_(),
         Direction.NORTH,
         Direction.SOUTH,
         Direction.EAST,
         Direction.WEST
      );

      for (Direction direction : candidates) {
         for (int distance = 1; distance <= 4; distance++) {
            BlockPos pos = anchor.m_5484_(direction, distance);
            // If ground finds nothing within range the raw probe is kept and still tested.
            pos = ground(level, pos).orElse(pos);
            if (hasSpace(level, pos) && outsideScore(level, pos, player) >= 18) {
               return Optional.of(pos);
            }
         }
      }

      return Optional.empty();
   }

   // Prefers spots in the player's look direction, then falls back to a ring around the player
   private static Optional<BlockPos> outdoorSpawnAroundPlayer(ServerLevel level, ServerPlayer player, double preferredDistance) {
      // Only the horizontal part of the look direction counts; when that is near zero the search
      // heads along +z.
      Vec3 look = player.m_20154_();
      Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
      if (flat.m_165925_() < 0.01) {
         flat = new Vec3(0.0, 0.0, 1.0);
      }

      flat = flat.m_82541_();

      // Four probes straight ahead; with 25 they sit at 25, 33, 41 and 49 blocks.
      for (double distance : new double[]{preferredDistance, preferredDistance + 8.0, preferredDistance + 16.0, preferredDistance + 24.0}) {
         BlockPos pos = BlockPos.m_274561_(
            player.m_20185_() + flat.f_82479_ * distance,
            player.m_20186_(),
            player.m_20189_() + flat.f_82481_ * distance
         );
         Optional<BlockPos> grounded = ground(level, pos);
         if (grounded.isPresent() && isOutdoorSpawn(level, grounded.get())) {
            return grounded;
         }
      }

      // Then 16 bearings 22.5 degrees apart, each at three distances, for up to 48 more probes.
      // Probes keep the player's height and rely on ground to find the surface.
      for (int i = 0; i < 16; i++) {
         double angle = Math.PI * 2 * i / 16.0;

         for (double distance : new double[]{preferredDistance, preferredDistance + 12.0, preferredDistance + 24.0}) {
            BlockPos pos = BlockPos.m_274561_(
               player.m_20185_() + Math.cos(angle) * distance,
               player.m_20186_(),
               player.m_20189_() + Math.sin(angle) * distance
            );
            Optional<BlockPos> grounded = ground(level, pos);
            if (grounded.isPresent() && isOutdoorSpawn(level, grounded.get())) {
               return grounded;
            }
         }
      }

      return Optional.empty();
   }

   /**
    * Openness of the most open side, measured two blocks out; findBaseDoor needs at least 18 and
    * also ranks by it.
    */
   private static int exteriorDoorScore(ServerLevel level, BlockPos door, BlockPos player) {
      return List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST)
         .stream()
         .mapToInt(direction -> outsideScore(level, door.m_5484_(direction, 2), player))
         .max()
         .orElse(0);
   }

   /**
    * Passing the position as its own player zeroes the distance bonus, so without sky access the
    * spot needs 58 air blocks in its box.
    */
   private static boolean isOutdoorSpawn(ServerLevel level, BlockPos pos) {
      return hasSpace(level, pos)
         && !level.m_8055_(pos.m_7495_()).m_60795_()
         && (level.m_45527_(pos.m_7494_()) || outsideScore(level, pos, pos) >= 58);
   }

   // Sky access, surrounding air and distance from the player all raise the score
   private static int outsideScore(ServerLevel level, BlockPos center, BlockPos player) {
      // Sky access alone adds 80, far above the 18 the spawn checks need.
      int score = level.m_45527_(center.m_7494_()) ? 80 : 0;

      // The air scan covers 7 by 6 by 7, 294 blocks.
      for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-3, -1, -3), center.m_7918_(3, 4, 3))) {
         if (level.m_8055_(pos).m_60795_()) {
            score++;
         }
      }

      if (player != null) {
         // The bonus is the whole-block distance capped at 16: squared distance 50 gives 7, and
         // 256 or more gives 16.
         score += Math.min(16, (int) Math.sqrt(center.m_123331_(player)));
      }

      return score;
   }

   // Searches down, then up, for a two-block air gap standing on a non-air block
   private static Optional<BlockPos> ground(ServerLevel level, BlockPos pos) {
      // Each pass checks 8 positions starting at pos itself, so nothing further than 7 blocks up
      // or down is found.
      BlockPos current = pos;

      for (int i = 0; i < 8; i++) {
         if (hasSpace(level, current) && !level.m_8055_(current.m_7495_()).m_60795_()) {
            return Optional.of(current);
         }

         current = current.m_7495_();
      }

      current = pos;

      for (int i = 0; i < 8; i++) {
         if (hasSpace(level, current) && !level.m_8055_(current.m_7495_()).m_60795_()) {
            return Optional.of(current);
         }

         current = current.m_7494_();
      }

      return Optional.empty();
   }

   /**
    * A standing gap: the position and the block above must both be air.
    */
   private static boolean hasSpace(ServerLevel level, BlockPos pos) {
      return level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_();
   }

   /**
    * Accepts either half of the door. Only a closed door changes; both halves are set open with
    * flag 3, and the sound plays only then.
    */
   private static void openClosedDoor(ServerLevel level, BlockPos door) {
      BlockState state = level.m_8055_(door);
      BlockPos bottom = state.m_61138_(DoorBlock.f_52730_)
            && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER
         ? door.m_7495_()
         : door;
      BlockState lower = level.m_8055_(bottom);
      BlockState upper = level.m_8055_(bottom.m_7494_());
      if (lower.m_60734_() instanceof DoorBlock && lower.m_61138_(DoorBlock.f_52727_) && !lower.m_61143_(DoorBlock.f_52727_)) {
         level.m_7731_(bottom, lower.m_61124_(DoorBlock.f_52727_, true), 3);
         if (upper.m_60734_() instanceof DoorBlock && upper.m_61138_(DoorBlock.f_52727_)) {
            level.m_7731_(bottom.m_7494_(), upper.m_61124_(DoorBlock.f_52727_, true), 3);
         }

         level.m_5594_(
            null,
            bottom,
            WMSounds.DOOR_OPENING.get(),
            SoundSource.BLOCKS,
            0.75F,
            0.72F
         );
      }
   }

   /**
    * 9216 is 96 squared; the center player is included at distance zero.
    */
   private static void sendEffectNearby(ServerLevel level, ServerPlayer center, ClientEffectPacket.Effect effect, int duration) {
      level.m_6907_()
         .stream()
         .filter(player -> !player.m_7500_() && !player.m_5833_())
         .filter(player -> player.m_20280_(center) < 9216.0)
         .forEach(
            player -> WMNetwork.CHANNEL
               .send(PacketDistributor.PLAYER.with(() -> player), new ClientEffectPacket(effect, duration))
         );
   }

   // Yaw in Minecraft's convention for looking from one point toward another
   private static float yawTo(Vec3 from, Vec3 to) {
      double dx = to.f_82479_ - from.f_82479_;
      double dz = to.f_82481_ - from.f_82481_;
      // A target straight along +z gives dx 0, dz 1, so 90 minus 90 is yaw 0; straight along +x
      // gives -90.
      return (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
   }

   /**
    * Returns null when the registered type yields some other entity, which every caller treats as
    * failure.
    */
   private static TheManEntity create(ServerLevel level) {
      Entity entity = WMEntities.THE_MAN.get().m_20615_(level);
      return entity instanceof TheManEntity man ? man : null;
   }

   private WindowManEventManager() {
   }

   /**
    * RANDOM requests runRandom and is not an event of its own.
    */
   public enum EventType {
      WINDOW,
      CHASE,
      DOOR,
      LISTENER,
      PHANTOM_DOOR,
      POWER_CUT,
      FALSE_MORNING,
      WRONG_ROOM,
      FRIEND_MARK,
      STALK,
      VILLAGE,
      RANDOM
   }
}
