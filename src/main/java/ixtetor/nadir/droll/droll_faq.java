package ixtetor.nadir.droll;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened by Import: how to prepare and import the students' sheet, and where exports go.
 */
public class droll_faq extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.droll_faq);
    }
}
