/*
 * Runnable that stores a list through one of three RealmQueries methods chosen by mode, then
 * reports success with that list. Mode 0 uses storeList, mode 1 cacheList, and any other value
 * persistList. When flag is true the list comes from args[0]; otherwise the list field is used.
 * The callback receives true in every branch.
 */
package app.callback;

import java.util.List;

import app.shopify.CompletionCallback;

public final class MultiSaveTask implements Runnable {
                  /**
                   * Selects the storage call in run: 0 gives storeList, 1 cacheList, anything else
                   * persistList; for example mode 2 and mode -1 both persist.
                   */
                  public final int mode;
                  /**
                   * Chooses the source list: true takes args[0], false takes the list field.
                   */
                  public final boolean flag;
                  public final Object[] args;
                  public final CompletionCallback callback;
                  public final List list;

                  public MultiSaveTask(boolean flag, Object[] args, CompletionCallback callback, List list, int mode) {
                        this.mode = mode;
                        // Both branches assign the same four fields, so mode does not change what
                        // the constructor stores.
                        if (mode != 1) {
                              this.flag = flag;
                              this.args = args;
                              this.callback = callback;
                              this.list = list;
                        } else {
                              this.flag = flag;
                              this.args = args;
                              this.callback = callback;
                              this.list = list;
                        }
                  }

                  @Override
                  public final void run() {
                        switch(this.mode) {
                              case 0:
                                    boolean flag = this.flag;
                                    Object[] args = this.args;
                                    CompletionCallback callback = this.callback;
                                    List list = this.list;
                                    // When flag is true, args must hold at least one element and
                                    // args[0] must be a List, or the cast throws.
                                    if (flag) {
                                          RealmQueries.storeList((List)args[0]);
                                          // The callback receives the same object that was passed
                                          // to storeList.
                                          callback.onResult(true, args[0]);
                                    } else {
                                          RealmQueries.storeList(list);
                                          callback.onResult(true, list);
                                    }
                                    // Without this return, execution would fall through into case
                                    // 1 and store the list a second time through cacheList.
                                    return;
                              case 1:
                                    flag = this.flag;
                                    args = this.args;
                                    callback = this.callback;
                                    list = this.list;
                                    if (flag) {
                                          RealmQueries.cacheList((List)args[0]);
                                          callback.onResult(true, args[0]);
                                    } else {
                                          RealmQueries.cacheList(list);
                                          callback.onResult(true, list);
                                    }
                                    return;
                              default:
                                    flag = this.flag;
                                    args = this.args;
                                    callback = this.callback;
                                    list = this.list;
                                    if (flag) {
                                          RealmQueries.persistList((List)args[0]);
                                          callback.onResult(true, args[0]);
                                    } else {
                                          RealmQueries.persistList(list);
                                          callback.onResult(true, list);
                                    }
                        }
                  }
            }
