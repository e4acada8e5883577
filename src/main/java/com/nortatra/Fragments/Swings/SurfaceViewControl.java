package com.nortatra.Fragments.Swings;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nortatra.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for controls hosted by a SwingFragment. The fragment is held only weakly, so the control
 * never keeps a discarded fragment alive.
 */
public abstract class SurfaceViewControl extends RelativeLayout {
    private WeakReference<SwingFragment> fragmentWeakReference;

    public SurfaceViewControl(@NotNull Context context) {
        super(context);
    }

    public SurfaceViewControl(@NotNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceViewControl(@NotNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the fragment's view to exist already, since the new view is added to its
     * NewSwingDrawerFrame.
     */
    public void onCreate(@NotNull SwingFragment fragment, Bundle savedInstanceState) {
        // Set before the subclass hook runs, so that onCreate(Bundle) and onCreateView can already
        // reach the fragment.
        fragmentWeakReference = new WeakReference<SwingFragment>(fragment);
        onCreate(savedInstanceState);
        ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.NewSwingDrawerFrame);
        container.addView(onCreateView(fragment.getActivity().getLayoutInflater(), container, savedInstanceState));
    }

    /**
     * Call only after onCreate(SwingFragment, Bundle). Returns null once the fragment has been
     * collected.
     */
    @Nullable
    public SwingFragment getSwingFragment() {
        return fragmentWeakReference.get();
    }

    /** Will be called when the fragment is created */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Will be called when the display mode (a swing is displayed or not) changes*/
    public void onChangeParametersDisplayMode(int mode) {
    }

    /**
     * If the SwingFragment has been saved and then restored (for instance the application is paused by the OS), this method could
     * be called to resume the view previously saved
     */
    public void onResume() {
    }

    /**
     * If the SwingFragment is about to be saved and then restored (for instance the application is paused by the OS), this method could
     * be called to pause the view previously saved
     */
    public void onPause() {
    }

    @Nullable
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
