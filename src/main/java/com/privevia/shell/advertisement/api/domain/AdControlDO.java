/*
 * Immutable value holding the ad_open flag from one ad control answer.
 */
package com.privevia.shell.advertisement.api.domain;

/**
 * The ad control's answer: whether ads are open.
 */
public class AdControlDO {

    private final boolean adOpen;

    public AdControlDO(boolean adOpen) {
        this.adOpen = adOpen;
    }

    public boolean isAdOpen() {
        return adOpen;
    }
}
