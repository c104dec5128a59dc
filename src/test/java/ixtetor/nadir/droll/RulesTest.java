/*
 * Checks the weekday names and holiday test of Date, and the table and sheet names built from
 * Asheet's static Department, Semester, Subject and DateParts fields, all without a screen.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ixtetor.nadir.droll.Databases.DatabaseInfo;
import ixtetor.nadir.droll.Excel.ExcelInfo;

public class RulesTest extends AppTest {

    @Test
    public void sundayIsAHolidayAndADateItsWeekday() {
        Date weekday = new Date();
        assertEquals("Sunday", weekday.getDay(weekday.Long, "13/12/2026", "dd/MM/yyyy"));
        assertEquals("Thu", weekday.getDay(weekday.Short, "17/12/2026", "dd/MM/yyyy"));
        // A string that doesn't match the pattern yields "error" instead of throwing.
        assertEquals("error", weekday.getDay(weekday.Long, "2026-12-17", "dd/MM/yyyy"));
        assertTrue(weekday.isHoliday("13/12/2026", "dd/MM/yyyy"));
        assertFalse(weekday.isHoliday("Thursday"));
        Date other = new Date();
        // Passing another Date as the source gives the same day name as asking that Date itself.
        assertEquals(other.getDay(other.Long), weekday.getDay(weekday.Long, other));
    }

    @Test
    public void namesJoinTheRegisterAndTheDateWithoutSpaces() {
        // These fields are static and shared, so they are set directly here instead of through a
        // register.
        Asheet.Department = "CS";
        Asheet.Semester = "5";
        Asheet.Subject = "Data Base";
        Asheet.DateParts = "09/03/2027".split("/");
        // The space in the subject becomes an underscore, giving CS + 5 + Data_Base + 09 + 03 (day
        // then month). The students table ends in the year (CS52027), and the Excel name ends in
        // month then year (032027).
        assertEquals("CS5Data_Base0903", DatabaseInfo.AttendenceTable.getTableName());
        assertEquals("CS52027", DatabaseInfo.StudentsTable.getTableName());
        ExcelInfo.setExcelTableName();
        assertEquals("CS5Data_Base032027", ExcelInfo.getExcelTableName());
    }
}
