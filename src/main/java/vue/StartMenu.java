/*
 * JavaFX entry point: a small menu lets the player pick the image level (0, 1 or 2), the compact
 * format, and either the bundled system or an .astro file. open loads the game and hands it, with
 * those options, to MainView on the same stage; a load error shows an alert and the menu stays.
 * The static dialogs give a short description and the key guide, and need no instance.
 */
package vue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javafx.application.Application;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import modele.Game;

/**
 * Menu de départ : niveau d'images, format et système à ouvrir.
 */
public class StartMenu extends Application {
    /**
     * protected gives access within the package, so tests in vue can read the options and fire the
     * button.
     */
    protected final ComboBox<Integer> levelBox = new ComboBox<>();
    protected final CheckBox compactBox = new CheckBox("Format réduit");
    protected final Button systemButton = new Button("Système solaire");

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * Level 2 is the default.
     */
    @Override
    public void start(Stage stage) {
        // Levels as GameLoop draws them: 0 discs only, 1 alternate image for the ship, 2 main
        // images for all.
        levelBox.getItems().addAll(0, 1, 2);
        levelBox.setValue(2);
        Button openButton = new Button("Ouvrir…");
        systemButton.setOnAction(e -> open(stage, null));
        openButton.setOnAction(e -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Fichiers astro (*.astro)", "*.astro"));
            File file = fileChooser.showOpenDialog(stage);
            // A cancelled dialog returns null, and nothing opens.
            if (file != null) {
                open(stage, file);
            }
        });

        VBox box = new VBox(10, new Label("Niveau d'images"), levelBox, compactBox, systemButton, openButton);
        box.setPadding(new Insets(15));
        Scene scene = new Scene(box);
        scene.getStylesheets().add(StartMenu.class.getResource("/styles/style.css").toExternalForm());
        stage.setTitle("Menu");
        stage.setScene(scene);
        stage.show();
    }

    /** Ouvre le fichier .astro (null : le système fourni) dans la vue principale */
    private void open(Stage stage, File file) {
        // try-with-resources closes the stream once the game is read, whether or not loading
        // succeeds.
        try (InputStream in = file == null ? StartMenu.class.getResourceAsStream("/systemes/solaire.astro")
                : new FileInputStream(file)) {
            // The main view reuses the menu's stage instead of opening a new window.
            new MainView(Game.load(in), compactBox.isSelected(), levelBox.getValue()).loadAndStart(stage);
        } catch (IOException e) {
            // Game.load's messages name the bad line; showAndWait blocks until the alert is
            // closed.
            new Alert(Alert.AlertType.ERROR, "Fichier illisible : " + e.getMessage()).showAndWait();
        }
    }

    public static void showAbout() {
        new Alert(Alert.AlertType.INFORMATION,
                "Simulation d'un petit système planétaire sous la gravitation, où l'on pilote un vaisseau.").showAndWait();
    }

    public static void showGuide() {
        new Alert(Alert.AlertType.INFORMATION, "Flèches haut / bas : propulseur principal / rétro\n"
                + "Flèches droite / gauche : tourner\nEspace : pause\nS : son\nEntrée : recentrer la vue\n"
                + "F11 : plein écran\nListe et curseurs : corps suivi et décalage de la vue\n"
                + "Menus : Fichier (Nouveau, Enregistrer, Quitter), Affichage, Aide").showAndWait();
    }
}
