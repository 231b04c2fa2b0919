/*
 * Tests keyboard flying through a real MainView and saving through the Controller. The first test
 * pauses the bundled system with SPACE so positions hold still, then checks each arrow's effect on
 * velocity, heading and fuel, checks that an empty tank or a destroyed ship ignores thrust, and
 * checks that SPACE starts the simulation again. The second test saves, checks that the game was
 * resumed, and reloads the file to compare.
 */
package controleur;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;

import javafx.event.Event;
import javafx.scene.Scene;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

import org.junit.Test;

import modele.CelestialBody;
import modele.Game;
import vue.Fx;
import vue.MainView;

public class ControllerTest {
    @Test
    public void arrowKeysFlyTheShipAndSpacePauses() throws Exception {
        Game game = Fx.bundled();
        // Assumes the fourth body of the bundled system is the ship.
        CelestialBody ship = game.getBodies().get(3);
        MainView view = new MainView(game, false, 0);
        Scene scene = Fx.start(view).getScene();
        // SPACE toggles the run state; the short sleep lets a step already under way finish before
        // vx is read.
        press(scene, KeyCode.SPACE);
        Thread.sleep(50);
        double vx = ship.vx;
        press(scene, KeyCode.UP);
        // With heading 0 and a full tank, one press burns 0.001: 50 × 0.001 = 0.05 more vx, and
        // 100 × 0.001 = 0.1 rad of turn further on.
        assertEquals(vx + 0.05, ship.vx, 1e-9);
        assertEquals(0.999, ship.fuel, 1e-9);
        press(scene, KeyCode.DOWN);
        assertEquals(vx, ship.vx, 1e-9);
        press(scene, KeyCode.RIGHT);
        assertEquals(0.1, ship.heading, 1e-9);
        press(scene, KeyCode.LEFT);
        assertEquals(0, ship.heading, 1e-9);
        // Four presses have burned 4 × 0.001.
        assertEquals(0.996, ship.fuel, 1e-9);

        ship.fuel = 0;
        // With fuel at 0 the push is refused, and the destroyed case after it is refused too.
        press(scene, KeyCode.UP);
        ship.fuel = 1;
        ship.destroyed = true;
        press(scene, KeyCode.UP);
        assertEquals(vx, ship.vx, 1e-9);
        CelestialBody sun = game.getBodies().get(0);
        double y = sun.y;
        press(scene, KeyCode.SPACE);
        Fx.await(() -> sun.y != y);
        Fx.run(view::shutdown);
    }

    static void press(Scene scene, KeyCode code) throws Exception {
        // Fired on the FX thread, and the call waits until the handlers have run.
        Fx.run(() -> Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, false, false, false)));
    }

    @Test
    public void saveWritesAGameThatLoadsAgainAndResumes() throws Exception {
        Game game = Fx.bundled();
        // No loop is needed because save never touches it.
        Controller controller = new Controller(game, null);
        File file = File.createTempFile("partie", ".astro");
        controller.save(file.getPath());
        assertTrue(game.isRunning());
        // Comparing the lists' text compares the .astro lines field by field.
        assertEquals(game.getBodies().toString(), Game.load(new FileInputStream(file)).getBodies().toString());
    }
}
