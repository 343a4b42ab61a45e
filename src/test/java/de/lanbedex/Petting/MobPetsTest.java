/*
 * Checks the mob pets one kind at a time, each on a fresh Game, by reading what the server prints
 * for pet, info, tick and list. Steve joins first as entity 1, and later ids follow in creation
 * order. So each test works out the ids of copies, drops, riders and lightning from how many
 * things were made before them, and uses a final spawn's id to prove how many were made.
 */
package de.lanbedex.Petting;

import static org.junit.jupiter.api.Assertions.*;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class MobPetsTest {

    /**
     * Leaves Steve as entity 1, so the first spawn in each test is entity 2.
     */
    private static Game steve() throws Exception {
        Game game = new Game();
        game.run("join Steve");
        return game;
    }

    @Test
    void catStealsInventoryAndDropsItOnDeath() throws Exception {
        Game game = steve();
        String out = game.run("give Steve DIAMOND 5", "give Steve GOLD_INGOT 3 Shiny", "spawn CAT 2 64 2", "pet Steve 2",
                "inv Steve", "info 2");
        // No slot line after the message means the inventory is empty once the cat has stolen it.
        assertTrue(out.contains("[Steve] §7[§aGameRules§7] She stole your inventory! §cKill §7her"));
        assertFalse(out.substring(out.indexOf("She stole")).contains("slot 0:"));
        assertTrue(out.contains("name \"§rThief\""));
        out = game.run("kill 2");
        // On death the cat drops each stolen stack as its own item at the cat's spot, and the gold
        // keeps its name.
        assertTrue(out.contains("dropped DROPPED_ITEM#3 [DIAMOND x5] at 2.0 64.0 2.0"));
        assertTrue(out.contains("dropped DROPPED_ITEM#4 [GOLD_INGOT x3 \"Shiny\"] at 2.0 64.0 2.0"));
    }

    @Test
    void fishAreCookedAndRemoved() throws Exception {
        // The fish are entities 2 to 4, so their drops are 5 to 7.
        String out = steve().run("spawn SALMON 2 64 2", "spawn COD 3 64 3", "spawn PUFFERFISH 4 64 4",
                "pet Steve 2", "pet Steve 3", "pet Steve 4", "list");
        // Each drop is printed before its fish is removed, and the pufferfish stays raw.
        assertTrue(out.contains("dropped DROPPED_ITEM#5 [COOKED_SALMON x1] at 2.0 64.0 2.0\nremoved SALMON#2"));
        assertTrue(out.contains("dropped DROPPED_ITEM#6 [COOKED_COD x1] at 3.0 64.0 3.0\nremoved COD#3"));
        assertTrue(out.contains("dropped DROPPED_ITEM#7 [PUFFERFISH x1] at 4.0 64.0 4.0\nremoved PUFFERFISH#4"));
        // From Steve's list line to the end only three items remain, so no fish survives.
        assertTrue(out.substring(out.indexOf("Steve at")).matches("Steve at [^\\n]*\\n(DROPPED_ITEM#\\d [^\\n]*\\n){3}"));
    }

    @Test
    void hoglinAndZoglinGetTowerOfTwelve() throws Exception {
        Game game = steve();
        int base = 2;
        for (String type : new String[] {"HOGLIN", "ZOGLIN"}) {
            // One pet makes twelve more of the same kind at the same place, ids base+1 to base+12.
            String out = game.run("spawn " + type + " 2 64 2", "pet Steve " + base);
            assertTrue(out.contains("spawned " + type + "#" + (base + 12) + " at 2.0 64.0 2.0"));
            // Each one carries the next, forming a column of thirteen.
            for (int i = 0; i < 12; i++) {
                assertTrue(game.run("info " + (base + i)).contains("passengers [" + type + "#" + (base + i + 1) + "]"));
            }
            out = game.run("info " + (base + 12), "spawn SLIME 0 64 0");
            // The top of the column has a vehicle and no passenger.
            assertTrue(out.contains("vehicle " + type + "#" + (base + 11)) && !out.contains("passengers"));
            // The slime getting base+13 shows that nothing beyond the twelve was spawned.
            assertTrue(out.contains("spawned SLIME#" + (base + 13)));
            // Twelve copies plus the slime move the next base from 2 to 16.
            base += 14;
        }
    }

    @Test
    void horsesBecomeTamedSaddledSkeletonHorses() throws Exception {
        Game game = steve();
        String[] types = {"HORSE", "MULE", "LLAMA", "DONKEY"};
        // The four mounts are entities 2 to 5, in a row at z 5.
        for (int i = 0; i < 4; i++) {
            game.run("spawn " + types[i] + " " + (i + 2) + " 64 5");
        }
        for (int i = 0; i < 4; i++) {
            // Each pet makes two entities, the skeleton horse and then a lightning, so mount i
            // gives ids 6+2i and 7+2i: 6 and 7 for the horse, 12 and 13 for the donkey.
            int id = 6 + 2 * i;
            String at = " at " + (i + 2) + ".0 64.0 5.0";
            String out = game.run("pet Steve " + (i + 2), "info " + id, "list");
            assertTrue(out.contains("removed " + types[i] + "#" + (i + 2)), types[i]);
            // The old mount no longer shows in the list.
            assertFalse(out.contains(types[i] + "#" + (i + 2) + " at"), types[i]);
            assertTrue(out.contains("spawned SKELETON_HORSE#" + id + at), types[i]);
            assertTrue(out.contains("spawned LIGHTNING#" + (id + 1) + at), types[i]);
            // 2147483647 is Integer.MAX_VALUE, so the speed effect is given the longest possible
            // time.
            assertTrue(out.contains("SKELETON_HORSE#" + id + " gets effect SPEED 7 for 2147483647 ticks"), types[i]);
            assertTrue(out.contains("tamed true") && out.contains("slot 0: SADDLE x1"), types[i]);
        }
    }

    @Test
    void ironGolemGivesHelmetAndBecomesBlocks() throws Exception {
        Game game = steve();
        // The build spawn, entity 3, is allowed because no golem has been petted yet.
        String out = game.run("spawn IRON_GOLEM 5 64 5", "spawn IRON_GOLEM 8 64 8 BUILD_IRONGOLEM", "pet Steve 2", "inv Steve");
        assertTrue(out.contains("spawned IRON_GOLEM#3"));
        assertTrue(out.contains("Steve gets effect DAMAGE_RESISTANCE 9 for 3600 ticks"));
        assertTrue(out.contains("[Steve] sound BLOCK_ANVIL_BREAK"));
        assertTrue(out.contains("removed IRON_GOLEM#2"));
        // The golem becomes a golem build at its own spot: two iron blocks up, one on either side
        // in x at the top, and a carved pumpkin on top.
        for (String b : new String[] {"5 64 5 is now IRON_BLOCK", "5 65 5 is now IRON_BLOCK", "6 65 5 is now IRON_BLOCK",
                "4 65 5 is now IRON_BLOCK", "5 66 5 is now CARVED_PUMPKIN"}) {
            assertTrue(out.contains("block " + b), b);
        }
        assertTrue(out.contains("[Steve] §7[§6Iron Golem§7] You stole my soul!"));
        assertTrue(out.contains("helmet: IRON_BLOCK x1"));
        out = game.run("spawn IRON_GOLEM 5 64 5 BUILD_IRONGOLEM", "spawn IRON_GOLEM 5 64 5");
        // After the pet, a build spawn at that spot is cancelled but still uses id 4, while a
        // plain spawn there gets 5.
        assertTrue(out.contains("spawn of IRON_GOLEM#4 cancelled") && out.contains("spawned IRON_GOLEM#5 at 5.0"));
    }

    @Test
    void slimeAndMagmaCubeMultiply() throws Exception {
        String out = steve().run("spawn SLIME 2 64 2", "spawn MAGMA_CUBE 3 64 3", "pet Steve 2", "pet Steve 3", "list");
        // Each pet adds one copy, 4 and 5, at the original's place.
        assertTrue(out.contains("spawned SLIME#4 at 2.0 64.0 2.0\nspawned MAGMA_CUBE#5 at 3.0 64.0 3.0"));
        // Both originals stay, and no third copy appears.
        assertTrue(out.contains("SLIME#2 at") && out.contains("MAGMA_CUBE#3 at") && !out.contains("#6"));
    }

    @Test
    void rabbitCarriesUnhurtRider() throws Exception {
        Game game = steve();
        // Alex is 2 and the rabbit 3. The damage lines are Steve by fall, Steve hit by Alex, and
        // Alex by fall.
        String out = game.run("join Alex", "spawn RABBIT 2 64 2", "pet Steve 3", "info 1", "damage 1 FALL",
                "damage 1 ENTITY_ATTACK 2", "damage 2 FALL");
        assertTrue(out.contains("RABBIT#3 gets effect JUMP 23 for 2147483647 ticks"));
        assertTrue(out.contains("RABBIT#3 gets effect SPEED 23 for 2147483647 ticks"));
        assertTrue(out.contains("RABBIT#3 gets effect DAMAGE_RESISTANCE 200 for 2147483647 ticks"));
        assertTrue(out.contains("vehicle RABBIT#3"));
        // Both hits on the riding Steve are cancelled, while Alex, who does not ride, takes his
        // fall damage.
        assertEquals(2, out.split("damage to Steve cancelled", -1).length - 1);
        assertTrue(out.contains("Alex takes 5.0 damage") && !out.contains("Steve takes"));
    }

    @Test
    void sheepRunThroughElevenColoursAndWrap() throws Exception {
        Game game = new Game();
        game.run("join Steve", "spawn SHEEP 2 64 2", "spawn SHEEP 4 64 4");
        StringBuilder colours = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // Every pet goes to sheep 2 except the sixth, which goes to sheep 3.
            String sheep = i == 5 ? "3" : "2";
            String info = game.run("pet Steve " + sheep, "info " + sheep);
            // Keeps only the text after the colour label in the info line.
            colours.append(info.substring(info.indexOf("colour ") + 7).trim()).append(' ');
        }
        // Sheep 3 shows PURPLE, the sixth colour, so the order is shared by all sheep and not kept
        // per sheep. After eleven colours it wraps to LIME.
        assertEquals("LIME YELLOW ORANGE RED MAGENTA PURPLE LIGHT_BLUE BLUE BLACK LIGHT_GRAY WHITE LIME ", colours.toString());
    }

    @Test
    void silverfishDiesAndFourAppear() throws Exception {
        String out = steve().run("spawn SILVERFISH 2 64 2", "pet Steve 2", "spawn SLIME 0 64 0");
        assertTrue(out.contains("SILVERFISH#2 died"));
        for (int id = 3; id <= 6; id++) {
            assertTrue(out.contains("spawned SILVERFISH#" + id + " at 2.0 64.0 2.0"));
        }
        // The slime getting id 7 proves that exactly four silverfish, 3 to 6, came at the dead
        // one's place.
        assertTrue(out.contains("spawned SLIME#7"));
    }

    @Test
    void squidLaunchesRiderThenVanishes() throws Exception {
        Game game = steve();
        String out = game.run("spawn SQUID 2 64 2", "pet Steve 2", "info 2");
        assertTrue(out.contains("[Steve] §7[§9Squid§7] AHHHH get off!!!"));
        // Steve rides the squid as it is launched 30 up.
        assertTrue(out.contains("velocity 0.0 30.0 0.0") && out.contains("passengers [Steve]"));
        // Seven ticks later the upward speed is 12.
        assertTrue(game.run("tick 7", "info 2").contains("velocity 0.0 12.0 0.0"));
        out = game.run("tick 52");
        // Up to tick 59 after the pet the squid is still there.
        assertFalse(out.contains("removed") || out.contains("FIREWORK"));
        out = game.run("tick 1", "list");
        // On tick 60 a firework effect plays at the squid's spot, and then the squid is removed.
        assertTrue(out.contains("effect FIREWORK_SHOOT at 2.0 64.0 2.0, data 100\nremoved SQUID#2"));
        assertFalse(out.contains("SQUID#2 at"));
    }

    @Test
    void witchGivesRandomEffectForAMinute() throws Exception {
        String out = steve().run("spawn WITCH 2 64 2", "pet Steve 2");
        // Exactly one effect lasting 1200 ticks, a minute, with an amplifier below 20.
        Matcher m = Pattern.compile("Steve gets effect [A-Z_]+ (\\d+) for 1200 ticks").matcher(out);
        assertTrue(m.find(), out);
        assertTrue(Integer.parseInt(m.group(1)) < 20);
        assertFalse(m.find());
    }

    @Test
    void wolfIsTamedToPetter() throws Exception {
        Game game = steve();
        String out = game.run("join Alex", "spawn WOLF 3 64 3", "pet Steve 3", "info 3");
        // The pant sound is sent to the petter.
        assertTrue(out.contains("[Steve] sound ENTITY_WOLF_PANT at 3.0 64.0 3.0"));
        assertTrue(out.contains("tamed true, owner Steve"));
        out = game.run("pet Alex 3", "info 3");
        // Another player's pet keeps the owner and plays no sound.
        assertTrue(out.contains("owner Steve") && !out.contains("sound"));
    }

    @Test
    void zombieInfestsUntilMilk() throws Exception {
        Game game = steve();
        // 300 ticks are enough for the first infection effects to show.
        String out = game.run("spawn ZOMBIE 2 64 2", "pet Steve 2", "tick 300");
        assertTrue(out.contains("[Steve] §7[§2Zombie§7] You got §cinfested"));
        assertTrue(out.contains("Steve gets effect CONFUSION 0 for") && out.contains("Steve gets effect SLOW 3 for"));
        game.run("give Steve MILK_BUCKET", "eat Steve", "tick 280");
        // Milk ends the infection, so nothing comes in the next 1000 ticks.
        assertFalse(game.run("tick 1000").contains("gets effect"));
        game = steve();
        // Without milk, effects still come within 1050 ticks and none in the 1000 after, so the
        // infection runs out by itself.
        assertTrue(game.run("spawn ZOMBIE 2 64 2", "pet Steve 2", "tick 1050").contains("gets effect"));
        assertFalse(game.run("tick 1000").contains("gets effect"));
        game = steve();
        // Alex is 2 and the zombie 3. Steve pets it twice and Alex once, then only Steve drinks
        // milk.
        game.run("join Alex", "spawn ZOMBIE 2 64 2", "pet Steve 3", "pet Steve 3", "pet Alex 3", "give Steve MILK_BUCKET",
                "eat Steve", "tick 280");
        out = game.run("tick 600");
        // Only Alex still gets effects, so milk cures just the one who drinks it.
        assertTrue(out.contains("Alex gets effect") && !out.contains("Steve gets effect"));
        game.run("tick 200");
        // Alex's infection has run out as well by now.
        assertFalse(game.run("tick 1000").contains("gets effect"));
        // The other zombie kinds infest too, each under its own coloured prefix.
        String[][] others = {{"ZOMBIE_VILLAGER", "§2Zombie"}, {"DROWNED", "§9Drowned"}, {"ZOMBIFIED_PIGLIN", "§9Zombie-Pigman"}};
        for (String[] o : others) {
            out = steve().run("spawn " + o[0] + " 2 64 2", "pet Steve 2", "tick 300");
            assertTrue(out.contains("[Steve] §7[" + o[1] + "§7] You got §cinfested"), o[0]);
            assertTrue(out.contains("Steve gets effect CONFUSION 0 for"), o[0]);
        }
    }
}
