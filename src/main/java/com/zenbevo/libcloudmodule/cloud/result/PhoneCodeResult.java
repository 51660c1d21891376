/*
 * Phone code list response; data holds one PhoneCodeData per entry.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import java.util.List;

public class PhoneCodeResult extends AbstractDataResult<List<PhoneCodeData>> {
}
