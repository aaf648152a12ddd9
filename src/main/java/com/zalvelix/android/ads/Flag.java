/*
 * Holds one mutable boolean that starts out false.
 */
package com.zalvelix.android.ads;

final class Flag
{
    boolean enabled = false;
}
