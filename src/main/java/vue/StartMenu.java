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
import javafx.scene.image.Image;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import modele.Game;

/**
 * Menu de départ : choix du niveau, du format et du système à ouvrir.
 */
public class StartMenu extends Application {
    protected final ComboBox<Integer> levelBox = new ComboBox<>();
    protected final CheckBox compactBox = new CheckBox("Format réduit");
    protected final Button systemButton = new Button("Système solaire");

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) {
        levelBox.getItems().addAll(0, 1, 2);
        levelBox.setValue(2);
        Button openButton = new Button("Ouvrir…");

        systemButton.setOnAction(e -> open(stage, null));
        openButton.setOnAction(e -> {
            FileChooser fileChooser = new FileChooser();
            fileChooser.setTitle("Ouvrir");
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Fichiers astro (*.astro)", "*.astro"));
            File file = fileChooser.showOpenDialog(stage);
            if (file != null) {
                open(stage, file);
            }
        });

        VBox box = new VBox(10, new Label("Niveau d'images"), levelBox, compactBox, systemButton, openButton);
        box.setPadding(new Insets(15));
        Scene scene = new Scene(box);
        scene.getStylesheets().add(StartMenu.class.getResource("/styles/style.css").toExternalForm());
        stage.setTitle("Menu");
        stage.getIcons().add(new Image(StartMenu.class.getResourceAsStream("/images/icon.png")));
        stage.setScene(scene);
        stage.show();
    }

    /**
     * Ouvre la partie dans la vue principale, ou signale un fichier illisible
     *
     * @param file fichier .astro, ou null pour le système fourni
     */
    private void open(Stage stage, File file) {
        try (InputStream in = file == null ? StartMenu.class.getResourceAsStream("/systemes/solaire.astro")
                : new FileInputStream(file)) {
            Game game = Game.load(in);
            new MainView(game, compactBox.isSelected(), levelBox.getValue()).loadAndStart(stage);
        } catch (IOException e) {
            Alert alert = new Alert(Alert.AlertType.ERROR, e.getMessage());
            alert.setHeaderText("Fichier illisible");
            alert.showAndWait();
        }
    }

    public static void showAbout() {
        Alert alert = new Alert(Alert.AlertType.INFORMATION,
                "Simulation d'un petit système planétaire sous la gravitation, où l'on pilote un vaisseau.");
        alert.setHeaderText("À propos");
        alert.showAndWait();
    }

    public static void showGuide() {
        Alert alert = new Alert(Alert.AlertType.INFORMATION, String.join("\n",
                "Flèche haut / bas : propulseur principal / rétro",
                "Flèches droite / gauche : tourner",
                "Espace : pause / reprise",
                "S : son coupé / remis",
                "Entrée : recentrer la vue",
                "F11 : plein écran",
                "Liste du haut : corps suivi ; curseurs : décaler la vue",
                "Fichier : Nouveau, Enregistrer, Quitter ; Affichage : Plein écran ; Aide : Guide, À propos"));
        alert.setHeaderText("Guide");
        alert.showAndWait();
    }
}
