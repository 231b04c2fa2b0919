/*
 * Test helpers: the static block starts JavaFX once per JVM and keeps it alive when windows close;
 * run executes an action on the FX thread and waits for it; await polls a condition; start opens a
 * MainView on a new stage; bundled loads the packaged system; snapshot reads the canvas pixels.
 */
package vue;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.canvas.Canvas;
import javafx.scene.image.PixelReader;
import javafx.stage.Stage;

import modele.Game;

// Outils des tests : JavaFX démarré une fois, actions sur son fil
public class Fx {
    static {
        Platform.startup(() -> { });
        // Without this, hiding the last window in one test would shut JavaFX down for the tests
        // that follow.
        Platform.setImplicitExit(false);
    }

    public static void run(Runnable action) throws Exception {
        FutureTask<Void> task = new FutureTask<>(action, null);
        Platform.runLater(task);
        // Waits at most 10 s; an exception thrown by the action surfaces here as an
        // ExecutionException and fails the test.
        task.get(10, TimeUnit.SECONDS);
    }

    /** Attend une condition, dix secondes au plus */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 500 polls 20 ms apart, about 10 s.
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail();
    }

    /** Lance la vue comme le menu de départ */
    public static Stage start(MainView view) throws Exception {
        Stage[] stage = new Stage[1];
        // The Stage is created inside the FX thread, where JavaFX requires it.
        run(() -> view.loadAndStart(stage[0] = new Stage()));
        // The scene may be set after run returns, so this waits for it.
        await(() -> stage[0].getScene() != null);
        return stage[0];
    }

    public static Game bundled() throws Exception {
        return Game.load(Fx.class.getResourceAsStream("/systemes/solaire.astro"));
    }

    static PixelReader snapshot(Canvas canvas) throws Exception {
        PixelReader[] pixels = new PixelReader[1];
        // Snapshots have to be taken on the FX thread.
        run(() -> pixels[0] = canvas.snapshot(null, null).getPixelReader());
        return pixels[0];
    }
}
