/*
 * GenericTypeIndicator subclass that keeps the Map<String, VpnServer> type available at runtime
 * for Firebase reads.
 */
package com.core.androidclient.firebase.models;

import com.google.firebase.database.GenericTypeIndicator;

import java.util.Map;

public class VpnServersSet extends GenericTypeIndicator<Map<String, VpnServer>> {
}
