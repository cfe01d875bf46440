package com.cyvofen.comicreaderplus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvofen.comicreaderplus.R;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    /**
     * Item count comes from this list, so image_groups must hold at least as many entries.
     */
    private ArrayList<String> character_groups;
    /**
     * Drawable resource ids, index-aligned with character_groups.
     */
    private ArrayList<Integer> image_groups;
    private ItemClickListener clickListener;


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView group_image;
        private TextView group_name;

        public ViewHolder(View itemView) {
            super(itemView);

            group_image = (ImageView) itemView.findViewById(R.id.character_group_image);
            group_name = (TextView) itemView.findViewById(R.id.character_group_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view, getAdapterPosition(), false);
            }
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public DataAdapter(ArrayList<String> character_groups, ArrayList<Integer> image_groups) {
        this.character_groups = character_groups;
        this.image_groups = image_groups;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public DataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.character_group_card, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position indexes both lists, so they must stay the same length and order.
        holder.group_image.setImageResource(image_groups.get(position));
        holder.group_name.setText(character_groups.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Only character_groups sets the count; a shorter image_groups makes binding throw
        // IndexOutOfBoundsException.
        return character_groups.size();
    }
}
