/*
 * Process-wide holder of the latest IP data response, created lazily through the holder-class
 * idiom on the first getInstance call. Every setIpData, including one with null, removes any
 * sticky IpDataRequestStartedEvent and posts a sticky IpDataUpdatedEvent, so subscribers know to
 * re-read getIpData.
 */
package com.calrator.androidclient.services.ip_data;

import com.calrator.androidclient.net.models.ipdata.IpDataResponse;

import org.greenrobot.eventbus.EventBus;

import unnamed.IpDataRequestStartedEvent;
import unnamed.IpDataUpdatedEvent;

public class IpDataCache {
    private IpDataResponse ipData;
    public static IpDataCache getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final IpDataCache INSTANCE = new IpDataCache();
    }

    public synchronized IpDataResponse getIpData() {
        return ipData;
    }

    public synchronized IpDataCache setIpData(IpDataResponse ipData) {
        this.ipData = ipData;
        postUpdateEvents();
        // Returns this so calls can be chained.
        return this;
    }

    public void postUpdateEvents() {
        EventBus.getDefault().removeStickyEvent(IpDataRequestStartedEvent.class);
        EventBus.getDefault().postSticky(new IpDataUpdatedEvent());
    }
}
