/*
 * Serializable generic holder whose public data field carries one payload of type T.
 */
package com.zenbevo.serializables;

import java.io.Serializable;

public class AbstractDataResult<T> implements Serializable {
    public T data;

}
