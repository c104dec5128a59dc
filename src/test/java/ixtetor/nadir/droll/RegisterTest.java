package ixtetor.nadir.droll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

public class RegisterTest extends AppTest {

    @Test
    public void importedStudentsAreListedForMarking() {
        registerWithStudents();
        ListView list = register.findViewById(R.id.RegisterList);
        assertEquals("1 AshaKRao;2 BilalMKhan;3 ChenLWu;", rows(list));
        assertEquals(View.GONE, register.findViewById(R.id.dneiv).getVisibility());
    }

    @Test
    public void swipesMarkStudentsAndTheLastMarkExports() {
        registerWithStudents();
        ListView list = register.findViewById(R.id.RegisterList);
        swipe(list, 0, true);
        swipe(list, 1, false);
        assertEquals("2 BilalMKhan;", rows(list));
        assertEquals("1", counter("P"));
        assertEquals("1", counter("A"));

        swipe(list, 0, true);
        assertEquals("", rows(list));
        assertEquals("2", counter("P"));
        assertEquals(View.VISIBLE, register.findViewById(R.id.dneiv).getVisibility());
        assertEquals("Export !", ((Button) register.findViewById(R.id.Exportnow)).getText().toString());
        assertEquals("Exported Successfully", snackbar(register));
    }
}
