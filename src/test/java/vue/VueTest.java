/*
 * UI tests through real windows: the start menu opens the bundled system, drawn and running; a
 * ship placed against the Earth explodes once, then saving shows the refusal message; and image
 * loading reaches its total, while a missing image closes loading with an error dialog.
 */
package vue;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.stream.IntStream;

import javafx.scene.canvas.Canvas;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.PixelReader;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.Test;

import modele.CelestialBody;
import modele.Game;

public class VueTest {
    @Test
    public void startMenuOpensTheBundledSystemDrawnAndRunning() throws Exception {
        StartMenu menu = new StartMenu();
        Stage[] stage = new Stage[1];
        Fx.run(() -> {
            menu.start(stage[0] = new Stage());
            menu.systemButton.fire();
        });
        // "Canvas" is a type selector that finds the canvas once the main view replaces the menu.
        Fx.await(() -> stage[0].getScene().lookup("Canvas") != null);
        Canvas canvas = (Canvas) stage[0].getScene().lookup("Canvas");
        // le vaisseau suivi au centre avec son image, sur le ciel
        Fx.await(() -> Fx.snapshot(canvas).getColor(5, 5).equals(Color.web("#0a0a28")));
        PixelReader pixels = Fx.snapshot(canvas);
        // Expects the followed ship at the centre, drawn with its image.
        assertEquals(Color.web("#e0e0e0"), pixels.getColor((int) canvas.getWidth() / 2 - 2, (int) canvas.getHeight() / 2 - 2));
        // sa vitesse varie : la partie tourne
        ProgressBar speed = (ProgressBar) stage[0].getScene().getRoot().lookupAll(".progress-bar").toArray()[1];
        double progress = speed.getProgress();
        Fx.await(() -> speed.getProgress() != progress);
        Fx.run(stage[0]::hide);
    }

    @Test
    public void destroyedShipExplodesOnceAndSaveIsRefused() throws Exception {
        Game game = Fx.bundled();
        CelestialBody terre = game.getBodies().get(1), ship = game.getBodies().get(3);
        // Puts the ship close enough to the Earth for the first step to find them touching.
        ship.x = terre.x + 12;
        ship.y = terre.y;
        // Compact and level 0: plain discs and half scale.
        MainView view = new MainView(game, true, 0);
        Fx.start(view);
        Canvas canvas = view.canvas;
        int w = (int) canvas.getWidth(), h = (int) canvas.getHeight();
        Color orange = Color.web("#ff8000");
        // Waits for the explosion's colour, then for it to go away, showing the animation ends.
        Fx.await(() -> orange.equals(Fx.snapshot(canvas).getColor(w / 2 - 10, h / 2 - 10)));
        Fx.await(() -> !orange.equals(Fx.snapshot(canvas).getColor(w / 2 - 10, h / 2 - 10)));

        // Fichier > Enregistrer : le message au lieu de la boîte de dialogue
        MenuBar menuBar = (MenuBar) canvas.getScene().getRoot().lookup(".menu-bar");
        Fx.run(() -> menuBar.getMenus().get(0).getItems().get(0).fire());
        Fx.await(() -> {
            PixelReader pixels = Fx.snapshot(canvas);
            // Scans a 200×10 block where the message text is drawn, looking for a bright pixel.
            return IntStream.range(0, 2000).anyMatch(i -> pixels.getColor(10 + i % 200, 8 + i / 200).getBrightness() > 0.9);
        });
        Fx.run(view::shutdown);
    }

    @Test
    public void loadingEndsAtItsTotal() throws Exception {
        LoadImagesTask task = new LoadImagesTask(new MainView(Fx.bundled(), false, 2));
        // get blocks this thread until the task has finished.
        new Thread(task).start();
        task.get();
        // Read on the FX thread, where the task's progress updates land.
        Fx.run(() -> assertEquals(task.getTotalWork(), task.getWorkDone(), 0));

        // image absente : le chargement se ferme sur l'erreur
        Game game = Game.load(new ByteArrayInputStream("M;1;1;0;0;0;0;absente.png;;false;0;0;false".getBytes()));
        Fx.run(() -> new MainView(game, false, 2).loadAndStart(new Stage()));
        // An Alert shows as a window whose root is a DialogPane.
        Fx.await(() -> Window.getWindows().stream().anyMatch(w -> w.getScene().getRoot() instanceof DialogPane));
        Fx.run(() -> Window.getWindows().get(0).hide());
    }
}
