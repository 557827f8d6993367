/*
 * Exercises the settings and power-saving helpers directly on a database with no rows, through
 * insert, update, read and reset.
 */
package com.zalsavel.to.clap.clap_dbhelper;

import static org.junit.Assert.*;

import android.database.CursorIndexOutOfBoundsException;

import com.zalsavel.to.clap.AppTest;

import org.junit.Test;

/** The two settings databases. */
public class DbHelperTest extends AppTest {

    @Test
    public void settingsRowIsMadeUpdatedAndReset() {
        assertTrue(settings.isNOEntry());
        // With no row yet, reading a column fails on the empty cursor.
        assertThrows(CursorIndexOutOfBoundsException.class, () -> settings.getValue("sensitivity"));
        settings.insertDefault();
        // Inserting twice still leaves values readable; the ringtone name starts null and reset
        // puts sensitivity back to 10.
        settings.insertDefault();
        assertFalse(settings.isNOEntry());
        assertNull(settings.getcustomringtone("custom_ringtone_name"));
        settings.updatevalue("sensitivity", 5);
        assertEquals(5, (int) settings.getValue("sensitivity"));
        settings.reset();
        assertEquals(10, (int) settings.getValue("sensitivity"));
    }

    @Test
    public void powerSavingResetLeavesOneDefaultRow() {
        Clap_dbhelper_power_saving_mode power = new Clap_dbhelper_power_saving_mode(app);
        assertTrue(power.isNOEntry());
        power.insertDefault();
        power.insertDefault();
        power.updatevalue("disable_flash", 0);
        power.reset();
        // Reset keeps exactly one row even after two inserts, with disable_flash back at 1.
        assertEquals(1, power.getData().getCount());
        assertEquals(1, (int) power.getValue("disable_flash"));
    }
}
