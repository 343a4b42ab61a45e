/*
 * Drives the plugin through scripted Game commands (joins, ticks, spawns, pets, clicks, slash
 * commands) and checks the text each run returns for chat lines, titles, windows, drops, effects
 * and world changes. Each test starts from a new Game. Petting an animal unlocks a timed skill.
 * The tests fix the 12000-tick (ten-minute) skill length, the rebuild of the skill items every 20
 * ticks from tick 50, and the Skills window that shows those items. The skill helper reads a skill
 * item straight from the plugin class by reflection.
 */
package de.lanbedex.Petting;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SkillPetsTest {
    /**
     * Looks up a public getter named get plus name plus Skill on the plugin's class. invoke(null)
     * only works because that getter is static, and an unknown name throws NoSuchMethodException.
     */
    static Object skill(Game g, String name) throws Exception {
        return g.plugin.getClass().getMethod("get" + name + "Skill").invoke(null);
    }


    @Test
    void startPrintsBannerRegistersSkillsAndRefreshesEachSecondFromTick50() throws Exception {
        Game g = new Game();
        // tick 49 stops one tick short of the first refresh, so the Skills window already opens
        // but no item has a time-left lore yet.
        String out = g.run("join Steve", "tick 49", "cmd Steve skills");
        assertTrue(out.contains("----=============== Main-Plugin loaded ===============----"));
        assertTrue(out.contains("----===============  made by exampledev  ===============----"));
        assertTrue(out.contains("[Steve] window \"§5Skills\""));
        assertFalse(out.contains("Unknown command") || out.contains("Time left"));
        // The identity checks trace the refresh: a new item object at tick 50, the same object
        // through tick 69, and a new one at tick 70, so items are rebuilt every 20 ticks.
        Object first = skill(g, "Ender");
        g.run("tick 1");
        Object second = skill(g, "Ender");
        assertNotSame(first, second);
        g.run("tick 19");
        assertSame(second, skill(g, "Ender"));
        g.run("tick 1");
        assertNotSame(second, skill(g, "Ender"));
    }

    @Test
    void skillsOpensFiveItemWindowForPlayersAndIsRefusedFromConsole() throws Exception {
        Game g = new Game();
        // From the console the command is only echoed and no window opens.
        String out = g.run("join Steve", "tick 50", "cmd console skills");
        assertTrue(out.contains("[console] /skills"));
        assertFalse(out.contains("window"));
        out = g.run("cmd Steve skills");
        assertTrue(out.contains("[Steve] window \"§5Skills\" (CHEST, 9 slots)"));
        // With no pet yet, each of the five skill items reads not active.
        assertEquals(5, Game.count(out, "lore [§7Time left: §6§onot active]"));
        assertTrue(out.contains("slot 0: ENDER_PEARL x1 \"§2Enderman Skill\""));
        assertTrue(out.contains("slot 6: HONEY_BLOCK x1 \"§2Bee-Skill\""));
    }

    @Test
    void basicListenerCancelsSkillsClicksGreetsAndResetsMaxHealth() throws Exception {
        Game g = new Game();
        // The click on slot 2 of the Skills window is cancelled, so the Bat item never reaches
        // Steve's inventory.
        String out = g.run("join Steve", "tick 50", "cmd Steve skills", "slot Steve 2", "inv Steve");
        assertTrue(out.contains("[Steve] title \"§aHAVE FUN!\" \"§7Challenge by petmaker\""));
        assertTrue(out.contains("[Steve] list name \"1\""));
        assertTrue(out.contains("[Steve] §aThank you for playing! Report bugs to >> bugs@petting.example <<"));
        assertTrue(out.contains("[Steve] My fiverr username: petmaker"));
        assertTrue(out.contains("[Steve] Good luck!"));
        assertTrue(out.contains("click cancelled"));
        assertFalse(out.contains("slot 0: ELYTRA"));
        // The info and respawn steps show max health at 22 before the respawn and back at 20 after
        // it.
        out = g.run("spawn PIG 3 64 3", "pet Steve 2", "kill 2", "pickup Steve 8", "eat Steve", "info 1", "respawn Steve");
        assertTrue(out.contains("health 20.0 of 22.0"));
        assertTrue(out.contains("[Steve] respawned with max health 20.0"));
    }

    @Test
    void batOrPhantomGivesNightVisionNightElytraTitleAndCountdown() throws Exception {
        Game g = new Game();
        // Petting the bat (entity 2) also drops the elytra as entity 3, which pickup then takes.
        String out = g.run("join Steve", "spawn BAT 1 65 1", "pet Steve 2", "pickup Steve 3");
        assertTrue(out.contains("[Steve] list name \"1 bat \""));
        assertTrue(out.contains("Steve gets effect NIGHT_VISION 1 for 12000 ticks"));
        assertTrue(out.contains("world time 18000"));
        assertTrue(out.contains("dropped DROPPED_ITEM#3 [ELYTRA x1 enchants {DURABILITY=10}] at 1.0 65.0 1.0"));
        assertTrue(out.contains("[Steve] title \"§aNew Skill\" \"§7Bat/Phantom-Skill unlocked\""));
        // A phantom pet at tick 60 repeats the night vision but gives no title or list-name
        // change, since the skill is already on.
        out = g.run("tick 60", "spawn PHANTOM 1 65 1", "pet Steve 4", "cmd Steve skills");
        assertTrue(out.contains("Steve gets effect NIGHT_VISION 1 for 12000 ticks"));
        assertFalse(out.contains("title") || out.contains("list name"));
        assertTrue(out.contains("slot 2: ELYTRA x1 \"§2Bat/Phantom-Skill\" lore [§7Time left: §610m]"));
        // The elytra is still there after 11999 ticks and gone at 12000, counted from the bat pet
        // at tick 0 and not from the phantom pet at tick 60.
        assertTrue(g.run("tick 11939", "inv Steve").contains("slot 0: ELYTRA"));
        assertFalse(g.run("tick 1", "inv Steve").contains("ELYTRA"));
    }

    @Test
    void skillItemsAreRightAndSecondBatOrBeePetRestartsTenMinutes() throws Exception {
        Game g = new Game();
        g.run("join Steve", "spawn BAT 1 65 1", "spawn BEE 1 65 1", "pet Steve 2", "pet Steve 3", "tick 50");
        assertTrue(skill(g, "Bat").toString().startsWith("ELYTRA x1 \"§2Bat/Phantom-Skill\""));
        assertTrue(skill(g, "Cow").toString().startsWith("COOKED_BEEF x1 \"§2Cow-Skill\""));
        // At tick 2000 both pets restart. Twenty ticks later 11980 ticks remain, and both items
        // show this as 10m.
        g.run("tick 1950");
        String out = g.run("pet Steve 2", "pet Steve 3", "tick 20", "cmd Steve skills");
        assertEquals(2, Game.count(out, "lore [§7Time left: §610m]"));
        // The list name is still unchanged at tick 13999 and plain again at 14001, so it follows
        // the second pets at 2000 and not the first.
        assertFalse(g.run("tick 11979").contains("list name"));
        assertTrue(g.run("tick 2").contains("[Steve] list name \"1\"\n"));
    }

    @Test
    void beeGivesFlightBottleHoneyHealingAndEndsAtZero() throws Exception {
        Game g = new Game();
        String out = g.run("join Steve", "spawn BEE 2 64 2", "pet Steve 2", "info 1");
        assertTrue(out.contains("[Steve] §7[§6Bee§7] Welcome among the §aflying §7creatures!"));
        assertTrue(out.contains("[Steve] list name \"1 bee \""));
        assertTrue(out.contains("flight true"));
        assertTrue(out.contains("dropped DROPPED_ITEM#3 [GLASS_BOTTLE x1 \"§aEmpty honey bottle\""));
        assertTrue(out.contains("[Steve] title \"§aNew Skill\" \"§7Bee-Skill unlocked\""));
        // With a poppy at 3 64 3, a click while holding the empty honey bottle in slot 0 turns it
        // into a honey bottle, and nothing drops.
        out = g.run("pickup Steve 3", "pet Steve 2", "give Steve POPPY", "hold Steve 1",
                "place Steve 3 64 3", "hold Steve 0", "click Steve 3 64 3", "inv Steve");
        assertFalse(out.contains("dropped"));
        assertTrue(out.contains("slot 0: HONEY_BOTTLE x1"));
        // Eating the honey bottle is cancelled and replaced by REGENERATION and SATURATION at
        // level 4 for 1200 ticks. The named empty bottle comes back.
        out = g.run("eat Steve", "inv Steve");
        assertTrue(out.contains("Steve gets effect REGENERATION 4 for 1200 ticks"));
        assertTrue(out.contains("Steve gets effect SATURATION 4 for 1200 ticks"));
        assertTrue(out.contains("eating cancelled"));
        assertTrue(out.contains("slot 0: GLASS_BOTTLE x1 \"§aEmpty honey bottle\""));
        // A plain stack of two honey bottles in slot 1 loses one when eaten, and slot 0 ends up
        // with two glass bottles.
        out = g.run("give Steve HONEY_BOTTLE 2", "hold Steve 1", "eat Steve", "inv Steve");
        assertTrue(out.contains("slot 0: GLASS_BOTTLE x2") && out.contains("slot 1: HONEY_BOTTLE x1"));
        // After the swap to the off hand, the sword click and the slot-0 click, the expected end
        // state is one empty bottle in slot 0 and honey bottles in slots 2 and 40.
        out = g.run("swap Steve", "eat Steve", "give Steve DIAMOND_SWORD", "click Steve 3 64 3", "hold Steve 0",
                "click Steve 3 64 3", "inv Steve");
        assertTrue(out.contains("slot 0: GLASS_BOTTLE x1") && out.contains("slot 1: DIAMOND_SWORD x1"));
        assertTrue(out.contains("slot 2: HONEY_BOTTLE x1") && out.contains("slot 40: HONEY_BOTTLE x1"));
        // At 12001 ticks the bee skill has ended, so flight is off and the list name is plain
        // again.
        out = g.run("tick 12001", "info 1");
        assertTrue(out.contains("[Steve] list name \"1\""));
        assertTrue(out.contains("flight false"));
    }

    @Test
    void cowSkillLaunchesNearbyCowsOntoCampfiresAndDropsCookedBeef() throws Exception {
        Game g = new Game();
        // Steve is entity 1 and the cows are entities 2, 3 and 4. The cow at 30 64 30 stays out of
        // reach of Steve at 1 64 1.
        String out = g.run("join Steve", "spawn COW 2 64 2", "spawn COW 5 64 5", "spawn COW 30 64 30",
                "pet Steve 2", "info 2", "tick 10", "move Steve 1 64 1", "tick 10");
        assertTrue(out.contains("[Steve] list name \"1 cow \""));
        assertTrue(out.contains("[Steve] title \"§aNew Skill\" \"§7Cow-Skill unlocked\""));
        // Nearby cows get an upward push of 0.4, the blocks where they stand become campfires, and
        // cow 2 is slowed.
        assertTrue(out.contains("velocity 0.0 0.4 0.0"));
        assertTrue(out.contains("block 2 64 2 is now CAMPFIRE"));
        assertTrue(out.contains("COW#2 gets effect SLOW 200"));
        assertTrue(out.contains("block 5 64 5 is now CAMPFIRE"));
        assertFalse(out.contains("COW#4 gets"));
        // Of the two kills, only cow 2, which stands on a campfire, drops something (cooked beef,
        // entity 5). Cow 4 was out of reach and drops nothing.
        out = g.run("kill 2", "kill 4", "tick 30", "cmd Steve skills");
        assertEquals(1, Game.count(out, "dropped"));
        assertTrue(out.contains("dropped DROPPED_ITEM#5 [COOKED_BEEF x"));
        assertTrue(out.contains("\"§2Cow-Skill\" lore [§7Time left: §610m]"));
    }

    @Test
    void endermanGivesSkillMessageTitleAndSwordThrowsPearl() throws Exception {
        Game g = new Game();
        // Without the Enderman skill, a sword click throws no pearl.
        String out = g.run("join Steve", "give Steve DIAMOND_SWORD", "spawn ENDERMAN 1 64 1", "click Steve air");
        assertFalse(out.contains("ENDER_PEARL"));
        out = g.run("pet Steve 2", "click Steve air");
        assertTrue(out.contains("[Steve] list name \"1 ender \""));
        assertTrue(out.contains("[Steve] §7[§6Enderman§7] Thank you for being this kind!"));
        assertTrue(out.contains("[Steve] title \"§aNew Skill\" \"§7Enderman-Skill unlocked\""));
        assertTrue(out.contains("spawned ENDER_PEARL#3 at 0.0 65.62 0.0"));
        // Holding slot 1 instead of the sword stops the pearl throw.
        assertFalse(g.run("hold Steve 1", "click Steve air").contains("ENDER_PEARL"));
    }

    @Test
    void turtleGivesWaterBreathingTitleOnceAndCountdownInSlot8() throws Exception {
        Game g = new Game();
        // Petting the turtle twice repeats the effect, but the list name and the title are each
        // set only once.
        String out = g.run("join Steve", "spawn TURTLE 1 64 1", "pet Steve 2", "pet Steve 2", "tick 50", "cmd Steve skills");
        assertTrue(out.contains("[Steve] list name \"1 turtle \""));
        assertEquals(1, Game.count(out, "list name \"1 turtle"));
        assertEquals(2, Game.count(out, "Steve gets effect WATER_BREATHING 0 for 12000 ticks"));
        assertEquals(1, Game.count(out, "\"§7Turtle-Skill unlocked\""));
        assertTrue(out.contains("slot 8: SAND x1 \"§2Turtle-Skill\" lore [§7Time left: §610m]"));
        // After 1250 ticks, 10750 remain (about 8.96 minutes), and the lore shows 9m.
        out = g.run("tick 1200", "cmd Steve skills");
        assertTrue(out.contains("slot 8: SAND x1 \"§2Turtle-Skill\" lore [§7Time left: §69m]"));
    }
}
