/*
 * Shows help pages in a swipeable pager built from a ShowHelpEvent. onResume subscribes to the
 * event. When it arrives, each key of the event's adapter becomes one page whose views are moved
 * into an inflated help layout, the shared pages list grows, and the pager adapter is notified. A
 * progress strip, when the layout has one, gets indicators that follow page selection. Tapping a
 * page or leaving the activity finishes it, and a layout listener keeps the pager shifted up by
 * the screen space outside the help container.
 */
package com.nortatra.Fragments.Tutorial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.nortatra.Activities.EventActivity;
import com.nortatra.Application.Application;
import com.nortatra.Events.ShowHelpEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends EventActivity
{
    /**
     * Backs the PagerAdapter and is filled only by the ShowHelpEvent handler, one page per adapter
     * key in key order.
     */
    private List<View> pages = new ArrayList<>();
    private ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestFeature must run before any content is set, so it comes ahead of super.onCreate
        // and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        Application.instance().isPhone();
        setContentView(R.layout.help_activity);

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter());

        viewPager.setCurrentItem(1);

        // The FAQ link exists only in some layouts, hence the null check; tapping it opens the
        // tutorial and closes help.
        View faq = findViewById(R.id.help_go_to_faq);

        if(faq != null)
        {
            faq.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(HelpActivity.this, TutorialActivity.class);
                    HelpActivity.this.startActivity(intent);

                    HelpActivity.this.finish();
                }
            });
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Finishing here means help is dismissed whenever the activity leaves the foreground.
        finish();
    }

    /**
     * Attached to every page, so a tap anywhere on a page closes help.
     */
    View.OnClickListener onClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            finish();
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();

        // Null on layouts without a progress strip; every use below checks for that.
        final ViewGroup viewPagerProgress = (ViewGroup)findViewById(R.id.help_progress_container);

        subscribe(new Subscription<ShowHelpEvent>()
        {
            @Override
            public void onEvent(final ShowHelpEvent event)
            {
                for(Integer i : event.getAdapter().keys())
                {
                    View v = LayoutInflater.from(HelpActivity.this).inflate(R.layout.help, null);
                    ViewGroup help = (ViewGroup)v.findViewById(R.id.help);

                    for(View view : event.getAdapter().getViews(i))
                    {
                        // A View can have only one parent, and addView throws if it already has
                        // one, so each view is first detached from wherever the event's adapter
                        // placed it.
                        if(view.getParent() != null )
                            ((ViewGroup)view.getParent()).removeView(view);

                        help.addView(view);
                    }

                    if(viewPagerProgress != null)
                    {
                        // One indicator is inflated per page, but only when the adapter reports
                        // more than one screen; with a single screen the strip stays empty.
                        if(event.getAdapter().getCountScreen() > 1)
                        {
                            View.inflate(HelpActivity.this, R.layout.view_pager_progress, viewPagerProgress);
                        }

                    }

                    pages.add(v);

                    v.setOnClickListener(onClickListener);

                    // Tells the pager that the pages list grew, so it creates the new page.
                    viewPager.getAdapter().notifyDataSetChanged();
                }

                final List<ViewPager.OnPageChangeListener> onPageChangeListeners = event.getAdapter().getOnPageChangeListeners();

                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                {
                    @Override
                    public void onPageScrolled(int i, float v, int i2)
                    {

                    }

                    @Override
                    public void onPageSelected(int i)
                    {
                        // Forwards the selection to the event's own listeners before updating the
                        // indicators.
                        for(ViewPager.OnPageChangeListener list : onPageChangeListeners)
                        {
                           list.onPageSelected(i);
                        }

                        if(viewPagerProgress != null)
                        {
                            // Clears every indicator, then lights the one at the selected index;
                            // this relies on the strip holding one indicator per page, in page
                            // order.
                            for(int j = 0;j < viewPagerProgress.getChildCount();j++)
                            {
                                viewPagerProgress.getChildAt(j).setActivated(false);
                            }

                            viewPagerProgress.getChildAt(i).setActivated(true);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i)
                    {

                    }
                });

                // The event has been handled, so revoke it
                revokeEvent(event);

                // Marks the first indicator active, so the strip shows a selection before any
                // swipe.
                if(viewPagerProgress != null)
                {
                    if(viewPagerProgress.getChildCount() > 0)
                        viewPagerProgress.getChildAt(0).setActivated(true);
                }
            }
        });

        findViewById(R.id.help_container).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                int heightScreen = wm.getDefaultDisplay().getHeight();

                // Screen height minus container height. For example, a 1920 px display with a 1500
                // px container gives 420, so the pager's top margin becomes -420.
                int kHeight = heightScreen - findViewById(R.id.help_container).getHeight();

                Rect r = new Rect();
                Window window = getWindow(); //The current Window
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                window.findViewById(Window.ID_ANDROID_CONTENT).getTop();


                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();

                // Set only when it changes: setting the params asks for another layout pass, which
                // would call this again for ever.
                if(params.topMargin == -kHeight)
                    return;

                // Shift the pager up by the height not covered by the help container
                params.topMargin = -kHeight;

                viewPager.setLayoutParams(params);
            }
        });

        // Runs the same margin calculation once, after the current main-thread message finishes;
        // unlike the listener, it sets the margin without first comparing it.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

                int heightScreen = wm.getDefaultDisplay().getHeight();

                int kHeight = heightScreen - findViewById(R.id.help_container).getHeight();

                Rect r = new Rect();
                Window window = getWindow(); //The current Window
                window.getDecorView().getWindowVisibleDisplayFrame(r);
                window.findViewById(Window.ID_ANDROID_CONTENT).getTop();


                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();

                params.topMargin = -kHeight;

                viewPager.setLayoutParams(params);
            }
        });
    }

    /**
     * Serves the views in pages directly: each page object is its own View, so isViewFromObject is
     * an equality check and destroyItem just removes it. Because saveState returns null, nothing
     * is kept across state changes.
     */
    private class PagerAdapter extends androidx.viewpager.widget.PagerAdapter
    {

        @Override
        public int getCount()
        {
            return pages.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view.equals(o);
        }

        @Override
        public void startUpdate(View view)
        {

        }

        @Override
        public void finishUpdate(View arg0)
        {
        }

        @Override
        public Object instantiateItem(View view, int position)
        {
            // Returns the same View it adds, which is the object isViewFromObject later compares
            // against.
            View v = pages.get(position);
            ((ViewPager) view).addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(View view, int position, Object o)
        {
            View v = (View) o;
            ((ViewPager) view).removeView(v);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        @Override
        public Parcelable saveState()
        {
            return null;
        }
    }
}
