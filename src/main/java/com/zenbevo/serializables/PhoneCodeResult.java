/*
 * Gson-mapped list of PhoneCodeData entries, held in the inherited data field.
 */
package com.zenbevo.serializables;

import java.util.List;

public class PhoneCodeResult extends AbstractDataResult<List<PhoneCodeData>> {

}
