/*
 * Type of AppConfig's sdkConfig setting, which AppConfig only stores and hands back; nothing reads
 * a member of it.
 */
package com.zenbevo.types;

public class ScrollDirection {
}
