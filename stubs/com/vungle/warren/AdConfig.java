package com.vungle.warren;

/**
 * Stand-in for the Vungle SDK's play settings; the stand-in plays with defaults.
 */
public final class AdConfig {
}
