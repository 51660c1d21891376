package com.zenbevo.login.avatar;

import com.zenbevo.serializables.AccountData;

/**
 * To provide account picture
 */

public interface PictureProvider {
    /**
     * Implementations report the url through a PictureUrlListener, not a return value.
     */
    void loadPictureUrl(AccountData accountData);
}
