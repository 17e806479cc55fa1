/*
 * Type token for reading a Firebase value as a map from string keys to VpnServer objects.
 */
package com.calrator.androidclient.firebase.models;

import com.google.firebase.database.GenericTypeIndicator;

import java.util.Map;

public class VpnServersSet extends GenericTypeIndicator<Map<String, VpnServer>> {
}
