// Stand-in for BRVAH's item-click listener under the scrambled name its callers use (HomeSetUpDialog).
package u6482u6754u9171u5af0u8603u92cbu6041u90c4u5c20u5732u915e;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface u68fau5bebu5ac8u94b9u931bu8f6cu8428u96fdu5285u8d41u6258_2 {
    void 鼾觛项塘灅荩钭蘸烞愯堣(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
