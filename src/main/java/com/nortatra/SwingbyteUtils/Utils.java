package com.nortatra.SwingbyteUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nortatra.Common.Function0;

public class Utils {

    /**
     * Returns fragment if exists with specified id or creates a new one and adds it in fragment manager to specified container.
     * @return existing fragment or new
     */
    public static <T extends Fragment> T getOrCreate(FragmentManager fragmentManager, int containerId, Function0<T> fragmentBuilder) {
        // The fragment is looked up by container id, so any fragment already in that container is
        // returned, cast unchecked to T.
        Fragment fragment = fragmentManager.findFragmentById(containerId);
        if (fragment == null) {
            fragment = fragmentBuilder.apply();
            fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        }

        return (T) fragment;
    }
}
