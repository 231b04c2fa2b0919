/*
 * Runs the game on its own thread: each tick calls step, then queues at most one drawing on the
 * JavaFX thread before sleeping about 16 ms. draw centres the view on the body chosen in the list,
 * applies the compact scale and the slider offsets, and paints each body as an image, a grey disc
 * or an explosion frame, with the ship's heading line. It also fills the fuel and speed bars from
 * the ship. It holds the game lock while reading bodies, so a step cannot move them mid-frame.
 * stop ends the loop after the current tick.
 */
package vue;

import javafx.application.Platform;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import controleur.Controller;
import modele.CelestialBody;
import modele.Game;

/**
 * Boucle du jeu : fait avancer la simulation et dessine le canvas environ 60 fois par seconde.
 */
public class GameLoop implements Runnable {
    /**
     * Speed that fills the speed bar: a speed of 2.5 shows half full.
     */
    public static final double MAX_SPEED = 5; // vitesse de la jauge pleine

    private final Canvas canvas;
    private final Controller controller;
    private final ImageCache imageCache;
    private final ComboBox<String> comboBox;
    private final Slider sliderX, sliderY;
    private final ProgressBar progressBar, secondaryProgressBar;
    private final boolean compact;
    private final int level;

    /**
     * volatile so a stop called from another thread ends the loop.
     */
    private volatile boolean running = true;
    /**
     * Set by the loop thread and cleared by draw on the FX thread, so runLater calls cannot pile
     * up when drawing is slower than stepping.
     */
    private volatile boolean drawPending = false; // un seul dessin en attente sur le fil FX
    /**
     * Read by every draw; 0 means no message is showing.
     */
    private volatile long messageEnd = 0; // fin du message, en ms
    /**
     * Counts every draw of a destroyed body and is never reset, so the explosion plays through
     * only once.
     */
    private int explosionDraws = 0;

    public GameLoop(Stage stage, Canvas canvas, Controller controller, ImageCache imageCache, ComboBox<String> comboBox,
                    Slider sliderX, Slider sliderY, ProgressBar progressBar, ProgressBar secondaryProgressBar,
                    boolean compact, int level) {
        this.canvas = canvas;
        this.controller = controller;
        this.imageCache = imageCache;
        this.comboBox = comboBox;
        this.sliderX = sliderX;
        this.sliderY = sliderY;
        this.progressBar = progressBar;
        this.secondaryProgressBar = secondaryProgressBar;
        this.compact = compact;
        this.level = level;
    }

    @Override
    public void run() {
        while (running) {
            controller.getGame().step();
            // While a frame is still queued, this tick only steps the game.
            if (!drawPending) {
                drawPending = true;
                Platform.runLater(this::draw);
            }
            try {
                // About 60 ticks per second, plus the time a step takes.
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt ends the thread right away, without waiting for running to change.
                return;
            }
        }
    }

    public void stop() {
        running = false;
    }

    /** Affiche pendant deux secondes que la sauvegarde est impossible */
    public void notifySaveUnavailable() {
        // Each frame compares this time with the clock, so the message goes away by itself; a
        // second call extends it.
        messageEnd = System.currentTimeMillis() + 2000;
    }

    /** Remet la vue sur le corps par défaut, sans décalage */
    public void recenter() {
        // The default is the ship, or the first body if there is no ship.
        comboBox.setValue(controller.getDefaultBody());
        sliderX.setValue(0);
        sliderY.setValue(0);
    }

    private void draw() {
        // Cleared first so the loop can queue the next frame while this one is being drawn.
        drawPending = false;
        Game game = controller.getGame();
        GraphicsContext gc = canvas.getGraphicsContext2D();
        // Compact mode halves distances and radii; slider offsets are added unscaled.
        double w = canvas.getWidth(), h = canvas.getHeight(), scale = compact ? 0.5 : 1;
        gc.clearRect(0, 0, w, h); // vide les dessins que le rendu n'a pas encore faits
        gc.drawImage(imageCache.get("ciel"), 0, 0, w, h);
        synchronized (game) {
            // The chosen name's index among the list items is used as a body index, so the items
            // must follow the body order; a name that is not found gives -1, which picks the first
            // body.
            CelestialBody center = game.getBodies().get(Math.max(0, comboBox.getItems().indexOf(comboBox.getValue())));
            for (CelestialBody body : game.getBodies()) {
                // Example: a body 100 px right of the centre, in compact mode, lands at w/2 + 50 +
                // offsetX.
                double x = w / 2 + (body.x - center.x) * scale + controller.offsetX;
                double y = h / 2 + (body.y - center.y) * scale + controller.offsetY;
                double r = body.radius * scale;
                // Level 0 draws only discs, level 1 gives the ship its alternate image, and level
                // 2 uses every body's main image.
                Image image = level == 0 ? null
                        : imageCache.get(body.isShip() && level <= 1 ? body.getAlternateImage() : body.getImage());
                if (body.destroyed) {
                    // l'explosion, une seule fois, 4 dessins par image
                    Image sheet = imageCache.get("explosion");
                    // Square frames laid out side by side, with the sheet's height as their size,
                    // so a 640×64 sheet holds 10 frames.
                    double size = sheet.getHeight(), s = size * scale;
                    // Each frame lasts 4 draws; after the last one nothing is drawn and the body
                    // disappears.
                    int frame = explosionDraws++ / 4;
                    if (frame < sheet.getWidth() / size) {
                        gc.drawImage(sheet, frame * size, 0, size, size, x - s / 2, y - s / 2, s, s);
                    }
                } else if (image != null) {
                    gc.drawImage(image, x - r, y - r, 2 * r, 2 * r);
                } else {
                    gc.setFill(Color.LIGHTGRAY);
                    gc.fillOval(x - r, y - r, 2 * r, 2 * r);
                }
                if (body.isShip() && !body.destroyed) {
                    gc.setStroke(Color.RED); // le cap
                    // The heading line is three radii long.
                    gc.strokeLine(x, y, x + 3 * r * Math.cos(body.heading), y + 3 * r * Math.sin(body.heading));
                    progressBar.setProgress(body.fuel);
                    // Capped at 1 above MAX_SPEED.
                    secondaryProgressBar.setProgress(Math.min(1, Math.hypot(body.vx, body.vy) / MAX_SPEED));
                }
            }
        }
        // Drawn after the bodies so it stays on top.
        if (System.currentTimeMillis() < messageEnd) {
            gc.setFill(Color.WHITE);
            gc.fillText("Sauvegarde impossible : le vaisseau est détruit", 10, 20);
        }
    }
}
