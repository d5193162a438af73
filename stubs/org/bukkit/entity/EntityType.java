// Bukkit API stand-in: the entity types this plug-in names.
package org.bukkit.entity;

public enum EntityType {
    BLAZE, CAVE_SPIDER, CREEPER, ENDERMAN, ENDER_DRAGON, GHAST, GIANT, IRON_GOLEM, MAGMA_CUBE, PIG_ZOMBIE,
    PLAYER, SILVERFISH, SKELETON, SLIME, SPIDER, WITCH, WITHER, WOLF, ZOMBIE
}
