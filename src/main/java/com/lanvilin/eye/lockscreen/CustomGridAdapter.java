/*
 * Turns an array of drawable resource ids into grid cells, each showing one image as its
 * background plus a marker image. The marker is visible only on the cell whose position equals the
 * index saved under the BACKGROUND_IMG preference. The constructor reads that preference once, and
 * getView inflates or reuses a cell layout through the AppViewHolder tag.
 */
package com.lanvilin.eye.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CustomGridAdapter extends BaseAdapter {
        private Context context;
        private final int[] bg_images;
        SharedPreferences share;
        /**
         * Set only in the constructor, so the marker keeps showing the value read then; with no
         * saved value the default of 1 applies and the second cell (position 1) is marked.
         */
        int selected_pos,BACKGROUND_IMG;
        LayoutInflater mInflater;

        public CustomGridAdapter(Context context, int[] bg_images) {
            this.context = context;
            this.bg_images= bg_images;

            this.share = PreferenceManager.getDefaultSharedPreferences(context);
            BACKGROUND_IMG = share.getInt("BACKGROUND_IMG", 1);
            selected_pos=BACKGROUND_IMG;
            mInflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return bg_images.length;
        }

        /**
         * No item object or stable id is provided; cells are told apart only by position.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            AppViewHolder holder;
            // A null convertView means there is no cell to reuse, so a new one is inflated and its
            // holder is stored as the tag; otherwise the holder stored by the earlier inflation is
            // read back.
            if ( convertView == null ){
                // Inflate the grid item layout
                convertView = mInflater.inflate( R.layout.grid_item_new, null );

                // Init the ViewHolder
                holder = new AppViewHolder();

                // Setup the ViewHolder with pointers to this layout's views
                holder.imageView = (ImageView)convertView.findViewById(R.id.grid_item_image);
                holder.selected_img = (ImageView)convertView.findViewById(R.id.selected_img);

                // set the view's tag to this ViewHolder
                convertView.setTag( holder );
            }
            else {
                // recycle the already inflated view
                holder = (AppViewHolder) convertView.getTag();
            }
            holder.imageView.setBackgroundResource(bg_images[position]);
            // Both branches set visibility because a reused cell keeps whatever marker state it
            // had for its previous position.
            if(position==selected_pos)
            {
                holder.selected_img.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.selected_img.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the two image views of a cell so findViewById runs only on inflation; getView
         * writes the fields directly rather than through the setters.
         */
        public class AppViewHolder {

            private ImageView imageView,selected_img;

            public ImageView getImageView() {
                return imageView;
            }

            public void setImageView(ImageView imageView) {
                this.imageView = imageView;
            }

            public ImageView getSelected_img() {
                return selected_img;
            }

            public void setSelected_img(ImageView selected_img) {
                this.selected_img = selected_img;
            }
        }



}
