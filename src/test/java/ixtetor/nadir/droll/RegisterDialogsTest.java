/*
 * Drives the register dialogs the way a user does, through the base test's helpers. The tests add
 * registers from the add dialog, switch department from the change dialog, and press the edit and
 * confirm dialogs' choices. Each test then checks the stored register rows, the spinners, the list
 * rows, the toasts and the snackbars. Stored rows are read straight from the database cursors, so
 * a test sees what was stored and not only what a view shows. Each test starts from the static
 * state that the base test's @Before method resets.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ixtetor.nadir.droll.Options.Dialogs;

public class RegisterDialogsTest extends AppTest {

    /**
     * Casts the chosen item to String, so a spinner holding other items would fail the test with a
     * ClassCastException.
     */
    private static String selected(Register register, int spinner) {
        return (String) ((Spinner) register.findViewById(spinner)).getSelectedItem();
    }

    /**
     * Joins columns 1 to 4 of each row (department, semester, subject and default flag, as the
     * assertions spell them), e.g. "CSE 5 DBMS true;"; column 0 is skipped.
     */
    private static String registers(Cursor stored) {
        StringBuilder rows = new StringBuilder();
        while (stored.moveToNext()) {
            rows.append(stored.getString(1)).append(' ').append(stored.getString(2)).append(' ')
                    .append(stored.getString(3)).append(' ').append(stored.getString(4)).append(';');
        }
        // Closes the cursor it was given, so each call needs a fresh query.
        stored.close();
        return rows.toString();
    }

    @Test
    public void aDefaultRegisterIsStoredUpperCasedAndBecomesCurrent() {
        firstStart(R.id.University);
        // The spaces around " cse " check that the department is trimmed as well as upper-cased
        // before it is stored.
        addRegister(" cse ", "5", "dbms", true);
        assertEquals("CSE 5 DBMS true;", registers(Asheet.DB.getSelectedRegisterInfo()));
        assertEquals("CSE", Asheet.Department);
        assertEquals("5", selected(register, R.id.SemSpinner));
        assertEquals("DBMS", selected(register, R.id.SubSpinner));
        // Picking University on the first start must store the organization flag and type 0; the
        // -1 fallback makes a missing key fail the test.
        assertTrue(appinfo().get("org_set", false));
        assertEquals(0, appinfo().get("org_type", -1));
    }

    @Test
    public void aRegisterThatIsNotDefaultIsStoredAndTheCurrentOneStays() {
        firstStart(R.id.college);
        addRegister("cse", "5", "dbms", true);
        // Clicked so that addRegister fills a fresh add dialog for the second register.
        register.findViewById(R.id.addlinear).performClick();
        addRegister("ece", "3", "maths", false);
        // Both registers are listed, and the second keeps false as its default flag, while CSE
        // stays current.
        assertEquals("CSE 5 DBMS true;ECE 3 MATHS false;", registers(Asheet.DB.getRegisterInfo()));
        assertEquals("CSE", Asheet.Department);
        assertEquals("DBMS", selected(register, R.id.SubSpinner));
    }

    @Test
    public void anEmptyFieldOrARepeatedRegisterIsRefused() {
        firstStart(R.id.school);
        AlertDialog first = latestAlert();
        // A semester of spaces only counts as empty: the toast shows, and a new add dialog
        // replaces the first one and stays open.
        addRegister("cse", "  ", "dbms", true);
        assertEquals("Some Fileds are Empty", ShadowToast.getTextOfLatestToast());
        assertNotSame(first, latestAlert());
        assertTrue(latestAlert().isShowing());

        addRegister("cse", "5", "dbms", true);
        register.findViewById(R.id.addlinear).performClick();
        // This differs from the stored register only in case, so it is still refused as a repeat
        // and the table keeps one row.
        addRegister("Cse", "5", "Dbms", false);
        assertEquals("Register Already Exists", ShadowToast.getTextOfLatestToast());
        assertEquals("CSE 5 DBMS true;", registers(Asheet.DB.getRegisterInfo()));
    }

    @Test
    public void selectingADepartmentMakesItCurrentAndRefillsTheSpinners() {
        firstStart(R.id.University);
        addRegister("ece", "5", "maths", true);
        importStudents();
        register.findViewById(R.id.addlinear).performClick();
        addRegister("cse", "5", "dbms", true);
        // The new default CSE register has no students imported, so its list is empty.
        assertEquals("", rows((ListView) register.findViewById(R.id.RegisterList)));

        register.findViewById(R.id.changelinear).performClick();
        AlertDialog picker = latestAlert();
        Spinner departments = picker.findViewById(R.id.SList);
        // Two departments exist, and ECE, the one added first, is the picker's selected item.
        assertEquals(2, departments.getCount());
        assertEquals("ECE", departments.getSelectedItem());
        // Accepting makes ECE current again, and the students imported into it earlier are listed
        // again.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("SELECTED ECE", snackbar(register));
        assertEquals("ECE", Asheet.Department);
        assertEquals("MATHS", selected(register, R.id.SubSpinner));
        assertEquals("1 AshaKRao;2 BilalMKhan;3 ChenLWu;", rows((ListView) register.findViewById(R.id.RegisterList)));
    }

    @Test
    public void editShowsTheNameFieldAndTheOtherChoiceSaysEditOrDelete() {
        start();
        Dialogs.edit();
        AlertDialog edit = latestAlert();
        // Before any choice, delete toasts "DELETE NAME"; once edit has shown the name field, the
        // same button toasts "EDIT NAME".
        edit.findViewById(R.id.ddelete).performClick();
        assertEquals("DELETE NAME", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.dedit).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.editName).getVisibility());
        edit.findViewById(R.id.ddelete).performClick();
        assertEquals("EDIT NAME", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sureReportsTheAnswerAndYesOpensTheAddDialog() {
        start();
        final List<Boolean> answers = new ArrayList<>();
        // answers::add records each reply the dialog reports, in order, so No then Yes must give
        // [false, true].
        Dialogs.sure(answers::add);
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Dialogs.sure(answers::add);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(false, true), answers);
        // After Yes, the latest dialog has a Department field, so it is the add-register dialog.
        assertTrue(latestAlert().findViewById(R.id.Department) != null);
    }
}
