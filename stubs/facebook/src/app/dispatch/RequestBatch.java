// Stand-in declaration of the Facebook SDK's request batch (GraphRequestBatch) under the name the merged library code uses; no behaviour.
package app.dispatch;

import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Collection;

public final class RequestBatch extends ArrayList<GraphRequest> {
    public RequestBatch(Collection<GraphRequest> requests) {
        super(requests);
    }
}
