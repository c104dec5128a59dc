/*
 * Opens an SQLite database through SQLiteOpenHelper under the name in DatabaseInfo, creating only
 * the register table when the database is first made. Students and attendance tables are created
 * on demand under names built from the current Asheet selection. Builders and many queries write
 * their SQL into the shared QUERY field, so a builder such as CreateStudentsTable must run just
 * before the execSQL that reads QUERY. Most methods catch SQLiteException and either ignore it or
 * return a null cursor. Many methods take the helper to use as a parameter, while the register
 * methods go through Asheet.DB.
 */
package ixtetor.nadir.droll.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import ixtetor.nadir.droll.Asheet;
import ixtetor.nadir.droll.Databases.DatabaseInfo.AttendenceTable;
import ixtetor.nadir.droll.Databases.DatabaseInfo.RegisterTable;
import ixtetor.nadir.droll.Databases.DatabaseInfo.StudentsTable;

public class DatabaseOperations extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper; onUpgrade has no body, so raising this alters no tables.
	 */
	public static final int 	version = 2;
	/**
	 * Overwritten by every builder and by many queries, so its value only matters right after the
	 * call that set it.
	 */
	private String 				QUERY = "";


	public DatabaseOperations(Context context) 
	{

		super(context, DatabaseInfo.DatabaseName, null , version );

	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Per-class tables are made later by CreateNewStudentTable and createNewAttendenceTable.
		CreateRegisterTable(db);
	}


	public void CreateNewStudentTable()
	{

		// Must come first: it puts the CREATE statement into QUERY, which the next line executes.
		CreateStudentsTable();

		try{
			// If the table for this department, semester and date part already exists, the
			// exception is swallowed and the existing table is kept.
			Asheet.DB.getWritableDatabase().execSQL(QUERY);
		}catch(SQLiteException e)
		{

		}
	}

	
	
	public void createNewAttendenceTable(DatabaseOperations dop)
	{
		SQLiteDatabase db = dop.getWritableDatabase();
		
		// Fills QUERY with the CREATE statement for the current attendance table; db.execSQL below
		// reads it.
		CreateAttendenceTable();
		
		try
		{
			db.execSQL(QUERY);
		}catch(SQLiteException e){}
		
	}
	private void CreateStudentsTable()
	{

		QUERY = "CREATE TABLE " + StudentsTable.getTableName() + " ("+ 

				StudentsTable.Roll + " INT PRIMARY KEY, " + StudentsTable.First_Name + " TEXT, " + 
				StudentsTable.Middle_Name + " TEXT, " + StudentsTable.Last_Name + " TEXT" +
				");";
		
		Log.d("Databse", "Creating StudentTable");
	}
	private void CreateAttendenceTable()
	{
		
		QUERY = "CREATE TABLE " + AttendenceTable.getTableName() + " ("+ 

				AttendenceTable.Roll + " INT PRIMARY KEY, " + AttendenceTable.First_Name + " TEXT, " + 
				AttendenceTable.Middle_Name + " TEXT, " + AttendenceTable.Last_Name + " TEXT," +
				AttendenceTable.Attendence + " INT" + 
				");";
		
		Log.d("Database ", AttendenceTable.getTableName() );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void InsertAttendence(DatabaseOperations dop,String[] roll_no, int attendence, String TableName) 
	{

		SQLiteDatabase SQ = dop.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		// roll_no[0] must be a decimal integer, or Integer.valueOf throws NumberFormatException
		// before anything is written.
		int r = Integer.valueOf(roll_no[0]);
		
		// Only a positive roll with attendance 0 (absent) or 1 (present) is stored; anything else
		// returns without writing.
		if(r > 0 && attendence >= 0 && attendence < 2)
		{
			cv.put(AttendenceTable.Roll, r);
			cv.put(AttendenceTable.First_Name, roll_no[1] );
			
			// With only two entries the index throws and the column gets "-"; otherwise the name
			// is stored with a leading space, so "Kumar" becomes " Kumar".
			try{cv.put(AttendenceTable.Middle_Name, " " + roll_no[2] );}catch(Exception e){cv.put(AttendenceTable.Middle_Name, "-" );}
			// A null fourth entry leaves Last_Name out of the row; a missing entry stores "-".
			try{if(roll_no[3] != null) cv.put(AttendenceTable.Last_Name, " " + roll_no[3] ); }catch(Exception e){cv.put(AttendenceTable.Last_Name, "-" );}
			
			cv.put(AttendenceTable.Attendence, attendence);
			
			try{
			
				// SQLiteDatabase.insert reports a failure, such as a duplicate roll in the primary
				// key, by returning -1 rather than throwing.
				SQ.insert(TableName, null, cv);
				Log.d("DOP" , " Inserted");
				
			}catch(SQLiteException e)
			{
				Log.d("error" , e.getMessage());
			}
		}

	}
	public void InsertStudents(DatabaseOperations dop,int roll_no, String firstname, String middlename, 
			String lastname) 
	{

		SQLiteDatabase SQ = dop.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		// The roll must be positive and all three names non-null; otherwise nothing is written.
		if(roll_no > 0 && firstname != null && middlename != null && lastname != null)
		{

			// The four placeholders follow the column order roll, first, middle, last from
			// CreateStudentsTable; a roll already present breaks the primary key, and that
			// exception is swallowed.
			QUERY = "Insert into " + StudentsTable.getTableName() + " values (?,?,?,?);";
			try{
				SQ.execSQL(QUERY, new Object[] { roll_no, firstname, middlename, lastname });

			}catch(SQLiteException e)
			{
			}
			
		}
		
	}


	/*
	 @ return all the rolls of all students
	 */
	public Cursor getStudentsRoll(DatabaseOperations dop)
	{
		Cursor CR;
		String query= "SELECT * FROM " + StudentsTable.getTableName() + " ORDER BY " + StudentsTable.Roll + " ASC ;";
		SQLiteDatabase SQ = dop.getReadableDatabase();

		try{
			// If the current students table does not exist yet, rawQuery throws; the catch creates
			// the table and repeats the query, which then yields an empty cursor.
			CR = SQ.rawQuery(query, null);
		}catch(SQLiteException e){

			/* If the Table is not created */
			CreateNewStudentTable();
			CR =SQ.rawQuery(query, null);
		}

		return CR;

	}

	public Cursor getStudentsNameHavingRoll(DatabaseOperations dop,String Roll)
	{
		Cursor CR;
		// Parsing first means only an int reaches the WHERE clause; a non-numeric Roll throws
		// NumberFormatException.
		int roll = Integer.valueOf(Roll) ;
		
		String query= "SELECT "+ StudentsTable.First_Name + "," + StudentsTable.Middle_Name +
				"," + StudentsTable.Last_Name + " FROM " + StudentsTable.getTableName() 
				+ " WHERE "+ StudentsTable.Roll + "=" + roll +";";
		SQLiteDatabase SQ = dop.getReadableDatabase();

		// There is no catch here, so a missing table sends the SQLiteException on to the caller.
		CR = SQ.rawQuery(query, null);

		return CR;
	}
	public Cursor getAbsentList(DatabaseOperations dop,String Tablename)
	{
		Cursor cursor = null;
		// Tablename is placed into the SQL as given; rows with attendance 0 come back in ascending
		// roll order.
		String query ="SELECT * FROM "+ Tablename+ 
				" WHERE "+ AttendenceTable.Attendence + " = 0 ORDER BY "+
				AttendenceTable.Roll+ " ASC;";
		SQLiteDatabase SQ = dop.getReadableDatabase();

		try{
			// A failed query, such as one on a missing table, leaves cursor null.
			cursor = SQ.rawQuery(query, null);
		}catch(SQLiteException e ){
			
		}
		return cursor;
	}
	public Cursor getAttendenceList(DatabaseOperations dop)
	{
		Cursor cursor = null;
		// Uses the table of the current Asheet selection and returns every row, whatever its
		// attendance value.
		String query ="SELECT * FROM "+ AttendenceTable.getTableName()+ 
				" ORDER BY "+
				AttendenceTable.Roll+ " ASC;";
		SQLiteDatabase SQ = dop.getReadableDatabase();

		try{
			cursor = SQ.rawQuery(query, null);
		}catch(SQLiteException e ){
			
		}
		return cursor;
	}

	public Cursor getPresentList(DatabaseOperations dop, String Tablename)
	{
		Cursor cursor = null;
		String query ="SELECT * FROM " + Tablename + 
				" WHERE "+ AttendenceTable.Attendence + " = 1 ORDER BY "+
				AttendenceTable.Roll+ " ASC;";
		SQLiteDatabase SQ = dop.getReadableDatabase();

		try{
			cursor = SQ.rawQuery(query, null);
		}catch(SQLiteException e ){
			
		}
		return cursor;
	}
	
	public void updateAttendence(DatabaseOperations dop, String[] roll_no, int attendence,String TableName)
	{
	
		SQLiteDatabase SQ = dop.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		int r = Integer.valueOf(roll_no[0]);

		if(r > 0 && attendence >= 0 && attendence < 2)
		{
			
			// Both values are ints already checked above; since roll is the primary key, at most
			// one row matches.
			QUERY = "UPDATE " + TableName + " SET "+ AttendenceTable.Attendence + "= " + attendence 
					+ " WHERE " + AttendenceTable.Roll + "= " + r + ";";

			
			try{
				
				SQ.execSQL(QUERY);

			}catch(SQLiteException e)
			{
			}
			
		}
	
	}
	
	
	public boolean InsertRegisterInfo(String[] add)
	{
		
		// Becomes false only when the insert fails and the register table cannot be created,
		// meaning it already exists.
		boolean output = true;

		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		// The id is the primary key, so adding the same department, semester and subject twice
		// within one DateParts[2] makes the insert fail.
		String id = DatabaseInfo.RegisterTable.getSelectedRegester(add);

		QUERY = "Insert into " + RegisterTable.TableName + " values (?,?,?,?,?);";
		try{
			// add[3] is the selected flag; when it is "true", every existing register is cleared
			// first, so the new one is the only selected row.
			if(add[3].equals("true"))
				ResetSelectionOfRegister();
			// Values follow the table's column order: id, department, semester, subject, selected.
			SQ.execSQL(QUERY, new Object[] { id, String.valueOf(add[0]), String.valueOf(add[1]),
					String.valueOf(add[2]), String.valueOf(add[3]) });

		}catch(SQLiteException e)
		{
			/* if the Register Table is not Created the execute the Following code*/
			if(CreateRegisterTable(SQ))
			{
				// The insert failed but CreateRegisterTable has just made the table, so the insert
				// is tried again. The retry cannot create the table a second time, so it ends in
				// success or in the branch below.
				output = InsertRegisterInfo(add);
			}
			else 
			{
				// Creation failed because the table exists, so the failed insert is put down to a
				// duplicate id.
				Asheet.MakeToast("Register Already Exists",  Toast.LENGTH_LONG);
				output =false;
			}
			
		}
		
		return output;
	}
	
	
	private void ResetSelectionOfRegister()
	{

		// Clears the flag on every row; the flag is stored as text, "true" or "false".
		String query = "UPDATE "  + RegisterTable.TableName + " SET " + RegisterTable.selected + 
				"= \"false\" ;";

		try{
			SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();

			SQ.execSQL(query);

		}catch(SQLiteException e)
		{}	
	}
	
	private boolean CreateRegisterTable(SQLiteDatabase db)
	{
		QUERY = "CREATE TABLE " + RegisterTable.TableName + " (" + 
				RegisterTable.RegesterID + " TEXT PRIMARY KEY, " +
				RegisterTable.Department + " TEXT, " +
				RegisterTable.Semester + " TEXT, " +
				RegisterTable.Subject+ " TEXT, " +
				RegisterTable.selected + " TEXT);";
		boolean output= false;

		try{
			// Any SQLiteException leaves output false, which InsertRegisterInfo reads as "table
			// already exists".
			db.execSQL(QUERY);
			output = true;
		}catch(SQLiteException e){
		}
		return output;
	}
	
	public Cursor getSelectedRegisterInfo()
	{	
		Cursor cursor = null;
		
		// Each register read below opens a writable handle and returns null if the query throws,
		// for example on a missing table.
		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		QUERY = "Select * FROM "+ RegisterTable.TableName + " WHERE " + RegisterTable.selected 
				+ "= \"true\" ;";
		try{
			cursor = SQ.rawQuery(QUERY, null);
		}catch(SQLiteException e){
		}
		return cursor;
	}
	
	public Cursor getRegisterInfo()
	{	
		Cursor cursor = null;
		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		QUERY = "Select * FROM "+ RegisterTable.TableName + ";";
		try{
		cursor = SQ.rawQuery(QUERY, null);
		}catch(SQLiteException e)
		{}
		return cursor;
	}
	
	public Cursor getDepartmentList()
	{
		Cursor cursor = null;
		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		QUERY = "Select distinct "+ RegisterTable.Department+ " FROM "+ RegisterTable.TableName + ";";
		
		try{
		cursor = SQ.rawQuery(QUERY, null);
		}catch(SQLiteException e)
		{}
		return  cursor;
	}
	
	public Cursor getSemesterList(String department)
	{
		Cursor cursor = null;
		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		QUERY = "Select distinct "+ RegisterTable.Semester + " FROM "+ RegisterTable.TableName
				+ " WHERE " + RegisterTable.Department + " = ? ;";
		
		try{
		// The department is bound as a parameter rather than placed into the SQL text.
		cursor = SQ.rawQuery(QUERY, new String[] { String.valueOf(department) });
		}catch(SQLiteException e)
		{}
		return cursor;
	}
	
	
	public Cursor getSubjectList(String semester, String department)
	{
		Cursor cursor = null;
		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		QUERY = "Select distinct "+ RegisterTable.Subject + " FROM "+ RegisterTable.TableName
				+ " WHERE " + RegisterTable.Semester+ " = ? AND " +
						RegisterTable.Department + " = ?;";
		
		try{
		// Semester is bound first and department second, matching the order of the two
		// placeholders.
		cursor = SQ.rawQuery(QUERY, new String[] { String.valueOf(semester), String.valueOf(department) });
		}catch(SQLiteException e)
		{}
		
		
		return cursor;
	}
	
	public boolean UpdateSelectedRegester()
	{
		SQLiteDatabase SQ = Asheet.DB.getWritableDatabase();
		
		QUERY = "UPDATE " + DatabaseInfo.RegisterTable.TableName + " SET "
				+ DatabaseInfo.RegisterTable.selected + "= \"true\" WHERE " 
				+ DatabaseInfo.RegisterTable.RegesterID + "= ?;";
		try{
		// All selection flags are cleared first, then the row whose id comes from the current
		// Asheet department, semester, subject and DateParts[2] is marked. true is returned even
		// when no row has that id, since execSQL does not report matched rows.
		ResetSelectionOfRegister();
		SQ.execSQL(QUERY, new Object[] { DatabaseInfo.RegisterTable.getSelectedRegester() });
		return true;
		}catch(SQLiteException e)
		{
			
		}
		return false ;
		
	}
	
}
