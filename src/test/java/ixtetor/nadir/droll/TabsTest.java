/*
 * Tests the Absent and Present tabs fed by the register. Marks are made by swipes, both tabs are
 * refreshed, and then swipes inside a tab move a student to the other list and change the A and P
 * counters. The list fields are re-read on each refresh.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class TabsTest extends AppTest {

    /**
     * Set only by showTabs, so each test calls marked first and showTabs again after changes.
     */
    private ListView absentList;
    private ListView presentList;

    /** Asha and Bilal marked absent, Chen present; then the A and P tabs are shown. */
    private void marked() {
        registerWithStudents();
        // Tests may run on a Sunday, a holiday; these are of a working day.
        Asheet.Holiday = false;
        ListView list = register.findViewById(R.id.RegisterList);
        swipe(list, 0, false);
        swipe(list, 0, false);
        swipe(list, 0, true);
        showTabs();
    }

    private void showTabs() {
        absent.pause().resume();
        present.pause().resume();
        idle();
        absentList = absent.get().findViewById(R.id.AbsentList);
        presentList = present.get().findViewById(R.id.PresentList);
    }

    private static int color(ListView list) {
        // The text colour of row 0 is red in the absent list and green in the present one.
        return ((TextView) list.getChildAt(0).findViewById(R.id.text)).getCurrentTextColor();
    }

    @Test
    public void aRightSwipeInTheAbsentTabMakesAStudentPresent() {
        marked();
        assertEquals("1 AshaKRao;2 BilalMKhan;", rows(absentList));
        assertEquals(Color.RED, color(absentList));
        // Position 1 is Bilal; moving him leaves Asha alone, A drops to 1 and P rises to 2.
        swipe(absentList, 1, true);
        assertEquals("1 AshaKRao;", rows(absentList));
        assertEquals("1", counter("A"));
        assertEquals("2", counter("P"));
        showTabs();
        // The present list keeps roll order, so Bilal comes before Chen.
        assertEquals("2 BilalMKhan;3 ChenLWu;", rows(presentList));
    }

    @Test
    public void aLeftSwipeInThePresentTabMakesAStudentAbsent() {
        marked();
        assertEquals("3 ChenLWu;", rows(presentList));
        assertEquals(Color.GREEN, color(presentList));
        swipe(presentList, 0, false);
        // Chen leaves Present, so A becomes 3 and P 0.
        assertEquals("", rows(presentList));
        assertEquals("3", counter("A"));
        assertEquals("0", counter("P"));
        showTabs();
        assertEquals("1 AshaKRao;2 BilalMKhan;3 ChenLWu;", rows(absentList));
    }

    @Test
    public void onAHolidaySwipesChangeNothing() {
        marked();
        // Storing today's date as true in appinfo makes today a holiday; resuming the sheet lets
        // it take that up before the swipes.
        appinfo().add(Date.getDate(), true);
        sheet.pause().resume();
        swipe(absentList, 0, true);
        swipe(presentList, 0, false);
        showTabs();
        assertEquals("1 AshaKRao;2 BilalMKhan;", rows(absentList));
        assertEquals("3 ChenLWu;", rows(presentList));
        // A stays 2 because neither swipe took effect.
        assertEquals("2", counter("A"));
    }
}
