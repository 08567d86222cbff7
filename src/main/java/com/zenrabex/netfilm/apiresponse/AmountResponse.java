/*
 * Gson body whose nested data object holds two amounts, premium and classique; a missing value
 * reads as 0.0.
 */
package com.zenrabex.netfilm.apiresponse;

public class AmountResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private double premium;
        private double classique;

        public double getPremium() {
            return premium;
        }

        public double getClassique() {
            return classique;
        }
    }
}
