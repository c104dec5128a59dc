/*
 * Shows the roll of students not yet marked for the chosen department, semester and subject, and
 * records each as absent or present. Picking a semester rebuilds the subject spinner; picking a
 * subject prepares the attendance table, resets counters and lists, and reloads students from the
 * database minus those already marked. Row swipes, routed by SlideMotionListener through this
 * activity's callbacks, write attendance and drop the row, and removing the last row leads to the
 * Excel export. With no students the user imports an .xls file through FilePicker. Views, counters
 * and the adapter are static and shared with Asheet, so onCreate must run before any static method
 * here.
 */
package ixtetor.nadir.droll;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import ixtetor.nadir.droll.Animation.BackgroundContainer;
import ixtetor.nadir.droll.Animation.ReverseInterpolator;
import ixtetor.nadir.droll.Animation.SlideMotionListener;
import ixtetor.nadir.droll.Databases.DatabaseInfo;
import ixtetor.nadir.droll.Excel.ExcelInfo;
import ixtetor.nadir.droll.Excel.FilePicker;
import ixtetor.nadir.droll.Excel.ImportExport;
import ixtetor.nadir.droll.Options.Dialogs;
import ixtetor.nadir.droll.Preference.DataSink;

public class Register extends AppCompatActivity implements SlideMotionListener.attendence {

    /**
     * Views kept in static fields so static methods called from other classes can update them;
     * onCreate assigns them, so they refer to the most recently created instance.
     */
    private static ListView list;
    private static Spinner SemSpinner;
    private static Spinner SubSpinner;
    private ImageView floatmore;
    private ImageView option;
    private ImageView add;
    private ImageView imprt;
    private ImageView change;
    private static TextView date;
    private static TextView tdept;
    private static TextView advice;
    private static Button Input;
    private BackgroundContainer mBackgroundContainer;
    private RelativeLayout menuoption;
    private static LinearLayout parentL;
    private static LinearLayout dneiv;
    private LinearLayout addL;
    private LinearLayout changeL;
    private LinearLayout importL;
    private CheckBox cbHoliday;
    private AlphaAnimation fadein;
    private AlphaAnimation fadeout;
    private SlideMotionListener mlistener;
    /**
     * Chooses the layout in setRegView: 0 to 3 map to the university, college, junior college and
     * school register layouts.
     */
    public static int Type = 0;
    public static String[] Semester;
    public static String[] Subject;
    private static Context registercontext;
    /**
     * Number of classes taken, read from and saved to appinfo under "ClassTaken" by export.
     */
    public static int classTaken = 0;
    /**
     * Request code given to openFile when the Input button is in import mode.
     */
    private int IMPORT_EXCELFILE=10;

    /**
     * counterA counts absent rows and counterB present rows of the current attendance table; both
     * are reloaded from the database by the count methods and raised by one on each swipe.
     */
    public static int counterA=0;
    public static int counterB=0;
    /**
     * Set by each swipe and by the Export button; export writes only while it is true and clears
     * it afterwards.
     */
    public static boolean madechanges=false;

    DataSink appinfo;
    /**
     * Anchored to parentL, so it only works after onCreate has assigned that layout.
     */
    public static void showSnackbar(String Msg) {
        final Snackbar snackbar = Snackbar.make(parentL, Msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
    private static  void setDept(){
        tdept.setText(Asheet.Department);
    }
    /**
     * Fills the semester spinner for Asheet.Department and then the subject spinner; an empty
     * semDefault selects the first semester, otherwise the matching entry is selected and copied
     * into Asheet.Semester.
     */
    public static void setSemSpinner(String semDefault, final String subDefault){
        setDept();
        Semester = Asheet.getSemesterStringList(Asheet.Department);
        ArrayAdapter<String> adapter_state = new ArrayAdapter<>(registercontext,
                android.R.layout.simple_spinner_item, Semester);
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SemSpinner.setAdapter(adapter_state);
        if(!semDefault.equals("")) {
            SemSpinner.setSelection(adapter_state.getPosition(semDefault));
            Asheet.Semester = (String) SemSpinner.getSelectedItem();
        }
        else
            Asheet.Semester=Semester[0];
        setSubSpinner(subDefault);
        // Each new semester choice rebuilds the subject list, which in turn resets Asheet.Subject
        // to that semester's first subject.
        SemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner clicked = (Spinner)parent;
                if(clicked.getId() == SemSpinner.getId()){
                    SemSpinner.setSelection(position);
                    Asheet.Semester = (String) SemSpinner.getSelectedItem();
                    setSubSpinner(subDefault);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the subjects for the current Asheet.Semester and Department; Asheet.Subject starts as
     * the first one until the listener below records the user's pick.
     */
    private static void setSubSpinner(String subDefault){
        Subject = Asheet.getSubjectStringList(Asheet.Semester,Asheet.Department);
        ArrayAdapter<String> adapter_state = new ArrayAdapter<>(registercontext,
                android.R.layout.simple_spinner_item, Subject);
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SubSpinner.setAdapter(adapter_state);
        Asheet.Subject = Subject[0];
        // Choosing a subject is what actually loads the register: the table is prepared, counters
        // and lists are reset, and the roll is rebuilt from the database.
        SubSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner clicked = (Spinner)parent;
                if(clicked.getId() == SubSpinner.getId()){
                    SubSpinner.setSelection(position);
                    // Tells onResume that a subject has been chosen, so it may reload counts and
                    // the list.
                    Asheet.QueryReady = true;
                    Asheet.Subject =(String) SubSpinner.getSelectedItem();
                    Asheet.DB.createNewAttendenceTable(Asheet.DB);
                    // Failures while clearing or counting are swallowed so the list reload below
                    // still happens.
                    try{
                        ClearRegisters();
                        countAbsentList();
                        countPresentList();
                        Log.d("Nadir","Register:selected item");
                    }catch (Exception e){
                        
                    }
                    // False means the student roll query returned no rows for this selection, so
                    // the import prompt is shown.
                    if(!UpdateRegisterListFromDB())
                    {
                        showSnackbar("Please Import Student Data");
                        ImportPrompt();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Puts the Input button in import mode; its click handler checks the "Import" tag to open the
     * file picker instead of exporting.
     */
    private static void ImportPrompt(){
        dneiv.setVisibility(View.VISIBLE);
        Input.setTag("Import");
        Input.setText("Import !");
        advice.setText("Please Import Excel File of \".xls \" format");
    }
    private static void ClearRegisters(){
        Rm_Adapter.deleteAllItem();
        Absent.clearAll();
        Present.clearAll();
    }
    /**
     * Builds the list in two passes: first every student in the roll, then every student already
     * in the attendance list is removed, leaving only those still to be marked. Each entry is the
     * first column, a space, then columns 1 to 3 joined with no separator, with each '-' turned
     * into a space and the ends trimmed; for example "7", "Ravi", "-Kumar", "" gives "7 Ravi
     * Kumar". Returns true only when the roll query had rows.
     */
    public static boolean UpdateRegisterListFromDB(){
        boolean hasdata = false;
        Cursor data = Asheet.DB.getStudentsRoll(Asheet.DB);
        String ListItem = "";
        if(data!=null&&data.moveToFirst()){
            do{
                ListItem = (data.getString(0)+" "+data.getString(1)+data.getString(2)+data.getString(3)).replace("-"," ").trim();
                // addItem also gives the string a new stable id in the adapter's id map.
                Rm_Adapter.addItem(ListItem);
            }while(data.moveToNext());
            hasdata = true;
        }
        if(data!=null)
            data.close();
        data = Asheet.DB.getAttendenceList(Asheet.DB);
        if(data!=null&&data.moveToFirst()){
            do{
                ListItem = (data.getString(0)+" "+data.getString(1)+data.getString(2)+data.getString(3)).replace("-"," ").trim();
                if(Rm_Adapter.isPresent(ListItem))
                {
                    // Removal goes through deleteItem, so dropping the last remaining name here
                    // also marks attendance complete, shows the export prompt and calls export.
                    Rm_Adapter.deleteItem(Rm_Adapter.LocationOf(ListItem));
                }
            }while(data.moveToNext());
        }
        if(data!=null)
            data.close();
        // The prompt panel is hidden only when names remain; with an empty list it keeps whatever
        // import or export prompt it holds.
        if(Rm_Adapter.m_List.size()>0)
            dneiv.setVisibility(View.GONE);
        return hasdata;
    }
    public static void setDate(){
        // May be called before onCreate has found the view, hence the null check.
        if(date!=null)
            date.setText(Asheet.day+","+Asheet.date);
    }

    /**
     * state is true while the floating menu is open and flips at the end of each menu animation;
     * started becomes true once onCreate has run.
     */
    public static boolean state=false;
    public static boolean started=false;

    /**
     * Sets counterA to the row count of the absent query on the current attendance table and
     * passes it to Asheet; with a null cursor the counter stays 0 and Asheet is not updated.
     */
    public static void countAbsentList(){
        Log.d("Nadir","count Absent");
        counterA=0;
        Cursor data = Asheet.DB.getAbsentList(Asheet.DB, DatabaseInfo.AttendenceTable.getTableName());
        if(data!=null) {
            counterA=data.getCount();
            Asheet.setAbsentCounter(counterA);
            data.close();
        }
    }
    /**
     * Same as countAbsentList, but for present rows and counterB.
     */
    public static void countPresentList(){
        Log.d("Nadir","count Present");
        counterB=0;
        Cursor data = Asheet.DB.getPresentList(Asheet.DB,DatabaseInfo.AttendenceTable.getTableName());
        if(data!=null) {
            counterB = data.getCount();
            Asheet.setPresentCounter(counterB);
            data.close();
        }
    }
    /**
     * One adapter shared by the static methods, replaced on each onCreate.
     */
    private static MyAdapter Rm_Adapter;

    /**
     * editName and deleteName only show a long toast.
     */
    public static void editName(){
        Asheet.MakeToast("EDIT NAME",Toast.LENGTH_LONG);
    }
    public static void deleteName(){
        Asheet.MakeToast("DELETE NAME",Toast.LENGTH_LONG);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById call, since it chooses which layout supplies the
        // views.
        setRegView();
        parentL = (LinearLayout) findViewById(R.id.parent);
        Log.d("Nadir","Register:Oncreate");
        started=true;
        fadeout = new AlphaAnimation(1.0f, 0.0f);
        fadein = new AlphaAnimation(0.0f,1.0f);
        appinfo = new DataSink(this,"appinfo");
        list = (ListView) findViewById(R.id.RegisterList);
        date = (TextView)findViewById(R.id.dateText);
        tdept = (TextView)findViewById(R.id.tdept);
        SemSpinner = (Spinner)findViewById(R.id.SemSpinner);
        SubSpinner = (Spinner)findViewById(R.id.SubSpinner);
        floatmore = (ImageView) findViewById(R.id.floatmore);
        option = (ImageView) findViewById(R.id.icon);
        imprt = (ImageView) findViewById(R.id.floatimport);
        add = (ImageView) findViewById(R.id.floatadd);
        dneiv = (LinearLayout)findViewById(R.id.dneiv);
        change = (ImageView) findViewById(R.id.floatchange);
        menuoption =(RelativeLayout)findViewById(R.id.MenuContainer);
        Input = (Button)findViewById(R.id.Exportnow);
        advice = (TextView)findViewById(R.id.advicetv);
        addL = (LinearLayout)findViewById(R.id.addlinear);
        changeL =(LinearLayout)findViewById(R.id.changelinear);
        importL = (LinearLayout)findViewById(R.id.importlinear);

        // Starts the menu icon at 45 degrees; each menu toggle adds 135, so one toggle takes it to
        // 180.
        option.animate().rotation(45);


        setfloatButton();
        setoptionListeners();

        mBackgroundContainer = (BackgroundContainer) findViewById(R.id.listViewBackground);
        // Must be created before MyAdapter, whose constructor reads the touch listener from it.
        mlistener = new SlideMotionListener(this,this);
        Rm_Adapter = new MyAdapter(this);
        // Context the static spinner methods use to build their adapters.
        registercontext = Register.this;
        list.setAdapter(Rm_Adapter);
        setDate();
        setDept();
    }

    private void setRegView() {
        switch (Type){
            case 0:
                setContentView(R.layout.uni_register);
                break;
            case 1:
                setContentView(R.layout.clg_register);
                break;
            case 2:
                setContentView(R.layout.jrclg_register);
                break;
            case 3:
                setContentView(R.layout.sch_register);
                break;
        } // end switch
    }

    /**
     * The add, change and import options each have a row and an icon bound to the same action;
     * import opens the droll_faq screen, and the file picker is reached only through the Input
     * button.
     */
    private void setoptionListeners() {
        //Add Option Listener
        addL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.PromtUserToAddRegisterInfo();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.PromtUserToAddRegisterInfo();
            }
        });
        //Change Options Listener
        changeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.PromtUserToSelectDepertmentInfo();
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.PromtUserToSelectDepertmentInfo();
            }
        });

        //Import listener
        importL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Register.this,droll_faq.class));
            }
        });
        imprt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Register.this,droll_faq.class));
            }
        });
        Input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is "Import" after ImportPrompt and "Export" after ExportPrompt.
                if(v.getTag().equals("Import"))
                    openFile(IMPORT_EXCELFILE);
                else{
                    // Forces madechanges so the export runs even when no swipe happened since the
                    // last export.
                    madechanges =true;
                    export();
                }

            }
        });
    }
    /**
     * Runs only once attendance is complete and changes exist. "ClassTaken" is raised at most once
     * per date, guarded by an "AttendenceTaken" key with the date appended: with ClassTaken at 4,
     * the first export of a day stores 5 and later exports that day reuse 5. The sheet is then
     * written under the table name set by ExcelInfo.
     */
    private void export(){
        if(Asheet.AttendenceComplete&&madechanges){
            if(!appinfo.get("AttendenceTaken"+Date.getDate(),false)) {
                classTaken = appinfo.get("ClassTaken", 0);
                classTaken++;
                appinfo.add("ClassTaken", classTaken);
                appinfo.add("AttendenceTaken"+Date.getDate(), true);
            }else
                classTaken = appinfo.get("ClassTaken", 0);
            ImportExport ExcelSheet = new ImportExport(getApplicationContext());
            ExcelInfo.setExcelTableName();
            ExcelSheet.saveExcelFile(ExcelInfo.getExcelTableName());
            madechanges=false;
        }
    }
    /**
     * A missing activity for the intent is reported with a toast instead of failing.
     */
    public void openFile(int CODE) {
        Intent i = new Intent(this,FilePicker.class);
        try { startActivityForResult(i,CODE); }
        catch (ActivityNotFoundException e) { Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show(); }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null){
            File selectedFile = new File(data.getStringExtra("file_path"));
            if(selectedFile.getPath().endsWith(".xls")){
                Asheet.tabHost.getCurrentTab();
                ImportExport ExcelSheet = new ImportExport(Register.this);
                // Reading fills ExcelInfo's column arrays, which InsertStudents then copies into
                // the database before the list is rebuilt.
                ExcelSheet.readExcelFile(selectedFile);
                InsertStudents();
                UpdateRegisterListFromDB();
                dneiv.setVisibility(View.GONE);
            }else{
                showSnackbar("Import Failed: Unsupported File Format\nLocation: "+selectedFile.getPath());
            }
        }
    }
    /**
     * Starts at index 1, skipping the first entry of each column; every later roll must parse as
     * an integer or Integer.valueOf throws, and the name arrays must be at least as long as Roll.
     */
    private void InsertStudents() {
        String[] Roll = ExcelInfo.getExcelRollInput();
        String[] FirstName = ExcelInfo.getExcelFirstNameInput();
        String[] MiddleName = ExcelInfo.getExcelMiddleNameInput();
        String[] LastName = ExcelInfo.getExcelLastNameInput();
        for(int i=1;i<Roll.length;i++)
            Asheet.DB.InsertStudents(Asheet.DB,Integer.valueOf(Roll[i]),FirstName[i],MiddleName[i],LastName[i]);
    }

    /**
     * Toggles the option menu with animations while the button is disabled. It slides the three
     * option rows with staggered durations, rotates the icon, shows the menu after 200 ms and
     * starts the row animations, then 250 ms later settles visibility, flips state and re-enables
     * the button.
     */
    private void setfloatButton() {
        floatmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                floatmore.setClickable(false);
                final AnimationSet expand = new AnimationSet(true); // add button
                final AnimationSet expand1 = new AnimationSet(true); //change button
                final AnimationSet expand2 = new AnimationSet(true); // import button
                int [] pos = new int[2];
                addL.getLocationOnScreen(pos);
                // All three rows slide vertically from a start taken from addL's screen x position
                // to 1 pixel; with pos[0] at 600 the add row starts 595 pixels down.
                TranslateAnimation addanim = new TranslateAnimation(1.0f, 1.0f, pos[0]-5, 1.0f);
                addanim.setDuration(200);
                expand.addAnimation(addanim);
                // One fadein instance is shared by all three sets, so it carries the 350 ms
                // duration set here.
                fadein.setDuration(350);
                expand.addAnimation(fadein);
                TranslateAnimation changeanim = new TranslateAnimation(1.0f, 1.0f, pos[0], 1.0f);
                changeanim.setDuration(250);
                expand1.addAnimation(changeanim);
                expand1.addAnimation(fadein);
                TranslateAnimation importanim = new TranslateAnimation(1.0f, 1.0f, pos[0], 1.0f);
                importanim.setDuration(300);
                expand2.addAnimation(importanim);
                expand2.addAnimation(fadein);
                // When the menu is open, the sets get ReverseInterpolator and fillAfter, which
                // keeps their last frame applied after they end.
                if (state) {
                    expand.setInterpolator(new ReverseInterpolator());
                    expand.setFillAfter(true);
                    expand.setDuration(350);


                    expand1.setInterpolator(new ReverseInterpolator());
                    expand1.setFillAfter(true);
                    expand1.setDuration(300);

                    expand2.setInterpolator(new ReverseInterpolator());
                    expand2.setFillAfter(true);
                    expand2.setDuration(250);

                }
                option.animate().rotationBy(135);
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showoptions(View.VISIBLE);
                        addL.startAnimation(expand);
                        changeL.startAnimation(expand1);
                        importL.startAnimation(expand2);
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Uses state before it flips: an open menu is hidden and the list
                                // enabled, a closed one stays visible with the list disabled so
                                // swipes cannot reach rows under the menu.
                                showoptions(state?View.GONE:View.VISIBLE);
                                list.setEnabled(state);
                                state = !state;
                                floatmore.setClickable(true);
                            }
                        }, 250);
                    }
                }, 200);
            }
        });
    }

    private void showoptions(int state){
        menuoption.setVisibility(state);
    }
    /**
     * Hides the menu and turns the icon a further 45 degrees.
     */
    private void showoptions(boolean force){
        option.animate().rotationBy(45);
        showoptions(View.GONE);
    }
    /**
     * Puts the Input button in export mode, so its next click sets madechanges and exports.
     */
    private void ExportPrompt() {
        Input.setTag("Export");
        Input.setText("Export !");
        advice.setText("Change Tab to Edit Attendence");
    }
    @Override
    public void onResume(){
        super.onResume();
        Log.d("Nadir","Register:OnResume");
        // Reloads only after a subject has been chosen, so the database queries have a selection
        // to work with.
        if(Asheet.QueryReady){
            countAbsentList();
            countPresentList();
            Rm_Adapter.deleteAllItem();
            UpdateRegisterListFromDB();
        }

        // Returns the menu flag to closed on every resume once onCreate has run.
        if(started)
            state=false;
    }
    @Override
    public void onPause(){
        super.onPause();
        // An open menu is hidden before the flag flips and the list is re-enabled.
        if(state)
            showoptions(false);
        state = !state;
        list.setEnabled(true);
    }
    /**
     * SlideMotionListener callback with the swiped row's position; the row is recorded as absent
     * and removed.
     */
    @Override
    public void absent(int position) {
        Rm_Adapter.onAbsentDelete(position);
    }

    /**
     * Same as absent, but records the row as present.
     */
    @Override
    public void present(int position) {
        Rm_Adapter.onPresentDelete(position);
    }

    @Override
    public ListView getList() {
        return list;
    }

    @Override
    public BackgroundContainer getBackgroundContainer() {
        return mBackgroundContainer;
    }

    @Override
    public StableArrayAdapter getAdapter() {
        return Rm_Adapter;
    }
    private static boolean setHoliday=true;
    /**
     * Adapter for the register rows, giving every row the touch listener from SlideMotionListener.
     */
    public class MyAdapter extends StableArrayAdapter {
        public MyAdapter(Context context) {
            super(context, mlistener.getListener());
        }

        /**
         * Each string gets id ++INDEX, so the first added item gets 1 and the next 2; a repeated
         * string overwrites its earlier id.
         */
        public void addItem(String item) {
            m_List.add(item);
            mIdMap.put(item, ++INDEX);
            notifyDataSetChanged();
        }
        public void addItemAll(List<String> item) {
            m_List.addAll(item);
            notifyDataSetChanged();
        }

        /**
         * Linear scan by equals over the visible rows.
         */
        public boolean isPresent(String data){
            int size = getCount();
            for(int i=0;i<size;i++)
            {
                if (getItem(i).equals(data))
                    return true;
            }
            return false;
        }
        /**
         * Index of the first equal row, or -1 when none matches.
         */
        public int LocationOf(String data){
            int size = getCount();
            for(int i=0;i<size;i++)
            {
                if (getItem(i).equals(data))
                    return i;
            }
            return -1;
        }
        /**
         * Clears both selection markers and redraws the rows.
         */
        public void onSelect(int position) {
            PRESENT_POS = ABSENT_POS = -1;
            notifyDataSetChanged();
        }

        public void deleteItem(int pos){
            setHoliday=false;
            // Computed before removal, so it is true exactly when the row being removed is the
            // last one. Export itself writes only if madechanges is already set: when the final
            // swipe is the first of the session, the sheet is written only after the Export button
            // is pressed.
            Asheet.AttendenceComplete = m_List.size()==1;
            if(Asheet.AttendenceComplete) {
                dneiv.setVisibility(View.VISIBLE);
                ExportPrompt();
                export();
            }
            this.m_List.remove(pos);
            INDEX--;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return m_List.size();
        }
        /**
         * The base view holds the inflated row; the background is reset to white on every bind.
         * The item is split on spaces: token 0 is the roll and tokens 1 to 3 form the name, so "7
         * Ravi Kumar" shows roll "7" and name "Ravi Kumar".
         */
        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setBackgroundColor(Color.WHITE);
            TextView roll = (TextView) ViewHolderPattern.get(view, R.id.roll);
            TextView text = (TextView) ViewHolderPattern.get(view, R.id.text);
            String ListData[]=getItem(position).split(" ");
            String Name=ListData[1];
            // Names with fewer than three parts throw on the missing index; the catch keeps
            // whatever parts were added.
            try{
                Name+=" "+ListData[2];
                Name+=" "+ListData[3];
            }catch(Exception e){
            }
            text.setText(Name);
            roll.setText(ListData[0]);
            return view;
        }
        /**
         * Sends every space-separated token of the row to InsertAttendence with 0 for absent, then
         * removes the row, marks changes and raises the absent counter shown by Asheet.
         */
        public void onAbsentDelete(int position){
            String[] roll = Rm_Adapter.getItem(position).split(" ");
            Asheet.DB.InsertAttendence(Asheet.DB, roll,0,DatabaseInfo.AttendenceTable.getTableName());
            deleteItem(position);
            madechanges =true;
            Asheet.setAbsentCounter(++counterA);
        }

        /**
         * Same as onAbsentDelete but with 1 for present and the present counter.
         */
        public void onPresentDelete(int position){
            String[] roll = Rm_Adapter.getItem(position).split(" ");
            Asheet.DB.InsertAttendence(Asheet.DB, roll,1,DatabaseInfo.AttendenceTable.getTableName());
            deleteItem(position);
            madechanges =true;
            Asheet.setPresentCounter(++counterB);
        }
        /**
         * Removes every row from the front and redraws; INDEX and mIdMap are left as they are, so
         * later addItem calls keep numbering from the current INDEX.
         */
        public void deleteAllItem(){
            int size = m_List.size();
            for(int i =0;i<size;i++)
                m_List.remove(0);
            Rm_Adapter.notifyDataSetChanged();
        }
    }
}
