/*
 * Generic serializable response wrapper whose only content is the public data payload.
 */
package com.zenbevo.libcloudmodule.cloud.result;

import java.io.Serializable;

public class AbstractDataResult<T> implements Serializable {

    public T data;

}
