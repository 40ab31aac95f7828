/*
 * Mutable state for one HUD element: an on/off flag, an x and y position, and a scale starting at
 * 1.0.
 */
package com.selenium.config;

public final class FeatureState {
    public boolean enabled;
    public int x;
    public int y;
    public float scale = 1.0f;

    public FeatureState() {
    }

    public FeatureState(boolean enabled, int x, int y) {
        this.enabled = enabled;
        this.x = x;
        this.y = y;
        this.scale = 1.0f;
    }
}
