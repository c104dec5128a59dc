/*
 * Shows the absent tab as a ListView of entries read from the attendance table through Asheet.DB.
 * Each entry is one space-separated string: the first token is the roll number and the rest is the
 * name. The adapter and the date label are static so the static methods here can refresh them,
 * which needs onCreate to have run first. A right swipe stores the row and touch x in the adapter,
 * and getView then hands that row to Move. onPresentDelete marks the row present in the database,
 * removes it, and moves one count from Register.counterA to Register.counterB.
 */
package ixtetor.nadir.droll;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import ixtetor.nadir.droll.Animation.Move;
import ixtetor.nadir.droll.Databases.DatabaseInfo;

public class Absent extends Activity implements SwipeListView.SwipeListViewCallback {

    private static TextView date;
    private ListView list;
    private static MyAdapter Am_Adapter;
    private AdView adView;
    private Move swipe;

    /**
     * Appends each row not yet listed and raises Register.counterA once per added row, showing the
     * new value on the A tab badge. Needs Am_Adapter, which onCreate sets.
     */
    public static void updateAbsentList() {
        Log.d("Nadir", "Updating Absent");
        final Cursor data = Asheet.DB.getAbsentList(Asheet.DB, DatabaseInfo.AttendenceTable.getTableName());
        String ListItem = "";
        if (data != null && data.moveToFirst()) {
            do {
                // Column 0 is followed by a space, columns 1 to 3 are joined directly, then
                // hyphens become spaces. Columns "12", "X", "-", "Y" give "12 X-Y", stored as "12
                // X Y".
                ListItem = (data.getString(0) + " " + data.getString(1) + data.getString(2) + data.getString(3)).replace("-", " ").trim();
                // Uses an exact string match, so rows already shown are neither added again nor
                // counted twice.
                if (!Am_Adapter.isPresent(ListItem)) {
                    Am_Adapter.addItem(ListItem);
                    Asheet.setAbsentCounter(++Register.counterA);
                }
            } while (data.moveToNext());
        }
        if (data != null)
            data.close();
    }

    /**
     * date stays null until onCreate finds the label, so earlier calls do nothing.
     */
    public static void setDate() {
        if (date != null)
            date.setText(Asheet.day + "," + Asheet.date);
    }

    public static void clearAll() {
        if (Am_Adapter.getCount() > 0)
            Am_Adapter.deleteAllItem();
    }

    /**
     * Holds the entry strings. PRESENT_POS is the one row currently swiped right, or -1, and
     * TOUCH_END is the x where that swipe ended. As an inner class it inflates rows with
     * Absent.this.
     */
    public class MyAdapter extends BaseAdapter {

        protected List<String> m_List;

        private final int INVALID = -1;
        protected int PRESENT_POS = INVALID;
        protected float TOUCH_END = -1;

        public MyAdapter() {
            m_List = new ArrayList<String>();
        }

        public void addItem(String item) {
            m_List.add(item);
            notifyDataSetChanged();
        }

        public void addItemAll(List<String> item) {
            m_List.addAll(item);
            notifyDataSetChanged();
        }

        public boolean isPresent(String data) {
            boolean found = false;
            for (int i = 0, size = getCount(); i < size; i++) {
                if (getItem(i).equals(data)) {
                    found = true;
                    break;
                }
            }
            return found;
        }

        /**
         * A left swipe cancels only when it hits the row last swiped right; other left swipes keep
         * that state. Either way the refresh reruns getView, which starts the move for the stored
         * row.
         */
        public void onSwipeItem(boolean isRight, int position, float end) {
            if (isRight) {
                PRESENT_POS = position;
                TOUCH_END = end;
            } else {
                if (PRESENT_POS == position) {
                    PRESENT_POS = INVALID;
                    TOUCH_END = -1;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * position is not used; any click clears the pending swipe.
         */
        public void onSelect(int position) {
            PRESENT_POS = INVALID;
            notifyDataSetChanged();
        }

        /**
         * Positions after pos shift down by one, so the stored swiped row is cleared rather than
         * left pointing at a different row.
         */
        public void deleteItem(int pos) {
            m_List.remove(pos);
            PRESENT_POS = INVALID;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return m_List.size();
        }

        @Override
        public String getItem(int position) {
            return m_List.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row may still carry the animation of a previously swiped row, so it is
            // cleared and the background reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(Absent.this).inflate(R.layout.item, null);
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setAnimation(null);
                convertView.setBackgroundColor(Color.WHITE);
            }

            TextView text = (TextView) ViewHolderPattern.get(convertView, R.id.text);
            TextView roll = (TextView) ViewHolderPattern.get(convertView, R.id.roll);

            if (PRESENT_POS == position) {
                swipe.MoveRight(convertView, TOUCH_END, null, null, Am_Adapter, position);
            }


            text.setTextColor(Color.RED);
            roll.setTextColor(Color.RED);

            // Token 0 is the roll number and tokens 1 to 3 form the name. "12 X Y" gives roll "12"
            // and name "X Y": reading token 3 throws, and the catch keeps the name built so far.
            // Tokens after 3 are not shown.
            String[] ListData = getItem(position).split(" ");

            String Name = ListData[1];
            try {
                Name += " " + ListData[2];
                Name += " " + ListData[3];

            } catch (Exception e) {

            }
            text.setText(Name);
            roll.setText(ListData[0]);

            return convertView;

        }


        /**
         * The item is read before deleteItem shifts positions, and all its tokens go to
         * updateAttendence with the value 1.
         */
        public void onPresentDelete(int position) {
            final String[] roll = Absent.Am_Adapter.getItem(position).split(" ");
            Asheet.DB.updateAttendence(Asheet.DB, roll, 1, DatabaseInfo.AttendenceTable.getTableName());
            deleteItem(position);
            Asheet.setPresentCounter(++Register.counterB);
            Asheet.setAbsentCounter(--Register.counterA);
            Register.madechanges = true;
        }

        /**
         * Removes index 0 once per original entry, which empties the list.
         */
        public void deleteAllItem() {
            final int size = m_List.size();
            for (int i = 0; i < size; i++) {
                m_List.remove(0);
            }
            Absent.Am_Adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.absent);
        Log.d("Nadir", "Absent:Oncreate");
        date = (TextView) findViewById(R.id.dateText);
        list = (ListView) findViewById(R.id.AbsentList);
        // Passes this activity as the SwipeListViewCallback, whose methods are implemented below.
        SwipeListView swipeListView = new SwipeListView(Absent.this, this);
        swipe = new Move(this);
        swipeListView.exec();

        // The static adapter is replaced each time the activity is created; setDate runs after the
        // label has been found.
        Am_Adapter = new MyAdapter();
        list.setAdapter(Am_Adapter);
        setDate();

        // Find the Ad Container
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

        // Add the ad view to your activity layout
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);

        adViewContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (Asheet.set) {
            // Runs only when Asheet.set is true. counterA is zeroed before the reload so it ends
            // equal to the number of rows added.
            clearAll();
            Register.counterA = 0;
            updateAbsentList();
        }
        Log.d("Nadir", "onResume of Absent");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public ListView getListView() {
        return list;
    }

    @Override
    public void onSwipeItem(boolean isRight, int position, MotionEvent start, MotionEvent end) {
        // Swipes are ignored on holidays, so no row can be marked present then.
        if (!Asheet.Holiday)
            Am_Adapter.onSwipeItem(isRight, position, end.getX());
    }

    @Override
    public void onItemClickListener(ListAdapter adapter, int position) {
        Am_Adapter.onSelect(position);
    }


}
