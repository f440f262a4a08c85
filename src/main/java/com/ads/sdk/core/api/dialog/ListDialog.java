package com.ads.sdk.core.api.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog with a list of strings.
 */
public class ListDialog {

    private AlertDialog dialog = null;
    private ListView listView = null;

    public void show(Activity activity, List<String> items) {
        listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        dialog = new AlertDialog.Builder(activity).setView(listView).create();
        dialog.show();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
