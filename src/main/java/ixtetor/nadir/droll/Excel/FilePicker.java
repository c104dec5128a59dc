package ixtetor.nadir.droll.Excel;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files of external storage. A folder opens when chosen, ".." goes back up,
 * and a chosen file is handed back to the caller as the "file_path" extra.
 */
public class FilePicker extends ListActivity {

    private static final String UP = "..";
    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        open(Environment.getExternalStorageDirectory());
    }

    private void open(File dir) {
        folder = dir;
        setTitle(dir.getPath());
        List<String> names = new ArrayList<>();
        if (!dir.equals(Environment.getExternalStorageDirectory())) {
            names.add(UP);
        }
        String[] files = dir.list();
        if (files != null) {
            Arrays.sort(files);
            for (String name : files) {
                // Folders end in "/", so they are told apart from files.
                names.add(new File(dir, name).isDirectory() ? name + "/" : name);
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String name = (String) l.getItemAtPosition(position);
        File chosen = name.equals(UP) ? folder.getParentFile() : new File(folder, name);
        if (chosen.isDirectory()) {
            open(chosen);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("file_path", chosen.getPath()));
            finish();
        }
    }
}
