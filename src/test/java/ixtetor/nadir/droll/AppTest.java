package ixtetor.nadir.droll;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import ixtetor.nadir.droll.Excel.FilePicker;
import ixtetor.nadir.droll.Options.Dialogs;

import ixtetor.nadir.droll.Preference.DataSink;

/**
 * Starts the app as its launcher does and does the tab host's part that Robolectric leaves out:
 * it starts the tab activities itself.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<Asheet> sheet;
    protected Register register;
    protected ActivityController<Absent> absent;
    protected ActivityController<Present> present;

    /** The app keeps its state in statics, which outlive one test's app. */
    @Before
    public void freshProcess() {
        Asheet.set = Asheet.organizationset = Asheet.DepermentSelected = false;
        Asheet.AttendenceComplete = Asheet.QueryReady = Asheet.Holiday = false;
        Asheet.Department = Asheet.Semester = Asheet.Subject = "";
        Register.Type = 0;
        Register.Semester = Register.Subject = null;
        Register.state = Register.started = Register.madechanges = false;
        Register.counterA = Register.counterB = Register.classTaken = 0;
        try {
            Field dataEmpty = Dialogs.class.getDeclaredField("dataEmpty");
            dataEmpty.setAccessible(true);
            dataEmpty.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static DataSink appinfo() {
        return new DataSink(RuntimeEnvironment.getApplication(), "appinfo");
    }

    /** Starts what a phone's launcher starts: the manifest's launcher activity. */
    protected Asheet start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Asheet.class.getName(), launcher.getComponent().getClassName());
        sheet = Robolectric.buildActivity(Asheet.class, launcher).setup();
        idle();
        return sheet.get();
    }

    /** What the tab host starts on a phone: each tab's activity, from the intent setupTabs gave it. */
    protected void startTabs() {
        absent = tab("A", Absent.class);
        register = tab("REGISTER", Register.class).get();
        present = tab("P", Present.class);
        idle();
    }

    private static <T extends Activity> ActivityController<T> tab(String tag, Class<T> activity) {
        Intent content = shadowOf(shadowOf(Asheet.tabHost).getSpecByTag(tag)).getContentAsIntent();
        return Robolectric.buildActivity(activity, content).setup();
    }

    /** The counter on the A or P tab. */
    protected static String counter(String tag) {
        View indicator = shadowOf(shadowOf(Asheet.tabHost).getSpecByTag(tag)).getIndicatorAsView();
        return ((TextView) indicator.findViewById(R.id.counter)).getText().toString();
    }

    /** A first start that picks an organization type, as a new user does. */
    protected void firstStart(int organization) {
        start();
        ShadowDialog.getLatestDialog().findViewById(organization).performClick();
        startTabs();
    }

    /** A university register CSE 5 DBMS, its three students imported from a sheet. */
    protected void registerWithStudents() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        importStudents();
    }

    /** Asha, Bilal and Chen, imported into the current register. */
    protected void importStudents() {
        importSheet(sheet("students.xls", new Object[][] {{"Roll", "First", "Middle", "Last"},
                {1, "Asha", "K", "Rao"}, {2, "Bilal", "M", "Khan"}, {3, "Chen", "L", "Wu"}}));
    }

    /** A sheet in external storage, which is mounted, as a phone with a card has it. */
    protected static File sheet(String name, Object[][] rows) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = book.createSheet();
            for (int r = 0; r < rows.length; r++) {
                Row row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] instanceof Integer) {
                        row.createCell(c).setCellValue((Integer) rows[r][c]);
                    } else {
                        row.createCell(c).setCellValue((String) rows[r][c]);
                    }
                }
            }
            book.write(out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Import! opens the file picker; the file is chosen there and handed back to REGISTER. */
    protected void importSheet(File file) {
        register.findViewById(R.id.Exportnow).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        FilePicker picker = Robolectric.buildActivity(FilePicker.class, pick).setup().get();
        ListView files = picker.getListView();
        @SuppressWarnings("unchecked")
        int position = ((ArrayAdapter<String>) files.getAdapter()).getPosition(file.getName());
        files.performItemClick(null, position, position);
        shadowOf(register).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Fills the add-register dialog on screen and presses ADD. */
    protected static void addRegister(String dept, String sem, String subject, boolean isDefault) {
        Dialog dialog = latestAlert();
        ((TextView) dialog.findViewById(R.id.Department)).setText(dept);
        ((TextView) dialog.findViewById(R.id.Semester)).setText(sem);
        ((TextView) dialog.findViewById(R.id.Subject)).setText(subject);
        ((CheckBox) dialog.findViewById(R.id.Default)).setChecked(isDefault);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The latest snackbar: shown last, it stands last in the screen's content. */
    protected static String snackbar(Register register) {
        ViewGroup content = register.findViewById(android.R.id.content);
        View latest = content.getChildAt(content.getChildCount() - 1);
        return ((TextView) latest.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /** Texts of the list's rows on screen. */
    protected static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.roll)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text)).getText()).append(';');
        }
        return rows.toString();
    }

    /** A finger drawn sideways across the row at that position of the list. */
    protected static void swipe(ListView list, int position, boolean right) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float from = right ? 10 : list.getWidth() - 10;
        float to = right ? list.getWidth() - 10 : 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 4; step++) {
            float x = from + (to - from) * step / 4;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }
}
