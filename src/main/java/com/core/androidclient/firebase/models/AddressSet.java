/*
 * Holds a named group of addresses: a list of api addresses and a map of vpn address lists keyed
 * by string. The copy constructor reuses the source's list and map objects and replaces only the
 * name.
 */
package com.core.androidclient.firebase.models;

import java.util.List;
import java.util.Map;

public class AddressSet {

    private String name;
    private List<String> api;

    private Map<String, List<String>> vpn;

    /**
     * Private no-argument constructor, reachable only via reflection, that leaves all three fields
     * null.
     */
    private AddressSet() {
    }

    public AddressSet(List<String> api, Map<String, List<String>> vpn) {
        this.api = api;
        this.vpn = vpn;
        // The name stays blank until the copy constructor assigns one.
        this.name = "";
    }

    public AddressSet(AddressSet addressSet, String name) {
        // Assigns the same list and map references, so changes through either object are visible
        // in both.
        this.api = addressSet.api;
        this.vpn = addressSet.vpn;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getApi() {
        return api;
    }

    public Map<String, List<String>> getVpn() {
        return vpn;
    }

    @Override public String toString() {
        return "AddressSet{" +
                "name='" + name + '\'' +
                ", api=" + api +
                ", vpn=" + vpn +
                '}';
    }
}
