/*
 * Carries a favorite-state notification: a flag that says whether the state changed and the
 * FavoriteType it applies to, both set by the constructor and changeable afterward through the
 * setters.
 */
package com.vellarex.framework.event;

public class FavoriteStateEvent {

    private boolean stateChange;
    private FavoriteType type;
    public FavoriteStateEvent(boolean stateChange, FavoriteType type){
        this.stateChange = stateChange;
        this.type = type;
    }

    public boolean isStateChange() {
        return stateChange;
    }

    public void setStateChange(boolean stateChange) {
        this.stateChange = stateChange;
    }

    public FavoriteType getType() {
        return type;
    }

    public void setType(FavoriteType type) {
        this.type = type;
    }
}
