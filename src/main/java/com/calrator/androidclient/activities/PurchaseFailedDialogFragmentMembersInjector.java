/*
 * MembersInjector for PurchaseFailedDialogFragment. It stores one AppPreferences provider and, on
 * injection, sets the fragment's package-private paymentSettings field from it. A null fragment is
 * rejected with NullPointerException.
 */
package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PurchaseFailedDialogFragmentMembersInjector implements MembersInjector<AbstractSubscriptionActivity.PurchaseFailedDialogFragment> {
  private final Provider<AppPreferences> paymentSettingsProvider;

  public PurchaseFailedDialogFragmentMembersInjector(Provider<AppPreferences> paymentSettingsProvider) {  
    assert paymentSettingsProvider != null;
    this.paymentSettingsProvider = paymentSettingsProvider;
  }

  public static MembersInjector<AbstractSubscriptionActivity.PurchaseFailedDialogFragment> create(Provider<AppPreferences> paymentSettingsProvider) {  return new PurchaseFailedDialogFragmentMembersInjector(paymentSettingsProvider);
  }

  @Override
  public void injectMembers(AbstractSubscriptionActivity.PurchaseFailedDialogFragment instance) {
    injectPurchaseFailedDialogFragment(instance);
  }

  public void injectPurchaseFailedDialogFragment(AbstractSubscriptionActivity.PurchaseFailedDialogFragment instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so each dialog receives whatever the provider returns at
    // that time.
    instance.paymentSettings = paymentSettingsProvider.get();
  }
}
