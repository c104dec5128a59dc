/*
 * Covers the register screen end to end through the base test's helpers. It imports a sheet of
 * students through the file picker, marks students with swipes, switches subject, refuses bad
 * imports, walks the picker's folders, and opens the floating options and the import FAQ. Swipes
 * are real touch sequences dispatched to the list. Each assertion reads what the views, the tab
 * counters and the snackbars show afterwards. Rows are compared as the strings rows() builds,
 * "roll names;" for each row on screen.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixtetor.nadir.droll.Excel.FilePicker;

public class RegisterTest extends AppTest {

    @Test
    public void importedStudentsAreListedForMarking() {
        registerWithStudents();
        ListView list = register.findViewById(R.id.RegisterList);
        assertEquals("1 AshaKRao;2 BilalMKhan;3 ChenLWu;", rows(list));
        // dneiv is hidden while students remain to be marked; the tests below see it shown when
        // none are left or none were imported.
        assertEquals(View.GONE, register.findViewById(R.id.dneiv).getVisibility());
    }

    @Test
    public void swipesMarkStudentsAndTheLastMarkExports() {
        registerWithStudents();
        ListView list = register.findViewById(R.id.RegisterList);
        swipe(list, 0, true);
        // Once Asha leaves, Bilal is at 0 and Chen at 1, so this left swipe marks Chen absent and
        // only Bilal remains; each tab's counter is then 1.
        swipe(list, 1, false);
        assertEquals("2 BilalMKhan;", rows(list));
        assertEquals("1", counter("P"));
        assertEquals("1", counter("A"));

        // Marking the last student empties the list, shows dneiv, changes the button to "Export !"
        // and reports the export in a snackbar.
        swipe(list, 0, true);
        assertEquals("", rows(list));
        assertEquals("2", counter("P"));
        assertEquals(View.VISIBLE, register.findViewById(R.id.dneiv).getVisibility());
        assertEquals("Export !", ((Button) register.findViewById(R.id.Exportnow)).getText().toString());
        assertEquals("Exported Successfully", snackbar(register));
    }

    @Test
    public void aSubjectListsOnlyTheStudentsItHasNotMarkedToday() {
        registerWithStudents();
        ListView list = register.findViewById(R.id.RegisterList);
        // Asha is marked present in DBMS before the non-default OS subject is added.
        swipe(list, 0, true);
        register.findViewById(R.id.addlinear).performClick();
        addRegister("cse", "5", "os", false);
        Spinner subjects = register.findViewById(R.id.SubSpinner);
        // Index 1 is OS, which lists all three students; back at index 0, DBMS lists only the two
        // it has not marked.
        subjects.setSelection(1);
        idle();
        assertEquals("OS", Asheet.Subject);
        assertEquals("1 AshaKRao;2 BilalMKhan;3 ChenLWu;", rows(list));
        subjects.setSelection(0);
        idle();
        assertEquals("2 BilalMKhan;3 ChenLWu;", rows(list));
    }

    @Test
    public void aSubjectWithoutStudentsAsksForAnImport() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        // With no students, the snackbar asks for an import and the button reads "Import !".
        assertEquals("Please Import Student Data", snackbar(register));
        assertEquals(View.VISIBLE, register.findViewById(R.id.dneiv).getVisibility());
        assertEquals("Import !", ((Button) register.findViewById(R.id.Exportnow)).getText().toString());
    }

    @Test
    public void onlyAnXlsFileIsImported() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        // A .txt file is refused by its format; the snackbar only has to start with this text, and
        // nothing is listed.
        importSheet(sheet("students.txt", new Object[][] {{"Roll", "First"}, {1, "Asha"}}));
        assertTrue(snackbar(register).startsWith("Import Failed: Unsupported File Format"));
        assertEquals("", rows((ListView) register.findViewById(R.id.RegisterList)));
    }

    @Test
    public void aSheetWithARowItCannotReadImportsNoStudent() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        // The row {2} has a roll but no first name, and the whole import fails, so even the
        // complete rows for Asha and Chen are not listed.
        importSheet(sheet("students.xls", new Object[][] {{"Roll", "First"}, {1, "Asha"}, {2}, {3, "Chen"}}));
        assertEquals("Import Failed", snackbar(register));
        assertEquals("", rows((ListView) register.findViewById(R.id.RegisterList)));
    }

    @Test
    public void theFilePickerOpensAFolderAndGoesBackUp() {
        // sheet() mounts storage and writes top.xls at its root, the folder the picker opens
        // first; "sheets" is an empty folder made beside it.
        File folder = new File(sheet("top.xls", new Object[][] {{"Roll"}}).getParentFile(), "sheets");
        folder.mkdir();
        FilePicker picker = Robolectric.buildActivity(FilePicker.class).setup().get();
        ListView files = picker.getListView();
        // Names are sorted and folders end in "/", so "sheets/" comes first, and the root itself
        // shows no ".." entry.
        assertEquals(Arrays.asList("sheets/", "top.xls"), shown(files));
        files.performItemClick(null, 0, 0);
        // Inside the empty folder only ".." is listed, and choosing it returns to the root's
        // listing.
        assertEquals(Arrays.asList(".."), shown(files));
        files.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("sheets/", "top.xls"), shown(files));
    }

    /**
     * Reads every item through the list's adapter, not only the rows laid out on screen.
     */
    private static List<String> shown(ListView files) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.getCount(); i++) {
            names.add((String) files.getItemAtPosition(i));
        }
        return names;
    }

    @Test
    public void theRoundButtonOpensAndClosesTheOptionsThatOpenWhatTheyName() {
        firstStart(R.id.University);
        addRegister("cse", "5", "dbms", true);
        View menu = register.findViewById(R.id.MenuContainer);
        // floatmore toggles MenuContainer; idle runs queued main-looper work before the visibility
        // is read.
        register.findViewById(R.id.floatmore).performClick();
        idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        register.findViewById(R.id.floatmore).performClick();
        idle();
        assertEquals(View.GONE, menu.getVisibility());

        // Each option opens what it names: add gives a dialog with a Subject field, change gives
        // one with the SList spinner, and import starts droll_faq.
        register.findViewById(R.id.floatadd).performClick();
        assertTrue(latestAlert().findViewById(R.id.Subject) != null);
        register.findViewById(R.id.floatchange).performClick();
        assertTrue(latestAlert().findViewById(R.id.SList) != null);
        register.findViewById(R.id.floatimport).performClick();
        assertEquals(droll_faq.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importOpensTheFaqOnPreparingTheSheet() {
        firstStart(R.id.University);
        register.findViewById(R.id.importlinear).performClick();
        droll_faq faq = Robolectric.buildActivity(droll_faq.class, shadowOf(register).getNextStartedActivity()).setup().get();
        // Each text must be found in exactly one view of the FAQ screen; the text itself is the
        // assertion's message, so a failure names the missing one.
        for (String told : new String[] {"roll number, first name, middle name, last name", ".xls", "AttendenceSheets"}) {
            ArrayList<View> found = new ArrayList<>();
            faq.getWindow().getDecorView().findViewsWithText(found, told, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(told, 1, found.size());
        }
    }
}
