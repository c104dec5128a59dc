/*
 * Hosts the attendance screen as three tabs, A, REGISTER and P, each running its own activity. It
 * keeps the state those tabs share in static fields: the database, the chosen department, semester
 * and subject, today's date and weekday, the holiday flag and the tab counter views. On first
 * launch it starts the tutorial once. It then either builds the tabs from the saved organization
 * type or shows a picker whose choice sets Register.Type before the tabs are built. Each resume
 * recomputes the date and holiday flag, each pause closes the database, and the menu exports a
 * sheet only once attendance is complete.
 */
package ixtetor.nadir.droll;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import ixtetor.nadir.droll.Animation.Animationset;
import ixtetor.nadir.droll.Databases.DatabaseOperations;
import ixtetor.nadir.droll.Excel.ExcelInfo;
import ixtetor.nadir.droll.Excel.ImportExport;
import ixtetor.nadir.droll.Options.Dialogs;
import ixtetor.nadir.droll.Preference.DataSink;

public class Asheet extends TabActivity {

    public static boolean AttendenceComplete = false;
    public static boolean QueryReady = false;

    public static TabHost tabHost;
    public static String date = "";
    public static String day = "";
    public static String Department = "";
    public static String Semester = "";
    public static String Subject = "";
    public static String[] DateParts;

    public static DatabaseOperations DB;
    public static DataSink appinfo;
    public static Date weekday;
    public static Context now = null;

    public static boolean set = false;
    public static boolean Holiday = false;
    public static boolean organizationset = false;
    public static boolean DepermentSelected = false;

    private Dialog organization;
    @SuppressWarnings("unused")
	private int students = 20;
    private static TextView absentCounter, presentCounter;
    private Tracker myTracker;

    /**
     * Joins column 0 of every row with "$" and splits the result back, escaping "$" because split
     * takes a regex. Rows Sem1 and Sem2 give "Sem1$Sem2$" and then {"Sem1","Sem2"}, with the
     * trailing empty piece dropped. No rows give a one-element array holding "". A value
     * containing "$" comes back as two entries.
     */
    public static String[] getSemesterStringList(String Department) {
        String register = "";
        final Cursor data = DB.getSemesterList(Department);
        if (data != null && data.moveToFirst()) {
            do {
                register += data.getString(0) + "$";
            } while (data.moveToNext());
        }
        data.close();
        return register.split("\\$");
    }

    /**
     * Uses the same "$" join and split as getSemesterStringList, over subjects filtered by
     * semester and department.
     */
    public static String[] getSubjectStringList(String Semester, String Department) {
        String register = "";
        final Cursor data = DB.getSubjectList(Semester, Department);
        if (data != null && data.moveToFirst()) {
            do {
                register += data.getString(0) + "$";
            } while (data.moveToNext());
        }
        data.close();
        return register.split("\\$");
    }

    /**
     * Only the "A" and "P" tabs get a counter view. They store it in absentCounter and
     * presentCounter, which setAbsentCounter and setPresentCounter need, so tabs must be set up
     * before those are called.
     */
    private static View createTabView(Context context, String text) {
        View view;
        if (text.equals("A")) {
            view = LayoutInflater.from(context).inflate(R.layout.artabs_bg, null);
            absentCounter = ((TextView) view.findViewById(R.id.counter));
        } else if (text.equals("P")) {
            view = LayoutInflater.from(context).inflate(R.layout.artabs_bg, null);
            presentCounter = ((TextView) view.findViewById(R.id.counter));
        } else {
            // Every other tab uses the plain layout and gets no counter view.
            view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        }
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setText(text);
        return view;
    }

    /**
     * The int is turned into text first, because TextView.setText(int) would treat it as a string
     * resource id.
     */
    public static void setAbsentCounter(int i) {
        absentCounter.setText("" + i);
    }

    public static void setPresentCounter(int i) {
        presentCounter.setText("" + i);
    }

    /**
     * Uses the context stored in onCreate; before that, now is null.
     */
    public static void MakeToast(String s, int lengthLong) {
        Toast.makeText(now, s, lengthLong).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appinfo = new DataSink(this, "appinfo");
        weekday = new Date();
        now = this;

        // The flag is saved right after the tutorial starts, so the tutorial runs only on the
        // first launch.
        if (!appinfo.get("TutorialDone", false)) {
            this.startActivity(new Intent(this, Tutorial.class));
            appinfo.add("TutorialDone", true);
        }

        // The database is created before the tabs, whose activities read Asheet.DB.
        DB = new DatabaseOperations(this);

        setOutputFolder("/AttendenceSheets");
        setContentView(R.layout.asheet_layout);
        organizationset = appinfo.get("org_set", false);

        if (!organizationset) {
            selectOrganization();
        } else {

            // Uses the saved type, or -1 if none was stored. Tab 1, REGISTER, opens first.
            Register.Type = appinfo.get("org_type", -1);
            setupTabHost();
            setupTabs(1);

            Dialogs.PromtUserToSelectDepertmentInfo();

        }

        //Analytics
        MyApplication application = (MyApplication) getApplication();
        myTracker = application.getDefaultTracker();
        Log.i("Analytics", "Setting screen name: " + "Asheet");
        myTracker.setScreenName("Asheet~" + "Asheet");
        myTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    private void selectOrganization() {
        organization = new Dialog(this, R.style.OrganizationSelection);
        organization.setContentView(R.layout.organization);
        organization.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        organization.setCancelable(true);

        final AnimationSet ex = new AnimationSet(true);
        ex.addAnimation(Animationset.buttonclickpopanim(300, 5));

        // The school, junior college, college and university buttons map to types 3, 2, 1 and 0,
        // and all four share one pop animation.
        organization.findViewById(R.id.school).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(ex);
                setOrg(true, 3);
            }
        });
        organization.findViewById(R.id.jr_college).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(ex);
                setOrg(true, 2);
            }
        });

        organization.findViewById(R.id.college).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(ex);
                setOrg(true, 1);
            }
        });


        organization.findViewById(R.id.University).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(ex);
                setOrg(true, 0);
            }
        });

        // setOrg sets set to true before it calls cancel(), which runs this listener, so making a
        // choice keeps the activity open. Dismissing the dialog without a choice finishes the
        // activity.
        organization.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!set) {
                    Asheet.this.onDestroy();
                    Asheet.this.finish();
                }

            }
        });
        organization.show();
    }

    private void setOrg(boolean org_set, int org_type) {
        Register.Type = org_type;
        set = org_set;
        organization.cancel();

        // The tabs are built only once a type has been chosen, and the register dialog follows.
        setupTabHost();
        setupTabs(1);
        Dialogs.PromtUserToAddRegisterInfo();
    }

    private void setDate() {
        // date holds today as dd/MM/yyyy and is parsed back to get the full weekday name, such as
        // Sunday. Each tab class's setDate is then called, and DateParts receives the day, month
        // and year as separate strings.
        date = Date.getDate();
        day = weekday.getDay(weekday.Long, date, "dd/MM/yyyy");
        Register.setDate();
        Absent.setDate();
        Present.setDate();
        splitdate();
    }

    private void splitdate() {
        DateParts = date.split("\\/");
    }

    private void setOutputFolder(String FileName) {
        // The folder is made under the external storage root. mkdirs runs only when the folder is
        // absent, and a failure is only printed.
        ExcelInfo.Path = Environment.getExternalStorageDirectory().getPath();
        System.out.println("Path  : " + ExcelInfo.Path);
        final File FPath = new File(ExcelInfo.Path + "/" + FileName);
        if (!(FPath.exists()))
            if (!FPath.mkdirs())
                System.out.println("***Problem creating Attendence folder " + ExcelInfo.Path);
    }

    private void setupTabHost() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
    }

    /**
     * Tabs are added in the order A, REGISTER, P, so their indices are 0, 1 and 2, and currentTab
     * 1 opens REGISTER.
     */
    private void setupTabs(int currentTab) {

        TabHost.TabSpec absentspec = setupTab(new TextView(this), "A");
        final Intent AbsentIntent = new Intent(this, Absent.class);
        // The Intent content replaces the placeholder factory set in setupTab, so this tab runs
        // Absent.
        absentspec.setContent(AbsentIntent);

        TabHost.TabSpec registerspec = setupTab(new TextView(this), "REGISTER");
        final Intent RegisterIntent = new Intent(this, Register.class);
        registerspec.setContent(RegisterIntent);

        TabHost.TabSpec presentspec = setupTab(new TextView(this), "P");
        final Intent PresentIntent = new Intent(this, Present.class);
        presentspec.setContent(PresentIntent);

        tabHost.addTab(absentspec);
        tabHost.addTab(registerspec);
        tabHost.addTab(presentspec);
        tabHost.setCurrentTab(currentTab);
    }

    private TabHost.TabSpec setupTab(final View view, final String tag) {
        // createTabView is called here for each tag, and that is where the A and P counter views
        // get stored.
        final View tabview = createTabView(tabHost.getContext(), tag);
        return tabHost.newTabSpec(tag).setIndicator(tabview).setContent(new TabHost.TabContentFactory() {
            public View createTabContent(String tag) {
                return view;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // set is copied from the saved organization flag on every resume.
        set = organizationset;
        Log.d("Nadir", "Asheet:OnResume");
        setDate();
        // A day counts as a holiday when it is Sunday, or when appinfo holds true under today's
        // dd/MM/yyyy string.
        Holiday = weekday.isHoliday(day);
        if (!Holiday) {
            Holiday = appinfo.get(Date.getDate(), false);
        }
        // Creates the database only when DB has never been assigned.
        if (Asheet.DB == null) {
            Asheet.DB = new DatabaseOperations(this);
        }

        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause drops the department choice and closes the database; the AppEventsLogger
        // deactivate call pairs with the activate call in onResume.
        Asheet.DepermentSelected = false;
        DB.close();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_asheet, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case R.id.action_export:
                // Export requires AttendenceComplete. setExcelTableName builds the table name
                // before getExcelTableName reads it for the file.
                if (AttendenceComplete) {

                    final ImportExport ExcelSheet = new ImportExport(this);
                        /* Create Sheet and export */
                    ExcelInfo.setExcelTableName();
                    ExcelSheet.saveExcelFile(ExcelInfo.getExcelTableName());
                } else {
                    MakeToast("Attendence not Complete", Toast.LENGTH_SHORT);
                }
                return true;
            case R.id.action_settings:
                Dialogs.PromtUserToAddRegisterInfo();
                return true;
            case R.id.action_import:
                startActivity(new Intent(this, droll_faq.class));
                return true;
            case R.id.changeDept:
                // There is no return here, so after the dialog is shown control continues into
                // default and returns the superclass result.
                Dialogs.PromtUserToSelectDepertmentInfo();
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
