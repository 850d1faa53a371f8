/*
 * Wraps an amount with its d30 unit without converting it: ofKilograms(2) stores 2 tagged
 * KILOGRAMS.
 */
package unnamed;

public final class MassFactory {
    public static e30 ofGrams(double grams) {
        return new e30(grams, d30.GRAMS);
    }

    public static e30 ofKilograms(double kilograms) {
        return new e30(kilograms, d30.KILOGRAMS);
    }
}
