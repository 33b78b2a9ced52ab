/*
 * Interstitial slot config; it adds nothing to the base fields.
 */
package com.lorlatra.adsjh.config;

public class DAUInterstitialConfig extends DAUAdzBaseConfig {
}
