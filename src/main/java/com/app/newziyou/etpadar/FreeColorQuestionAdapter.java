/*
 * Shows a list of keypad keys, each as a text label over a clickable background, and reports the
 * text of the key that was tapped. The adapter holds the key list and one QuestionClickListener.
 * onCreateViewHolder inflates each cell, and onBindViewHolder passes through bindItem to
 * ItemViewHolder.bind, which stores the key's name as the background's tag and reads it back on
 * click. Call setListener before cells are bound, because bind hands the current listener to the
 * click handler and already-bound cells keep the one they received.
 */
package com.app.newziyou.etpadar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickThrottle;
import app.util.UiHelper;

import com.app.newziyou.R;
import com.app.newziyou.databinding.Zx1197217174Binding;
import com.model.base.BaseApp;

import java.util.ArrayList;

import data.KeypadKey;

public class FreeColorQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ArrayList<KeypadKey> items;

    public QuestionClickListener listener;

    public FreeColorQuestionAdapter(ArrayList<KeypadKey> items) {
        this.items = items;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View background;
        public final TextView textView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.question_item_tv);
            background = itemView.findViewById(R.id.question_item_bg);
        }

        public void bind(KeypadKey item, QuestionClickListener listener) {
            // The name is kept as the view's tag so the click handler reads the text from the
            // clicked view itself, not from a captured item.
            background.setTag(item.name);
            if (TextUtils.isEmpty(item.name)) {
                // INVISIBLE rather than GONE keeps the empty key's slot in the layout, so the
                // other keys stay in their places.
                background.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            } else {
                background.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(item.name);
            }

            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are dropped before the listener or the click sound runs.
                    if (ClickThrottle.isRapidClick()) {
                        return;
                    }

                    listener.onQuestionClick((String) v.getTag());
                    UiHelper.playClickSound();
                }
            });
        }
    }

    public final void bindItem(ItemViewHolder holder, int position) {
        KeypadKey item = items.get(position);
        holder.bind(item, listener);
    }

    public void setListener(QuestionClickListener listener) {
        this.listener = listener;
    }

    public interface QuestionClickListener {
        void onQuestionClick(String tag);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the current activity with attachToRoot false, because the RecyclerView
        // attaches the returned view itself.
        Zx1197217174Binding binding = Zx1197217174Binding.inflate(LayoutInflater.from(BaseApp.getActivity()), parent, false);
        return new ItemViewHolder(binding.getRoot());
    }
}
