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
    public static final double G = 1;
    public static final double STEP = 1; // pas de temps d'une étape

    private final List<CelestialBody> bodies;
    private volatile boolean running = false;

    private Game(List<CelestialBody> bodies) {
        this.bodies = bodies;
    }

    /**
     * Lit une partie au format .astro
     *
     * @param in flux du fichier
     * @throws IOException si le fichier n'est pas au format .astro
     */
    public static Game load(InputStream in) throws IOException {
        List<CelestialBody> bodies = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            for (int n = 1; (line = reader.readLine()) != null; n++) {
                if (line.isBlank()) {
                    continue;
                }
                try {
                    bodies.add(new CelestialBody(line));
                } catch (RuntimeException e) {
                    throw new IOException("Ligne " + n + " illisible (" + e.getMessage() + ")");
                }
            }
        }
        if (bodies.isEmpty()) {
            throw new IOException("Aucun corps céleste dans le fichier");
        }
        return new Game(bodies);
    }

    /**
     * Enregistre la partie au format .astro
     *
     * @param path chemin du fichier
     */
    public synchronized void save(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        for (CelestialBody body : bodies) {
            lines.add(body.toString());
        }
        Files.write(Paths.get(path), lines, StandardCharsets.UTF_8);
    }

    public List<CelestialBody> getBodies() {
        return bodies;
    }

    /**
     * Lance ou reprend la simulation
     */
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
     * Une étape de la simulation, si elle tourne : chaque corps est attiré par tous les autres ;
     * un vaisseau qui touche un autre corps est détruit et ne bouge plus.
     */
    public synchronized void step() {
        if (!running) {
            return;
        }
        int n = bodies.size();
        double[] ax = new double[n];
        double[] ay = new double[n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                CelestialBody a = bodies.get(i), b = bodies.get(j);
                double dx = b.x - a.x, dy = b.y - a.y, d = Math.hypot(dx, dy);
                if (i != j) {
                    ax[i] += G * b.mass * dx / (d * d * d);
                    ay[i] += G * b.mass * dy / (d * d * d);
                }
            }
        }
        for (int i = 0; i < n; i++) {
            CelestialBody body = bodies.get(i);
            if (!body.destroyed) {
                body.vx += ax[i] * STEP;
                body.vy += ay[i] * STEP;
                body.x += body.vx * STEP;
                body.y += body.vy * STEP;
            }
        }
        for (CelestialBody ship : bodies) {
            for (CelestialBody other : bodies) {
                if (ship.isShip() && other != ship
                        && Math.hypot(other.x - ship.x, other.y - ship.y) < ship.radius + other.radius) {
                    ship.destroyed = true;
                }
            }
        }
    }
}
