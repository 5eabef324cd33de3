/*
 * Shows every saved translation as its language pair joined by an arrow, its source text and its
 * translated text. The rows are queried once in the constructor and kept, so translations saved
 * afterwards only appear in a newly created adapter.
 */
package garrevik.paradva.translattionmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.model.Histroy;

/**
 * Lists the saved translations, read once when the adapter is made.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    private final Context context;
    private final List<Histroy> list;

    public HistoryAdapter(Context context) {
        this.context = context;
        // The query runs on the calling thread and gives no ordering, so rows appear in whatever
        // order the query returns them.
        list = SQLite.select().from(Histroy.class).queryList();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Histroy histroy = list.get(position);
        holder.tvLang.setText(histroy.getSrcLan() + " → " + histroy.getDesLan());
        holder.tvSrc.setText(histroy.getSrcText());
        holder.tvDes.setText(histroy.getDesText());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row, so each bind only sets their text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView tvLang, tvSrc, tvDes;

        Holder(View itemView) {
            super(itemView);
            tvLang = itemView.findViewById(R.id.tv_lang);
            tvSrc = itemView.findViewById(R.id.tv_src);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}
