/*
 * Builds the modal dialogs shown on the current `Asheet.now` activity. They cover adding a
 * department, semester and subject record, picking a department from the stored list, a yes/no
 * confirmation and an edit/delete chooser. State is shared through static fields on `Asheet` and
 * `Register`, plus the static `dataEmpty` flag. `getDepartmentStringList` reads the database and
 * opens the add dialog itself when nothing is stored. The shared cancel listener is attached only
 * while required setup is still missing, so backing out of such a dialog closes the activity.
 */
package ixtetor.nadir.droll.Options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ixtetor.nadir.droll.Asheet;
import ixtetor.nadir.droll.R;
import ixtetor.nadir.droll.Register;

public class Dialogs {

    /**
     * Set by `getDepartmentStringList`. It starts true, so the add dialog skips the department
     * query until a query has found rows; this matters because an empty query reopens the add
     * dialog.
     */
    private static boolean dataEmpty = true;
    /**
     * Cancelling a dialog that carries this listener finishes `Asheet.now`, so the user cannot
     * stay on the screen without the missing setup.
     */
    private static DialogInterface.OnCancelListener canceler = new DialogInterface.OnCancelListener()
    {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (Asheet.now != null) {
                ((Asheet)Asheet.now).finish();
            }            }
    };

    /**
     * Shows the entry form, saves a new record through `Asheet.DB.InsertRegisterInfo` and
     * refreshes the semester spinner. It reopens itself when any field is blank.
     */
    public static void PromtUserToAddRegisterInfo() {

        AlertDialog.Builder AddRegistrationInfoDialog = new AlertDialog.Builder(Asheet.now);

        // The form layout depends on `Register.Type`; see `setDialogView`.
        View layout = View.inflate(Asheet.now,setDialogView(),null);


        final AutoCompleteTextView EDepartment = (AutoCompleteTextView) layout.findViewById(R.id.Department);
        final AutoCompleteTextView ESemester = (AutoCompleteTextView) layout.findViewById(R.id.Semester);
        final AutoCompleteTextView ESubject = (AutoCompleteTextView) layout.findViewById(R.id.Subject);
        final CheckBox Default = (CheckBox) layout.findViewById(R.id.Default);

        // Autocomplete suggestions are attached only for the `Register` arrays that are non-null;
        // otherwise the fields accept free text.
        if (Register.Semester != null) {
            ArrayAdapter<String> Semester = new ArrayAdapter<String>(Asheet.now, android.R.layout.simple_dropdown_item_1line, Register.Semester);
            ESemester.setAdapter(Semester);
        }
        if (Register.Subject != null) {
            ArrayAdapter<String> Subject = new ArrayAdapter<String>(Asheet.now, android.R.layout.simple_dropdown_item_1line, Register.Subject);
            ESubject.setAdapter(Subject);
        }

        // Department suggestions are loaded only after an earlier query found rows. Querying while
        // empty would call this method again from `getDepartmentStringList`.
        if (!dataEmpty) {
            ArrayAdapter<String> Department = new ArrayAdapter<String>(Asheet.now, android.R.layout.simple_dropdown_item_1line, getDepartmentStringList());
            EDepartment.setAdapter(Department);
        }


        AddRegistrationInfoDialog.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // department, semester, subject, default flag
                String[] Add = new String[4];

                // Values are trimmed and upper-cased, so " cse" and "CSE" are stored identically.
                Add[0] = EDepartment.getText().toString().trim().toUpperCase();
                Add[1] = ESemester.getText().toString().trim().toUpperCase();
                Add[2] = ESubject.getText().toString().trim().toUpperCase();

                // A blank field gives a toast and a fresh dialog. The new layout is inflated
                // again, so the typed values are not carried over.
                if (Add[0].equals("") || Add[1].equals("") || Add[2].equals("")) {
                    Asheet.MakeToast("Some Fileds are Empty", Toast.LENGTH_SHORT);
                    PromtUserToAddRegisterInfo();
                } else {
                    // `organizationset` takes the commit result, so it becomes true only if the
                    // preference write succeeded.
                    Asheet.organizationset = Asheet.appinfo.add("org_set",true);
                    Asheet.appinfo.add("org_type",Register.Type);
                    // When checked, the record becomes the current selection on `Asheet` and is
                    // stored with flag "true". Otherwise it is stored with "false" and the spinner
                    // is reset with an empty semester.
                    if (Default.isChecked()) {
                        Asheet.Department = Add[0];
                        Asheet.Semester = Add[1];
                        Asheet.Subject = Add[2];
                        Add[3] = "true";
                        Asheet.DB.InsertRegisterInfo(Add);
                        Register.setSemSpinner(Asheet.Semester, Asheet.Subject);
                    } else {
                        Add[3] = "false";
                        Asheet.DB.InsertRegisterInfo(Add);
                        Register.setSemSpinner("", null);
                    }

                }

            }

        });

        AddRegistrationInfoDialog.setView(layout);
        // Cancel closes the activity only before any record has been added.
        if (!Asheet.organizationset) {
            AddRegistrationInfoDialog.setOnCancelListener(canceler);
        }
        AddRegistrationInfoDialog.create();
        AddRegistrationInfoDialog.show();
    }

    /**
     * Maps `Register.Type` 3, 1 and 2 to the sch_, clg_ and jrclg_ layouts, and any other value to
     * uni_.
     */
    private static int setDialogView(){
        int layout ;
        switch (Register.Type){
            case 3:
                layout = R.layout.sch_reginfodialog;
                break;
            case 1:
                layout = R.layout.clg_reginfodialog;
                break;
            case 2:
                layout = R.layout.jrclg_reginfodialog;
                break;
            default:
                layout = R.layout.uni_reginfodialog;

        }
        return layout;
    }

    /**
     * Returns false when no departments are stored. In that case `getDepartmentStringList` has
     * already opened the add dialog, and no selection dialog is shown.
     */
    public static boolean PromtUserToSelectDepertmentInfo() {

        boolean dataPresent = true;
        AlertDialog.Builder SelectRegister = new AlertDialog.Builder(Asheet.now);
        View layout = View.inflate(Asheet.now, R.layout.selectregister, null);

        TextView title = (TextView) layout.findViewById(R.id.SelectdilaogTitle);
        // Title wording follows the same `Register.Type` mapping as `setDialogView`.
        switch (Register.Type){
            case 3:
                title.setText("Select a School");
                break;
            case 1:
                title.setText("Select a Degree");
                break;
            case 2:
                title.setText("Select a Stream");
                break;
            default:
                title.setText("Select a Department");
        }
        final Spinner Slist = (Spinner) layout.findViewById(R.id.SList);
        String[] Department = getDepartmentStringList();

        // A null list means the cursor was empty; nothing is built or shown.
        if (Department == null) {
            dataPresent = false;
        } else {
            ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(Asheet.now,
                    android.R.layout.simple_spinner_item, Department);
            adapter_state
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            Slist.setAdapter(adapter_state);

            Slist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps `Asheet.Department` in step with the spinner while the user browses,
                    // before SELECT is pressed.
                    Slist.setSelection(position);
                    Asheet.Department = (String) Slist.getSelectedItem();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Asheet.Department = (String) Slist.getSelectedItem();
                }
            });


            // Confirming marks a department as chosen, refreshes the semester spinner with the
            // current semester and subject, and recounts both attendance lists.
            SelectRegister.setPositiveButton("SELECT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Asheet.Department = (String) Slist.getSelectedItem();
                    Register.showSnackbar("SELECTED " + Asheet.Department);
                    Register.setSemSpinner(Asheet.Semester,Asheet.Subject);
                    Asheet.DepermentSelected = true;
                    Register.countAbsentList();
                    Register.countPresentList();
                }
            });

            SelectRegister.setView(layout);
            // Before the first confirmed selection, cancelling closes the activity.
            if (!Asheet.DepermentSelected) {
                SelectRegister.setOnCancelListener(canceler);
            }
            SelectRegister.create();
            SelectRegister.show();
        }
        return dataPresent;
    }

    /**
     * Joins column 0 of every row with "$" and then splits. Rows "CSE" and "ECE" give "CSE$ECE$",
     * which becomes ["CSE","ECE"] because `String.split` drops trailing empty strings. On a null
     * or empty cursor it returns null, sets `dataEmpty` and opens the add dialog. The cursor is
     * closed on both paths.
     */
    private static String[] getDepartmentStringList() {
        String register = "";
        Cursor data = Asheet.DB.getDepartmentList();
        String[] departments = null;
        if (data == null || !data.moveToFirst()) {
                if (data != null)
                    data.close();
                dataEmpty = true;
                PromtUserToAddRegisterInfo();
        } else {
            do {
                register += data.getString(0)+"$";
            } while (data.moveToNext());
            dataEmpty = false;
            data.close();
            departments = register.split("\\$");
        }
        return departments;
    }
    /**
     * Callback that receives the user's yes/no answer from `sure`.
     */
    public interface alertDialog {
        public void alert(boolean input);
    }
    /**
     * "Yes" reports true and then opens the add dialog. "No" only reports false.
     */
    public static void sure(final alertDialog ad){
        AlertDialog.Builder sure = new AlertDialog.Builder(Asheet.now);
        sure.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              ad.alert(true);
              PromtUserToAddRegisterInfo();
            }
        });

        sure.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ad.alert(false);
            }
        });
        sure.create().show();
    }

    /**
     * Item options dialog. Tapping `dedit` reveals the name field and relabels itself "UPDATE";
     * the `ddelete` view then acts on that label.
     */
    public static void edit(){

        AlertDialog.Builder Edit = new AlertDialog.Builder(Asheet.now);
        View Elayout = View.inflate(Asheet.now, R.layout.listitemdialog, null);
        final TextView dedit = (TextView) Elayout.findViewById(R.id.dedit);
        final TextView ddelete = (TextView) Elayout.findViewById(R.id.ddelete);
        final EditText EditField = (EditText) Elayout.findViewById(R.id.editName);

        dedit.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View view) {
              EditField.setVisibility(View.VISIBLE);
              dedit.setText("UPDATE");
          }
        });
        ddelete.setOnClickListener(new View.OnClickListener(){
           @Override
           public void onClick(View view) {
               // The `dedit` label works as the mode: after "edit" is tapped this calls
               // `Register.editName`, otherwise `Register.deleteName`.
               if(dedit.getText().equals("UPDATE")){
                   Register.editName();
               }else{
                   Register.deleteName();
               }
           }
         });

        Edit.setView(Elayout);
        Edit.create().show();
    }


}
