// Bukkit API stand-in.
package org.bukkit.event.entity;

public class EntityDamageEvent {

    /** LIGHTNING and CONTACT are causes that have no death message of their own. */
    public enum DamageCause {
        BLOCK_EXPLOSION, CONTACT, DROWNING, ENTITY_ATTACK, ENTITY_EXPLOSION, FALL, FIRE, FIRE_TICK, LAVA,
        LIGHTNING, MAGIC, PROJECTILE, STARVATION, SUFFOCATION, VOID, WITHER
    }

    private final DamageCause cause;

    public EntityDamageEvent(DamageCause cause) { this.cause = cause; }

    public DamageCause getCause() { return cause; }
}
