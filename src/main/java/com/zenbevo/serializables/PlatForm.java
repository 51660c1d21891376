/*
 * Serializable platform entry with a name, an icon string and the number that PlatformResult
 * searches by.
 */
package com.zenbevo.serializables;

import java.io.Serializable;

public class PlatForm implements Serializable {
    public String name = "";
    public int number;
    public String icon = "";
}
