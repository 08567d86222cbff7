/*
 * Gson body where message holds the list of EventItem objects rather than text.
 */
package com.zenrabex.netfilm.apiresponse;

import com.zenrabex.netfilm.ui.models.EventItem;
import java.util.List;

public class EventResponse {
    private List<EventItem> message;

    public List<EventItem> getMessage() {
        return message;
    }
}
