/*
 * Stand-in for a type of the maker's ad SDK (com.my.target): an app-wall banner. Only the type is
 * used here; the stand-in showcase loads no banners.
 */
package com.my.target.nativeads.banners;

public class NativeAppwallBanner {
}
