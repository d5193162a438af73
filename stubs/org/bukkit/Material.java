// Bukkit API stand-in: a few item types for a killer's hand.
package org.bukkit;

public enum Material {
    AIR, BOW, DIAMOND_SWORD, IRON_AXE, IRON_SWORD, STONE_SWORD, WOOD_SWORD
}
