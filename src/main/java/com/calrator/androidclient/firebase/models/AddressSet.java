/*
 * Holds one named group of addresses: a list of API addresses and a map from string keys to lists
 * of VPN addresses. New sets start with an empty name, or take another set's collections and a new
 * name.
 */
package com.calrator.androidclient.firebase.models;

import java.util.List;
import java.util.Map;

public class AddressSet {
    private String name;
    private List<String> api;
    private Map<String, List<String>> vpn;

    /**
     * Leaves every field null.
     */
    private AddressSet() {
    }

    public AddressSet(List<String> api, Map<String, List<String>> vpn) {
        this.api = api;
        this.vpn = vpn;
        this.name = "";
    }

    /**
     * The new instance shares the source's api list and vpn map by reference, so changes to those
     * collections show in both sets.
     */
    public AddressSet(AddressSet addressSet, String name) {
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

    @Override
    public String toString() {
        return "AddressSet{" +
                "name='" + name + '\'' +
                ", api=" + api +
                ", vpn=" + vpn +
                '}';
    }
}
