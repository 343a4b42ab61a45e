// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_BREAK, ENTITY_PLAYER_LEVELUP, ENTITY_WOLF_PANT
}
