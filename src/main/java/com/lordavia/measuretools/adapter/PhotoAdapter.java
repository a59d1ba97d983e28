/*
 * Binds a list of HistoryRecord to item_photo rows and reports taps on a row, its share button or
 * its delete button through three optional listener interfaces. Each listener receives only a
 * position, and the owner looks the record up again with getItem. The list starts empty, so
 * nothing shows until setData swaps in a new list and redraws all rows.
 */
package com.lordavia.measuretools.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavia.measurementtools.pro.R;
import com.lordavia.measuretools.history.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's rows: a thumbnail, the tool, the reading and the time, with share and delete.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemShareListener {
        void onItemShare(int position);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private final Context context;
    /**
     * Replaced by setData, never changed in place.
     */
    private List<HistoryRecord> data = new ArrayList<>();
    private OnItemClickListener clickListener;
    private OnItemShareListener shareListener;
    private OnItemDeleteListener deleteListener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a copy, since the gallery refills its own list on a worker thread.
     */
    public void setData(List<HistoryRecord> records) {
        data = new ArrayList<>(records);
        notifyDataSetChanged();
    }

    public HistoryRecord getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemShareListener(OnItemShareListener listener) {
        shareListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the parent's layout params apply, and RecyclerView adds the view
        // itself.
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        HistoryRecord record = data.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, one sixty-fourth of the pixels: a 4000x3000 photo
        // becomes a 500x375 thumbnail.
        options.inSampleSize = 8;
        // getPath turns the stored URI string into the file path decodeFile needs. An unreadable
        // file decodes to null, which clears the recycled row's old thumbnail.
        holder.photo.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(record.getUrl()).getPath(), options));
        holder.type.setText(record.getType());
        holder.value.setText(record.getValue());
        holder.date.setText(record.getDate());
        // New listeners are set on every bind because holders are reused for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the position stays current after an
                // earlier row is removed. It is NO_POSITION, -1, while the row is being removed or
                // awaiting rebind.
                if (clickListener != null) clickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) shareListener.onItemShare(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) deleteListener.onItemDelete(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Finds each child view once per inflated row, so binding does no lookups.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView type;
        final TextView value;
        final TextView date;
        final View share;
        final View delete;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_item_photo);
            type = (TextView) itemView.findViewById(R.id.tv_item_type);
            value = (TextView) itemView.findViewById(R.id.tv_item_value);
            date = (TextView) itemView.findViewById(R.id.tv_item_date);
            share = itemView.findViewById(R.id.btn_item_share);
            delete = itemView.findViewById(R.id.btn_item_delete);
        }
    }
}
