/*
 * Base list adapter that keeps its rows as strings in m_List and reports stable ids looked up for
 * each row string in mIdMap. New row views are inflated from the item layout and given the shared
 * touch listener. Subclasses supply the row count, since the base getCount returns 0.
 */
package ixtetor.nadir.droll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A Convenient StableArrayAdapter to make selections easier.
 */
public class StableArrayAdapter extends BaseAdapter {
    protected final int INVALID = -1;
    /**
     * -1 means no row is selected; INDEX is the last id handed out.
     */
    public int ABSENT_POS =-1;
    public int PRESENT_POS =-1;
    public int INDEX =0;
    protected float TOUCH_END  =-1;

    HashMap<String, Integer> mIdMap = new HashMap<>();
    public List<String> m_List;
    View.OnTouchListener mTouchListener;
    Context context;

    public StableArrayAdapter(Context context, View.OnTouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
        this.context = context;
        m_List = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getItem(int position) {
        String str="error";
        try{
            str = m_List.get(position);
        }catch(IndexOutOfBoundsException e){
            str="error";
        }
        return str;
    }
    /**
     * A failed removal is ignored, but INDEX still drops by one and both selections are cleared.
     */
    public void remove(int pos){

        try {
            this.m_List.remove(pos);
        }catch(Exception e){
        }
        INDEX--;
        ABSENT_POS=PRESENT_POS=-1;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return mIdMap.get(getItem(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ){
        // Only newly inflated views get the touch listener; recycled views already carry it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item, null);
            convertView.setOnTouchListener(mTouchListener);
        }
        return convertView;
    }
}
