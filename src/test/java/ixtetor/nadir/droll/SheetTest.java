/*
 * Drives attendance export from start to finish. Students are marked on the register, and the
 * month's .xls file under ExcelInfo.Path is read back with Apache POI to check its header, rows,
 * formulas and today's column. The file name is CSE5DBMS plus the month and year from
 * Asheet.DateParts, so each test reads the file its own register writes. Later tests click
 * Exportnow to update or rewrite that file, then check the message the snackbar reports.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ixtetor.nadir.droll.Excel.ExcelInfo;
import ixtetor.nadir.droll.Excel.ImportExport;

public class SheetTest extends AppTest {

    /** Asha present, Bilal absent, Chen present: the last mark exports. */
    private void allMarked() {
        registerWithStudents();
        ListView list = register.findViewById(R.id.RegisterList);
        // A true swipe marks present and a false one absent, in the order the comment above names.
        swipe(list, 0, true);
        swipe(list, 0, false);
        swipe(list, 0, true);
    }

    private static File exportedFile() {
        // The month is DateParts[1] and the year DateParts[2], so a March 2027 date gives
        // AttendenceSheets/CSE5DBMS032027.xls.
        return new File(ExcelInfo.Path, "AttendenceSheets/CSE5DBMS" + Asheet.DateParts[1] + Asheet.DateParts[2] + ".xls");
    }

    private static Sheet exported() throws IOException {
        try (FileInputStream in = new FileInputStream(exportedFile())) {
            // HSSFWorkbook reads the whole stream when it is built, so the sheet stays usable
            // after the try closes the stream.
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    private static double today(Row row) {
        // Day 1 sits in column 2, so day n is at n + 1; on the 9th that is index 10, column K.
        return row.getCell(Integer.parseInt(Asheet.DateParts[0]) + 1).getNumericCellValue();
    }

    @Test
    public void theLastMarkWritesTheMonthsSheet() throws IOException {
        allMarked();
        Sheet sheet = exported();
        Row header = sheet.getRow(0);
        assertEquals("RollNumber", header.getCell(0).getStringCellValue());
        assertEquals("Name", header.getCell(1).getStringCellValue());
        // Days 1 to 31 fill indexes 2 to 32 (C to AG). Total is at 33 (AH), Credit at 34 (AI), and
        // index 37 (AL1) holds the credit value 5 that each Credit formula multiplies by.
        assertEquals(1, header.getCell(2).getNumericCellValue(), 0);
        assertEquals(31, header.getCell(32).getNumericCellValue(), 0);
        assertEquals("    Total", header.getCell(33).getStringCellValue());
        assertEquals("    Credit", header.getCell(34).getStringCellValue());
        assertEquals(5, header.getCell(37).getNumericCellValue(), 0);

        // getLastRowNum is zero based: a header and three students give 3.
        assertEquals(3, sheet.getLastRowNum());
        Row asha = sheet.getRow(1);
        assertEquals(1, asha.getCell(0).getNumericCellValue(), 0);
        assertEquals("AshaKRao", asha.getCell(1).getStringCellValue());
        assertEquals(1, today(asha), 0);
        assertEquals("SUM(C2:AG2)", asha.getCell(33).getCellFormula());
        // One present day gives (1/1)*5 = 5, and the next assertion finds that result already
        // stored in the cell.
        assertEquals("(AH2/1)*AL1", asha.getCell(34).getCellFormula());
        assertEquals(5, asha.getCell(34).getNumericCellValue(), 0);
        // Bilal, marked absent, has 0 in today's column rather than an empty cell.
        assertEquals(0, today(sheet.getRow(2)), 0);
    }

    @Test
    public void aLaterExportThatMonthUpdatesTheSheet() throws IOException {
        allMarked();
        // Tests may run on a Sunday, a holiday; this is of a working day.
        Asheet.Holiday = false;
        // The Absent tab is resumed and idle is run so its list holds the marks just made before
        // it is swiped.
        absent.pause().resume();
        idle();
        swipe((ListView) absent.get().findViewById(R.id.AbsentList), 0, true);
        // A second export in the same month updates the existing file: the row count stays 3 and
        // Bilal's cell turns to 1.
        register.findViewById(R.id.Exportnow).performClick();
        idle();
        assertEquals("Attendence Updated", snackbar(register));
        Sheet sheet = exported();
        assertEquals(3, sheet.getLastRowNum());
        assertEquals(1, today(sheet.getRow(2)), 0);
        assertEquals("(AH3/1)*AL1", sheet.getRow(2).getCell(34).getCellFormula());
        assertTrue(new ImportExport(register).saveExcelFile(ExcelInfo.getExcelTableName()));
    }

    @Test
    public void anUpdateGivesARowToAStudentTheSheetLacks() throws IOException {
        allMarked();
        // The month's sheet as it was when the class had two students.
        HSSFWorkbook book;
        try (FileInputStream in = new FileInputStream(exportedFile())) {
            book = new HSSFWorkbook(in);
        }
        Sheet sheet = book.getSheetAt(0);
        // With Chen's row removed, he exists only in the register, so the update has to append a
        // row for him and not just rewrite existing ones.
        sheet.removeRow(sheet.getRow(3));
        try (FileOutputStream out = new FileOutputStream(exportedFile())) {
            book.write(out);
        }
        register.findViewById(R.id.Exportnow).performClick();
        idle();
        assertEquals("Attendence Updated", snackbar(register));
        sheet = exported();
        assertEquals(3, sheet.getLastRowNum());
        Row chen = sheet.getRow(3);
        assertEquals(3, chen.getCell(0).getNumericCellValue(), 0);
        assertEquals("ChenLWu", chen.getCell(1).getStringCellValue());
        assertEquals(1, today(chen), 0);
        // Formulas use one-based Excel rows, so POI row 3 refers to C4:AG4 and AH4.
        assertEquals("SUM(C4:AG4)", chen.getCell(33).getCellFormula());
        assertEquals("(AH4/1)*AL1", chen.getCell(34).getCellFormula());
    }

    @Test
    public void aSheetThatCannotBeWrittenIsNotReportedExported() {
        allMarked();
        // The folder is gone, so the sheet is written anew and can't be.
        assertTrue(exportedFile().delete() && exportedFile().getParentFile().delete());
        register.findViewById(R.id.Exportnow).performClick();
        idle();
        assertEquals("Export Failed", snackbar(register));
    }

    @Test
    public void theSheetMenuExportsOnlyCompleteAttendanceAndOpensWhatItNames() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        Asheet asheet = sheet.get();
        // Right after a register is added, no one is marked, so export is refused with a toast.
        shadowOf(asheet).clickMenuItem(R.id.action_export);
        assertEquals("Attendence not Complete", ShadowToast.getTextOfLatestToast());
        shadowOf(asheet).clickMenuItem(R.id.action_settings);
        assertTrue(latestAlert().findViewById(R.id.Subject) != null);
        shadowOf(asheet).clickMenuItem(R.id.action_import);
        // action_import starts the droll_faq activity instead of importing anything itself.
        assertEquals(droll_faq.class.getName(), shadowOf(asheet).getNextStartedActivity().getComponent().getClassName());
        shadowOf(asheet).clickMenuItem(R.id.changeDept);
        assertTrue(latestAlert().findViewById(R.id.SList) != null);
    }
}
