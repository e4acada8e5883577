/*
 * Activity that shows StatusCenterFragment full screen inside its status_list container, with two
 * close views that both finish it. While resumed it subscribes to ShowDialogEvent and passes each
 * non-null event to revokeEvent; on pause it drops its on-resume subscriptions, so the handler is
 * active only between onResume and onPause.
 */
package com.nortatra.Fragments;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Events.ShowDialogEvent;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StatusCenterDialog extends AppCompatActivity {

    @NotNull
    IEventHelper eventHelper  = new EventHelper();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // set content view
        setContentView(R.layout.fragment_status_center);

        // replace swaps out whatever sits in status_list, including a fragment restored after
        // recreation, for a fresh instance.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.status_list, new StatusCenterFragment());
        transaction.commit();

        findViewById(R.id.button_close_status_center).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });

        findViewById(R.id.title_close_status_center).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
    @Override
    protected void onResume(){
        super.onResume();

        // Added on each resume and removed again in onPause, so repeated resume and pause cycles
        // do not stack up handlers.
        eventHelper.subscribe(new Subscription<ShowDialogEvent>() {
          @Override
            public void onEvent(@Nullable ShowDialogEvent event) {
                if(event != null){
                    eventHelper.revokeEvent(event);
                }
            }
        });
    }
    @Override
    public void onPause(){
        super.onPause();
            eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_RESUME);

    }
}
