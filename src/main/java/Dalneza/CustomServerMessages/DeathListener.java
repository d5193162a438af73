/*
 * Replaces a player's death message with text from the plugin config. The text is picked by the
 * cause of the player's last damage and, for melee deaths, by the player or mob that dealt it. The
 * constructor reads the config once and registers the listener only when death messages are
 * switched on. Every branch of onPlayerDeath takes the same steps: read the template, put the dead
 * player's name in for %Player, turn line-break tokens and & colour codes into chat form through
 * Main.chatColors, and set the result on the event. Player kills also fill in the killer's name
 * and held item.
 */
package Dalneza.CustomServerMessages;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;

public class DeathListener implements Listener {

    /**
     * Death texts are read through this on each death rather than cached, so they always come from
     * whatever config the plugin holds at that moment.
     */
    Plugin plugin;

    /**
     * The enable flag is checked only here, so changing DeathMessages.Enable has effect only when
     * a new listener is built. When the flag is false, no handler is registered and the server's
     * own death messages stay untouched.
     */
    public DeathListener(Plugin instance) {
        plugin = instance;
        if (plugin.getConfig().getBoolean("DeathMessages.Enable")) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
        }
    }

    /**
     * HIGH runs after LOW and NORMAL handlers, so this text replaces any death message they set.
     * HIGHEST and MONITOR handlers still see the result and can change it.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Only the most recent damage counts, so a burning player who dies from a fall gets the
        // fall message. The first matching branch wins, and causes with no branch keep the
        // server's own death message, as do deaths with no recorded damage, such as /kill.
        if (event.getEntity().getLastDamageCause() == null) {
            return;
        }
        // The null check above returned early, so getCause is never called on a null damage event.
        // The cause and the dead player are read once and shared by every branch.
        DamageCause cause = event.getEntity().getLastDamageCause().getCause();
        Player pl = event.getEntity();
        // replaceAll treats %Player as a regex, but it has no special characters, so it matches
        // literally and every occurrence in the template is replaced.
        if (cause.equals(DamageCause.DROWNING)) {
            // Paths are looked up exactly as written in each branch, so the config file must use
            // the same keys, e.g. DeathMessages.Messages.Staved for starvation.
            String message = plugin.getConfig().getString("DeathMessages.Messages.Drowned");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.FALL)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.FallDamage");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.VOID)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Void");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.LAVA)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Lava");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.FIRE) || cause.equals(DamageCause.FIRE_TICK)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Fire");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.ENTITY_EXPLOSION) || cause.equals(DamageCause.BLOCK_EXPLOSION)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Explosion");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.MAGIC)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Magic");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.SUFFOCATION)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Suffocated");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.PROJECTILE)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Projectile");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.STARVATION)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Staved");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.WITHER)) {
            String message = plugin.getConfig().getString("DeathMessages.Messages.Withered");
            message = message.replaceAll("%Player", pl.getName());
            message = Main.chatColors(message);
            event.setDeathMessage(message);
        } else if (cause.equals(DamageCause.ENTITY_ATTACK) && event.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) event.getEntity().getLastDamageCause();
            Entity damager = damageEvent.getDamager();
            // Player killers are tested before any mob type and get their own template with extra
            // placeholders.
            if (damager instanceof Player) {
                Player killer = (Player) damager;
                // Uses the material held at the moment of death, with underscores turned to
                // spaces: DIAMOND_SWORD gives "DIAMOND SWORD", and an empty hand gives AIR.
                String itemName = killer.getInventory().getItemInHand().getType().name().replace("_", " ");
                String message = plugin.getConfig().getString("DeathMessages.Messages.Player");
                // %Player and %Killed both become the dead player's name, and %Killer the
                // attacker's. For example, "%Killed was slain by %Killer using %Item" gives
                // "Victim was slain by Hunter using DIAMOND SWORD".
                message = message.replaceAll("%Player", pl.getName()).replaceAll("%Killer", killer.getName()).replaceAll("%Killed", pl.getName()).replaceAll("%Item", itemName);
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.PIG_ZOMBIE)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Pigman");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.ZOMBIE)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Zombie");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.SPIDER)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Spider");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.SILVERFISH)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Silvergish");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.SLIME)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Slime");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.CREEPER)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Creeper");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.MAGMA_CUBE)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.MagmaCube");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.ENDERMAN)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Enderman");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.ENDER_DRAGON)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.EnerDragon");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.CAVE_SPIDER)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.CaveSpider");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.IRON_GOLEM)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.IronGolem");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.WOLF)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Wolf");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.GIANT)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Giant");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.WITHER)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Wither");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.SKELETON) && ((Skeleton) damager).getSkeletonType().equals(Skeleton.SkeletonType.NORMAL)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Skeleton");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.BLAZE)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Blaze");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.GHAST)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Ghast");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.WITCH)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.Witch");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            } else if (damager.getType().equals(EntityType.SKELETON) && ((Skeleton) damager).getSkeletonType().equals(Skeleton.SkeletonType.WITHER)) {
                String message = plugin.getConfig().getString("DeathMessages.Messages.Slain.WiterSkeleton");
                message = message.replaceAll("%Player", pl.getName());
                message = Main.chatColors(message);
                event.setDeathMessage(message);
            }
        }
    }
}
