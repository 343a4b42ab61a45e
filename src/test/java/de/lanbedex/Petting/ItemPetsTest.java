/*
 * Plays one pet per test on a fresh Game and judges the item, ride or projectile it gives only by
 * the lines the server prints. Each Game.run returns just what was printed since the previous
 * call, so every assertion sees the output of the lines in that one call. Entity ids count up from
 * 1 in the order that players join and things are spawned, dropped, shot or thrown. That is why a
 * test can name an egg, item or arrow before it exists.
 */
package de.lanbedex.Petting;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ItemPetsTest {

    /**
     * Fails on the first missing part and puts the whole output in the message, so a failure shows
     * what was really printed.
     */
    private static void has(String out, String... parts) {
        for (String p : parts) {
            assertTrue(out.contains(p), p + " missing in:\n" + out);
        }
    }

    /**
     * The mirror of has: fails on the first part that shows up, again with the full output.
     */
    private static void lacks(String out, String... parts) {
        for (String p : parts) {
            assertFalse(out.contains(p), p + " present in:\n" + out);
        }
    }

    @Test
    void chickenRidesShootsTntEggsAndIsShielded() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn CHICKEN 2 64 2");
        // The first pet only seats the chicken on Steve, who is entity 1, so no egg may come out
        // yet. The next call checks the ride.
        lacks(g.run("pet Steve 2"), "EGG");
        has(g.run("info 1"), "passengers [CHICKEN#2]");
        // A second pet while the chicken rides fires an egg, entity 3, from Steve's spot along +z,
        // with Steve as its shooter.
        has(g.run("pet Steve 2", "info 3"), "spawned EGG#3 at 0.0 65.62 0.0", "velocity 0.0 0.0 1.6", "shooter Steve");
        // On landing, the egg is replaced by a primed TNT, entity 4, with a one-tick fuse at the
        // same place.
        has(g.run("land 3", "info 4"), "spawned PRIMED_TNT#4 at 0.0 65.62 0.0", "fuse 1 ticks", "removed EGG#3");
        // While the chicken rides, its fall damage and Steve's block explosion damage are
        // cancelled, but Steve still takes fall damage.
        has(g.run("damage 2 FALL", "damage 1 BLOCK_EXPLOSION", "damage 1 FALL"),
                "damage to CHICKEN#2 cancelled", "damage to Steve cancelled", "Steve takes 5.0 damage");
        // Damage whose source is the TNT, entity 4, is cancelled too.
        has(g.run("damage 1 ENTITY_EXPLOSION 4"), "damage to Steve cancelled");
        // Sneaking drops the chicken. After that both shields are gone and a pet fires no egg.
        String out = g.run("sneak Steve", "info 1", "damage 2 FALL", "damage 1 BLOCK_EXPLOSION", "pet Steve 2");
        has(out, "CHICKEN#2 takes 5.0 damage", "Steve takes 5.0 damage");
        lacks(out, "passengers", "EGG");
        // A new player and a new chicken, entities 5 and 6, again get only the ride on the first
        // pet.
        lacks(g.run("join Alex", "spawn CHICKEN 3 64 3", "pet Alex 6"), "EGG");
    }

    @Test
    void creeperSnowballLeavesHarmlessIgnitedCreeper() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn CREEPER 2 64 2");
        // The petted creeper, entity 2, leaves a named snowball, entity 3, where it stood.
        has(g.run("pet Steve 2"), "dropped DROPPED_ITEM#3 [SNOWBALL x1 \"§7§kA§r§a Creeper in a snowball §7§kA§r\"] at 2.0 64.0 2.0");
        g.run("pickup Steve 3", "throw Steve", "move Steve 5 64 5");
        // Steve throws the snowball as entity 4 and then walks away, yet the creeper appears at 0
        // 65.62 0, the snowball's place, and not beside Steve.
        has(g.run("land 4", "info 5"), "spawned CREEPER#5 at 0.0 65.62 0.0", "name \"AWWWW MAN\"",
                "explosion radius 10, ignited true");
        // Explosion damage from the new creeper, entity 5, is 0, while the same call with the
        // petted creeper, entity 2, as source still deals 5.
        has(g.run("damage 1 ENTITY_EXPLOSION 5", "damage 1 ENTITY_EXPLOSION 2"),
                "Steve takes 0.0 damage\nSteve takes 5.0 damage");
        // A plain snowball, entity 6, spawns no creeper when it lands.
        lacks(g.run("give Steve SNOWBALL 1", "throw Steve", "land 6"), "CREEPER");
    }

    @Test
    void ghastFireballCarriesPlayer() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn GHAST 2 64 2");
        // Petting kills and removes the ghast, which drops a stack of 32 named fire charges.
        has(g.run("pet Steve 2"), "GHAST#2 died", "removed GHAST#2",
                "dropped DROPPED_ITEM#3 [FIRE_CHARGE x32 \"§6Fireball of the traveler\"] at 2.0 64.0 2.0");
        // Yaw 90 turns Steve toward -x, which is why the fireball, entity 4, gets velocity -1 0 0.
        g.run("pickup Steve 3", "move Steve 0 64 0 90 0");
        // Steve rides the fireball, and one charge is used, 32 down to 31.
        has(g.run("click Steve air", "info 4", "info 1", "inv Steve"), "spawned FIREBALL#4 at 0.0 65.62 0.0",
                "velocity -1.0 0.0 0.0", "passengers [Steve]", "vehicle FIREBALL#4", "FIRE_CHARGE x31 \"");
        // Neither a click on a block nor unnamed fire charges held in slot 1 launch anything.
        lacks(g.run("click Steve 0 63 3", "give Steve FIRE_CHARGE 5", "hold Steve 1", "click Steve air"), "FIREBALL");
        // After swap moves the named stack to the off hand, slot 40, and a sword fills slot 0, an
        // air click still launches a fireball and uses a charge, 31 down to 30.
        has(g.run("hold Steve 0", "swap Steve", "give Steve DIAMOND_SWORD", "click Steve air", "inv Steve"),
                "spawned FIREBALL", "slot 0: DIAMOND_SWORD x1", "slot 40: FIRE_CHARGE x30");
    }

    @Test
    void pigGetsHomingArrowsAndDropsHeart() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn PIG 10 64 10");
        // The pig, entity 2, drops to 4 of 20 health, and five arrows, entities 3 to 7, appear
        // above it. After one tick each arrow flies at HomingTask's speed of 2 toward the pig. For
        // arrow 3 at 14 164 13, the offset to 10 64 10 is -4 -100 -3, about 100.1 long, so twice
        // the unit vector is -0.08 -2.0 -0.06. Arrow 7 gives 13 -60 16 over about 63.4, or 0.41
        // -1.89 0.5.
        String out = g.run("pet Steve 2", "info 2", "tick", "info 3", "info 7");
        has(out, "health 4.0 of 20.0", "spawned ARROW#3 at 14.0 164.0 13.0", "spawned ARROW#7 at -3.0 124.0 -6.0",
                "velocity -0.08 -2.0 -0.06", "velocity 0.41 -1.89 0.5");
        // There is no sixth arrow. Id 8 goes to the heart dropped next.
        lacks(out, "ARROW#8");
        has(g.run("kill 2"), "dropped DROPPED_ITEM#8 [PORKCHOP x1 \"§5Pig's Heart\"");
        // Eating the heart raises max health from 20 to 22 and plays the level-up sound.
        has(g.run("pickup Steve 8", "eat Steve", "info 1"), "health 20.0 of 22.0", "sound ENTITY_PLAYER_LEVELUP");
        // A second heart, made by name, leaves the max at 22, so the bonus does not stack.
        has(g.run("give Steve PORKCHOP 1 §5Pig's Heart", "eat Steve", "info 1"), "health 20.0 of 22.0");
        // A pig that was never petted, entity 9, drops nothing.
        lacks(g.run("spawn PIG 1 64 1", "kill 9"), "dropped");
    }

    @Test
    void piglinOpensSevenTrades() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn PIGLIN 2 64 2", "spawn PIGLIN_BRUTE 3 64 3");
        String out = g.run("pet Steve 2");
        // The merchant window holds exactly seven trades, as the check for trade 8 confirms.
        has(out, "window \"§cPiglin\" (MERCHANT",
                "trade 1: [GOLD_INGOT x2] -> POTION x1 \"§rPotion of Fire Resistance\" effects [FIRE_RESISTANCE 1 for 12000 ticks]",
                "trade 3: [GOLD_INGOT x4] -> ENCHANTED_GOLDEN_APPLE x1 (max uses 1)",
                "trade 4: [GOLD_INGOT x1] -> SPECTRAL_ARROW x64", "trade 5: [GOLD_INGOT x1] -> OBSIDIAN x64",
                "trade 6: [GOLD_INGOT x2] -> ENDER_PEARL x5",
                "trade 7: [GOLD_NUGGET x1] -> FIRE_CHARGE x1 \"§6Fireball of the traveler\"");
        lacks(out, "trade 8");
        // Trade 2 is random, so it is cut out and checked only by shape: one netherite item for
        // four ingots, with a single enchantment at level 3.
        String rare = out.substring(out.indexOf("trade 2:"), out.indexOf("trade 3:"));
        assertTrue(rare.matches("(?s)trade 2: \\[GOLD_INGOT x4\\] -> NETHERITE_\\w+ x1 enchants \\{\\w+=3\\}.*"), rare);
        // The piglin brute, entity 3, opens the same set of trades.
        has(g.run("pet Steve 3"), "trade 7:");
    }

    @Test
    void aimbotArrowHomesOnLookedAtEntityAfter60Ticks() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn SKELETON 5 64 5");
        // The skeleton, entity 2, drops the bow at its own spot.
        has(g.run("pet Steve 2"), "[BOW x1 \"§7§kA§r §aAimbot Bow §7§kA§r\" enchants {ARROW_DAMAGE=10}] at 5.0 64.0 5.0");
        // Ids are bow 3, Alex 4, arrow 5 and cow 6. Alex stands 20 blocks away along +z, and the
        // cow is 6 blocks to his side.
        g.run("pickup Steve 3", "join Alex", "move Alex 0 64 20", "shoot Steve", "spawn COW 6 64 20");
        // For 59 ticks the arrow keeps its launch speed of 3 along +z.
        has(g.run("tick 59", "info 5"), "velocity 0.0 0.0 3.0");
        // On tick 60 homing starts. The x stays 0, so the arrow aims at Alex and not at the cow at
        // x 6, at HomingTask's speed of 2.
        has(g.run("tick", "info 5"), "velocity 0.0 -0.16 1.99");
        // Moving Alex turns the arrow after him on the next tick.
        has(g.run("move Alex 3 64 0", "tick", "info 5"), "velocity 1.76 -0.95 0.0");
        // Once Alex is dead the velocity stays as it was, because HomingTask cancels itself when
        // its target is dead.
        has(g.run("kill 4", "move Alex 0 64 -9", "tick", "info 5"), "velocity 1.76 -0.95 0.0");
        // Landing leaves a primed TNT, entity 7.
        has(g.run("land 5", "info 7"), "spawned PRIMED_TNT#7 at 0.0 65.62 0.0", "fuse 1 ticks");
        // An arrow from a plain bow, entity 8, leaves no TNT.
        lacks(g.run("give Steve BOW 1", "hold Steve 1", "shoot Steve", "land 8"), "PRIMED_TNT");
        // Arrow 10 goes toward a cow at 0 64 30. Arrow 11 is shot along -x, where nothing stands.
        g.run("hold Steve 0", "spawn COW 0 64 30", "shoot Steve", "tick 60", "move Steve 0 64 0 90 0", "shoot Steve");
        // With nothing looked at, arrow 11 still flies straight at speed 3 after 60 ticks.
        has(g.run("tick 60", "info 11"), "velocity -3.0 0.0 0.0");
    }

    @Test
    void spiderDropsCatchNetOnlyOnce() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn SPIDER 2 64 2", "spawn CAVE_SPIDER 3 64 3");
        String out = g.run("pet Steve 2");
        // The net is entity 4 and lands where the spider stood.
        has(out, "dropped DROPPED_ITEM#4 [COBWEB x1 \"§aCatch Net\" lore [§7Right click an entity to catch it!]] at 2.0 64.0 2.0");
        lacks(out, "limit");
        // Neither the cave spider nor a second pet of the same spider gives another net. Both
        // print the one-net limit.
        for (String id : new String[] {"3", "2"}) {
            out = g.run("pet Steve " + id);
            has(out, "[§cGameRules§7] You already had a net, the limit of nets is §61");
            lacks(out, "dropped");
        }
    }

    @Test
    void catchNetStoresAndReleasesMob() throws Exception {
        Game g = new Game();
        // Ids are Steve 1, cow 2, arrow 3 and spider 4.
        g.run("join Steve", "give Steve COBWEB 1 §aCatch Net", "spawn COW 5 64 5", "spawn ARROW 1 64 1", "spawn SPIDER 2 64 2");
        // Clicking a block with an empty net only reports that it is empty.
        has(g.run("click Steve 8 63 -3"), "[§cGameRules§7] There is no entity in it.");
        lacks(g.run("pet Steve 2"), "removed");
        // The cow is removed one tick after the pet, not during it.
        has(g.run("tick"), "removed COW#2\n", "[§cGameRules§7] Entity §acatched");
        // Back in slot 0, the net's lore now names the stored cow.
        has(g.run("hold Steve 1", "pet Steve 4", "hold Steve 0"), "lore [§7Right click an entity to catch it!, §7Stored: Cow]");
        // Release spawns a new cow, entity 6, one block above the clicked block, and empties the
        // net.
        has(g.run("click Steve 8 63 -3"), "spawned COW#6 at 8.0 64.0 -3.0");
        has(g.run("click Steve 8 63 -3"), "There is no entity in it.");
        // An arrow can't be caught, and the tick after removes nothing.
        has(g.run("pet Steve 3"), "This is §cnot §7a valid entity");
        lacks(g.run("tick"), "removed");
        has(g.run("click Steve 8 63 -3"), "There is no entity in it.");
        // The net can't be placed as a block.
        has(g.run("place Steve 7 64 7", "block 7 64 7"), "placing cancelled", "block 7 64 7 is AIR");
        // Alex joins as 7 with his own net, and Steve catches the pig, entity 8.
        g.run("join Alex", "give Alex COBWEB 1 §aCatch Net", "spawn PIG 9 64 9", "pet Steve 8", "tick");
        // A player can't be caught and Alex's net stays empty. Steve is still listed.
        has(g.run("pet Alex 1", "tick", "click Alex 8 63 -3", "list"), "[Alex] §7[§cGameRules§7] This is §cnot",
                "[Alex] §7[§cGameRules§7] There is no entity in it.", "Steve at");
        // The caught pig comes back as a new entity, 9.
        has(g.run("click Steve 8 63 -3"), "spawned PIG#9 at 8.0 64.0 -3.0");
    }

    @Test
    void villagerGivesAGiftAndBreakfastBuffs() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn VILLAGER 2 64 2");
        String out = g.run("pet Steve 2");
        // The gift drops 0.75 above the villager's feet, and the villager's own window is kept
        // shut.
        has(out, "dropped DROPPED_ITEM#3 [", "] at 2.0 64.75 2.0", "window Villager stays shut");
        // Only one gift per pet.
        lacks(out, "DROPPED_ITEM#4");
        // The pie counts by its name alone, with no colour code, and gives four effects.
        has(g.run("give Steve PUMPKIN_PIE 1 Herobrine's Breakfast", "hold Steve 0", "eat Steve"),
                "INCREASE_DAMAGE 1 for 600 ticks", "FIRE_RESISTANCE 0 for 1200 ticks",
                "DAMAGE_RESISTANCE 1 for 600 ticks", "ABSORPTION 29 for 600 ticks");
    }
}
