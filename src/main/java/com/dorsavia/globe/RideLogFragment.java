/*
 * Shows saved ride records grouped by day in an expandable RecyclerView. onViewCreated finds the
 * list view; onActivityCreated then loads day groups from the database into mlist and builds a
 * RecordListAdapter over it with all groups expanded. Tapping a record only logs its track id. A
 * long press asks for confirmation, then deletes the track, its sync log and the row. The
 * adapter's expand state is saved with the fragment's instance state and restored from it.
 */
package com.dorsavia.globe;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.datamanager.CalendarUtils;
import com.dorsavia.datamanager.database.DatabaseHelper;
import com.dorsavia.datamanager.datamodel.RecordData;
import com.dorsavia.globe.adapter.RecordListAdapter;
import com.dorsavia.globe.common.Utils;
import com.dorsavia.globe.data.DayWithRecordData;
import com.dorsavia.globe.db.DataBaseUtils;
import com.dorsavia.globe.view.MyDialogFragment;
import com.dorsavia.globe.view.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RideLogFragment extends Fragment{
    public static final String TAG = RideLogFragment.class.getSimpleName();

    /**
     * Context kept from onAttach and used for the layout manager.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecordListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. init clears and refills it, so the same list object is
     * reused when the retained fragment rebuilds its view.
     */
    private List<DayWithRecordData> mlist = new ArrayList<>();

    public static RideLogFragment newInstance() {
        RideLogFragment fragment = new RideLogFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Reports this fragment's TAG to the host only when the host is MainActivity.
        if(context instanceof MainActivity)
            ((MainActivity) context).onAttachFragment(TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ridelog, container, false);
        return contentView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findContentView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining keeps this instance and its fields across configuration changes.
        // onActivityCreated still runs again for each new view, so init rebuilds the list from the
        // database each time.
        setRetainInstance(true);

        setViewListener();
        init();
    }

    private void setViewListener() {

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        uninit();
    }

    private void findContentView() {
        // getView() is non-null only once the view exists, so this runs from onViewCreated, before
        // init uses mRecyclerView.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
    }
    private void uninit() {

    }
    /**
     * Local midnight of the given instant, the day key of the ride list (CalendarUtils holds the
     * logic).
     */
    public static long convertToDayStartTimeMS(long timeMS){
        return CalendarUtils.convertToDayStartTimeMS(timeMS);
    }
    private void init(){
        // Needed because init runs again on each view rebuild; without it, every day group would
        // be appended a second time.
        mlist.clear(); //Remove everything from list
        final DatabaseHelper databaseHelper = new DatabaseHelper(MainApplication.mContext);
        // Iteration follows the LinkedHashMap's insertion order, so the groups keep the order the
        // database helper returned them in.
        LinkedHashMap<Long, ArrayList<RecordData>> summaryMap = databaseHelper.readSummaryRecordDataForYear();
        for(long dayStart : summaryMap.keySet()){
            // Each key becomes a yyyy/MM/dd group title, and its record list becomes the group's
            // children.
            DayWithRecordData dayWithRecord = new DayWithRecordData(Utils.getDateTime("yyyy/MM/dd", dayStart), summaryMap.get(dayStart));
            mlist.add(dayWithRecord);
        }

        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // With change animations off, updated rows redraw in place instead of cross-fading.
        if (itemAnimator instanceof DefaultItemAnimator) {
            //disable change animation on items
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mAdapter = new RecordListAdapter(mlist);
        mAdapter.setChildClickListener(new RecordListAdapter.ChildClickListener() {
            @Override
            public void onChildClick(View view, ExpandableGroup group, int childIndex) {
                Log.d(TAG, "onChildClick childIndex="+childIndex);
                // childIndex is relative to the clicked group, so it indexes that group's own item
                // list.
                RecordData recordData = ((DayWithRecordData) group).getItems().get(childIndex);
                Log.d(TAG, " trackID="+recordData.trackID);
            }
        });
        mAdapter.setChildLongClickListener(new RecordListAdapter.ChildLongClickListener() {
            @Override
            public void onChildLongClick(View view, ExpandableGroup group, int childIndex) {
                Log.d(TAG, "onChildLongClick childIndex="+childIndex);
                RecordData recordData = ((DayWithRecordData) group).getItems().get(childIndex);
                Log.d(TAG, " trackID="+recordData.trackID);

                MyDialogFragment.MyDialogCallback callback = new MyDialogFragment.MyDialogCallback() {
                    @Override
                    public void clickPositiveButton() {
                        // Runs with the recordData, group and childIndex captured at the long
                        // press. The database row and sync log are deleted before the adapter row
                        // is removed.
                        databaseHelper.deleteTrack(recordData.trackID);
                        DataBaseUtils.deleteSyncLog(MainApplication.mContext, recordData.trackID);
                        mAdapter.removeItem(group, childIndex);
                    }
                    @Override
                    public void clickNegativeButton() {

                    }
                };
                HashMap<String, String> text_map = new HashMap<>();
                text_map.put(MyDialogFragment.PROPERTY_TITLE_TEXT, MainApplication.mContext.getString(R.string.alert_delete));
                text_map.put(MyDialogFragment.PROPERTY_POS_BUTTON_TEXT, MainApplication.mContext.getString(R.string.confirm));
                text_map.put(MyDialogFragment.PROPERTY_NEG_BUTTON_TEXT, MainApplication.mContext.getString(R.string.cancel));
                text_map.put(MyDialogFragment.PROPERTY_MSG_TEXT, MainApplication.mContext.getString(R.string.msg_delete_ridelog));
                MyDialogFragment dialogFragment = new MyDialogFragment(callback, text_map);
                // Shown through the manager that holds this fragment.
                dialogFragment.show(getParentFragmentManager(), "Delete");
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        //Expand all groups at start

        mAdapter.expandAllGroups();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the adapter's group state into outState, read back by onRestoreInstanceState
        // below.
        mAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // On a first start savedInstanceState is null, and it is passed to the adapter as is.
        mAdapter.onRestoreInstanceState(savedInstanceState);
    }

}
