/*
 * Screen for entering an activation code. onCreate shows the layout, fills the input from the
 * stored "KKA" value when that value is not empty, shows the "ID" extra from the launching intent
 * inside an instruction text, and gives each of its three buttons a listener that receives this
 * activity. saveActivationCode is a separate static helper that writes a code to a file on
 * external storage.
 */
package com.zaldeRia.gui;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.zaldeRiaTrial.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.ActivationClickListener;
import unnamed.CloseClickListener;
import unnamed.SettingsStore;
import unnamed.TranslationClickListener;

public class CodeActivate extends SherlockActivity {

    public EditText codeInput;

    private String userId;

    /**
     * Writes the code to zaldeRia/activateCode.txt under external storage, replacing any
     * earlier file. Nothing is written when that storage is not writable. I/O errors are printed,
     * not thrown.
     */
    public static void saveActivationCode(String code) {
        // The directory is created before the writability check, and the result of mkdirs is
        // ignored.
        String dirPath = String.valueOf(Environment.getExternalStorageDirectory().toString()) + "/zaldeRia/";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        BufferedWriter bufferedWriter = null;
        try {
            // An IOException while writing goes to the inner catch, which closes the writer; if
            // that close fails too, the outer catch prints it.
            try {
                if (Environment.getExternalStorageDirectory().canWrite()) {
                    bufferedWriter = new BufferedWriter(new FileWriter(new File(dirPath, "activateCode.txt")));
                    bufferedWriter.write(code);
                }
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e2) {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (Throwable th) {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                throw th;
            }
        } catch (IOException e4) {
            e4.printStackTrace();
        }
    }

    @Override // com.actionbarsherlock.app.SherlockActivity, android.app.Activity
    protected void onCreate(Bundle bundle) {
        // The layout is set before super.onCreate, so the views exist when they are looked up
        // below.
        setContentView(R.layout.codeactivate);
        super.onCreate(bundle);
        this.codeInput = (EditText) findViewById(R.id.kodaktywacyjny);
        Button button = (Button) findViewById(R.id.translation);
        Button button2 = (Button) findViewById(R.id.setcode);
        Button button3 = (Button) findViewById(R.id.cancel);
        String savedCode = new SettingsStore(this).getString("KKA");
        if (savedCode.length() > 0) {
            this.codeInput.setText(savedCode);
        }
        // The launching intent must carry extras; without them getExtras returns null and the next
        // line throws.
        Bundle extras = getIntent().getExtras();
        this.userId = extras.getString("ID");
        ((TextView) findViewById(R.id.napisid)).setText("If your code stopped work please contact with me. " + getString(R.string.your_id) + " " + this.userId + " " + getString(R.string.input_there));
        // Each listener is handed this activity, whose public codeInput holds the entered text.
        button2.setOnClickListener(new ActivationClickListener(this));
        button3.setOnClickListener(new CloseClickListener(this));
        button.setOnClickListener(new TranslationClickListener(this));
    }
}
