/*
 * Edits a checkout note. onCreate fills the field from the "note" extra, or else from the
 * application's current checkout. saveNote builds the argument text of a
 * checkoutAttributesUpdateV2 mutation and posts the answer to the UI thread as a
 * CallbackResultTask.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.dispatch2.CallbackResultTask;
import app.res.R;

/**
 * Edits the note of the checkout named by the extra "checkoutId" (extra "note": the current one),
 * else of the basket's checkout;
 * answers RESULT_OK once the checkout holds the new note.
 */
public class CommonOrderNoteActivity extends BelritoBaseActivity {

    public View loadingLayout;
    public EditText noteInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_order_note);
        loadingLayout = findViewById(R.id.loadingLayout);
        noteInput = findViewById(R.id.noteInput);
        // hasExtra picks the source, so an extra that is present but null leaves the field
        // untouched and the checkout is not read.
        String note = getIntent().hasExtra("note") ? getIntent().getStringExtra("note")
                : (String) com.belrito.BelritoApplication.instance.checkout.e("note");
        if (note != null) {
            noteInput.setText(note);
        }
        findViewById(R.id.saveButton).setOnClickListener(v -> saveNote());
    }

    public void saveNote() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Both values go through StorefrontRequests.quote before joining the argument text, which
        // takes the form (checkoutId:ID,input:{note:TEXT}).
        String arguments = "(checkoutId:" + StorefrontRequests.quote(getIntent().hasExtra("checkoutId")
                ? getIntent().getStringExtra("checkoutId") : com.belrito.BelritoApplication.instance.checkout.getId().a)
                + ",input:{note:" + StorefrontRequests.quote(noteInput.getText().toString()) + "})";
        // Success means a payload arrived. An error travels as the single entry of the values
        // array; otherwise values are null.
        StorefrontRequests.mutate("checkoutAttributesUpdateV2", arguments, "checkoutUserErrors", "checkout{id}",
                (payload, error) -> runOnUiThread(
                        new CallbackResultTask(this, payload != null, error == null ? null : new Object[]{error})));
    }
}
