package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import app.res.R;

/**
 * The code scanner screen in portrait. This build has no camera decoder, so the code is typed;
 * it answers like the scanner does, with the code in the extra "SCAN_RESULT".
 */
public class CaptureActivityPortrait extends BelritoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_portrait);
        EditText codeInput = findViewById(R.id.codeInput);
        findViewById(R.id.doneButton).setOnClickListener(v -> {
            String code = codeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
                finish();
            }
        });
    }
}
