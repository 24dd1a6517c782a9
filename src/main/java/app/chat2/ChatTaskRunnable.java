/*
 * Runs one of five deferred jobs, picked by the kind that each constructor sets, on two stored
 * objects and an int that run() casts back to their real types. One job passes two values from a
 * request, plus the index, to a session. Another notifies every unreleased entry in a listener
 * set. A third hides an activity's progress view and shows an error dialog offering retry. A
 * fourth appends a chat message to an adapter. The last turns a page of notifications into a
 * RealmList of CartParser records and hands it to a callback.
 */
package app.chat2;

import android.text.TextUtils;
import android.view.View;

import app.callback.AlertDialogHelper;
import app.callback.RealmQueries;
import app.handlers.ReconnectRunnable;
import app.handlers.RetryRunnable;
import app.listeners.EventFlags;
import app.listeners.ListenerRegistry;
import app.model.CartParser;
import app.model.CartParserField;
import model.ChatMessage;
import app.res.R;
import app.shopify.CollectionRetryCallback;
import app.shopify.CompletionCallback;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.belrito.base.activity.LiveConfigActivity;
import com.belrito.base.adapter.ChatListAdapter;

import io.realm.RealmList;
import io.realm.Realm;
import io.swagger.client.model.NotificationListPaginatedDto;
import io.swagger.client.model.NotificationListResult;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The kind numbers do not follow constructor order (0, 2, 3, 4, 1), and run() sends any kind other
 * than 0 to 3 to the notification-page branch, which kind 4 uses.
 */
public final class ChatTaskRunnable implements Runnable {
    public final int kind;
    /**
     * The types of target and callback depend on kind; run() casts them without checks, so a wrong
     * pairing fails with ClassCastException when the task runs.
     */
    public final Object target;
    public final Object callback;
    public final int position;

    public ChatTaskRunnable(com.google.android.exoplayer2.drm.b_2.a_2 request, com.google.android.exoplayer2.drm.b_2 session, int index) {
        kind = 0;
        target = request;
        this.callback = session;
        position = index;
    }

    public ChatTaskRunnable(LiveConfigActivity activity, int index, CollectionRetryCallback retry) {
        kind = 2;
        target = activity;
        position = index;
        this.callback = retry;
    }

    public ChatTaskRunnable(ChatListAdapter adapter, ChatMessage message, int index) {
        kind = 3;
        target = adapter;
        this.callback = message;
        position = index;
    }

    public ChatTaskRunnable(NotificationListPaginatedDto page, CompletionCallback callback, int index) {
        kind = 4;
        target = page;
        this.callback = callback;
        position = index;
    }

    public ChatTaskRunnable(CopyOnWriteArraySet listeners, int index, ListenerRegistry.ListenerEvent event) {
        kind = 1;
        target = listeners;
        position = index;
        this.callback = event;
    }

    @Override
    public final void run() {
        int position;
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.drm.b_2.a_2 request = (com.google.android.exoplayer2.drm.b_2.a_2) target;
                com.google.android.exoplayer2.drm.b_2 session = (com.google.android.exoplayer2.drm.b_2) callback;
                position = this.position;
                // Both null checks throw NullPointerException before the session call, so a null
                // request or session never reaches c0.
                Objects.requireNonNull(request);
                Objects.requireNonNull(session);
                session.c0(request.a, request.b, position);
                break;
            case 1:
                CopyOnWriteArraySet listeners = (CopyOnWriteArraySet) target;
                position = this.position;
                ListenerRegistry.ListenerEvent event = (ListenerRegistry.ListenerEvent) callback;
                // A CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // inside event.invoke do not change this pass.
                for (ListenerRegistry.Entry entry : (CopyOnWriteArraySet<ListenerRegistry.Entry>) listeners) {
                    if (!entry.released) {
                        // A position of -1 means no flag is recorded; the listener is still marked
                        // and invoked.
                        if (position != -1) {
                            EventFlags.Builder flagsBuilder = entry.flagsBuilder;
                            // The call receives whether build has already been called on the
                            // entry's flags builder, and the flag is appended only after it.
                            com.google.android.exoplayer2.util.a_2.d(!flagsBuilder.buildCalled);
                            flagsBuilder.flags.append(position, true);
                        }

                        // needsFlush is set before the listener runs, so it stays set even if
                        // invoke throws.
                        entry.needsFlush = true;
                        event.invoke(entry.listener);
                    }
                }
                break;
            case 2:
                LiveConfigActivity activity = (LiveConfigActivity) target;
                position = this.position;
                CollectionRetryCallback retry = (CollectionRetryCallback) callback;
                // The progress view is hidden before any dialog, on every path through this
                // branch.
                activity.progressView.setVisibility(View.INVISIBLE);
                // Position 0 shows the generic error with a RetryRunnable. Any other value shows
                // the no-connection text, with a second button only when a stored shop has a
                // non-empty web URL, and otherwise a ReconnectRunnable retry.
                if (position == 0) {
                    (new AlertDialogHelper(activity)).showWarningDialog(activity.getString(R.string.ann_error_has_occured), activity.getString(R.string.application_alert_button_title_try_again), new RetryRunnable(retry, 0), false);
                } else if (RealmQueries.getShop(Realm.getDefaultInstance()) != null && !TextUtils.isEmpty(RealmQueries.getShop(Realm.getDefaultInstance()).getWebUrl())) {
                    (new AlertDialogHelper(activity)).showConfirmDialog(activity.getString(R.string.no_connection_500_pop_up), activity.getString(R.string.application_alert_button_title_try_again), new app.tasks.DeferredFollowUpRunnable(retry), true, activity.getString(R.string.no_connection_shop_web), new app.handlers.UiFollowUpRunnable(activity));
                } else {
                    (new AlertDialogHelper(activity)).showWarningDialog(activity.getString(R.string.no_connection_500_pop_up), activity.getString(R.string.application_alert_button_title_try_again), new ReconnectRunnable(retry, 0), false);
                }
                break;
            case 3:
                ((ChatListAdapter) target).appendMessage((ChatMessage) callback, this.position);
                break;
            default:
                // A null page ends the branch without calling the callback, so the caller gets no
                // result at all.
                NotificationListPaginatedDto page = (NotificationListPaginatedDto) target;
                CompletionCallback callback = (CompletionCallback) this.callback;
                position = this.position;
                if (page != null) {
                    List results = page.getResults();
                    RealmList notifications = new RealmList();
                    CartParser parser;

                    // Each result becomes one CartParser; null id, title, date or message leave
                    // that parser field at its default.
                    for (Object item : results) {
                        parser = new CartParser();
                        if (((NotificationListResult) item).getId() != null) {
                            parser.id = ((NotificationListResult) item).getId();
                        }

                        if (((NotificationListResult) item).getTitle() != null) {
                            parser.title = ((NotificationListResult) item).getTitle();
                        }

                        if (((NotificationListResult) item).getDate() != null) {
                            parser.date = ((NotificationListResult) item).getDate();
                        }

                        if (((NotificationListResult) item).getMessage() != null) {
                            parser.message = ((NotificationListResult) item).getMessage();
                        }

                        if (((NotificationListResult) item).getData() != null) {
                            RealmList fieldsList = new RealmList();

                            // A ClassCastException, for data that is not a LinkedTreeMap or a
                            // non-String key, stops the loop, but fields added before it are kept
                            // and still stored on the parser.
                            try {
                                for (Object key : ((LinkedTreeMap) ((NotificationListResult) item).getData()).keySet()) {
                                    CartParserField field = new CartParserField();
                                    // Strips the byte order mark from the key.
                                    field.key = ((String) key).replace("\ufeff", "");
                                    // String values are copied as they are; any other value is
                                    // serialised with Gson, so a nested map {"a":"b"} is stored as
                                    // the text {"a":"b"}.
                                    if (((LinkedTreeMap) ((NotificationListResult) item).getData()).get(key) instanceof String) {
                                        LinkedTreeMap data = (LinkedTreeMap) ((NotificationListResult) item).getData();
                                        String fieldKey = (String) key;
                                        Object node = data.get(fieldKey);
                                        field.value = String.valueOf(node);
                                    } else {
                                        Gson gson = new Gson();
                                        LinkedTreeMap data = (LinkedTreeMap) ((NotificationListResult) item).getData();
                                        String fieldKey = (String) key;
                                        Object node = data.get(fieldKey);
                                        field.value = gson.toJson(node);
                                    }

                                    fieldsList.add(field);
                                }
                            } catch (ClassCastException e) {
                                // Ignored.
                            }

                            // fields is set only when the result has data, so parsers without data
                            // keep their default.
                            parser.fields = fieldsList;
                        }

                        notifications.add(parser);
                    }

                    // A page counts as having more only when exactly 10 records were built. For
                    // example, 10 results at position 2 report page 3 with hasNext true, while 7
                    // results report false. A final page of exactly 10 still reports true.
                    boolean hasNext = notifications.size() == 10;
                    callback.onResult(true, position + 1, notifications, hasNext);
                }
                break;
        }
    }
}
