/*
 * Shows each detail-document entry as a row with its description and a thumbnail, loaded with
 * Glide from the path Utils.LocationFilePicture returns or replaced by a fixed logo. The adapter
 * works on its own copy of the list. animateTo brings that copy in line with a new list in three
 * passes, removals then additions then moves, and notifies the RecyclerView at each step so the
 * changes animate. Tapping a thumbnail calls back into the host activity with the row's position.
 * Tapping the row opens DetailDocuments with that entry's id and description.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvotra.treementasi.DetailDocuments;
import com.pelvotra.treementasi.R;

import control.Utils;

import java.util.ArrayList;
import java.util.List;

import models.ColDetailDocument;

public class AdpDetailDocument extends RecyclerView.Adapter<AdpDetailDocument.MyViewHolder> {
    /**
     * One Intent field shared by all rows; each row tap overwrites it before starting the
     * activity.
     */
    private Intent i;
    /**
     * Changed only through removeItem, addItem, moveItem and clear, so every change is matched by
     * a notify call.
     */
    private   List<ColDetailDocument> detailDocuments;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname,tvdate,tvid;
        public ImageView imgproses;
        public LinearLayout lnrlayout;
        public MyViewHolder(View view) {
            super(view);

            tvname = (TextView) view.findViewById(R.id.TvColDtlDoc);

            lnrlayout = (LinearLayout) view.findViewById(R.id.LnrColDtlDoc);
            imgproses = (ImageView) view.findViewById(R.id.ImgColImgDtlDoc);

        }
    }

    public AdpDetailDocument(List<ColDetailDocument> detailDocuments, Context context) {
        // Copying keeps later changes to the caller's list from altering the adapter behind the
        // RecyclerView, and gives animateTo a separate old list to compare against.
        this.detailDocuments = new ArrayList <> (detailDocuments);
        this.context = context;

    }

    @Override
    public AdpDetailDocument.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.col_detaildocument, parent, false);



        return new AdpDetailDocument.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdpDetailDocument.MyViewHolder holder, final int position) {


        // The row click handler below captures this entry, so it opens whatever was bound here,
        // not the current adapter position.
        final ColDetailDocument colDetailDocument = detailDocuments.get(position);
        holder.tvname.setText(colDetailDocument.getDescription());


        String ImgUrlAfter= Utils.LocationFilePicture(colDetailDocument.getPicture());

        // A null or empty path skips Glide and shows the logo directly.
        if(ImgUrlAfter!=null && !ImgUrlAfter.equals("")){
            // The logo shows while the image loads, and the image is scaled to 200x200 before it
            // is cached and displayed.
            Glide.with(holder.imgproses.getContext()).load(ImgUrlAfter).placeholder(R.drawable.logo_dok).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).into(holder.imgproses);
        }else {

            // Set explicitly so a recycled holder does not keep a thumbnail from an earlier row.
            holder.imgproses.setImageResource(R.drawable.logo_dok);
        }
        // Casts the context, so this adapter only works inside a DetailDocuments activity. The
        // position is read at tap time, so a row moved since its bind still edits its own entry.
        holder.imgproses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DetailDocuments)context).TakePicture(holder.getAdapterPosition(),1);
            }
        });
        holder.lnrlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new DetailDocuments instance that receives this entry's id as "Id" and
                // its description as "Document".
                i = new Intent(context, DetailDocuments.class);
                i.putExtra("Id", colDetailDocument.getId());
                i.putExtra("Document", colDetailDocument.getDescription());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detailDocuments.size();
    }

    /**
     * Order matters: removals first, then insertions at target indices, then moves. Example:
     * current [A,B,C] and new [C,A]. Removal drops B, giving [A,C]. There are no additions. The
     * move pass puts A at index 1, giving [C,A].
     */
    public void animateTo(List<ColDetailDocument> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<ColDetailDocument> newModels) {
        // Walks backwards so removing index i does not shift entries still to be checked; contains
        // compares with ColDetailDocument.equals.
        for (int i = detailDocuments.size() - 1; i >= 0; i--) {
            final ColDetailDocument model = detailDocuments.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ColDetailDocument> newModels) {
        // Ascending order keeps add(i) in range, because every model at new positions 0..i-1 is
        // already present.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ColDetailDocument model = newModels.get(i);
            if (!detailDocuments.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ColDetailDocument> newModels) {
        // Places each model at its target index, working from the end of the new list.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ColDetailDocument model = newModels.get(toPosition);
            final int fromPosition =detailDocuments.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private ColDetailDocument removeItem(int position) {
        final ColDetailDocument model =detailDocuments.remove(position);
        notifyItemRemoved(position);

        return model;
    }

    private void addItem(int position, ColDetailDocument model) {
        detailDocuments.add(position, model);
        notifyItemInserted(position);
    }

    private void moveItem(int fromPosition, int toPosition) {
        final ColDetailDocument model = detailDocuments.remove(fromPosition);
        detailDocuments.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void clear() {
        // Size is read before clearing because the notify call needs the number of rows that were
        // removed.
        int size =detailDocuments.size();
        detailDocuments.clear();
        notifyItemRangeRemoved(0, size);
    }
}
