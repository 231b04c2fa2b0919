package vue;

import java.io.File;

import javafx.application.Application;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Alert;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Slider;
import javafx.scene.image.Image;
import javafx.scene.layout.BorderPane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import controleur.Controller;
import controleur.Thruster;
import modele.Game;

/**
  * Classe principale qui définit la vue et le menu de l'application. Elle gère les événements
  * des boutons de la classe MainLayout.
  *
  */
@SuppressWarnings("FieldCanBeLocal")
public class MainView extends Application {
    protected Stage stage;
    protected Canvas canvas;
    protected Controller controller;
    protected GameLoop loop;
    protected Thread thread;

    protected ComboBox<String> comboBox;
    protected Slider sliderX;
    protected Slider sliderY;
    protected ProgressBar progressBar;
    protected ProgressBar secondaryProgressBar;

    protected ImageCache imageCache = new ImageCache();

    protected boolean compact = false; //format réduit
    protected boolean fileSaved = false;
    protected int level;
    protected Game game;



    /**
     *
     * Constructeur de MainView
     *
     * @param game     jeu, passé au contrôleur
     * @param compact  est-ce que la vue est en format réduit
     * @param level    niveau, utilisé pour choisir les images à charger
     */

    public MainView(Game game, boolean compact, int level) {
        // The controller starts without a loop; start() hands it the GameLoop through setLoop
        // before the loop thread runs.
        controller = new Controller(game, null);
        this.compact = compact;
        this.level = level;
        this.game = game;
    }

    /**
     * Génère la vue et la remplit (autre que le canvas, géré par la classe GameLoop).
     *
     * @param stage scene JavaFX dans laquelle on ajoute la vue
     */
    @Override
    public void start(Stage stage) {
        // ------- GUI ----------

        // ----- BARRE DE MENU ------

        // Un menu doit être dans une barre de menu pour être utilisé
        MenuBar menuBar = new MenuBar();

        // Créer les onglets du menu
        Menu fichierMenu = new Menu("Fichier");
        Menu affichageMenu = new Menu("Affichage");
        Menu aideMenu = new Menu("Aide");

        // Créer les options du menu
        MenuItem nouveau = new MenuItem("Nouveau");
        MenuItem enregistrer = new MenuItem("Enregistrer");
        MenuItem quitter = new MenuItem("Quitter");
        MenuItem pleinEcran = new MenuItem("Plein écran…");
        MenuItem tutoElement = new MenuItem("Guide");
        MenuItem aPropos = new MenuItem("À propos…");

        // Ajouter les onglets à la barre
        menuBar.getMenus().addAll(fichierMenu, affichageMenu, aideMenu);

        // Ajouter les options aux menus
        if (compact) {
            // The compact view has no Nouveau entry; its handler also checks compact, so it could
            // do nothing there anyway.
            fichierMenu.getItems().addAll(enregistrer,
                    new SeparatorMenuItem(),
                    quitter);
        } else {
            fichierMenu.getItems().addAll(nouveau,
                    enregistrer,
                    new SeparatorMenuItem(),
                    quitter);
        }

        affichageMenu.getItems().addAll(pleinEcran);
        aideMenu.getItems().addAll(tutoElement, aPropos);

        aPropos.addEventHandler(ActionEvent.ACTION, t -> {
            controller.pause();
            StartMenu.showAbout();
        });

        tutoElement.addEventHandler(ActionEvent.ACTION, t -> {
            controller.pause();
            StartMenu.showGuide();
        });


        BorderPane pane = new BorderPane();

        MainLayout content = null;
        if(compact) {
            // These sizes match the stage width and height set below for each mode; change them
            // together.
            content = new MainLayout(660, 480, controller.getBodyNames(), controller.getDefaultBody(), menuBar);
        }
        else {
            content = new MainLayout(1000, 800, controller.getBodyNames(), controller.getDefaultBody(), menuBar);
        }

        this.canvas = content.getCanvas();
        this.comboBox = content.getComboBox();
        this.sliderX = content.getSliderX();
        this.sliderY = content.getSliderY();
        this.progressBar = content.getProgressBar();
        this.secondaryProgressBar = content.getSecondaryProgressBar();

        pane.setCenter(content);

        // The slider value arrives as a Number holding a Double; the cast unboxes it.
        sliderX.valueProperty().addListener((observable, old_val, new_val) -> controller.onSliderXChanged((double) new_val));

        sliderY.valueProperty().addListener((observable, old_val, new_val) -> controller.onSliderYChanged((double) new_val));

        Scene scene = new Scene(pane);
        // getResource returns null for a missing stylesheet, which makes start() throw here.
        scene.getStylesheets().add(MainView.class.getResource("/styles/style.css").toExternalForm());
        scene.getStylesheets().add(MainView.class.getResource("/styles/styleVue.css").toExternalForm());

        // gestion du clavier

        scene.setOnKeyPressed((event) -> {
            // Each key event, auto-repeats included, applies one 0.001 step. UP drives PPRINCIPAL and
            // DOWN drives PPRETRO; keys not listed are ignored.
            switch(event.getCode()) {
                case UP:
                    controller.accelerate(0.001, Thruster.PPRINCIPAL);
                    break;
                case DOWN:
                    controller.accelerate(0.001, Thruster.PPRETRO);
                    break;
                case RIGHT:
                    controller.turn(0.001, Thruster.PDROIT);
                    break;
                case LEFT:
                    controller.turn(0.001, Thruster.PGAUCHE);
                    break;
                case SPACE:
                    controller.handleSpace();
                    break;
                case S:
                    controller.handleS();
                    break;
                case ENTER:
                    controller.handleEnter();
                    break;
                case F11:
                    stage.setFullScreen(!stage.isFullScreen());
                    break;
            }

        });

        // stage

        this.stage = stage;
        this.stage.setTitle("Projet Simastro S3");
        if(compact) {
            this.stage.setMinWidth(640);
            this.stage.setMinHeight(480);
            this.stage.setWidth(660);
            this.stage.setHeight(480);
            // Only the compact window stays above other windows.
            this.stage.setAlwaysOnTop(true);
        } else {
            this.stage.setMinWidth(640);
            this.stage.setMinHeight(480);
            this.stage.setWidth(1000);
            this.stage.setHeight(800);
        }
        this.stage.getIcons().add(new Image(getClass().getResourceAsStream("/images/icon.png")));
        this.stage.setScene(scene);

        // loop

        this.loop = new GameLoop(this.stage, canvas, controller, imageCache, comboBox, sliderX, sliderY, progressBar, secondaryProgressBar, compact, level);
        this.controller.setLoop(loop);
        this.thread = new Thread(loop);
        // Daemon, so the loop thread never keeps the JVM alive after the windows close.
        thread.setDaemon(true);
        thread.start();

        this.stage.show();

        // action fermeture de la fenetre (bouton croix) quand utilisateur essaie de fermer

        this.stage.setOnCloseRequest(e -> this.shutdown());

        // ------- EVENT HANDLER ------
        nouveau.addEventHandler(ActionEvent.ACTION, t -> {
            if(!compact) {
                // The current view is shut down before a new StartMenu opens in its own stage.
                this.shutdown();
                new StartMenu().start(new Stage());
            }
        });

        enregistrer.addEventHandler(ActionEvent.ACTION, t -> {
            // While saving is locked the loop is only told to report it; no dialog opens.
            if(controller.isSaveLocked()) {
                loop.notifySaveUnavailable();
            } else {
                controller.pause();
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle("Enregistrer");
                fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Fichiers astro (*.astro)", "*.astro"));
                // The initial file name is the literal text *.astro, not a pattern.
                fileChooser.setInitialFileName("*.astro");
                File file = fileChooser.showSaveDialog(this.stage);
                // A null file means the dialog was dismissed; the pending save is then cancelled
                // and fileSaved stays unchanged.
                if (file != null) {
                    controller.save(file.toString());
                    fileSaved = true;
                } else {
                    controller.cancelSave();
                }
            }
        });

        quitter.addEventHandler(ActionEvent.ACTION, t -> this.shutdown());

        pleinEcran.addEventHandler(ActionEvent.ACTION, t -> {
            this.stage.setFullScreen(!stage.isFullScreen());
        });
    }

    /**
     * Affiche une boîte de dialogue et charge les images du répertoire resources -> images dans ImageCache.
     *
     * @param stage scene JavaFX dans laquelle on ajoute la vue
     *
     */
    public void loadAndStart(Stage stage) {
        final LoadingDialog loadingDialog = new LoadingDialog();
        Task task = new LoadImagesTask(this);

        loadingDialog.bindProgress(task);
        loadingDialog.getStage().show();

        // quand le chargement est fini, on ferme la boîte de dialogue et on appelle start pour lancer le jeu
        task.setOnSucceeded(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                loadingDialog.getStage().close();
                start(stage);
                game.begin();
            }
        });

        // en cas d'échec, on ferme la boîte de dialogue et on affiche l'erreur
        task.setOnFailed(e -> {
            loadingDialog.getStage().close();
            new Alert(Alert.AlertType.ERROR, "Chargement impossible : " + task.getException().getMessage()).showAndWait();
        });

        new Thread(task).start();
    }

    /**
     * ferme la vue et arrête les threads
     *
     */
    public void shutdown() {
        // The stage closes first; sounds are stopped only in the full view.
        this.stage.close();
        if(!compact) { //arrêter tts les sons
            controller.pause();
            controller.stopSounds();
        }
        try {
            loop.stop();
            // Waits at most 500 ms for the loop thread; as a daemon it cannot hold up exit beyond
            // that.
            thread.join(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

}
