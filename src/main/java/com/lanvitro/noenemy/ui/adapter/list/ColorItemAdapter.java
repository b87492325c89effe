/*
 * Shows background colour swatches, each ThemeInfo's drawable with a selection mark driven by its
 * hasBackground flag. A tap first makes the tapped item the only one with hasBackground set and
 * redraws. It then casts the listener to BackgroundDialog, stores the theme index in the dialog's
 * settings and forwards the position and theme to the dialog's own listener. Because
 * ColorSelectListener declares no methods, the object passed in must be a BackgroundDialog or the
 * tap throws ClassCastException.
 */
package com.lanvitro.noenemy.ui.adapter.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reader.theme.ThemeInfo;
import app.ui.dialog.BackgroundDialog;

import com.lanvitro.noenemy.ui.adapter.holder.ColorItemHolder;
import com.wudixs.godrdsuinvin.R;

import java.util.List;

public class ColorItemAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the hasBackground flags change on the caller's ThemeInfo objects.
     */
    public List<ThemeInfo> colors;
    public ColorSelectListener listener;

    public ColorItemAdapter(ColorSelectListener listener) {
        this.listener = listener;

    }

    public void setColors(List<ThemeInfo> colors) {
        this.colors = colors;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ColorItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @NonNull
    public ColorItemHolder createHolder(@NonNull ViewGroup parent) {
        return new ColorItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, null, false));
    }

    public void onBindViewHolder(@NonNull final ColorItemHolder holder, int position) {
        final ThemeInfo themeInfo = this.colors.get(position);
        if (themeInfo == null) {
            return;
        }
        holder.selectView.setSelected(themeInfo.hasBackground);//保证每次都只有一个的值是true
        holder.colorImage.setImageResource(themeInfo.drawableId);
        holder.itemLayout.setOnClickListener(view -> {
            if (listener != null) {
                // Updates the marks before the dialog callback, so they are already current when
                // onColorSelected runs.
                selectColor(position);
                // 监听者即背景对话框
                BackgroundDialog dialog = (BackgroundDialog) listener;
                if (dialog.listener != null) {
                    // Stores themeInfo.index, not the list position; the two can differ.
                    dialog.settings.setCurrentIndex(themeInfo.index);
                    dialog.listener.onColorSelected(position, themeInfo);
                }
            }
        });
    }

    public void selectColor(int position) {
        // Example: with 4 swatches and position 2, entries 0, 1 and 3 become false and 2 becomes
        // true. A position outside the list clears every flag.
        for (int i = 0; i < colors.size(); i++) {
            ThemeInfo info = this.colors.get(i);
            info.hasBackground = i == position;
        }
        this.notifyDataSetChanged();
    }

    public interface ColorSelectListener {
    }
}
