/*
 * Checks the database holder and register selection. createDB returns a store that getDB then
 * gives back, and UpdateSelectedRegester leaves only the register named by Asheet's static fields
 * selected.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ixtetor.nadir.droll.Databases.DatabaseInfo;
import ixtetor.nadir.droll.Databases.DatabaseOperations;

public class StoreTest extends AppTest {

    @Test
    public void createDbMakesTheStoreThatGetDbGives() {
        DatabaseOperations made = DatabaseInfo.createDB(RuntimeEnvironment.getApplication());
        assertSame(made, DatabaseInfo.getDB());
        // A second createDB yields an object different from the first.
        assertNotSame(made, DatabaseInfo.createDB(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void updateSelectedRegesterSelectsTheCurrentRegisterAlone() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        register.findViewById(R.id.addlinear).performClick();
        addRegister("ece", "3", "maths", false);
        // Upper-case values, matching the stored register names, pick the second register.
        Asheet.Department = "ECE";
        Asheet.Semester = "3";
        Asheet.Subject = "MATHS";
        assertTrue(Asheet.DB.UpdateSelectedRegester());

        Cursor selected = Asheet.DB.getSelectedRegisterInfo();
        assertEquals(1, selected.getCount());
        selected.moveToFirst();
        // A register name joins department, semester, subject and year, for example ECE + 3 +
        // MATHS + 2027.
        assertEquals("ECE3MATHS" + Asheet.DateParts[2], selected.getString(0));
        selected.close();
        Cursor all = Asheet.DB.getRegisterInfo();
        // The first register is still stored, only no longer selected.
        assertEquals(2, all.getCount());
        all.close();
    }
}
