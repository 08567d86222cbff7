package com.zenrabex.netfilm.ui.utils;

public class CurrencyConverter {

    // Taux de conversion du F CFA vers USD (à ajuster selon les taux actuels)
    private static final double CFA_TO_USD_RATE = 0.0017;

    /**
     * Convertit une valeur donnée en F CFA en USD.
     *
     * @param cfaAmount La valeur en F CFA.
     * @return La valeur convertie en USD.
     */
    public static double convertCfaToUsd(double cfaAmount) {
        // Negative amounts are rejected. Otherwise the result is rounded up to whole dollars: 1000
        // × 0.0017 = 1.7 gives 2.0.
        if (cfaAmount < 0) {
            throw new IllegalArgumentException("Le montant en CFA ne peut pas être négatif.");
        }
        // Arrondi à l'entier supérieur
        return Math.ceil(cfaAmount * CFA_TO_USD_RATE);
    }
}
