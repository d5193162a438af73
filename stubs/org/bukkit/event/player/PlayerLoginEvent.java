// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {

    public enum Result { ALLOWED, KICK_FULL, KICK_BANNED, KICK_WHITELIST, KICK_OTHER }

    private final Result result;

    public PlayerLoginEvent(Player player, Result result, String kickMessage) {
        super(player, kickMessage);
        this.result = result;
    }

    public Result getResult() { return result; }

    public String getKickMessage() { return message; }

    public void setKickMessage(String kickMessage) { message = kickMessage; }
}
