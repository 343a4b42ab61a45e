package de.lanbedex.Petting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void enablingPrintsTheBanner() throws Exception {
        Game game = new Game();
        assertTrue(game.run().contains("Main-Plugin loaded"));
    }
}
