/*
 * Lists event tickets as rows showing ticket number, event title and place, and reports the
 * position of a tapped row to a listener. setTicketList swaps in a new list and redraws every row;
 * the adapter keeps the list it is given rather than a copy.
 */
package com.zenrabex.netfilm.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrabex.netfilm.R;
import com.zenrabex.netfilm.ui.models.TicketData;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    private List<TicketData> ticketList;
    private OnItemClickListener listener;

    /**
     * Gets only the position, not the ticket, so the receiver has to read the same list the
     * adapter shows to find the ticket.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public TicketAdapter(List<TicketData> ticketList) {
        this.ticketList = ticketList;
    }
    // Méthode pour mettre à jour les données des tickets
    public void setTicketList(List<TicketData> ticketList) {
        this.ticketList = ticketList;
        // Every row is redrawn because the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_item_layout, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, final int position) {
        TicketData ticket = ticketList.get(position);
        // Fixed French labels joined to the model's values, for example "Ticket No: " followed by
        // the number.
        holder.tvTicketNumero.setText("Ticket No: " + String.valueOf(ticket.getNumero()));
        holder.tvEventTitle.setText("Événement: " + ticket.getEventTitle());
        holder.tvEventLieu.setText("Lieu: " + ticket.getEventLieu());

        // Gérer le clic sur un ticket
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    static class TicketViewHolder extends RecyclerView.ViewHolder {
        TextView tvTicketNumero;
        TextView tvEventTitle;
        TextView tvEventLieu;

        public TicketViewHolder(View itemView) {
            super(itemView);
            tvTicketNumero = itemView.findViewById(R.id.tvTicketNumero);
            tvEventTitle = itemView.findViewById(R.id.tvEventTitle);
            tvEventLieu = itemView.findViewById(R.id.tvEventLieu);
        }
    }
}
