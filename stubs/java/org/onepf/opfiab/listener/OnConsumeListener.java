// Stand-in for OPFIab billing: receives consume answers.
package org.onepf.opfiab.listener;

import org.onepf.opfiab.model.event.billing.ConsumeResponse;

public interface OnConsumeListener {
    void onConsume(ConsumeResponse response);
}
