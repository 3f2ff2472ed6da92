/*
 * Reuses the customer-service form for reports. The initializer runs after the parent's field
 * values are set and before onCreate, so these values replace them.
 */
package com.velbedor.pptsq.aiui.activity.mine;

import com.velbedor.pptsq.R;

/** A report on content or behaviour: the customer-service form on its own layout, sent to the server (1006). */
public class ReportActivity extends ContactCustomerServiceActivity {
    {
        layout = R.layout.activity_report;
        submitId = R.id.m_commit_tv;
        contentId = R.id.m_reporter_et;
        cmd = "1006";
    }
}
