/*
 * Exports attendance records to one .xls workbook per subject and imports a student list from a
 * workbook, using Apache POI's HSSF model. saveExcelFile either builds a new sheet or hands an
 * existing file to updateExcelFile. A new sheet gets a header of day columns 1 to 31, Total,
 * Credit and a credit value in AL1. Both write paths put each attendance record in a row by
 * position and write the day's status into the column given by the shared date field. They also
 * give rows Total and Credit formulas, evaluate them and write the file back. readExcelFile
 * refills ExcelInfo from the rows of the first sheet.
 */
package ixtetor.nadir.droll.Excel;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import ixtetor.nadir.droll.Asheet;
import ixtetor.nadir.droll.Register;

public class ImportExport {
    /**
     * Header labels for columns A and B of a new sheet.
     */
    private static final String Roll_number= "RollNumber";
    private static final String Name="Name";
    Context context;
    private static final String Sheetname="SttudentsSheet";
    /**
     * Header cell at column 37 of an existing sheet, which the Credit formulas read as AL1.
     */
    Cell CreditValCell;
    /**
     * Day number, set by saveExcelFile from Asheet.DateParts[0] before either write path runs;
     * updateExcelFile is private and only called from saveExcelFile, so it relies on that order.
     */
    public int date;

    public ImportExport(Context context){
        this.context=context;
    }

    /**
     * True only when storage is mounted for reading only; saveExcelFile and readExcelFile then
     * stop.
     */
    private static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }
    /**
     * True only for a fully mounted, writable state; any other state makes saveExcelFile and
     * readExcelFile stop.
     */
    private static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }
    /**
     * Returns true only when the workbook was written. The subject plus .xls names the file, e.g.
     * Maths becomes Maths.xls under AttendenceSheets; an existing file is updated, not replaced.
     */
    public boolean saveExcelFile(String Subject) {
        boolean success = false;

        // Check for ExternalStorage Availability
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Log.e("ImportExport", "Storage not available or read only");
            return success;
        }
        String S = Subject+".xls";
        File FPath = new File(ExcelInfo.Path+"//AttendenceSheets/"+S);
        // Integer.valueOf throws on a non-numeric part before any file is touched. Day d lands in
        // column d+1, under header d: e.g. 5 goes to column 6 (G).
        date= Integer.valueOf(Asheet.DateParts[0]);
        if(FPath.exists()){
            success=updateExcelFile(FPath);
        }
        else{
            final HSSFWorkbook wb = new HSSFWorkbook();
            final Sheet sheet1 = wb.createSheet("StudentsSheet");
            Row row = sheet1.createRow(0);
            Cell cRollNumber = row.createCell(0);
            cRollNumber.setCellValue(Roll_number);
            Cell cName = row.createCell(1);
            cName.setCellValue(Name);
            // Day columns C to AG: column i+2 is labelled i+1, so day 1 sits in C and day 31 in
            // AG.
            for(int i=0; i<31; i++){
                Cell cDate = row.createCell(i+2);
                cDate.setCellValue(i+1);
            }
            Cell cTotal = row.createCell(33,Cell.CELL_TYPE_BLANK);
            cTotal.setCellValue("    Total");
            Cell cCredit = row.createCell(34,Cell.CELL_TYPE_BLANK);
            cCredit.setCellValue("    Credit");
            // Column 35 stays empty as a gap; AL1 (column 37) holds the credit value that each
            // row's Credit formula multiplies by.
            Cell cCreditBy = row.createCell(36,Cell.CELL_TYPE_BLANK);
            cCreditBy.setCellValue("    Credit =");
            Cell cCreditVal = row.createCell(37,Cell.CELL_TYPE_STRING);
            cCreditVal.setCellValue(ExcelInfo.CreditValue);
            // Sheet row index, starting below the header; row index i is row i+1 in the formula
            // text.
            int i=1;
            Cursor A = Asheet.DB.getAttendenceList(Asheet.DB);
            if(A==null){
                Log.d("Export", "A is null");
            }
            Log.d("Export", "Outside");
            if(A!=null && A.moveToFirst()){
                do {
                    Log.d("Export", A.getString(0));
                    row = sheet1.createRow(i);
                    // getFirstCellNum is -1 on an empty row, so the roll number goes to column 0;
                    // after that it is 0, so the name goes to column 1.
                    AddCell(sheet1, row, A.getString(0), row.getFirstCellNum());
                    Cursor StudentName = Asheet.DB.getStudentsNameHavingRoll(Asheet.DB, A.getString(0));
                    if(StudentName!=null && StudentName.moveToFirst()){
                        // The three name parts are joined without spaces and every hyphen is
                        // removed, so a "-" part, as readExcelFile gives a missing middle or last
                        // name, adds nothing.
                        AddCell(sheet1, row, (StudentName.getString(0) + StudentName.getString(1) + StudentName.getString(2)).replace("-", ""), row.getFirstCellNum());
                    }
                    // If no name was found, the status still goes to column date+1.
                    AddCell(sheet1, row, A.getString(4), date);
                    addFormula(row, i);
                    StudentName.close();
                    i++;
                } while (A.moveToNext());
            }
            if (A != null)
                A.close();

            // Width is in 1/256 of a character, so 7500 is about 29 characters for the roll and
            // name columns.
            sheet1.setColumnWidth(0, (15 * 500));
            sheet1.setColumnWidth(1, (15 * 500));
            // Stores computed results of the Total and Credit formulas in the file, so readers
            // that do not recalculate still see numbers.
            HSSFFormulaEvaluator.evaluateAllFormulaCells(wb);
            // Create a path where we will place our List of objects on external storage
            File file = new File(ExcelInfo.Path, "/AttendenceSheets/" + S);
            FileOutputStream os = null;

            try {
                os = new FileOutputStream(file);
                wb.write(os);
                Log.w("FileUtils", "Writing file" + file);
                success = true;
            } catch (IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
            } finally {
                try {
                    if (null != os)
                        os.close();
                } catch (Exception ex) {
                }
            }
            Register.showSnackbar(success ? "Exported Successfully" : "Export Failed");
        }
        return success;
    }
    /**
     * Matches records to rows by position, not by roll number: the k-th record of the cursor goes
     * to the k-th existing row below the header, so records must come in the sheet's row order.
     * rowIterator yields only rows that exist, so a gap in the sheet shifts later records up.
     */
    private boolean updateExcelFile(File file){
        Log.d("Export",new Date(file.lastModified()).toString());
        boolean success =false;
            try {
                //Get the WorkBook and WorkSheet Ready
                FileInputStream myInput = new FileInputStream(file);

                // POIFSFileSystem reads the whole stream into memory, which lets the same file be
                // overwritten further down.
                POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);
                HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
                HSSFSheet mySheet = myWorkBook.getSheetAt(0);
                Iterator<Row> rowIter = mySheet.rowIterator();
                // header row holds the credit value cell
                HSSFRow row = (HSSFRow) rowIter.next();
                CreditValCell = row.getCell(37);
                if(CreditValCell == null){
                    CreditValCell = row.createCell(37,Cell.CELL_TYPE_NUMERIC);
                }
                Log.d("Excel", "37");
                // Overwritten on every run, so a changed credit value reaches every row's Credit
                // formula through AL1.
                CreditValCell.setCellValue(ExcelInfo.CreditValue);
                int i=1;
                Cursor A = Asheet.DB.getAttendenceList(Asheet.DB);
                try {
                    if (A != null && A.moveToFirst()) {
                        do {
                            if (rowIter.hasNext()) {
                                row = (HSSFRow) rowIter.next();
                            } else {
                                // A record the sheet has no row for gets one, as a new sheet has.
                                row = mySheet.createRow(i);
                                AddCell(mySheet, row, A.getString(0), row.getFirstCellNum());
                                Cursor StudentName = Asheet.DB.getStudentsNameHavingRoll(Asheet.DB, A.getString(0));
                                if (StudentName.moveToFirst()) {
                                    AddCell(mySheet, row, (StudentName.getString(0) + StudentName.getString(1) + StudentName.getString(2)).replace("-", ""), row.getFirstCellNum());
                                }
                                StudentName.close();
                                addFormula(row, i);
                            }
                            // Writes the day's status into column date+1, replacing any earlier
                            // value for the same day.
                            updateCell(mySheet, row, A.getString(4), date);
                            // Rewrites Credit so it uses the current Register.classTaken; e.g.
                            // with classTaken 20, row index 3 gets (AH4/20)*AL1.
                            updateCredit(row, i);
                            i++;
                        } while (A.moveToNext());
                    }
                    HSSFFormulaEvaluator.evaluateAllFormulaCells(myWorkBook);
                }
                finally {
                    A.close();
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        myWorkBook.write(os);
                        Log.w("FileUtils", "Writing file" + file);
                        success = true;
                    }
                    catch (IOException e) {
                        Log.w("FileUtils", "Error writing " + file, e);
                    } catch (Exception e) {
                        Log.w("FileUtils", "Failed to save file", e);
                    } finally {
                        try {
                            if (null != os)
                                os.close();
                        } catch (Exception ex) {
                        }
                        Register.showSnackbar(success ? "Attendence Updated" : "Export Failed");
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        return success;
    }
    // formula for Total Sum
    private void addFormula(Row row, int i){
        Cell cell = row.createCell(33);
        Cell cellCredit = row.createCell(34);
        cellCredit.setCellType(Cell.CELL_TYPE_FORMULA);
        cell.setCellType(Cell.CELL_TYPE_FORMULA);
        cell.setCellFormula("SUM(C"+(i+1)+":AG"+(i+1)+")");
        // classTaken is copied into the formula text as it is now, so a later change takes effect
        // only through updateCredit.
        cellCredit.setCellFormula("(AH"+(i+1)+"/"+ Register.classTaken+")*AL1");
    }
    // formula for Credit
    private void updateCredit(Row row, int i){
        // Expects column 34 to exist in the row, as addFormula creates it.
        Cell cellCredit = row.getCell(34);
        cellCredit.setCellType(Cell.CELL_TYPE_FORMULA);
        cellCredit.setCellFormula("(AH"+(i+1)+"/"+ Register.classTaken +")*AL1");
    }
    /**
     * Reuses the cell at Aftercell+1 or creates it. A one-character value must be a digit and is
     * stored as a number, and a non-digit makes parseInt throw. A longer value, even "10", is
     * stored as text, which SUM over the day columns skips.
     */
    private void updateCell(HSSFSheet sheet,HSSFRow row, String str, int Aftercell) {
        Cell cell = row.getCell(Aftercell + 1);
        if(cell == null) {
            cell = row.createCell(Aftercell+1,Cell.CELL_TYPE_BLANK);
        }
        cell.setCellType(Cell.CELL_TYPE_NUMERIC);
        if(str.length()==1) {
            cell.setCellValue(Integer.parseInt(str));
        }
        else{
            cell.setCellValue(str);
        }
    }
    /**
     * Always creates a fresh cell at AfterCell+1, replacing any cell there, with the same
     * number-or-text rule as updateCell.
     */
    private void AddCell(Sheet sheet, Row row, String str, int AfterCell){
        Cell cell = row.createCell(AfterCell+1, Cell.CELL_TYPE_BLANK);
        cell.setCellType(Cell.CELL_TYPE_NUMERIC);
        if(str.length()==1) {
            cell.setCellValue(Integer.parseInt(str));
        }
        else{
            cell.setCellValue(str);
        }
    }
    /**
     * Replaces ExcelInfo's records with one per row of the first sheet, a header row included,
     * since no row is skipped. Cells are read in order as roll, first, middle and last name.
     */
    public void readExcelFile(File file) {
        // Check for ExternalStorage Availability
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Log.e("Input", "Storage not available or read only");
            return;
        }
        try {
            //Get the WorkBook and Worksheet ready
            FileInputStream myInput = new FileInputStream(file);
            POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);
            Iterator<Row> rowIter = mySheet.rowIterator();
            // Gives text as displayed, so a numeric roll 12 reads as "12", not "12.0".
            DataFormatter format = new DataFormatter();

            //clear Records if any before inserting new Records

            ExcelInfo.clear();
            while (rowIter.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIter.next();
                // cellIterator skips cells that do not exist, so an empty cell shifts later values
                // one place left.
                Iterator<Cell> cellIter = myRow.cellIterator();
                // Each row needs at least two cells; with fewer, next() throws and nothing is
                // imported.
                HSSFCell myCell = (HSSFCell) cellIter.next();
                ExcelInfo.setExcelRollInput(format.formatCellValue(myCell));
                HSSFCell myCell1 = (HSSFCell) cellIter.next();
                ExcelInfo.setExcelFirstNameInput(format.formatCellValue(myCell1));
                // A missing middle or last name becomes "-".
                if (cellIter.hasNext()) {
                    myCell1 = (HSSFCell) cellIter.next();
                    ExcelInfo.setExcelMiddleNameInput(format.formatCellValue(myCell1));
                } else {
                    ExcelInfo.setExcelMiddleNameInput("-");
                }
                if (cellIter.hasNext()) {
                    myCell1 = (HSSFCell) cellIter.next();
                    ExcelInfo.setExcelLastNameInput(format.formatCellValue(myCell1));
                } else {
                    ExcelInfo.setExcelLastNameInput("-");
                }
                // myCell1 is the last cell read in this row.
                Log.d("Import", "Cell Value: " + myCell1.toString());
            }
            Register.showSnackbar("File Imported Sucessfully");
        }
        catch(Exception e){
            e.printStackTrace();
            // No partial sheet, nor an earlier one, is left for the caller to insert.
            ExcelInfo.clear();
            Register.showSnackbar("Import Failed");
        }
    }
}
