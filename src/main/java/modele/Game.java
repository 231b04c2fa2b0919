/*
 * Holds the bodies read from .astro text, writes them back as text, and advances them under
 * Newtonian gravity one step at a time while the running flag is set. load parses one body per
 * non-blank line through CelestialBody and rejects the whole file on the first bad line. A new
 * game starts paused, so step does nothing until begin has been called. step and save synchronize
 * on the Game, and the controller and the drawing code lock the same object, so no one reads or
 * changes a body halfway through a step.
 */
package modele;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Partie : les corps célestes et leur simulation sous la gravitation de Newton.
 */
public class Game {
    /**
     * Gravitational constant in the game's own units: the acceleration toward a body is its mass
     * times the offset divided by the distance cubed.
     */
    public static final double G = 1;
    /**
     * Used for both the velocity and the position update, so a larger value moves bodies further
     * per call.
     */
    public static final double STEP = 1; // pas de temps d'une étape

    private final List<CelestialBody> bodies = new ArrayList<>();
    /**
     * volatile because begin and pause can run on a different thread from the loop that calls
     * step; false means a loaded game starts paused.
     */
    private volatile boolean running = false;

    /** Lit une partie au format .astro */
    public static Game load(InputStream in) throws IOException {
        Game game = new Game();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        // n counts blank lines too, so error messages give the real line of the file, starting at
        // 1.
        for (int n = 1; (line = reader.readLine()) != null; n++) {
            try {
                if (!line.isBlank()) {
                    game.bodies.add(new CelestialBody(line));
                }
            } catch (RuntimeException e) {
                // Turns parse errors (wrong field count, bad number) into one IOException naming
                // the line, e.g. "A;1;2" gives "Ligne 1 illisible (3 champs au lieu de 13)".
                throw new IOException("Ligne " + n + " illisible (" + e.getMessage() + ")");
            }
        }
        // An empty or all-blank file is refused, so get(0) on the body list always finds a body.
        if (game.bodies.isEmpty()) {
            throw new IOException("Aucun corps céleste dans le fichier");
        }
        return game;
    }

    /** Enregistre la partie au format .astro */
    public synchronized void save(String path) throws IOException {
        // One .astro line per body, in list order, replacing any existing file; holding the lock
        // keeps step from moving bodies mid-write.
        Files.write(Paths.get(path), bodies.stream().map(CelestialBody::toString).toList(), StandardCharsets.UTF_8);
    }

    public List<CelestialBody> getBodies() {
        // Returns the live list itself, so callers that iterate it while the loop runs lock the
        // game first.
        return bodies;
    }

    /** Lance ou reprend la simulation */
    public void begin() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Une étape, si la simulation tourne : chaque corps est attiré par tous les autres ; un
     * vaisseau qui touche un autre corps est détruit et ne bouge plus.
     */
    public synchronized void step() {
        // While paused, nothing changes, collision checks included.
        if (!running) {
            return;
        }
        // Every acceleration is computed from the positions before any body moves, so the result
        // does not depend on list order.
        double[] ax = new double[bodies.size()];
        double[] ay = new double[bodies.size()];
        for (int i = 0; i < bodies.size(); i++) {
            CelestialBody body = bodies.get(i);
            for (CelestialBody other : bodies) {
                double dx = other.x - body.x, dy = other.y - body.y, d = Math.hypot(dx, dy);
                if (other != body) {
                    // Example: A and B of mass 100, 100 px apart: 1 * 100 * 100 / 100³ = 0.01
                    // toward the other body.
                    ax[i] += G * other.mass * dx / (d * d * d);
                    ay[i] += G * other.mass * dy / (d * d * d);
                }
            }
        }
        for (int i = 0; i < bodies.size(); i++) {
            CelestialBody body = bodies.get(i);
            // A destroyed body no longer moves, but the loop above still lets it attract the
            // others.
            if (!body.destroyed) {
                body.vx += ax[i] * STEP;
                body.vy += ay[i] * STEP;
                // Position uses the velocity just updated: B at x=100 with vx=-0.01 ends at 99.99.
                body.x += body.vx * STEP;
                body.y += body.vy * STEP;
            }
        }
        // Each ship is tested against every other body, other ships included; bodies touch when
        // their centres are closer than the sum of the radii, and destroyed is never reset here.
        for (CelestialBody ship : bodies) {
            for (CelestialBody other : bodies) {
                if (ship.isShip() && other != ship && Math.hypot(other.x - ship.x, other.y - ship.y) < ship.radius + other.radius) {
                    ship.destroyed = true;
                }
            }
        }
    }
}
