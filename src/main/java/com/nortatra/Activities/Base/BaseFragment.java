/*
 * Counts the live instances of each concrete fragment class in one static table shared by every
 * subclass. The constructor raises the count and finalize lowers it, and each change logs the
 * whole table. The class also notifies one optional listener after every onResume, and casts the
 * host activity to the app's activity types.
 */
package com.nortatra.Activities.Base;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Activities.IBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends EventFragment
{
    /**
     * Keyed by getClass(), so a subclass instance is counted under the subclass's name, not under
     * BaseFragment.
     */
    private static Map<String, Integer> classes = new HashMap<String, Integer>();
    private FragmentReadyListener       fragmentIfReadyListener;

    public BaseFragment()
    {
        Integer count = classes.get(getClass().getCanonicalName());
        // The first instance of a class stores 1, and later ones add to the stored value: a third
        // instance turns 2 into 3.
        if (count == null)
            classes.put(getClass().getCanonicalName(), 1);
        else
            classes.put(getClass().getCanonicalName(), count + 1);
        printFragments("ctor");
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        Integer count = classes.get(getClass().getCanonicalName());
        // The constructor has already written this key, so count is non-null here; a class whose
        // instances have all been collected stays in the table at 0.
        classes.put(getClass().getCanonicalName(), count - 1);
        printFragments("finalize");
    }

    private static void printFragments(String msg)
    {
        StringBuilder stringBuilder = new StringBuilder(msg + " fragments in memory:\n \n \n");
        for (String name : classes.keySet())
        {
            stringBuilder.append(name + " = " + classes.get(name) + "\n");
        }
        Logger.info(BaseFragment.class, stringBuilder);

    }

    public interface FragmentReadyListener
    {
        void onResumed();
    }

    public void setFragmentReadyListener( FragmentReadyListener listener )
    {
        fragmentIfReadyListener = listener;
    }

    public IBaseActivity getBaseActivity()
    {
        // Returns null when the fragment is not attached, and throws ClassCastException if the
        // host does not implement IBaseActivity.
        return (IBaseActivity) getActivity();
    }

    public AppCompatActivity getFragmentActivity()
    {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after super.onResume, so the listener sees a resumed fragment; only the most
        // recently set listener is notified.
        if (fragmentIfReadyListener != null)
            fragmentIfReadyListener.onResumed();
    }

}
