package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;

import unnamed.wb;
import unnamed.yv;

/**
 * Sets the only injected field of PurchaseFailedDialogFragment, which the fragment injects in its
 * onCreate.
 */
public final class PurchaseFailedDialogFragmentMembersInjector implements wb<AbstractSubscriptionActivity.PurchaseFailedDialogFragment> {
  private final yv<AppPreferences> paymentSettingsProvider;

  public PurchaseFailedDialogFragmentMembersInjector(yv<AppPreferences> paymentSettingsProvider) {  
    // This check runs only when assertions are enabled.
    assert paymentSettingsProvider != null;
    this.paymentSettingsProvider = paymentSettingsProvider;
  }

  public static wb<AbstractSubscriptionActivity.PurchaseFailedDialogFragment> create(yv<AppPreferences> paymentSettingsProvider) {  return new PurchaseFailedDialogFragmentMembersInjector(paymentSettingsProvider);
  }

  @Override
  public void injectMembers(AbstractSubscriptionActivity.PurchaseFailedDialogFragment instance) {
    injectPurchaseFailedDialogFragment(instance);
  }

  /**
   * A null instance throws NullPointerException before the field is assigned.
   */
  public void injectPurchaseFailedDialogFragment(AbstractSubscriptionActivity.PurchaseFailedDialogFragment instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.paymentSettings = paymentSettingsProvider.b();
  }
}
