/*
 * Holds one lazily created PlayerRuntime per player UUID in a static map until remove is called
 * for that id.
 */
package com.bravolia.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class WindowManRuntime {
   private static final Map<UUID, PlayerRuntime> PLAYERS = new HashMap<>();

   public static PlayerRuntime get(Player player) {
      return PLAYERS.computeIfAbsent(player.m_20148_(), id -> new PlayerRuntime());
   }

   public static void remove(UUID id) {
      PLAYERS.remove(id);
   }

   private WindowManRuntime() {
   }
}
