/*
 * Gson body where message holds the list of TicketItem objects rather than text.
 */
package com.zenrabex.netfilm.apiresponse;

import com.zenrabex.netfilm.ui.models.TicketItem;
import java.util.List;

public class TicketResponse {
    private List<TicketItem> message;

    public List<TicketItem> getMessage() {
        return message;
    }
}
