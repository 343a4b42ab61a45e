// Stand-in for the Bukkit API, which no registry here serves: only what the plugin calls.
package org.bukkit;

public enum DyeColor {
    WHITE, LIME, YELLOW, ORANGE, RED, MAGENTA, PURPLE, LIGHT_BLUE, BLUE, BLACK, LIGHT_GRAY
}
