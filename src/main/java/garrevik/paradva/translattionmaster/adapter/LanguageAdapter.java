/*
 * Feeds the language chooser list, where each Custom row's type doubles as its view type: type 2
 * rows are drawn as bold headers, type 1 rows as tappable languages with a flag icon. Tapping a
 * language ends the hosting activity with RESULT_OK and the row's adapter position in the extra
 * "lang".
 */
package garrevik.paradva.translattionmaster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.model.Custom;

/**
 * Lists the languages under their letter headers. Tapping a language hands its position in the
 * list back to the screen that opened the chooser.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.Holder> {

    private final Context context;
    private final List<Custom> list;

    public LanguageAdapter(Context context, List<Custom> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        // Header styling is fixed when the view is created; RecyclerView reuses holders only
        // within the same view type, so a header never inherits a language row's icon or listener.
        if (viewType == 2) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setBackgroundResource(R.color.header);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Custom custom = list.get(position);
        holder.tvName.setText(custom.getName());
        // Only language rows get the icon and the click; header rows stay inert.
        if (custom.getType() == 1) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(custom.getImageId(), 0, 0, 0);
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor's context must be the chooser Activity itself, or this cast
                    // fails.
                    Activity activity = (Activity) context;
                    // The position is read at tap time and counts header rows too, so it indexes
                    // the list held here, not a list without headers.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("lang", holder.getAdapterPosition()));
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;

        Holder(TextView itemView) {
            super(itemView);
            tvName = itemView;
        }
    }
}
