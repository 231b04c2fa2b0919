package controleur;

import java.io.IOException;
import java.util.List;

import javafx.scene.media.AudioClip;

import modele.CelestialBody;
import modele.Game;
import vue.GameLoop;

/**
 * Contrôleur : transmet au modèle et à la boucle les actions de l'utilisateur.
 */
public class Controller {
    public static final double PUSH = 50; // vitesse gagnée par unité de carburant
    public static final double TURN = 100; // radians tournés par unité de carburant

    private final Game game;
    private GameLoop loop;
    private AudioClip sound;
    private boolean soundOn = true;
    public double offsetX, offsetY; // décalage de la vue, en pixels

    public Controller(Game game, GameLoop loop) {
        this.game = game;
        this.loop = loop;
    }

    public void setLoop(GameLoop loop) {
        this.loop = loop;
    }

    public Game getGame() {
        return game;
    }

    public List<String> getBodyNames() {
        return game.getBodies().stream().map(body -> body.name).toList();
    }

    /** Nom du vaisseau, sinon du premier corps */
    public String getDefaultBody() {
        return (ship() != null ? ship() : game.getBodies().get(0)).name;
    }

    private CelestialBody ship() {
        return game.getBodies().stream().filter(CelestialBody::isShip).findFirst().orElse(null);
    }

    // brûle du carburant et joue le son ; null si le vaisseau ne peut pas voler
    private CelestialBody burn(double amount) {
        CelestialBody ship = ship();
        if (ship == null || ship.destroyed || ship.fuel <= 0) {
            return null;
        }
        ship.fuel = Math.max(0, ship.fuel - amount);
        if (soundOn) {
            if (sound == null) {
                sound = new AudioClip(Controller.class.getResource("/sons/propulseur.wav").toExternalForm());
            }
            if (!sound.isPlaying()) {
                sound.play();
            }
        }
        return ship;
    }

    /** Pousse le vaisseau vers l'avant (PPRINCIPAL) ou l'arrière (PPRETRO) */
    public void accelerate(double amount, Thruster thruster) {
        synchronized (game) {
            CelestialBody ship = burn(amount);
            if (ship != null) {
                double push = (thruster == Thruster.PPRINCIPAL ? PUSH : -PUSH) * amount;
                ship.vx += push * Math.cos(ship.heading);
                ship.vy += push * Math.sin(ship.heading);
            }
        }
    }

    /** Tourne le vaisseau dans le sens horaire (PDROIT) ou l'autre (PGAUCHE) */
    public void turn(double amount, Thruster thruster) {
        synchronized (game) {
            CelestialBody ship = burn(amount);
            if (ship != null) {
                ship.heading += (thruster == Thruster.PDROIT ? TURN : -TURN) * amount;
            }
        }
    }

    public void pause() {
        game.pause();
    }

    public void handleSpace() {
        if (game.isRunning()) {
            game.pause();
        } else {
            game.begin();
        }
    }

    public void handleS() {
        soundOn = !soundOn;
        stopSounds();
    }

    public void handleEnter() {
        loop.recenter();
    }

    public void onSliderXChanged(double value) {
        offsetX = value;
    }

    public void onSliderYChanged(double value) {
        offsetY = value;
    }

    /** La sauvegarde est impossible une fois le vaisseau détruit */
    public boolean isSaveLocked() {
        return ship() != null && ship().destroyed;
    }

    /** Enregistre la partie au format .astro puis la reprend */
    public void save(String path) {
        try {
            game.save(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        game.begin();
    }

    public void cancelSave() {
        game.begin();
    }

    public void stopSounds() {
        if (sound != null) {
            sound.stop();
        }
    }
}
