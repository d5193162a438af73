// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {

    private final String name;
    private final PlayerInventory inventory;

    public Player(String name, Material itemInHand) {
        super(EntityType.PLAYER);
        this.name = name;
        inventory = new PlayerInventory(new ItemStack(itemInHand));
    }

    public String getName() { return name; }

    public String getDisplayName() { return name; }

    public PlayerInventory getInventory() { return inventory; }
}
