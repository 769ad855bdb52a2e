/*
 * UToken declares no fields, constructors or methods, so its instances carry no data.
 */
package com.u8.sdk.verify;

public class UToken {
}
