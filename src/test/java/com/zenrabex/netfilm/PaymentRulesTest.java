/*
 * Drives FormuleActivity by clicks through the shared DeviceTest device and reads its rendered
 * screen text, then calls CurrencyConverter and DateUtils directly. The screen checks depend on
 * click order: the total reads 0.00 until a formule is picked.
 */
package com.zenrabex.netfilm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrabex.netfilm.ui.utils.CurrencyConverter;
import com.zenrabex.netfilm.ui.utils.DateUtils;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import stub.Store;

/** The rules the payment screens rest on: FormuleActivity's total, the dollar conversion, the date check. */
public class PaymentRulesTest extends DeviceTest
{
    @Test
    public void formuleTotalWithoutRemainingDaysIsMonthsTimesPremium() throws Exception
    {
        device.open(new Intent(app, FormuleActivity.class));
        String s = screen();
        assertTrue(s, s.contains("#tvTotalAmount \"0.00 FCFA\""));
        device.type("click Formule PREMIUM");
        // After minus, the total is one month of PREMIUM: 1 x 5000 = 5000.00.
        device.type("click btnMinus");
        s = screen();
        assertTrue(s, s.contains("#tvTotalAmount \"5000.00 FCFA\""));
        // Two more months: 3 x 5000 = 15000.00.
        device.type("click btnPlus");
        device.type("click btnPlus");
        s = screen();
        assertTrue(s, s.contains("#tvTotalAmount \"15000.00 FCFA\""));
    }

    @Test
    public void currencyConverterRoundsUpAndRefusesNegativeAmounts()
    {
        // Results are whole dollars. Zero converts to zero, and a negative amount throws instead
        // of converting.
        assertEquals(4.0, CurrencyConverter.convertCfaToUsd(2000), 0);
        assertEquals(17.0, CurrencyConverter.convertCfaToUsd(10000), 0);
        assertEquals(0.0, CurrencyConverter.convertCfaToUsd(0), 0);
        assertThrows(IllegalArgumentException.class, () -> CurrencyConverter.convertCfaToUsd(-1));
    }

    @Test
    public void dateIsValidWhenNotAfterNowInGmt()
    {
        assertTrue(DateUtils.isDateValid("2020-01-01 00:00:00"));
        assertTrue(DateUtils.isDateValid(Store.now()));
        // An instant one hour after now in UTC counts as the future, so it is invalid.
        assertFalse(DateUtils.isDateValid(LocalDateTime.now(ZoneOffset.UTC).plusHours(1).format(Store.DATE)));
        // A date without its time part fails the "yyyy-MM-dd HH:mm:ss" form.
        assertFalse(DateUtils.isDateValid("2020-01-01"));
        assertFalse(DateUtils.isDateValid("demain"));
    }
}
