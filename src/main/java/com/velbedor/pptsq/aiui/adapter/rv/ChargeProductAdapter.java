/*
 * Binds a list of ChargeInfo products to VIP cards in a RecyclerView. Each holder reads the shared
 * data list and selectedPosition when bound. It shows the name, the promotion price and the list
 * price, and gives the selected card a different background.
 */
package com.velbedor.pptsq.aiui.adapter.rv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.binding.ItemVipDefaultBinding;

import com.velbedor.pptsq.R;
import com.velbedor.pptsq.manager.bean.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

/** The VIP product cards (item_vip_default); one of them is the selected one. */
public class ChargeProductAdapter extends BaseRecyclerAdapter<ChargeProductAdapter.ProductHolder> {
    private List<ChargeInfo> data = new ArrayList<>();
    /**
     * Defaults to the first product.
     */
    private int selectedPosition = 0;

    public ChargeProductAdapter(Context context) {
        super(context);
    }

    public void setData(List<ChargeInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<ChargeInfo> getData() {
        return data;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; the cards change background after the caller notifies the adapter and
     * they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(ItemVipDefaultBinding.inflate(LayoutInflater.from(getContext()), parent, false));
    }

    public final class ProductHolder extends BaseRecyclerAdapter<ProductHolder>.ItemViewHolder {
        private final ItemVipDefaultBinding binding;

        ProductHolder(ItemVipDefaultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void onBindView(int position) {
            ChargeInfo info = data.get(position);
            binding.mTimeTv.setText(info.getName());
            binding.mPriceTv.setText(info.getPromotionPrice());
            // The list price is shown with a prefix, so a price of "30" reads "原价￥30".
            binding.mTipTv.setText("原价￥" + info.getPrice());
            // The recommend badge is tied to the first card, whichever product sits there.
            binding.recommendIv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // Rebinding a card always sets one of the two backgrounds, so a recycled card never
            // keeps an old selection.
            binding.mVipFl.setBackgroundResource(position == selectedPosition ? R.drawable.rect_vip_r10 : R.drawable.rect_unvip_r10);
        }
    }
}
