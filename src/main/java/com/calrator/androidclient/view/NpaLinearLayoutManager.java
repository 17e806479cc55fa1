/*
 * Returning false from supportsPredictiveItemAnimations tells RecyclerView to skip predictive
 * animations. The one constructor keeps LinearLayoutManager's default vertical orientation.
 */
package com.calrator.androidclient.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager without predictive item animations.
 */
public class NpaLinearLayoutManager extends LinearLayoutManager {

    public NpaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
