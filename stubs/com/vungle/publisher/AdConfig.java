package com.vungle.publisher;

/**
 * Stand-in for the Vungle SDK (an ad service): the options of one play.
 */
public class AdConfig {
    boolean soundEnabled, backButtonImmediatelyEnabled, incentivized;
    String incentivizedUserId, placement;

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setBackButtonImmediatelyEnabled(boolean backButtonImmediatelyEnabled) {
        this.backButtonImmediatelyEnabled = backButtonImmediatelyEnabled;
    }

    public void setIncentivized(boolean incentivized) {
        this.incentivized = incentivized;
    }

    public void setIncentivizedUserId(String incentivizedUserId) {
        this.incentivizedUserId = incentivizedUserId;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    @Override
    public String toString() {
        return "placement=" + placement + " sound=" + soundEnabled + " backbutton=" + backButtonImmediatelyEnabled
                + " incentivized=" + incentivized + " user=" + incentivizedUserId;
    }
}
