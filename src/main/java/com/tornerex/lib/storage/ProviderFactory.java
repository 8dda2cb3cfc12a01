package com.tornerex.lib.storage;

import com.tornerex.lib.storage.pref.PreferenceProvider;
import com.tornerex.lib.util.ApplicationUtil;

/**
 * Hands out storage providers over the application context.
 */
public class ProviderFactory
{
    private static final ProviderFactory INSTANCE = new ProviderFactory();

    private ProviderFactory()
    {
    }

    public static ProviderFactory getInstance()
    {
        return INSTANCE;
    }

    /**
     * name and mode are those of Context.getSharedPreferences.
     */
    public PreferenceProvider getPreferenceProvider(String name, int mode)
    {
        // Makes a new provider on each call. ApplicationUtil.init must run first, or getContext is
        // null and this throws.
        return new PreferenceProvider(ApplicationUtil.getContext().getSharedPreferences(name, mode));
    }
}
