/*
 * One platform entry: a display name, the numeric code used for lookups, and an icon string.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import java.io.Serializable;

public class PlatForm implements Serializable {
    public String name = "";
    public int number;
    public String icon = "";
}
