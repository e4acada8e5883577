/*
 * Hosts a SceneRenderer view and feeds it swing data from app events. The fragment keeps a display
 * mode and a fragment id and passes both to the renderer. While started, it subscribes to events
 * for new swings, mode changes and clearing. A new swing passes through the two getters set from
 * outside, which pick the current and second swing; then the renderer is updated and its trainer
 * restarted. onStart resumes the renderer and onStop pauses it.
 */
package com.nortatra.Fragments.Swings;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Application.Application;
import com.nortatra.Events.ChangeViewModeEvent;
import com.nortatra.Events.ClearSwingDataEvent;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;
import com.nortatra.UI.ConfigUtils;

public class SwingFragment extends BaseFragment {
    public enum SwingFragmentType {
        ONE_SWING(1), TWO_SWINGS1(2), TWO_SWINGS2(3);
        private int type;

        SwingFragmentType(int i) {
            type = i;
        }
    }

    private SwingFragmentType fragmentId;

    /**
     * This can be called before or after the view exists, because onCreateView also pushes the
     * stored id to the renderer.
     */
    public void setFragmentId(SwingFragmentType fragmentId) {
        this.fragmentId = fragmentId;
        if (sceneRenderer != null) {
            sceneRenderer.setFragmentId(fragmentId);
        }
    }

    public SwingFragmentType fragmentId() {
        return fragmentId;
    }

    private ISwingGetterAndSetter currentSwingGetter;
    private ISwingGetterAndSetter secondsSwingGetter;

    public final static String BUNDLE_CURRENT_MODE = "currentMode";
    private SceneRenderer sceneRenderer;

    /**
     * Display mode, 2 by default. onSaveInstanceState keeps it under BUNDLE_CURRENT_MODE and
     * onCreateView restores it.
     */
    private int currentMode = 2;

    /**
     * An incoming SwingCalculatedEvent is skipped when both of its swings equal these; both start
     * as EMPTY_SWING.
     */
    private SingleSwing lastCurrentSwing = SingleSwing.EMPTY_SWING;
    private SingleSwing lastSecondSwing = SingleSwing.EMPTY_SWING;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view;
        view = inflater.inflate(R.layout.swing_fragment_swingview_main, container, false);
        if (savedInstanceState != null) {
            currentMode = savedInstanceState.getInt(BUNDLE_CURRENT_MODE, 2);
        }

        sceneRenderer = (SceneRenderer) view.findViewById(R.id.contentWrapper);
        if (sceneRenderer != null) {
            sceneRenderer.setFragmentId(fragmentId);
        }

        return view;
    }

    public void clear() {
        sceneRenderer.onNewSwingArrived(null, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The renderer is set up only if a current-swing getter was set by now, so
        // setCurrentSwingGetter must be called before this point.
        if (currentSwingGetter != null) {
            sceneRenderer.onCreate(getView(), getActivity(), fragmentId(), currentSwingGetter);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_CURRENT_MODE, currentMode);
    }

    public void displayCurMode(int mode, boolean animation) {
        // Before onCreateView there is no renderer, so the call does nothing and the mode is not
        // stored.
        if (sceneRenderer == null) {
            return;
        }

        sceneRenderer.switchMode(mode, animation);
        // The mode is stored only after the switch, so a saved state holds the mode actually
        // shown.
        currentMode = mode;
    }

    @Override
    public void onStart() {
        super.onStart();

        sceneRenderer.onResume();

        // In debug builds, the user email, the sync service setting and the resource locale are
        // shown in the debug text view.
        if (Application.instance().isDebug() && getView() != null) {
            final TextView debugView = ((TextView) getView().findViewById(R.id.debug_text));
            debugView.setVisibility(View.VISIBLE);

            String locale = ConfigUtils.getResourceConfiguration(Application.instance().getResources()
                    .getConfiguration());

            debugView.setText(Application.instance().UserFactory().getCurrentUser().email() + "\n" +
                    ((Application) (getActivity().getApplication())).getGlobals().getAppData().Config.SyncService + "\n" +
                    locale);
        }

        subscribe(new Subscription<SwingCalculatedEvent>() {
            @Override
            public void onEvent(SwingCalculatedEvent event) {
                // Events that Utils rejects for this getter and activity are ignored.
                if (!Utils.isEventValid(event, currentSwingGetter, getBaseActivity())) {
                    return;
                }

                final boolean isTheSame;
                isTheSame = lastCurrentSwing.equals(event.getCurrentSingleSwing())
                        && lastSecondSwing.equals(event.getSecondSingleSwing());

                if (isTheSame) {
                    return;
                }
                // The stored mode is applied again without animation before the new swing is
                // shown.
                displayCurMode(currentMode, false);
                final Pair<SingleSwing, SingleSwing> singleSwings =
                        Utils.getSingleSwings(event, currentSwingGetter, secondsSwingGetter);
                onNewSwingArrived(singleSwings.first, singleSwings.second);
            }
        }, EventHelper.SUBSCRIPTION_TYPE_ON_START);

        subscribe(new Subscription<ChangeViewModeEvent>() {
            @Override
            public void onEvent(ChangeViewModeEvent event) {
                // An event for the mode already shown is ignored, so the switch is not repeated.
                if (currentMode == event.getDisplayMode()) {
                    return;
                }

                displayCurMode(event.getDisplayMode(), event.isAnimated());
            }
        }, EventHelper.SUBSCRIPTION_TYPE_ON_START);

        subscribe(new Subscription<ClearSwingDataEvent>() {
            @Override
            public void onEvent(ClearSwingDataEvent event) {
                // Clears the scene the same way clear() does.
                sceneRenderer.onNewSwingArrived(null, null);
            }
        }, EventHelper.SUBSCRIPTION_TYPE_ON_START);
    }

    /**
     * Starts the scene's trainer with the current user's rule set: the tips for the shown swing.
     */
    public void initTrainer() {
        // With no application instance, no rule set can be fetched, so the trainer is not started.
        if (Application.instance() == null) {
            return;
        }
        sceneRenderer.startTrainer(Application.instance().RuleFactory().getRuleSet(
                Application.instance().UserFactory().getCurrentUser()));
    }

    @Override
    public void onStop() {
        super.onStop();
        sceneRenderer.onPause();
    }


    public void reset() {
        sceneRenderer.reset();
    }

    public void setOrientation(int orientation) {
        sceneRenderer.setOrientation(orientation);
    }

    public void onProgressChanged(double position) {
        sceneRenderer.onProgressChanged(position);
    }

    public SingleSwing getCurrentSwing() {
        if (sceneRenderer == null) {
            // Returns null until onCreateView has found the renderer.
            return null;
        }
        return sceneRenderer.getCurrentSceneSwing();
    }

    public void onNewSwingArrived(SingleSwing currentSwing, SingleSwing secondSwing) {
        sceneRenderer.onNewSwingArrived(currentSwing, secondSwing);
        // The trainer restarts after every new swing, so it always works on the swing just shown.
        initTrainer();
    }

    public void setCurrentSwingGetter(ISwingGetterAndSetter currentSwingGetter) {
        this.currentSwingGetter = currentSwingGetter;
    }

    public void setSecondSwingGetter(ISwingGetterAndSetter secondsSwingGetter) {
        this.secondsSwingGetter = secondsSwingGetter;
    }
}
