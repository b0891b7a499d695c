/*
 * Drives the navigation drawer list. Adapter position 0 is a profile header built from the name,
 * surname, email and photo given to the constructor. Positions 1 onward are menu rows from the
 * data list, each read at position minus one. getItemViewType picks the type from the position,
 * onCreateViewHolder inflates the header or row layout, and the holder records its type so that
 * onBindViewHolder branches on the holder rather than the position. delete and updateMenuItems
 * change the data list and notify the RecyclerView so the rows are redrawn.
 */
package com.quavetia.temas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavetia.temas.R;
import com.quavetia.temas.model.NavigationMenuModel;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private List<NavigationMenuModel> data;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Drawable resource shown in the header when there is no usable photo.
     */
    private int profile;
    private Context context;
    /**
     * foto holds the Base64 text of an image, which getBitmapFromString decodes for the header.
     */
    private String name, surname, email, foto;


    public NavigationMenuAdapter(Context context, List<NavigationMenuModel> data, String name, String surname, String email, String foto) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.name = name;
        this.surname = surname;
        this.email = email;
        profile = R.drawable.ic_profile;
        this.foto = foto;
    }

    /**
     * Takes an adapter position, so the data index is one lower: position 3 removes data item 2
     * and notifies a removal at position 3.
     */
    public void delete(int position) {
        data.remove(position - 1); // the header takes position 0
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // getItemViewType only yields TYPE_HEADER or TYPE_ITEM, so one branch always runs.
        MyViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            v = inflater.inflate(R.layout.menu_row, parent, false);
            viewHolder = new MyViewHolder(v, viewType);
        } else if (viewType == TYPE_HEADER) {
            v = inflater.inflate(R.layout.menu_header, parent, false);
            viewHolder = new MyViewHolder(v, viewType);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The header takes position 0, so item rows read data at position - 1.
        if (holder.holderId == TYPE_ITEM) {
            NavigationMenuModel current = data.get(position - 1);
            holder.title.setText(current.getTitle());
            holder.menuIcon.setImageResource(current.getIcon());

            // A count of 0 hides the badge; any other value, e.g. 3, is shown as the text "3".
            if (current.getCounter() == 0) {
                holder.counter.setVisibility(View.GONE);
            } else {
                holder.counter.setVisibility(View.VISIBLE);
                holder.counter.setText(current.getCounter() + "");
            }
        } else {
            // null, an empty string and the literal text "null" all fall back to the default
            // profile drawable.
            if (!(foto == null || foto.equals("") || foto.equals("null"))) {
                holder.profile.setImageBitmap(getBitmapFromString(foto));
            } else
                holder.profile.setImageResource(profile);

            holder.fullName.setText(name + " " + surname);
            holder.email.setText(email);
        }
    }

    private Bitmap getBitmapFromString(String jsonString) {
        /*
        decoding String that was encoded to Base64 format
         */
        byte[] decodedString = Base64.decode(jsonString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

    }

    @Override
    public int getItemCount() {
        // A null list is replaced by an empty one, so the count is at least 1 and the header
        // always shows.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Clears and refills the same list object that was given to the constructor, so the caller's
     * list changes too, and then redraws every row.
     */
    public void updateMenuItems(List<NavigationMenuModel> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView menuIcon;
        TextView counter;
        ImageView background;
        /**
         * TYPE_ITEM or TYPE_HEADER, set by the constructor; only the views for that type are
         * looked up, and the others stay null.
         */
        int holderId;
        TextView fullName, email;
        ImageView profile;


        /**
         * Any holderId other than TYPE_ITEM builds a header holder.
         */
        public MyViewHolder(View itemView, int holderId) {

            super(itemView);
            if (holderId == TYPE_ITEM) {
                title = itemView.findViewById(R.id.title);
                counter = itemView.findViewById(R.id.counter);
                menuIcon = itemView.findViewById(R.id.rowIcon);
                this.holderId = TYPE_ITEM;
            } else {
                fullName = itemView.findViewById(R.id.nav_name);
                email = itemView.findViewById(R.id.nav_email);
                profile = itemView.findViewById(R.id.nav_circle_view);
                this.holderId = TYPE_HEADER;
            }
        }
    }
}
