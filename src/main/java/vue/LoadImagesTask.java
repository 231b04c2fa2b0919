package vue;

import java.util.HashSet;
import java.util.Set;

import javafx.concurrent.Task;
import javafx.scene.image.Image;

import modele.CelestialBody;

/**
 * Tâche de chargement des images depuis la mémoire physique, à exécuter en tâche de fond.
 */
class LoadImagesTask extends Task {
    final MainView view;
    /**
     *
     * Constructeur de la tâche de chargement
     *
     * @param view vue dans laquelle on veut charger les images
     */
    LoadImagesTask(MainView view) {
        this.view = view;
    }

    /**
     * Charge les images depuis la mémoire physique et les ajoute à l'ImageCache de la vue
     *
     */
    public Void loadImages() {
        // A set, so an image shared by several bodies is loaded once.
        Set<String> imageSet = new HashSet<>();
        for (int i = 0; i < view.game.getBodies().size(); i++) {
            CelestialBody body = view.game.getBodies().get(i);
            // Level 0 loads no body images. Ships at level 1 or below use their alternate image;
            // if it is blank they get none.
            if (view.level > 0) {
                if(body.isShip() && view.level <= 1 && body.getAlternateImage() != null && !body.getAlternateImage().trim().equals("")) {
                    imageSet.add(body.getAlternateImage());
                } else if(((body.isShip() && view.level > 1) || !body.isShip()) && body.getImage() != null && !body.getImage().trim().equals("")) {
                    imageSet.add(body.getImage());
                }
            }
        }
        // Two extra steps count the sky and explosion: with 5 images the reports run 1 to 5, then
        // 6 and 7, out of 7.
        updateProgress(0, imageSet.size() + 2);
        int progress = 0;
        for (String image : imageSet) {
            if (!view.imageCache.contains(image)) {
                // A path without a URL scheme is looked up on the classpath.
                view.imageCache.put(image, new Image("/images/" + image));
            }
            progress++;
            updateProgress(progress, imageSet.size() + 2);
        }
        // charge l'image du ciel
        view.imageCache.put("ciel", new Image("/images/ciel.png"));
        updateProgress(++progress, imageSet.size() + 2);
        // charge l'image de l'explosion
        view.imageCache.put("explosion", new Image("/images/explosion_spritesheet.png"));
        updateProgress(++progress, imageSet.size() + 2);
        return null;
    }

    @Override
    public Void call() {
        return loadImages();
    }
}
