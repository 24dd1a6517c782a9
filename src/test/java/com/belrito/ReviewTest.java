/*
 * Robolectric tests of a product's review list, reached through the detail screen's rating row.
 * They cover paging, helpful and not-helpful votes, sorting, the write-a-review form and a failed
 * list request. openReviews is the shared route: each test starts the app through StartRun.open
 * and builds its own detail and list screens from the recorded intents.
 * ReviewListAdapter.likedReviews is static and holds the ids of reviews already voted on, so it is
 * cleared before every test; otherwise a vote from one test would count as already cast in the
 * next.
 */
package com.belrito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.belrito.base.activity.CommonCreateReviewListActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import app.res.R;

import com.belrito.base.activity.CommonReviewListActivity;
import com.belrito.base.adapter.ReviewListAdapter;
import com.belrito.theme1.activity.Theme1ProductDetailActivity;
import com.belrito.theme1.adapter.Theme1ItemListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import io.swagger.client.model.ProductReview;
import stubs.StubServers;

/**
 * In paused looper mode, main-thread work runs only when the test idles the looper, as the waits
 * and idleFor calls do.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReviewTest extends WithStubServers {
    @Before
    public void emptyStore() {
        ReviewListAdapter.likedReviews.clear();
    }

    /** From the start: the grid's "Classic Oxford Shirt" (12 reviews), its detail screen, then its rating row. */
    private static CommonReviewListActivity openReviews() throws Exception {
        Activity home = StartRun.open(servers);
        StartRun.waitFor(() -> StartRun.grid(home) != null && StartRun.grid(home).getAdapter() instanceof Theme1ItemListAdapter
                && StartRun.texts(StartRun.grid(home)).contains("Classic Oxford Shirt"));
        StartRun.click(home, "Classic Oxford Shirt");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Theme1ProductDetailActivity detail = Robolectric.buildActivity(Theme1ProductDetailActivity.class, started).setup().get();
        android.view.View ratingRow = detail.findViewById(app.res.R.id.ratingBarLinearLayoutRB);
        // Clicking before the row has a listener would start nothing, so the wait is on the
        // listener; the supplier gives the failure message if it never comes.
        StartRun.waitRunningClock(ratingRow::hasOnClickListeners, () -> "no rating row");
        ratingRow.performClick();
        Intent reviews = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CommonReviewListActivity.class, reviews).setup().get();
    }

    /** Job RV: 10 reviews, 12 after scrolling, a helpful vote counted once. */
    @Test
    public void reviewListPagesAndVotes() throws Exception {
        CommonReviewListActivity list = openReviews();
        // The first page brings 10 reviews, while the total already reports all 12.
        StartRun.waitRunningClock(() -> list.reviews.size() == 10, () -> list.reviews.size());
        assertEquals(12, list.totalReviewCount);
        assertTrue(StartRun.texts(list.getWindow().getDecorView()).contains("(12)"));

        // Scrolling to the last loaded row asks for the next page, which brings the remaining 2.
        list.reviewRecycler.scrollToPosition(9);
        StartRun.waitRunningClock(() -> list.reviews.size() == 12, () -> list.reviews.size());

        // Holding the same review object works because the wait below reads its count from that
        // object after the vote.
        ProductReview first = list.reviews.get(0);
        long helpful = first.getHelpfulCount();
        list.reviewRecycler.scrollToPosition(0);
        StartRun.waitRunningClock(() -> list.reviewRecycler.findViewHolderForAdapterPosition(0) != null, () -> "no row 0");
        // A plain tap on a row is a helpful vote.
        list.reviewRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartRun.waitRunningClock(() -> first.getHelpfulCount() == helpful + 1, () -> first.getHelpfulCount());
        assertTrue(ReviewListAdapter.likedReviews.contains(first.getId()));
        // a second tap is not a second vote
        list.adapter.vote(first, true);
        // The sleep gives any second request time to finish off the main thread, and the idle runs
        // its callbacks, so a second vote would show before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(helpful + 1, (long) first.getHelpfulCount());

        // a long press on the second: not helpful
        ProductReview second = list.reviews.get(1);
        // A long press is the not-helpful vote, and the new count appears in the row's text after
        // the thumbs-down sign.
        long unhelpful = second.getUnhelpfulCount();
        StartRun.waitRunningClock(() -> list.reviewRecycler.findViewHolderForAdapterPosition(1) != null, () -> "no row 1");
        list.reviewRecycler.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        StartRun.waitRunningClock(() -> second.getUnhelpfulCount() == unhelpful + 1, () -> second.getUnhelpfulCount());
        assertTrue(StartRun.texts(list.reviewRecycler).stream().anyMatch(t -> t.contains("👎 " + (unhelpful + 1))));
    }

    /** Sort "lowest rating" puts the 1-star review first; a written 5-star "Great" review makes 13. */
    @Test
    public void sortAndWriteAReview() throws Exception {
        CommonReviewListActivity list = openReviews();
        StartRun.waitRunningClock(() -> list.reviews.size() == 10, () -> list.reviews.size());
        StartRun.click(list, "Sort");
        // The sort choice is a list dialog, read as the latest alert shown.
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        // the options the start loaded: MOST_RECENT, HIGHEST_RATING, LOWEST_RATING, MOST_HELPFUL
        assertEquals(4, BelritoApplication.instance.reviewSortList.size());
        // Index 2 is LOWEST_RATING in the order listed above, so the reloaded first page starts
        // with the 1-star review.
        shadowOf(sort).clickOnItem(2);
        StartRun.waitRunningClock(() -> list.reviews.size() == 10 && list.reviews.get(0).getRating() == 1, () -> list.reviews.get(0).getTitle());

        StartRun.click(list, "Write a review");
        // The form is started from the list, so its intent sits on the list's own queue.
        Intent started = shadowOf(list).getNextStartedActivity();
        CommonCreateReviewListActivity form = Robolectric.buildActivity(CommonCreateReviewListActivity.class, started).setup().get();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) form.findViewById(R.id.titleInput)).setText("Great");
        ((EditText) form.findViewById(R.id.nameInput)).setText("Ida");
        ((EditText) form.findViewById(R.id.emailInput)).setText("ida@example.com");
        // an empty review text: the form's message, nothing sent
        form.findViewById(R.id.sendButton).performClick();
        // With the body still empty, the form shows its fill-fields toast and sends nothing.
        assertEquals(form.getString(R.string.act_fill_fields), ShadowToast.getTextOfLatestToast());

        // the form's focus colours: a focused field's frame darkens
        form.findViewById(R.id.bodyInput).requestFocus();
        // The frame's background must be a ColorDrawable, whose colour after focus equals
        // color_59.
        assertEquals(form.getResources().getColor(R.color.color_59),
                ((android.graphics.drawable.ColorDrawable) form.findViewById(R.id.bodyInputFrame).getBackground()).getColor());
        ((EditText) form.findViewById(R.id.bodyInput)).setText("Great shirt.");
        form.findViewById(R.id.sendButton).performClick();
        // The success dialog's text is what confirms that the send went through.
        StartRun.waitRunningClock(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StartRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your review has been sent."),
                () -> "no success dialog");
        // The form reports RESULT_OK, which the list needs in order to refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Robolectric does not route a finished activity's result back, so the test hands
        // RESULT_OK to the list, which then shows a count of 13.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, null);
        StartRun.waitRunningClock(() -> list.totalReviewCount == 13 && list.reviewCountTv.getText().toString().equals("(13)"), () -> list.totalReviewCount);
    }

    /** The list call failing: the list stays empty and may load again. */
    @Test
    public void failedListLeavesItEmpty() throws Exception {
        // The paginated review call answers 500 for every page.
        servers.failAt("/" + StubServers.BACKEND_HOST + "/api/integration/productReviewPaginated", 500);
        CommonReviewListActivity list = openReviews();
        // loading turns false after the failure, so the list may ask again, and no reviews were
        // added.
        StartRun.waitRunningClock(() -> !list.loading, () -> "still loading");
        assertEquals(0, list.reviews.size());
    }
}
