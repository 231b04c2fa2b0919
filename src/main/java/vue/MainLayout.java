/*
 * Builds the main view as a vertical stack: the menu bar, a top row with the followed-body list
 * and the fuel and speed bars, the canvas with a vertical slider beside it, then a horizontal
 * slider. Getters hand these controls to the code that wires the controller and the game loop. The
 * sliders and the list cannot take keyboard focus and give it back to the layout after mouse use,
 * so the keys keep flying the ship.
 */
package vue;

import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Disposition de la vue : menu, choix du corps suivi, jauges, canvas et curseurs de décalage.
 */
public class MainLayout extends VBox {
    private final Canvas canvas;
    private final ComboBox<String> comboBox = new ComboBox<>();
    private final ProgressBar progressBar = new ProgressBar(0), secondaryProgressBar = new ProgressBar(0);
    private final Slider sliderX, sliderY;

    public MainLayout(double width, double height, List<String> names, String defaultName, MenuBar menuBar) {
        // place laissée au menu, à la barre du haut et aux curseurs
        canvas = new Canvas(width - 40, height - 110);
        // The range is plus or minus half the canvas, e.g. -380 to 380 for a canvas 760 wide,
        // starting at no offset.
        sliderX = new Slider(-canvas.getWidth() / 2, canvas.getWidth() / 2, 0);
        sliderY = new Slider(-canvas.getHeight() / 2, canvas.getHeight() / 2, 0);
        sliderY.setOrientation(Orientation.VERTICAL);
        // les flèches du clavier restent au vaisseau, même après la souris
        for (Slider slider : new Slider[] {sliderX, sliderY}) {
            slider.setFocusTraversable(false);
            // requestFocus here is the layout's own, since the lambda is built inside this VBox.
            slider.setOnMouseReleased(e -> requestFocus());
        }
        comboBox.setFocusTraversable(false);
        // Focus goes back once the drop-down list closes.
        comboBox.setOnHidden(e -> requestFocus());
        comboBox.getItems().addAll(names);
        // The starting selection decides which body the view centres on.
        comboBox.setValue(defaultName);

        HBox top = new HBox(10, comboBox, new Label("Carburant"), progressBar, new Label("Vitesse"), secondaryProgressBar);
        top.setPadding(new Insets(5));
        // Placed in the HBox next to the canvas, the vertical slider sits at its right.
        getChildren().addAll(menuBar, top, new HBox(5, canvas, sliderY), sliderX);
        setMaxSize(width, height);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public ComboBox<String> getComboBox() {
        return comboBox;
    }

    public Slider getSliderX() {
        return sliderX;
    }

    public Slider getSliderY() {
        return sliderY;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ProgressBar getSecondaryProgressBar() {
        return secondaryProgressBar;
    }
}
