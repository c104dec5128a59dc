package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTutorialOnceAndTheOrganizationChooser() {
        Asheet first = start();
        Intent tutorial = shadowOf(first).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.University));

        Asheet second = start();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void laterStartSetsUpTheTabsAndOpensTheDepartmentPicker() {
        firstStart(R.id.college);
        addRegister("cse", "5", "dbms", true);

        start();
        assertEquals(1, Register.Type);
        for (String tab : new String[] {"A", "REGISTER", "P"}) {
            assertNotNull(shadowOf(Asheet.tabHost).getSpecByTag(tab));
        }
        assertEquals("REGISTER", Asheet.tabHost.getCurrentTabTag());
        assertEquals("Select a Degree",
                ((android.widget.TextView) latestAlert().findViewById(R.id.SelectdilaogTitle)).getText().toString());
    }
}
