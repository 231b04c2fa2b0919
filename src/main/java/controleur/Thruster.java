package controleur;

/**
 * Propulseurs du vaisseau : principal, rétro, droit et gauche
 */
public enum Thruster {
    PPRINCIPAL, PPRETRO, PDROIT, PGAUCHE
}
