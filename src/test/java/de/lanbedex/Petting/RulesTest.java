/*
 * Checks rules that hold across pets rather than one pet's effect, mostly by comparing whole
 * printed snapshots and by counting marks in command output. world gathers info for ids 1 to 30,
 * enough for Steve and every entity the largest setup makes, so an equal snapshot before and after
 * shows that nothing was changed, added or removed. The off-hand case skips the console and builds
 * events for Bukkit's plugin manager directly, which reaches the plugin because Game has loaded
 * and enabled it in the running server.
 */
package de.lanbedex.Petting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

/** The rules that the pets rest on. */
class RulesTest {
    /**
     * Twenty-four kinds, so after Steve they fill ids 2 to 25. With three earlier spawns they
     * reach 28, still within the 30 ids that world reads.
     */
    private static final String[] PETTED = {"BAT", "BEE", "CAT", "CHICKEN", "COW", "CREEPER", "ENDERMAN", "SALMON", "GHAST",
        "HORSE", "IRON_GOLEM", "SLIME", "PIG", "PIGLIN", "RABBIT", "SHEEP", "SKELETON", "SPIDER", "SQUID", "TURTLE", "VILLAGER",
        "WITCH", "WOLF", "ZOMBIE"};


    /** Spawns one of each petted kind after Steve, and returns what "info" shows of all. */
    private static String spawnAll(Game game) {
        for (String type : PETTED) {
            game.run("spawn " + type + " 2 64 2");
        }
        return world(game);
    }

    /** What "info" shows of every entity. */
    private static String world(Game game) {
        StringBuilder world = new StringBuilder();
        for (int id = 1; id <= 30; id++) {
            world.append(game.run("info " + id));
        }
        return world.toString();
    }

    @Test
    void anOffHandClickDoesNothing() throws Exception {
        Game game = new Game();
        // Hoglin, zoglin and silverfish, which spawn copies when petted, come first as 2 to 4.
        game.run("join Steve", "give Steve DIAMOND", "spawn HOGLIN 2 64 2", "spawn ZOGLIN 2 64 2", "spawn SILVERFISH 2 64 2");
        String before = spawnAll(game);
        // Steve is the only player online.
        Player steve = Bukkit.getServer().getOnlinePlayers().iterator().next();
        // Every mob stands at 2 64 2, close enough that each gets an off-hand event.
        for (Entity mob : steve.getNearbyEntities(5, 5, 5)) {
            Bukkit.getPluginManager().callEvent(new PlayerInteractAtEntityEvent(steve, mob, EquipmentSlot.OFF_HAND));
        }
        assertEquals(before, world(game));
        // A minute of ticks, 1200, prints only the tick line itself, so no pet started a task
        // either.
        assertEquals("tick 1200\n", game.run("tick 1200"));
    }

    @Test
    void aPetWhileHoldingTheNetOnlyCatches() throws Exception {
        Game game = new Game();
        game.run("join Steve", "give Steve COBWEB 1 §aCatch Net");
        String before = spawnAll(game);
        StringBuilder pets = new StringBuilder();
        // Ids 2 to 25 are the petted kinds. Each is petted with the net in hand, whose name
        // contains Catch, the same test that TurtleListener.web makes.
        for (int id = 2; id < 2 + PETTED.length; id++) {
            pets.append(game.run("pet Steve " + id));
        }
        assertEquals("[Steve] window Villager stays shut\n", pets.toString());
        // The snapshot still matches because a caught mob is only removed on the next tick, and
        // none is run here.
        assertEquals(before, world(game));
    }

    @Test
    void theCountdownShowsMinutesThenSecondsThenEnds() throws Exception {
        Game game = new Game();
        game.run("join Steve", "spawn COW 2 64 2", "spawn BAT 2 64 2", "spawn BEE 2 64 2", "spawn ENDERMAN 2 64 2", "spawn TURTLE 2 64 2");
        // The five kinds each show a countdown in the skills list, so each mark below is expected
        // five times.
        game.run("pet Steve 2", "pet Steve 3", "pet Steve 4", "pet Steve 5", "pet Steve 6");
        // Each refresh shows the countdown of the second before: 540 seconds left still reads 10m.
        assertEquals(5, Game.count(game.run("tick 1210", "cmd Steve skills"), "§610m]"));
        // The task runs at tick 0 and every 20 ticks after, lowering the seconds after each run.
        // The run at tick 1220 sees 539 and shows 9m.
        assertEquals(5, Game.count(game.run("tick 20", "cmd Steve skills"), "§69m]"));
        // At tick 10800 the run sees 60, which the 60 to 120 range still calls 2m.
        assertEquals(5, Game.count(game.run("tick 9580", "cmd Steve skills"), "§62m]"));
        // At tick 10820 it sees 59 and switches to seconds.
        assertEquals(5, Game.count(game.run("tick 20", "cmd Steve skills"), "§659s]"));
        // At tick 11980 it sees 1.
        assertEquals(5, Game.count(game.run("tick 1160", "cmd Steve skills"), "§61s]"));
        // At tick 12000 it sees 0, shows not active and strips the tag from the list name.
        String end = game.run("tick 20", "cmd Steve skills", "info 1");
        assertEquals(5, Game.count(end, "§6§onot active]"));
        assertTrue(end.contains("list name \"1\", flight false"));
    }

    @Test
    void aSkillPettedByTwoPlayersEndsForBothWithTheSharedCountdown() throws Exception {
        Game game = new Game();
        game.run("join Steve", "join Alex", "spawn COW 2 64 2", "spawn BAT 2 64 2", "spawn BEE 2 64 2", "spawn ENDERMAN 2 64 2",
                "spawn TURTLE 2 64 2");
        for (String player : new String[] {"Steve", "Alex"}) {
            for (int id = 3; id <= 7; id++) {
                // Steve is 1, Alex 2, and the mobs 3 to 7.
                game.run("pet " + player + " " + id);
            }
            game.run("tick 100");
        }
        // Steve pets at tick 0 and Alex at tick 100, which restarts the one shared count. It
        // reaches 0 at tick 12100, inside this run's end at 12200, and clears both names.
        String end = game.run("tick 12000", "info 1", "info 2");
        assertEquals(2, Game.count(end, "list name \"1\", flight false"));
    }

    @Test
    void villagersShareFifteenTradesThenRefuse() throws Exception {
        Game game = new Game();
        game.run("join Steve", "join Alex", "spawn VILLAGER 2 64 2", "spawn VILLAGER 5 64 5");
        StringBuilder gifts = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            // Villagers 3 and 4 are petted in turn by Steve and Alex, fifteen pets in all.
            gifts.append(game.run("pet " + (i % 2 == 0 ? "Steve 3" : "Alex 4")));
        }
        // Every one of the fifteen gives a gift, so the limit counts across both villagers and
        // both players.
        assertEquals(15, Game.count(gifts.toString(), "dropped "));
        assertFalse(gifts.toString().contains("won't trade"));
        // The sixteenth pet, by Alex on the other villager, is refused and drops nothing.
        String refused = game.run("pet Alex 3");
        assertTrue(refused.contains("[Alex] §7[§aVillager§7] Hey! Do you think we got all of this stuff for free?"));
        assertFalse(refused.contains("dropped "));
    }

    @Test
    void golemBuildsAreCancelledWithinThreeBlocksOfTheLastPettedGolem() throws Exception {
        Game game = new Game();
        // Golem 3 at 30 64 30 is petted first and golem 2 at 10 64 10 last, so the checks below go
        // by golem 2.
        game.run("join Steve", "spawn IRON_GOLEM 10 64 10", "spawn IRON_GOLEM 30 64 30", "pet Steve 3", "pet Steve 2");
        // 13 61 7 lies 3 off on every axis and is cancelled even though its straight distance is
        // about 5.2, so the bound of 3 is inclusive and per axis.
        assertTrue(game.run("spawn IRON_GOLEM 13 61 7 BUILD_IRONGOLEM").contains("spawn of IRON_GOLEM#4 cancelled"));
        // Going 3.5 off on a single axis, x here and then y and z, lets the build through.
        assertTrue(game.run("spawn IRON_GOLEM 13.5 64 10 BUILD_IRONGOLEM").contains("spawned IRON_GOLEM#5"));
        assertTrue(game.run("spawn IRON_GOLEM 10 67.5 10 BUILD_IRONGOLEM").contains("spawned IRON_GOLEM#6"));
        assertTrue(game.run("spawn IRON_GOLEM 10 64 6.5 BUILD_IRONGOLEM").contains("spawned IRON_GOLEM#7"));
        // A build one block from the earlier golem at 30 64 30 is allowed.
        assertTrue(game.run("spawn IRON_GOLEM 31 64 30 BUILD_IRONGOLEM").contains("spawned IRON_GOLEM#8"));
        // Without the build reason, a spawn on the very spot is allowed.
        assertTrue(game.run("spawn IRON_GOLEM 10 64 10").contains("spawned IRON_GOLEM#9"));
    }

    @Test
    void onlyTheThiefDropsTheLootAndAPetOfHerStealsNothing() throws Exception {
        Game game = new Game();
        // The cats are 2 and 3. The first pet of cat 2 steals the five diamonds.
        game.run("join Steve", "spawn CAT 2 64 2", "spawn CAT 4 64 4", "give Steve DIAMOND 5", "pet Steve 2");
        // Petting her again steals nothing new.
        assertFalse(game.run("give Steve EMERALD_ORE", "give Steve GOLD_INGOT", "pet Steve 2").contains("stole"));
        // The other cat drops no loot.
        assertFalse(game.run("kill 3").contains("DIAMOND"));
        String death = game.run("kill 2");
        assertTrue(death.contains("[DIAMOND x5]"));
        // The thief drops only what she took at the first pet, not the items given later.
        assertFalse(death.contains("GOLD_INGOT"));
    }

    @Test
    void eggsHatchOnlyWhileSomePlayerCarriesNothing() throws Exception {
        Game game = new Game();
        // With no players at all, an egg is cancelled. That spawn still takes id 1, so Steve is 2,
        // Alex 3 and the chickens 4 and 5.
        assertTrue(game.run("spawn CHICKEN 0 64 0 EGG").contains("cancelled"));
        game.run("join Steve", "join Alex", "spawn CHICKEN 1 64 1", "spawn CHICKEN 1 64 1", "pet Steve 4");
        // With Steve carrying chicken 4 and Alex carrying nothing, the egg hatches as chicken 6.
        assertTrue(game.run("spawn CHICKEN 0 64 0 EGG").startsWith("spawned"));
        game.run("pet Alex 5");
        // Once Alex carries chicken 5 too, eggs are cancelled.
        assertTrue(game.run("spawn CHICKEN 0 64 0 EGG").contains("cancelled"));
        // A spawn without the egg reason still goes through.
        assertTrue(game.run("spawn CHICKEN 0 64 0").startsWith("spawned"));
        game.run("sneak Alex");
        // Sneaking drops Alex's chicken, and eggs hatch again.
        assertTrue(game.run("spawn CHICKEN 0 64 0 EGG").startsWith("spawned"));
    }

    @Test
    void aPiglinKeepsItsRareItem() throws Exception {
        Game game = new Game();
        game.run("join Steve", "spawn PIGLIN 2 64 2");
        String first = game.run("pet Steve 2");
        String rare = first.substring(first.indexOf("trade 2:"), first.indexOf("trade 3:"));
        for (int i = 0; i < 5; i++) {
            // The rare trade from the first pet comes back unchanged on five more pets, so the
            // piglin keeps the item it rolled first.
            assertTrue(game.run("pet Steve 2").contains(rare));
        }
    }
}
