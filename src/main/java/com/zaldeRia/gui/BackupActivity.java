/*
 * Shows a list of backup actions: export always, and import too when ServiceProxy.isActive returns
 * true for the application context. onCreate creates a BackupManager that the static
 * getBackupHelper exposes, and list taps go to a BackupItemClickListener built with this activity.
 */
package com.zaldeRia.gui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zaldeRiaTrial.R;

import java.util.ArrayList;

import unnamed.BackupItemClickListener;
import unnamed.BackupManager;
import unnamed.ServiceProxy;

public class BackupActivity extends SherlockActivity{

    private BackupManager backupHelper;
    ListView backupList;

    /**
     * Reads the field of the given instance, so it returns null if called before that instance's
     * onCreate has run.
     */
    public static BackupManager getBackupHelper(BackupActivity origin) {
        return origin.backupHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.backup_list);
        super.onCreate(savedInstanceState);
        backupHelper = new BackupManager(this);
        ArrayList<String> itemsList = new ArrayList<String>();
        ArrayAdapter adapter;
        // import is only offered when the check passes
        if(!ServiceProxy.isActive(getApplicationContext())){
            // In both branches export is added first, so it is always at position 0 and import,
            // when shown, at position 1.
            itemsList.add(getString(R.string.export_app));
            String[] items = itemsList.toArray(new String[itemsList.size()]);
            adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items);
        } else {
            itemsList.add(getString(R.string.export_app));
            itemsList.add(getString(R.string.import_app));
            String[] items = itemsList.toArray(new String[itemsList.size()]);
            adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1,items);
        }
        backupList = (ListView) findViewById(R.id.backuplist);
        backupList.setAdapter(adapter);
        backupList.setBackgroundColor(Color.rgb(67,66,66));
        backupList.setOnItemClickListener(new BackupItemClickListener(this));

    }
}
