package ixtetor.nadir.droll;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shown once, on the first start: how the app is used. Its button closes it.
 */
public class Tutorial extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
