/*
 * Collects roster values as four $-delimited strings, one per field, built up one value at a time
 * and split back into arrays on read. Values appended in step line up by index across the four
 * arrays. The class also holds the output folder, the sheet and column labels, a credit value and
 * path, and a table name built from the current Asheet selection.
 */
package ixtetor.nadir.droll.Excel;

import ixtetor.nadir.droll.Asheet;

public abstract class ExcelInfo {
	
	/* Delimited strings to hold temporary values */
	private static String 	ExcelTableName 		= "";
	private static String	ExcelRollInput 		= "";
	private static String	ExcelFirstNameInput = "";
	private static String	ExcelMiddleNameInput= "";
	private static String	ExcelLastNameInput 	=  "";
	
	public static int CreditValue				= 5;
	public static String Path					= "";
	
	public static final String OutputFolder	= "/AttendenceSheets"; 
	
	public static final String Roll_number	= "RollNumber";
	public static final String Name			= "Name";
	public static final String Sheetname	= "StudentsSheet";
	
	/**
	 * "$" is a regex metacharacter, so the getters escape it as "\\$". A value that itself
	 * contains "$" splits into two entries.
	 */
	public static final String delimiter 	= "$";    
	// Start Get and Set Values to temporary Values //
	
	public static String[] getExcelFirstNameInput() {
		// split drops trailing empty strings, so "1$2$" gives ["1","2"], while an empty buffer
		// gives [""], one empty entry.
		return ExcelFirstNameInput.split("\\"+ delimiter);
	}
	public static void setExcelFirstNameInput(String firstName ) {
		// Appends the value plus a delimiter, so "12" then "13" gives "12$13$".
		ExcelFirstNameInput = ExcelFirstNameInput + firstName  + delimiter;
	}
	public static String[] getExcelMiddleNameInput() {

		return ExcelMiddleNameInput.split("\\"+ delimiter);
		
	}
	public static void setExcelMiddleNameInput(String middleNmame) {
		
		ExcelMiddleNameInput = ExcelMiddleNameInput + middleNmame + delimiter;
	}
	public static String[] getExcelLastNameInput() {
		
		return ExcelLastNameInput.split("\\"+ delimiter);
	}
	public static void setExcelLastNameInput(String lastName) {
		ExcelLastNameInput = ExcelLastNameInput + lastName + delimiter;
	}
	public static String[] getExcelRollInput() {
		
		return ExcelRollInput.split("\\"+ delimiter);
	}
	public static void setExcelRollInput(String roll) {
		ExcelRollInput = ExcelRollInput + roll + delimiter ;
	}
	public static void clear()
	{
		// The setters only append, so this must run before a new sheet is collected.
		ExcelRollInput ="";
		ExcelLastNameInput="";
		ExcelFirstNameInput="";
		ExcelMiddleNameInput="";
	}
	// End of Get and Set body //
	
	public static void setExcelTableName()
	{
		// This uses DateParts[1] and DateParts[2], while AttendenceTable uses DateParts[0] and
		// DateParts[1].
		ExcelTableName =  Asheet.Department + Asheet.Semester + Asheet.Subject
				+Asheet.DateParts[1] +Asheet.DateParts[2];
		ExcelTableName = ExcelTableName.replace(" ", "_");
	}
	public static String getExcelTableName()
	{
		return ExcelTableName;
	}
}
