/*
 * Stand-in for the QR scanner library (com.uuzuche.lib_zxing), which no registry here serves.
 * CaptureActivity opens no camera: it finishes at once with RESULT_OK and an Intent whose extras
 * carry the scan the way the library does, "result_type" (int) and "result_string" (String).
 * The scanned text is taken from the public static field scanText: runs and tests set it before
 * the scan starts (for example CaptureActivity.scanText = "PSH0A1B2C3D"). When it holds text the
 * result is result_type 1 with that text; when it is null or empty the result is result_type 2
 * (the scan failed) with an empty result_string. The field keeps its value until it is changed.
 * Declared in the app's manifest as com.uuzuche.lib_zxing.activity.CaptureActivity.
 */
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** The text the next scans "read"; null or empty makes them fail. */
    public static volatile String scanText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = scanText;
        Bundle bundle = new Bundle();
        if (text != null && !text.isEmpty()) {
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", text);
        } else {
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
        }
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
