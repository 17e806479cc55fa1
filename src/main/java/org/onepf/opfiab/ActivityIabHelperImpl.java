/*
 * Routes billing calls through an activity and follows its lifecycle. The constructor passes the
 * superclass a support fragment manager, a platform fragment manager, or both, depending on which
 * activity is given. handleState registers on attach, start and resume, and unregisters on pause,
 * stop and detach. It also removes itself from OPFIab when the activity is finishing or on detach.
 * The public billing methods forward to the overloads that take an activity.
 */
package org.onepf.opfiab;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.Set;

import org.onepf.opfiab.api.ActivityIabHelper;
import org.onepf.opfiab.model.ComponentState;
import org.onepf.opfiab.model.billing.Purchase;

/**
 * ActivityIabHelper that registers and unregisters itself
 * following the lifecycle of its activity.
 */
class ActivityIabHelperImpl extends ComponentIabHelper
        implements ActivityIabHelper {

    /**
     * Plain android.app.Activity, used when no FragmentActivity is given.
     */
    private final Activity activity;

    /** Reference to the activity that holds this helper. */
    private final FragmentActivity fragmentActivity;

    ActivityIabHelperImpl(final FragmentActivity fragmentActivity, final Activity activity) {
        // A null argument becomes a null manager instead of a NullPointerException.
        super(fragmentActivity == null ? null : fragmentActivity.getSupportFragmentManager(),
                activity == null ? null : activity.getFragmentManager());
        this.activity = activity;
        this.fragmentActivity = fragmentActivity;
    }

    /** {@inheritDoc} */
    @Override
    protected Activity getActivity() {
        // When both activities are given, the FragmentActivity wins.
        if (fragmentActivity != null) {
            return fragmentActivity;
        } else if (activity != null) {
            return activity;
        } else {
            // Reached only when both constructor arguments were null.
            throw new IllegalStateException();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void handleState(final ComponentState state) {
        if (state == null) {
            return;
        }
        switch (state) {
            case PAUSE:
            case STOP:
                unregister();
                // Pausing an activity that is not finishing keeps it known to OPFIab, so a later
                // RESUME can register it again.
                if (getActivity().isFinishing()) {
                    OPFIab.unregister(this);
                }
                break;

            case ATTACH:
            case START:
            case RESUME:
                register();
                break;

            case DETACH:
                unregister();
                // Detach removes the helper from OPFIab whether or not the activity is finishing.
                OPFIab.unregister(this);
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void purchase(final String sku) {
        // This and the next three methods call getActivity, so they throw IllegalStateException
        // when no activity was given.
        purchase(getActivity(), sku);
    }

    /** {@inheritDoc} */
    @Override
    public void consume(final Purchase purchase){
        consume(getActivity(), purchase);
    }

    /** {@inheritDoc} */
    @Override
    public void inventory(final boolean isFresh){
        inventory(getActivity(), isFresh);
    }

    /** {@inheritDoc} */
    @Override
    public void skuDetails(final Set<String> skuSet){
        skuDetails(getActivity(), skuSet);
    }
}
