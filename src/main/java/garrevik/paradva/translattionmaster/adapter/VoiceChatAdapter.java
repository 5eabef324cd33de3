/*
 * Binds the voice conversation: each VoiceModel row shows its spoken text and its translation, and
 * its type decides which side the row sits on. The list is the caller's own, so the caller must
 * notify the adapter after changing it.
 */
package garrevik.paradva.translattionmaster.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import garrevik.paradva.translattionmaster.R;
import garrevik.paradva.translattionmaster.model.VoiceModel;

/**
 * The voice chat: what the first language's speaker said sits on the left, the second's on the
 * right.
 */
public class VoiceChatAdapter extends RecyclerView.Adapter<VoiceChatAdapter.Holder> {

    private final Context context;
    private final List<VoiceModel> list;

    public VoiceChatAdapter(Context context, List<VoiceModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VoiceModel model = list.get(position);
        ((LinearLayout) holder.itemView).setGravity(model.getType() == 1 ? Gravity.START : Gravity.END);
        holder.tvSrc.setText(model.getSrsText());
        holder.tvDes.setText(model.getDesText());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvSrc, tvDes;

        Holder(View itemView) {
            super(itemView);
            tvSrc = itemView.findViewById(R.id.tv_src);
            tvDes = itemView.findViewById(R.id.tv_des);
        }
    }
}
