package com.zenbevo.sdk.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources resolve in the given locale.
 */
public final class LocaleContextWrapper
{
    public static Context wrap(Context context, Locale locale)
    {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
