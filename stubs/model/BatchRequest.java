// Stand-in for the event-upload transport's batch of log requests.
package model;

import java.util.List;

public class BatchRequest {
    public final List<?> logRequests;

    public BatchRequest(List<?> logRequests) {
        this.logRequests = logRequests;
    }
}
