/*
 * Lists checklists that match the search box and opens ChecklistSettingsActivity either for a new
 * checklist (from the floating button) or for the tapped one. The activity owns the `lists`
 * ArrayList and hands that same object to CheckListAdapter. setCheckList therefore refills it in
 * place with the controller's results for the current search text and then notifies the adapter.
 * Reloading happens on every search edit and in onResume, so the first load and any changes saved
 * in the settings screen appear whenever this screen comes back to the front.
 */
package com.dravonex.task.scheduler.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.dravonex.task.scheduler.R;
import com.dravonex.task.scheduler.adapters.CheckListAdapter;
import com.dravonex.task.scheduler.components.ToolBarComp;
import com.dravonex.task.scheduler.database.controller.CheckListController;
import com.dravonex.task.scheduler.database.controller.ChecklistTaskController;
import com.dravonex.task.scheduler.database.controller.RepeatHelperController;
import com.dravonex.task.scheduler.domains.Checklist;

import java.util.ArrayList;

public class ChecklistActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "CHECKLIST_ACTIVITY";

    // Adapter
    private CheckListAdapter checkListAdapter;

    // Controller
    private CheckListController checkListController = new CheckListController(this);
    private ChecklistTaskController checklistTaskController = new ChecklistTaskController(this);
    private RepeatHelperController repeatHelperController = new RepeatHelperController(this);

    private ExtendedFloatingActionButton fabAddChecklist;

    // Edit Text
    private EditText txtBxSearchChecklist;
    /**
     * Holds the current search text passed to getCheckLists. It starts as an empty string and is
     * replaced after every edit of the search box.
     */
    private String searchChecklist = "";

    // Array
    private ArrayList<Checklist> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist);

        initToolBarComp();
        initEditTextComp();
        initFabComp();
        // Must come before initListViewComp, which passes checkListAdapter to setAdapter and would
        // otherwise pass null.
        initAdapter();
        initListViewComp();

    }

    // <editor-fold desc="TOOLBAR INITIALIZATION">

    private void initToolBarComp() {
        ToolBarComp toolBarComp = findViewById(R.id.toolbarComp);
        toolBarComp.setTitleDisplay((String) getText(R.string.checklist));
        setSupportActionBar(toolBarComp.getToolbar());
    }
    // </editor-fold>

    // <editor-fold desc="FLOATING ACTION BUTTON">

    private void initFabComp() {
        fabAddChecklist = findViewById(R.id.fabAddChecklist);
        fabAddChecklist.setOnClickListener(this);
    }
    // </editor-fold>

    // <editor-fold desc="EDITTEXT">

    private void initEditTextComp() {
        txtBxSearchChecklist = findViewById(R.id.txtBxSearchChecklist);
        txtBxSearchChecklist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole current text of the box, which is the same content as s, so a
                // deletion is also picked up.
                searchChecklist = txtBxSearchChecklist.getText().toString();
                // Each keystroke triggers a fresh query through the controller and a redraw of the
                // list.
                setCheckList();
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="LISTVIEW">

    private void initAdapter() {
        // The adapter keeps a reference to `lists`. Assigning a new ArrayList to the field later
        // would leave the adapter showing the old one, which is why setCheckList only clears and
        // refills it.
        checkListAdapter = new CheckListAdapter(ChecklistActivity.this, lists);
    }

    private void initListViewComp() {
        ListView lstVwChecklist = findViewById(R.id.lstVwChecklist);
        lstVwChecklist.setOnItemClickListener(ChecklistActivity.this);
        lstVwChecklist.setAdapter(checkListAdapter);
        // The list is still empty here. The first real load happens in onResume, which Android
        // calls after onCreate.
        checkListAdapter.notifyDataSetChanged();
    }

    private void setCheckList() {
        // Cleared first so results from the previous search do not remain mixed with the new ones.
        lists.clear();
        lists.addAll(checkListController.getCheckLists(searchChecklist));
        checkListAdapter.notifyDataSetChanged();
    }
    // </editor-fold>

    // <editor-fold desc="CHECKLIST OPERATION">

    private void goToCheckListSettings(int checklistId, boolean isNewChecklist) {
        Intent intent = new Intent(ChecklistActivity.this, ChecklistSettingsActivity.class);
        intent.putExtra("checklist_id", checklistId);
        intent.putExtra("is_new_checklist", isNewChecklist);
        startActivity(intent);
    }

    // </editor-fold>

    // <editor-fold desc="IMPLEMENTED METHODS">

    @Override
    public void onClick(View view) {

        // Add Checklist Button
        if (view.getId() == fabAddChecklist.getId()) {
            // Passes -1 as the id together with is_new_checklist true, because no checklist exists
            // yet for the settings screen to load.
            goToCheckListSettings(-1, true);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // View checklist details
        int checkListId = lists.get(pos).getId();
        // The row position is used directly as an index into `lists`, the same list the adapter
        // was built on.
        goToCheckListSettings(checkListId, false);
    }
    // </editor-fold>

    // <editor-fold desc="ON RESUME">
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and again after returning from ChecklistSettingsActivity, so
        // newly added or edited checklists show up under the current search text.
        setCheckList();
    }
    // </editor-fold>
}
