/*
 * Maps names to loaded images in a HashMap; get returns null for an unknown name, and put replaces
 * any image already stored under the same name.
 */
package vue;

import java.util.HashMap;
import java.util.Map;

import javafx.scene.image.Image;

/**
 * Images chargées, par nom
 */
public class ImageCache {
    private final Map<String, Image> images = new HashMap<>();

    public boolean contains(String name) {
        return images.containsKey(name);
    }

    public void put(String name, Image image) {
        images.put(name, image);
    }

    public Image get(String name) {
        return images.get(name);
    }
}
