/*
 * When the result is a success, looks up a category by name in the default Realm and stores the
 * result in the shared AtomicReference. If a category is found, its id is added to the intent as
 * "categoryId". The category page is then opened through AppUtils.openCategory with the stored
 * titles, extras, search parameters, key and intent. A failed result does nothing.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import com.belrito.base.util.AppUtils;

import app.model.Category;
import app.model.SearchParams;

public final class CategoryLaunchCallback implements BooleanCallback {
                  /**
                   * Shared holder for the lookup result; each successful callback overwrites it,
                   * possibly with null.
                   */
                  public final AtomicReference resultRef;
                  public final String categoryName;
                  public final Intent intent;
                  public final Context context;
                  public final String pageTitle;
                  public final String pageSubtitle;
                  public final ArrayList extras;
                  public final SearchParams pageInfo;
                  public final String pageKey;

                  public CategoryLaunchCallback(AtomicReference resultRef, String categoryName, Intent intent,
                                                Context context, String pageTitle, String pageSubtitle,
                                                ArrayList extras, SearchParams pageInfo, String pageKey) {
                        this.resultRef = resultRef;
                        this.categoryName = categoryName;
                        this.intent = intent;
                        this.context = context;
                        this.pageTitle = pageTitle;
                        this.pageSubtitle = pageSubtitle;
                        this.extras = extras;
                        this.pageInfo = pageInfo;
                        this.pageKey = pageKey;
                  }

                  @Override
                  public final void onResult(boolean success) {
                        if (success) {
                              // The result is read back through resultRef, so any other holder of
                              // the same reference sees the latest lookup.
                              resultRef.set(RealmQueries.findCategoryByName(io.realm.Realm.getDefaultInstance(), categoryName));
                              // When no category matches, the intent goes out without "categoryId"
                              // and the page still opens.
                              if (resultRef.get() != null) {
                                    intent.putExtra("categoryId", ((Category) resultRef.get()).getId());
                              }

                              AppUtils.openCategory(context, pageTitle, pageSubtitle, extras, pageInfo, pageKey, intent);
                        }
                  }
            }
