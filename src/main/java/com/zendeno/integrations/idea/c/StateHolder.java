/*
 * A single static int field that this package can read and write, starting at zero.
 */
package com.zendeno.integrations.idea.c;

class StateHolder {
    static int flag;
}
