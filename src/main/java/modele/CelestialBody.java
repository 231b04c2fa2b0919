package modele;

/**
 * Corps céleste (soleil, planète ou vaisseau). Les distances sont en pixels.
 */
public class CelestialBody {
    public final String name;
    public final double mass, radius;
    public double x, y, vx, vy;
    private final String image, alternateImage;
    private final boolean ship;

    // vaisseau seulement : cap en radians (sens horaire à l'écran), carburant de 0 à 1
    public double heading, fuel;
    public boolean destroyed;

    /**
     * Lit un corps depuis une ligne .astro :
     * nom;masse;rayon;x;y;vx;vy;image;image alternative;vaisseau;cap;carburant;détruit
     */
    CelestialBody(String line) {
        String[] f = line.split(";", -1);
        if (f.length != 13) {
            throw new IllegalArgumentException(f.length + " champs au lieu de 13");
        }
        name = f[0];
        mass = Double.parseDouble(f[1]);
        radius = Double.parseDouble(f[2]);
        x = Double.parseDouble(f[3]);
        y = Double.parseDouble(f[4]);
        vx = Double.parseDouble(f[5]);
        vy = Double.parseDouble(f[6]);
        image = f[7];
        alternateImage = f[8];
        ship = Boolean.parseBoolean(f[9]);
        heading = Double.parseDouble(f[10]);
        fuel = Double.parseDouble(f[11]);
        destroyed = Boolean.parseBoolean(f[12]);
    }

    /** Ligne .astro du corps */
    @Override
    public String toString() {
        return String.join(";", name, "" + mass, "" + radius, "" + x, "" + y, "" + vx, "" + vy, image,
                alternateImage, "" + ship, "" + heading, "" + fuel, "" + destroyed);
    }

    public String getImage() {
        return image;
    }

    public String getAlternateImage() {
        return alternateImage;
    }

    public boolean isShip() {
        return ship;
    }
}
