/*
 * Covers app launch. A first start opens the Tutorial once, along with a dialog for choosing the
 * kind of organization. Later starts build three tabs and open either the degree picker or, when
 * there is no register, the add dialog. Each organization choice sets Register.Type and the
 * wording of the dialog and register header, and cancelling the chooser before a choice finishes
 * the activity.
 */
package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTutorialOnceAndTheOrganizationChooser() {
        Asheet first = start();
        Intent tutorial = shadowOf(first).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.University));

        // The tutorial is remembered across starts, so a second start launches no activity.
        Asheet second = start();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void laterStartSetsUpTheTabsAndOpensTheDepartmentPicker() {
        firstStart(R.id.college);
        addRegister("cse", "5", "dbms", true);

        start();
        // College gives Type 1, matching 3 - i for college at index 2 in the loop below.
        assertEquals(1, Register.Type);
        for (String tab : new String[] {"A", "REGISTER", "P"}) {
            assertNotNull(shadowOf(Asheet.tabHost).getSpecByTag(tab));
        }
        // REGISTER is the tab shown first, placed between A and P.
        assertEquals("REGISTER", Asheet.tabHost.getCurrentTabTag());
        assertEquals("Select a Degree",
                ((TextView) latestAlert().findViewById(R.id.SelectdilaogTitle)).getText().toString());
    }

    @Test
    public void laterStartWithoutARegisterOpensTheAddDialog() {
        // Writing the settings straight into appinfo skips the chooser; org_type 2 brings the
        // Stream wording, the same as the jr_college choice.
        appinfo().add("org_set", true);
        appinfo().add("org_type", 2);
        start();
        assertEquals("REGISTER", Asheet.tabHost.getCurrentTabTag());
        assertEquals("Stream", ((TextView) latestAlert().findViewById(R.id.Department)).getHint().toString());
    }

    @Test
    public void theTutorialClosesWithItsButton() {
        Intent shown = shadowOf(start()).getNextStartedActivity();
        // The intent from the first start is replayed to build the Tutorial it named.
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, shown).setup().get();
        tutorial.findViewById(R.id.close).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void eachOrganizationPicksItsRegisterLayoutAndDialogs() {
        int[] choices = {R.id.school, R.id.jr_college, R.id.college, R.id.University};
        String[] words = {"School", "Stream", "Degree", "Department"};
        for (int i = 0; i < choices.length; i++) {
            firstStart(choices[i]);
            // Types count down: school 3, jr_college 2, college 1, University 0.
            assertEquals(3 - i, Register.Type);
            assertEquals(words[i], ((TextView) latestAlert().findViewById(R.id.Department)).getHint().toString());
            ArrayList<View> label = new ArrayList<>();
            // Exactly one view under parent shows the word, so the register header is relabelled
            // and not duplicated.
            register.findViewById(R.id.parent).findViewsWithText(label, words[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, label.size());
        }
    }

    @Test
    public void cancellingTheChooserBeforeAChoiceClosesTheApp() {
        Asheet sheet = start();
        ShadowDialog.getLatestDialog().cancel();
        // idle lets the cancel listener run before finishing is checked.
        idle();
        assertTrue(sheet.isFinishing());
    }
}
