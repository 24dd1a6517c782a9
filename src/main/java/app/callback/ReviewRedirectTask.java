/*
 * Runnable that acts on a NavigableCheckoutWebViewClient according to mode. Mode 0 clears its
 * alipayPending flag; any other mode opens the list activity and finishes the client's activity.
 * The started activity gets a "from" extra of "review" when a pending review exists in the default
 * Realm, and "order" otherwise.
 */
package app.callback;

import android.content.Intent;

import com.belrito.base.util.AppUtils;

public final class ReviewRedirectTask implements Runnable {
                  public final int mode;
                  public final NavigableCheckoutWebViewClient owner;

                  public ReviewRedirectTask(NavigableCheckoutWebViewClient owner, int mode) {
                        this.mode = mode;
                        this.owner = owner;
                  }

                  @Override
                  public final void run() {
                        switch(this.mode) {
                              case 0:
                                    this.owner.alipayPending = false;
                                    return;
                              default:
                                    NavigableCheckoutWebViewClient owner = this.owner;
                                    Class plpActivity = AppUtils.getListActivityClass(AppUtils.getListLayoutType(), true);
                                    Intent intent = new Intent(owner.activity, plpActivity);
                                    intent.putExtra("from", RealmQueries.findPendingReview(io.realm.Realm.getDefaultInstance()) != null ? "review" : "order");
                                    // finish removes the checkout activity from the back stack, so
                                    // pressing back from the list does not return to it.
                                    owner.activity.startActivity(intent);
                                    owner.activity.finish();
                        }
                  }
            }
