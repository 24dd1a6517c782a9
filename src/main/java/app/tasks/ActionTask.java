/*
 * A single Runnable carries a boolean outcome to one of many targets, so one class can be posted
 * for all of them. Each constructor overload fixes an integer type that matches the class of its
 * target, and run() switches on that type, casts the stored Object back and acts on it. Most
 * branches treat the boolean as success or failure: they update screens, post EventBus events,
 * reload pages or notify listeners. Others forward it as a state flag to a listener or timer. Type
 * 18, from the Activity constructor, goes to the default branch.
 */
package app.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.callback.AlertDialogHelper;
import app.callback.BooleanCallback;
import app.callback.BooleanListener;
import app.callback.CheckoutWebViewClient;
import app.callback.MainThreadCallback;
import app.callback.MainThreadNotifier;
import app.callback.NavigableCheckoutWebViewClient;
import app.callback.RealmQueries;

import app.loyalty.SmileCallback;

import bridge.StateBridge;

import org.greenrobot.eventbus.EventBus;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonSearchFilterActivity;
import com.belrito.base.activity.CommonSignUpActivity;
import com.belrito.base.fragment.CommonProfileFragment;
import com.belrito.base.fragment.filters.FilterCategoriesFragment;
import com.belrito.base.fragment.filters.FilterHierarchyTypeFragment;
import com.belrito.base.fragment.loyalty.LoyaltyLionFragment;
import com.belrito.base.fragment.loyalty.SmileIOFragment;
import com.belrito.base.util.AppUtils;
import com.uxcam.internals.hr;

import dialogs.AccountDeletedAction;

import events.SearchFilterEvent;

import filters.FilterGroup;
import filters.FilterUtils;

import graphql.GraphResponse;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;

import app.model.AppSession;

import org.json.JSONObject;

import app.res.R;

import search.PredictiveSearchEvent;

import sorting.FilterComparator;

import state.IdleTimer;
import state.StateRelay;

public final class ActionTask implements Runnable {

    /**
     * Stored as Object and cast back in run(). Because each constructor sets the matching type,
     * the cast in the chosen branch always matches the target's declared class.
     */
    public final Object target;
    /**
     * Depending on the branch, this is a success result or a state flag to forward.
     */
    public final boolean enabled;
    /**
     * Ranges over 0 to 18 and is set only by the constructors, never changed afterwards.
     */
    public final int type;

    /**
     * Type 0 forwards the flag to the b object held by the given a_3.
     */
    public ActionTask(com.google.android.exoplayer2.audio.a_2.a_3 target, boolean enabled) {
        this.type = 0;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                com.google.android.exoplayer2.audio.a_2.a_3 audioCapabilitiesReceiver = (com.google.android.exoplayer2.audio.a_2.a_3) target;
                com.google.android.exoplayer2.audio.a_2 audioCapabilities = audioCapabilitiesReceiver.b;
                // The flag is passed unchanged to e.
                audioCapabilities.e(enabled);
                break;
            }
            case 1: {
                StateRelay relay = (StateRelay) target;
                // Type 1 forwards the flag unchanged to the relay's listener.
                relay.listener.onStateChanged(enabled);
                break;
            }
            case 2: {
                IdleTimer.StateListener stateListener = (IdleTimer.StateListener) target;
                IdleTimer idleTimer = stateListener.outer;
                // The flag is stored even when the timer has not started, so a later start can
                // read the latest value.
                idleTimer.active = enabled;
                if (idleTimer.started) {
                    // Clearing every pending callback first keeps at most one timeout pending.
                    // Going inactive only cancels it.
                    idleTimer.handler.removeCallbacksAndMessages(null);
                    // restart the five-minute timeout while active
                    if (idleTimer.active) {
                        idleTimer.handler.postDelayed(idleTimer.timeoutRunnable, 300000L);
                    }
                }
                break;
            }
            case 3: {
                StateBridge bridge = (StateBridge) target;
                bridge.listener.onEnabledChanged(enabled);
                break;
            }
            case 4: {
                CommonSearchFilterActivity activity = (CommonSearchFilterActivity) target;
                if (enabled) {
                    // On success, the stored filter items are added after the existing list
                    // entries and the whole list is re-sorted.
                    activity.filterItems.addAll(RealmQueries.getFilterItems(Realm.getDefaultInstance()));
                    Collections.sort(activity.filterItems, FilterComparator.INSTANCE);
                }
                // The event is posted on both success and failure, so listeners refresh either
                // way.
                EventBus.getDefault().post(new SearchFilterEvent());
                break;
            }
            case 5: {
                CommonSignUpActivity activity = (CommonSignUpActivity) target;
                // The progress layout is hidden in both outcomes. Only success returns RESULT_OK
                // and closes the sign-up screen, and failure leaves it open.
                activity.progressLayout.setVisibility(View.GONE);
                if (enabled) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            }
            case 6: {
                Object[] args = (Object[]) target;
                // When the flag is false, or args is null or empty, no event is posted.
                if (enabled) {
                    // A JSONObject first argument takes priority and fills the event's json field.
                    if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                        EventBus eventHub = EventBus.getDefault();
                        PredictiveSearchEvent event = new PredictiveSearchEvent();
                        event.json = (JSONObject) args[0];
                        eventHub.post(event);
                    } else if (args != null && args.length > 0 && AppSession.isShopifySearchEnabled()) {
                        EventBus eventHub = EventBus.getDefault();
                        PredictiveSearchEvent event = new PredictiveSearchEvent();
                        event.predictiveSearch = (com.shopify.buy3.Storefront.PredictiveSearchResult) ((GraphResponse) args[0]).data.fields.get("predictiveSearch");
                        eventHub.post(event);
                    }
                }
                break;
            }
            case 7: {
                CommonProfileFragment fragment = (CommonProfileFragment) target;
                if (enabled) {
                    // The user session is cleared before the success dialog is built, and
                    // AccountDeletedAction is passed as the dialog's action.
                    AppUtils.clearUserSession();
                    new AlertDialogHelper(fragment.getSafeContext()).showSuccessDialog(
                            fragment.getString(R.string.account_deletion_alert_message_success), null,
                            AccountDeletedAction.INSTANCE);
                } else {
                    // On failure the session is left as it was and a generic warning dialog is
                    // shown.
                    new AlertDialogHelper(fragment.getSafeContext())
                            .showErrorDialog(fragment.getString(R.string.alert_title_warning),
                                    fragment.getString(R.string.ann_error_has_occured), null, null, false);
                }
                break;
            }
            case 8: {
                FilterCategoriesFragment.LoadCallback callback = (FilterCategoriesFragment.LoadCallback) target;
                // The progress bar is hidden and the count text shown in both outcomes.
                callback.fragment.progressBar.setVisibility(View.GONE);
                callback.fragment.countText.setVisibility(View.VISIBLE);
                if (enabled) {
                    // With storefront search enabled, a success leaves the list and count
                    // unchanged.
                    if (!AppSession.isShopifySearchEnabled()) {
                        callback.fragment.recyclerView.getAdapter().notifyDataSetChanged();
                        // The text is the product count, a space and the items label, for example
                        // a count of 12 gives "12 " followed by that label.
                        callback.fragment.countText.setText(FilterUtils.countProducts(((CommonFiltersActivity) callback.fragment.getActivity()).products) + " "
                                + callback.fragment.getString(R.string.search_filter_text_items));
                    }
                } else {
                    // Failure shows the error view, and the count text stays visible.
                    callback.fragment.errorView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 9: {
                FilterHierarchyTypeFragment.LoadCallback callback = (FilterHierarchyTypeFragment.LoadCallback) target;
                // Only the progress bar is reset on failure; nothing else changes.
                callback.fragment.progressBar.setVisibility(View.GONE);
                if (enabled) {
                    FilterHierarchyTypeFragment fragment = callback.fragment;
                    ArrayList<FilterGroup> filterGroups = ((CommonFiltersActivity) fragment.getActivity()).filterGroups;
                    String groupId = callback.fragment.filterGroup.id;
                    FilterGroup matchingGroup = null;
                    // This is a linear search by id, and the first group whose id matches is used.
                    // groupId must be non-null, since equals is called on it.
                    for (FilterGroup group : filterGroups) {
                        if (groupId.equals(group.id)) {
                            matchingGroup = group;
                            break;
                        }
                    }
                    // The fragment's group is replaced by the activity's entry. With no match it
                    // becomes null.
                    fragment.filterGroup = matchingGroup;
                    // The hierarchy is rebuilt from the new group, the activity's selected values
                    // and its current product count.
                    fragment.hierarchyItems = FilterUtils.buildHierarchy(fragment.filterGroup, ((CommonFiltersActivity) fragment.getActivity()).selectedFilterValues,
                            FilterUtils.countProducts(((CommonFiltersActivity) callback.fragment.getActivity()).products));
                    callback.fragment.recyclerView.getAdapter().notifyDataSetChanged();
                    // A group with no values leaves nothing to choose, so the fragment backs out
                    // through onBackPressed.
                    if (callback.fragment.filterGroup.values.size() < 1) {
                        callback.fragment.getActivity().onBackPressed();
                    }
                }
                break;
            }
            case 10: {
                LoyaltyLionFragment fragment = (LoyaltyLionFragment) target;
                if (enabled) {
                    // Cases 10 to 13 reload the loyalty page only on success. A failure does
                    // nothing.
                    fragment.loadPage();
                }
                break;
            }
            case 11: {
                LoyaltyLionFragment.LoginCallback callback = (LoyaltyLionFragment.LoginCallback) target;
                if (enabled) {
                    LoyaltyLionFragment fragment = callback.fragment;
                    fragment.loadPage();
                }
                break;
            }
            case 12: {
                SmileCallback callback = (SmileCallback) target;
                if (enabled) {
                    SmileIOFragment fragment = callback.fragment;
                    fragment.loadPage();
                }
                break;
            }
            case 13: {
                SmileIOFragment.LoginCallback callback = (SmileIOFragment.LoginCallback) target;
                if (enabled) {
                    SmileIOFragment fragment = callback.fragment;
                    fragment.loadPage();
                }
                break;
            }
            case 14: {
                BooleanCallback callback = (BooleanCallback) target;
                if (enabled) {
                    // The login flag is set before the callback runs, so the callback sees it. The
                    // callback is called for both outcomes with the same flag.
                    BelritoApplication.instance.loginCompleted = true;
                }
                callback.onResult(enabled);
                break;
            }
            case 15: {
                BooleanListener listener = (BooleanListener) target;
                if (enabled) {
                    // The session is refreshed before the listener is told of success. Failure
                    // skips the refresh.
                    BelritoApplication.instance.refreshSession();
                    listener.onDone(true);
                } else {
                    listener.onDone(false);
                }
                break;
            }
            case 16: {
                MainThreadCallback callback = (MainThreadCallback) target;
                if (enabled) {
                    CheckoutWebViewClient owner = callback.checkout;
                    // A new main-looper Handler runs the follow-up on the main thread 2000 ms
                    // later, whichever thread ran this task. A failure schedules nothing.
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredFollowUpRunnable(owner), 2000L);
                }
                break;
            }
            case 17: {
                MainThreadNotifier notifier = (MainThreadNotifier) target;
                if (enabled) {
                    NavigableCheckoutWebViewClient owner = notifier.owner;
                    // Same 2000 ms main-thread delay as case 16, for the navigable checkout
                    // client.
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredFollowUpRunnable(owner), 2000L);
                }
                break;
            }
            default:
                // Reached only by type 18, set by the Activity constructor, which passes the
                // activity and flag to hr.a.
                hr.a((Activity) target, enabled);
                break;
        }

    }

    /**
     * Type 18 has no case of its own, so it goes to the default branch.
     */
    public ActionTask(Activity target, boolean enabled) {
        this.type = 18;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(MainThreadCallback target, boolean enabled) {
        this.type = 16;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(MainThreadNotifier target, boolean enabled) {
        this.type = 17;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(CommonSearchFilterActivity target, boolean enabled) {
        this.type = 4;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(CommonSignUpActivity target, boolean enabled) {
        this.type = 5;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(CommonProfileFragment target, boolean enabled) {
        this.type = 7;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(FilterCategoriesFragment.LoadCallback target, boolean enabled) {
        this.type = 8;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(FilterHierarchyTypeFragment.LoadCallback target, boolean enabled) {
        this.type = 9;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(LoyaltyLionFragment.LoginCallback target, boolean enabled) {
        this.type = 11;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(LoyaltyLionFragment target, boolean enabled) {
        this.type = 10;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(SmileIOFragment.LoginCallback target, boolean enabled) {
        this.type = 13;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(StateRelay target, boolean enabled) {
        this.type = 1;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(IdleTimer.StateListener target, boolean enabled) {
        this.type = 2;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(StateBridge target, boolean enabled) {
        this.type = 3;
        this.target = target;
        this.enabled = enabled;
    }

    public ActionTask(SmileCallback target, boolean enabled) {
        this.type = 12;
        this.target = target;
        this.enabled = enabled;
    }

    /**
     * Takes the boolean first, and type 14 sets the login flag on success before calling back.
     */
    public ActionTask(boolean enabled, BooleanCallback target) {
        this.type = 14;
        this.enabled = enabled;
        this.target = target;
    }

    /**
     * Type 15 refreshes the session on success before notifying the listener.
     */
    public ActionTask(boolean enabled, BooleanListener target) {
        this.type = 15;
        this.enabled = enabled;
        this.target = target;
    }

    /**
     * The array may be null or empty. Branch 6 checks for both before reading args[0].
     */
    public ActionTask(boolean enabled, Object[] target) {
        this.type = 6;
        this.enabled = enabled;
        this.target = target;
    }
}
