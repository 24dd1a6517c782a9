/*
 * Holds one page of inbox notifications plus the total across all pages; either field stays null
 * unless filled.
 */
package io.swagger.client.model;

import java.util.List;

/** One page of the notification inbox. */
public class NotificationListPaginatedDto {

    private List<NotificationListResult> results;
    private Long totalElements;

    public List<NotificationListResult> getResults() {
        return results;
    }

    public Long getTotalElements() {
        return totalElements;
    }
}
