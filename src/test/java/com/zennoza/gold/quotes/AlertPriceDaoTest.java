/*
 * Checks AlertPriceDao against the Robolectric application context using alerts that all carry key
 * "k1". A second insert for a code that already has an alert must return -1 and leave the stored
 * values alone. update replaces them, and delete removes the row only when both the key and the
 * code match.
 */
package com.zennoza.gold.quotes;

import static org.junit.Assert.*;

import com.zennoza.gold.m121.data.AlertPrice;
import com.zennoza.gold.m121.database.AlertPriceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alert store (pricealert.db) keeps one alert per code, finds and removes it. */
@RunWith(RobolectricTestRunner.class)
public class AlertPriceDaoTest {

    /**
     * Every alert built here has key "k1", so only delete("k1", code) can match it. The below and
     * change100 fields are empty strings.
     */
    private static AlertPrice alert(String code, String above, boolean on) {
        AlertPrice a = new AlertPrice();
        a.setKey("k1");
        a.setCode(code);
        a.setName("Gold");
        a.setDf("2");
        a.setAlertabove(above);
        a.setAlertabove_state(on);
        a.setAlertbelow("");
        a.setAlertchange100("");
        return a;
    }

    @Test
    public void savesFindsAndRemovesOneAlertPerCode() {
        AlertPriceDao dao = new AlertPriceDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.insert(alert("XAU", "2000", true)) > 0);
        // The repeated insert returns -1, and the find below still reads "2000" and true, so the
        // first alert was not overwritten.
        assertEquals(-1, dao.insert(alert("XAU", "2100", false)));
        AlertPrice found = dao.find("XAU");
        assertEquals("2000", found.getAlertabove());
        assertTrue(found.isAlertabove_state());

        // A return of 1 means one row changed, and the state read back is now false.
        assertEquals(1, dao.update("XAU", alert("XAU", "2100", false)));
        assertFalse(dao.find("XAU").isAlertabove_state());

        // Key "other" does not match the stored "k1", so the alert must survive.
        dao.delete("other", "XAU");
        assertTrue(dao.exists("XAU"));
        dao.delete("k1", "XAU");
        assertFalse(dao.exists("XAU"));
        // A count of 0 shows the rejected duplicate never added a second row.
        assertEquals(0, dao.count());
        dao.close();
    }
}
