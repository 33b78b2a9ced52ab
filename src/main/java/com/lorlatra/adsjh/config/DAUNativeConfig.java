/*
 * Native slot config; it adds nothing to the base fields.
 */
package com.lorlatra.adsjh.config;

public class DAUNativeConfig extends DAUAdzBaseConfig {
}
