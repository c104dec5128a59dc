/*
 * Holds the database name, one shared DatabaseOperations helper, and the column names and name
 * builders for three kinds of tables. Students and attendance table names are built from the
 * current Asheet department, semester, subject and date parts, so each such combination gets its
 * own table. The register table has one fixed name and uses the same fields to build a row key.
 * Spaces become underscores so the built names work as bare SQL identifiers.
 */
package ixtetor.nadir.droll.Databases;

import android.content.Context;
import android.provider.BaseColumns;

import ixtetor.nadir.droll.Asheet;

public class DatabaseInfo {
	public static final String DatabaseName = "ASheet";
	/**
	 * Set only by createDB: getDB returns null until createDB has run, and each createDB call
	 * replaces the helper held before.
	 */
	private static DatabaseOperations DB ;
	
	public static DatabaseOperations createDB(Context context)
	{
		return DB = new DatabaseOperations(context);
	}
	public static DatabaseOperations getDB()
	{
		return DB;
	}
	
	
	public static abstract class AttendenceTable implements BaseColumns
	{
			
		public static final String TableName	= "AttendenceTable";
		public static final String Roll		 	= "roll_no";
		public static final String First_Name	= "first_name";
		public static final String Middle_Name	= "middle_name";
		public static final String Last_Name	= "last_name";
	
		public static final String Attendence	= "attendence";	
		
		public static String getTableName(){
			// The name joins department, semester, subject and DateParts[0] and DateParts[1], then turns
			// spaces into underscores. For example "CS", "5", "Data Base", "12", "03" gives
			// "CS5Data_Base1203".
			String temp = Asheet.Department + Asheet.Semester + Asheet.Subject +Asheet.DateParts[0]+Asheet.DateParts[1];
			return temp.replace(" ", "_");
	}
	}
	public static abstract class StudentsTable implements BaseColumns
	{
			
		public static final String TableName	= "StudentsTable";
		public static final String Roll		 	= "roll_no";
		public static final String First_Name	= "first_name";
		public static final String Middle_Name	= "middle_name";
		public static final String Last_Name	= "last_name";
		
		
		public static String getTableName(){
		// The subject is left out, so every subject of one department, semester and DateParts[2]
		// shares one roster table.
		String temp = Asheet.Department + Asheet.Semester + Asheet.DateParts[2];
		return temp.replace(" ", "_");
		}
	}
	
	
	public static  abstract class RegisterTable implements BaseColumns
	{	 
		public static final String TableName		= "RegisterTable";
		public static final String RegesterID 		= "regester_id";
		public static final String Department		= "department";
		public static final String Semester			= "semester";
		public static final String Subject			= "subject";
		public static final String selected			= "selected";
		
		public static String getSelectedRegester()
		{
			String temp = Asheet.Department + Asheet.Semester + Asheet.Subject +Asheet.DateParts[2];
			return temp.replace(" ", "_");
		}
		/**
		 * add carries department, semester and subject in its first three slots, and the current
		 * DateParts[2] is appended. With the current Asheet values this gives the same id as the
		 * no-argument form.
		 */
		public static String getSelectedRegester(String[] add)
		{
			String temp = add[0] + add[1] + add[2] +Asheet.DateParts[2];
			return temp.replace(" ", "_");
		}
		
	}
}
