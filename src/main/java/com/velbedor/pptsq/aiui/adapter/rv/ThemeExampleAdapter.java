/*
 * Shows example entries, each with an image, a title and a body text, and forwards taps on either
 * text to a single ClickListener. Tapping the title sends the item's title string and tapping the
 * body sends its text. The listener receives only that string, never the TextBean itself.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.network.bean.TextBean;

import androidx.annotation.NonNull;

import app.binding.ItemThemeExamplesBinding;

public class ThemeExampleAdapter
        extends BaseQuickAdapter<TextBean, BaseViewHolder> {

  /**
   * Optional; while it is null, taps on either text do nothing.
   */
  private ClickListener listener;

  public ThemeExampleAdapter() {
    super(R.layout.item_theme_examples);
  }

  private void onTitleClick(final TextBean item, final View v) {
    if (listener != null) {
      listener.onClick(item.title);
    }
  }

  private void onTextClick(final TextBean item, final View v) {
    if (listener != null) {
      listener.onClick(item.text);
    }
  }

  public void setClickListener(final ClickListener listener) {
    this.listener = listener;
  }

  @Override
  protected void convert(@NonNull final BaseViewHolder holder, final TextBean item) {
    // The view binding is re-bound to the recycled item view on each call instead of being cached
    // in the holder.
    ItemThemeExamplesBinding binding = ItemThemeExamplesBinding.bind(holder.itemView);
    ImageView imageView = binding.image;
    TextView titleView = binding.textFirst;
    TextView textView = binding.textSecond;

    imageView.setImageResource(item.imgId);
    titleView.setText(item.title);
    textView.setText(item.text);

    // Click handlers are reattached on every bind so a recycled row reports the item it currently
    // shows, not the one it was first bound to.
    titleView.setOnClickListener(v -> onTitleClick(item, v));
    textView.setOnClickListener(v -> onTextClick(item, v));
  }

  public interface ClickListener {

    void onClick(String text);
  }
}
