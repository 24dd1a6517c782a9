/*
 * Collects a product review from the form and sends it with IntegrationEndpointsApi.createReview.
 * onCreate reads the product id and wires the inputs. The send button runs sendReview, which
 * validates the fields, builds a CreateProductReviewRequest, shows a progress dialog, and passes
 * the answer on after marking success as RESULT_OK.
 */
package com.belrito.base.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppUtils;

import app.handlers.ReviewSentCallback;
import app.handlers.FocusChangeHandler;
import app.shopify.CreateReviewCallback;
import com.belrito.base.view.BelritoEditText;
import app.res.R;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CreateProductReviewRequest;

/** Writes a review of the product in the extra "productId" (rating, title, text, name, e-mail). */
public class CommonCreateReviewListActivity extends BelritoBaseActivity {

    public String productId;
    private RatingBar ratingBar;
    private BelritoEditText titleInput;
    private BelritoEditText bodyInput;
    private EditText nameInput;
    private EditText emailInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_create_review);
        productId = getIntent().getStringExtra("productId");
        ratingBar = findViewById(R.id.ratingBar);
        titleInput = findViewById(R.id.titleInput);
        bodyInput = findViewById(R.id.bodyInput);
        nameInput = findViewById(R.id.nameInput);
        emailInput = findViewById(R.id.emailInput);
        // Only the title and body get a FocusChangeHandler, each paired with the frame view around
        // it.
        titleInput.setOnFocusChangeListener(new FocusChangeHandler(this, titleInput, findViewById(R.id.titleInputFrame)));
        bodyInput.setOnFocusChangeListener(new FocusChangeHandler(this, bodyInput, findViewById(R.id.bodyInputFrame)));
        findViewById(R.id.sendButton).setOnClickListener(v -> sendReview());
    }

    /** Sends the review; the answer goes to ReviewSentCallback, which closes the progress dialog. */
    public void sendReview() {
        // A rating under 1, such as 0.5, or an empty body, name or e-mail stops here. The title
        // may stay empty.
        if (ratingBar.getRating() < 1 || TextUtils.isEmpty(bodyInput.getText())
                || TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(emailInput.getText())) {
            AppUtils.showErrorMessage(this, getString(R.string.act_fill_fields));
            return;
        }
        CreateProductReviewRequest request = new CreateProductReviewRequest();
        request.setShopifyProductId(productId);
        // The request wants a whole number, so Math.round turns 3.5 stars into 4 and 2.4 into 2.
        request.setRating(Math.round(ratingBar.getRating()));
        request.setTitle(titleInput.getText().toString().trim());
        request.setBody(bodyInput.getText().toString().trim());
        request.setAuthor(nameInput.getText().toString().trim());
        request.setEmail(emailInput.getText().toString().trim());
        // The dialog is shown before the call and handed to ReviewSentCallback, so it stays up
        // until the answer arrives.
        AlertDialog dialog = AppUtils.createProgressDialog(this);
        dialog.show();
        ReviewSentCallback result = new ReviewSentCallback(this, dialog);
        new IntegrationEndpointsApi(BelritoApplication.instance.apiClient).createReview(request,
                new CreateReviewCallback(request, productId, (sent, values) -> {
                    // Success is recorded before the callback runs, so the review list, which
                    // reloads on RESULT_OK, sees the new review. A failure leaves the result
                    // unset.
                    if (sent) {
                        setResult(RESULT_OK);
                    }
                    result.onResult(sent, values);
                }, productId));
    }
}
