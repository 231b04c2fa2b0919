/*
 * Checks Game on small inline .astro texts: nothing moves before begin, two bodies pull each other
 * by the gravity formula, a ship stops once it touches a planet, and bad files are refused with a
 * message.
 */
package modele;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class GameTest {
    static Game game(String text) throws IOException {
        return Game.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void bodiesPullEachOtherWhileRunning() throws IOException {
        // Mass 100 at 100 px: each gains 0.01 toward the other, and B then moves to 99.99.
        Game game = game("A;100;5;0;0;0;0;;;false;0;0;false\nB;100;5;100;0;0;0;;;false;0;0;false");
        CelestialBody a = game.getBodies().get(0), b = game.getBodies().get(1);
        game.step();
        // Not started yet, so step changes nothing.
        assertEquals(0, a.vx, 0);
        game.begin();
        game.step();
        assertEquals(0.01, a.vx, 1e-12);
        assertEquals(-0.01, b.vx, 1e-12);
        assertEquals(99.99, b.x, 1e-12);
    }

    @Test
    public void shipTouchingAPlanetIsDestroyedAndStops() throws IOException {
        // Ship at y=30 falling at 12: step 1 leaves it about 17.9 away, beyond the radii sum of 7;
        // step 2 brings it to about 5.5, so it is destroyed.
        Game game = game("P;100;5;0;0;0;0;;;false;0;0;false\nV;1;2;0;30;0;-12;;;true;0;1;false");
        CelestialBody ship = game.getBodies().get(1);
        game.begin();
        game.step();
        assertFalse(ship.destroyed);
        game.step();
        assertTrue(ship.destroyed);
        double y = ship.y;
        game.step();
        assertEquals(y, ship.y, 0);
    }

    @Test
    public void badFilesAreRefusedWithAMessage() {
        // An empty file, too few fields, and a mass that is not a number.
        for (String text : new String[] {"", "A;1;2", "A;un;5;0;0;0;0;;;false;0;0;false"}) {
            try {
                game(text);
                fail(text);
            } catch (IOException e) {
                assertNotNull(e.getMessage());
            }
        }
    }
}
