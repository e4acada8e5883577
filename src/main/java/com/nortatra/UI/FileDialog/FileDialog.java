/*
 * An activity for picking a file or folder path. onCreate marks the result as cancelled, wires up
 * the list and buttons and shows the start folder. showDir refills the shared names list and sets
 * currentDir, which the item handler reads to turn a tap into a folder to open or a file to
 * return. select sets RESULT_OK with the absolute path and finishes.
 */
package com.nortatra.UI.FileDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and files of one folder at a time, starting at the external storage, and
 * returns the chosen path as the RESULT_PATH extra. With the CAN_SELECT_DIR extra set the folder
 * on screen can be chosen too; a file is chosen by tapping it.
 */
public class FileDialog extends AppCompatActivity {

    /**
     * Keys for the incoming flag and the outgoing path; callers must use the same strings.
     */
    private static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
    private static final String RESULT_PATH = "RESULT_PATH";
    /**
     * Entry for the parent folder; no folder entry can match it, because folders are listed with a
     * trailing separator.
     */
    private static final String UP = "..";

    private File currentDir;
    private TextView pathText;
    private ArrayAdapter<String> adapter;
    /**
     * The adapter's backing list, changed in place by showDir, which then tells the adapter.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_dialog);
        // Set up front so that leaving by back or Cancel reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        pathText = (TextView) findViewById(R.id.file_dialog_path);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = (ListView) findViewById(R.id.file_dialog_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                // A folder name keeps its trailing separator here, which File drops when it
                // normalises the path, so the child still resolves.
                File file = UP.equals(name) ? currentDir.getParentFile() : new File(currentDir, name);
                if (file.isDirectory()) {
                    showDir(file);
                } else {
                    select(file);
                }
            }
        });

        View selectDir = findViewById(R.id.file_dialog_select);
        selectDir.setVisibility(getIntent().getBooleanExtra(CAN_SELECT_DIR, false) ? View.VISIBLE : View.GONE);
        selectDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(currentDir);
            }
        });
        findViewById(R.id.file_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Falls back to the file system root when external storage is missing or is not a folder.
        File start = Environment.getExternalStorageDirectory();
        showDir(start != null && start.isDirectory() ? start : new File("/"));
    }

    /**
     * Shows the folders (with a trailing slash) first, then the files, each sorted by name, under
     * a ".." entry that leads to the parent folder when there is one.
     */
    private void showDir(File dir) {
        currentDir = dir;
        pathText.setText(dir.getAbsolutePath());
        names.clear();
        // The root has no parent, so it gets no ".." entry, and a tap can then never ask for a
        // null parent.
        if (dir.getParentFile() != null) {
            names.add(UP);
        }
        List<String> dirs = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // listFiles returns null for a folder it cannot read, and the list then shows only the
        // ".." entry.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    dirs.add(child.getName() + File.separator);
                } else {
                    files.add(child.getName());
                }
            }
        }
        String[] sortedDirs = dirs.toArray(new String[0]);
        String[] sortedFiles = files.toArray(new String[0]);
        // Strings sort by code point, so upper-case names come before lower-case ones.
        Arrays.sort(sortedDirs);
        Arrays.sort(sortedFiles);
        names.addAll(Arrays.asList(sortedDirs));
        names.addAll(Arrays.asList(sortedFiles));
        adapter.notifyDataSetChanged();
    }

    private void select(File file) {
        Intent result = new Intent();
        result.putExtra(RESULT_PATH, file.getAbsolutePath());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
