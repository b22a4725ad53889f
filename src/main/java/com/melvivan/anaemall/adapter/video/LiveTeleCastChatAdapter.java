/*
 * Shows live chat lines in a RecyclerView. Each entry is a plain String or a SpannableString and
 * is rendered through EmojiTextHelper into a GifSpanTextView. addMessage and removeMessage change
 * the caller's list without notifying the RecyclerView, so the caller must issue the matching
 * notify call after each change.
 */
package com.melvivan.anaemall.adapter.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.utils.EmojiTextHelper;

import java.util.List;

import pl.droidsonroids.gif.GifSpanTextView;

public class LiveTeleCastChatAdapter extends RecyclerView.Adapter
{
    /**
     * Holds String or SpannableString entries. For an entry of any other type, the bound text view
     * keeps whatever it showed before.
     */
    private List<Object> messages;
    private Context context;
    private EmojiTextHelper gifHelper;

    public LiveTeleCastChatAdapter(Context context, List<Object> messages)
    {
        this.context = context;
        this.messages = messages;
        gifHelper = new EmojiTextHelper(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // Inflated with a null parent.
        View view = LayoutInflater.from(context).inflate(R.layout.live_tele_cast_chat_item, null);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i)
    {
        ChatViewHolder holder = (ChatViewHolder) viewHolder;
        // The text size is set on every bind, in raw pixels taken from the font_14sp dimension.
        holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_14sp));
        if (messages.get(i) instanceof String)
        {
            gifHelper.showEmojiText((String) messages.get(i), holder.messageView);
        }
        else if (messages.get(i) instanceof SpannableString)
        {
            gifHelper.showEmojiText((SpannableString) messages.get(i), holder.messageView);
        }
    }

    @Override
    public int getItemCount()
    {
        return messages.size();
    }

    /**
     * Appends to the list without calling any notify method.
     */
    public void addMessage(Object object)
    {
        messages.add(object);
    }

    /**
     * Removes by index without notifying. An index outside the list throws.
     */
    public void removeMessage(int position)
    {
        messages.remove(position);
    }

    private class ChatViewHolder extends RecyclerView.ViewHolder
    {
        GifSpanTextView messageView;

        private ChatViewHolder(@NonNull View itemView)
        {
            super(itemView);
            messageView = (GifSpanTextView) itemView.findViewById(R.id.text);
        }
    }
}
