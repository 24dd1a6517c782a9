/*
 * Callback interface that receives a SearchParams result through accept.
 */
package app.callback;

import app.model.SearchParams;

public interface ResultHandler {
    void accept(SearchParams res);
}
