/*
 * Shows the day's present entries as a swipeable list with a banner ad below it. updatePresentList
 * reads rows from the attendance table in Asheet.DB, turns each into a "roll name" string and adds
 * only new strings to the shared static adapter, raising the present counter for each one. Swipe
 * and click callbacks from SwipeListView go to the adapter, which remembers the left-swiped row so
 * getView can slide it with Move. onAbsentDelete writes 0 for that entry, removes it and moves one
 * count from present to absent. The static methods use Pm_Adapter, which is only created in
 * onCreate.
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

public class Present extends Activity implements SwipeListView.SwipeListViewCallback{

    private static MyAdapter Pm_Adapter;
    private static TextView date;
    private ListView list;
    private  Move swipe;
    private AdView adView;

    public static void updatePresentList(){
        Log.d("Nadir", "Updating Present");
        Cursor data = Asheet.DB.getPresentList(Asheet.DB, DatabaseInfo.AttendenceTable.getTableName());

        if (data != null && data.moveToFirst()) {
            do {
                // getString(2) is appended with no space, so a hyphen is what separates it; for
                // instance "12", "Ann", "-Lee", "" gives "12 Ann-Lee", which becomes "12 Ann Lee".
                String ListItem = (data.getString(0) + " " + data.getString(1) + data.getString(2) + data.getString(3)).replace("-", " ").trim();

                // The linear duplicate check keeps repeated reloads from adding an entry or
                // counting it twice.
                if (!Pm_Adapter.isPresent(ListItem)) {
                    Present.Pm_Adapter.addItem(ListItem);
                    // The pre-increment passes the new total to the display, so the first added
                    // row shows 1.
                    Asheet.setPresentCounter(++Register.counterB);
                }
            } while (data.moveToNext());
        }
        if (data != null)
            data.close();

    }

    public static void setDate() {
        if(date != null){
            // The date view exists only after onCreate, so calls made earlier do nothing.
            date.setText(Asheet.day + "," + Asheet.date);
        }
    }
    public static void clearAll() {
        if (Pm_Adapter.getCount() > 0)
            Pm_Adapter.deleteAllItem();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.present);
        Log.d("Nadir","Present:Oncreate");
        date = (TextView)findViewById(R.id.dateText);
        list = (ListView)findViewById(R.id.PresentList);
        // list is assigned first, because getListView returns it as part of the callback interface
        // this activity gives SwipeListView.
        SwipeListView swipeListView = new SwipeListView(this, this);
        swipe = new Move(this);
        swipeListView.exec();
        Pm_Adapter = new MyAdapter();
        list.setAdapter(Pm_Adapter);
        setDate();

        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

        // A 320x50 banner is built, put into the container and then asked to load.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);

        // Add the ad view to your activity layout
        adViewContainer.addView(adView);

        // Request an ad
        adView.loadAd();

    }

    @Override
    public void onResume(){
        super.onResume();

        // Only when Asheet.set is true is the list rebuilt from scratch. counterB is zeroed before
        // the reload so the counter matches the rows that are re-added.
        if(Asheet.set){
            clearAll();
            Register.counterB = 0;
            updatePresentList();
        }



        Log.d("Nadir","onResume of Present");
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    public class MyAdapter extends BaseAdapter {

        private final int INVALID = -1;
        /**
         * Row currently swiped left, or INVALID when none; only one row is marked at a time.
         */
        protected int ABSENT_POS = INVALID;
        /**
         * X coordinate where the left swipe ended, handed to Move as the slide distance.
         */
        protected float TOUCH_END = -1;
        protected List<String> m_List;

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

        public boolean isPresent(String data){
            int size = getCount();
            boolean found = false;
            for(int i = 0; i < size;i++){
                if(getItem(i).equals(data)) {
                    found = true;
                    break;
                }
            }

            return found;
        }



        /**
         * A left swipe marks the row. A right swipe clears the mark only if it is on that same
         * row, so swiping right elsewhere leaves it in place.
         */
        public void onSwipeItem(boolean isRight, int position, float end) {
            if (!isRight) {
                ABSENT_POS = position;
                TOUCH_END = end;
            } else {
                if (ABSENT_POS == position) {
                    ABSENT_POS = INVALID;
                    TOUCH_END = -1;
                }
            }
            notifyDataSetChanged();
        }

        public void onSelect(int position) {
            ABSENT_POS = INVALID;
            notifyDataSetChanged();
        }

        public void deleteItem(int pos) {
            m_List.remove(pos);
            ABSENT_POS = INVALID;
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

            // Recycled views get their animation cleared and their background reset, so a slid
            // row's state doesn't show up on another position.
            if (convertView == null) {
                convertView = LayoutInflater.from(Present.this).inflate(R.layout.item, null);
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setAnimation(null);
                convertView.setBackgroundColor(Color.WHITE);
            }

            TextView text = (TextView) ViewHolderPattern.get(convertView, R.id.text);
            TextView roll = (TextView) ViewHolderPattern.get(convertView, R.id.roll);

            // Only the marked row is slid left, starting from the stored touch end.
            if (ABSENT_POS == position) {
                swipe.MoveLeft(convertView,TOUCH_END,null,Pm_Adapter,null,position);
            }
            text.setTextColor(Color.GREEN);
            roll.setTextColor(Color.GREEN);
            String ListData[] = getItem(position).split(" ");
            String Name = ListData[1];
            // Names may have fewer than three parts
            try{
                Name = Name + " " + ListData[2];
                Name = Name + " " + ListData[3];
            }catch (Exception e){

            }
            text.setText(Name);
            roll.setText(ListData[0]);
            return convertView;
        }
        public void onAbsentDelete(int position){
            // The whole entry split into tokens, roll number first, is passed to updateAttendence
            // along with 0.
            String roll[] = Pm_Adapter.getItem(position).split(" ");
            Asheet.DB.updateAttendence(Asheet.DB,roll,0,DatabaseInfo.AttendenceTable.getTableName());
            this.deleteItem(position);
            // Counters change together: absent goes up by one, present down by one, and
            // madechanges records the edit.
            Asheet.setAbsentCounter(++Register.counterA);
            Asheet.setPresentCounter(--Register.counterB);
            Register.madechanges = true;

        }
        public void deleteAllItem(){
            int size = m_List.size();
            for(int i = 0; i < size; i++){
                // Removing index 0 once per original element empties the list.
                m_List.remove(0);
            }

            Present.Pm_Adapter.notifyDataSetChanged();

        }
    }
    @Override
    public ListView getListView() {
        return list;
    }


    @Override
    public void onSwipeItem(boolean isRight, int position,MotionEvent start,MotionEvent end) {
        // On a holiday, swipes are ignored; the braceless if guards only the next statement.
        if(!Asheet.Holiday)
        Pm_Adapter.onSwipeItem(isRight, position,end.getX());
    }

    @Override
    public void onItemClickListener(ListAdapter adapter, int position) {
        // A tap clears any swipe mark whichever row is tapped.
        Pm_Adapter.onSelect(position);
    }


}
