/*
 * Shows the current user's bag of clubs in a horizontal pager and lets the user pick one as the
 * selected club. onResume loads the bag list, attaches the adapter and centres the stored
 * selection. While the user swipes, each scroll callback works out which club is in the middle,
 * scales and dims the images, fills the detail labels and remembers that club in selectedClub.
 * Pressing the select button stores the choice in the club factory and publishes an event.
 * Subscriptions to that event and to club-creation events then reload the list and refresh the
 * pager and the title.
 */
package com.nortatra.Fragments.ClubBag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Events.CurrentClubSelectedEvent;
import com.nortatra.Fragments.ClubTypeImageSelector;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubFlex;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.Models.User;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.CommonClubData;

import java.util.List;

/**
 * Club selection fragment
 */
public class ClubSelectionFragment extends BaseFragment {

    /**
     * Loaded in onResume and replaced when a subscribed event arrives; the adapter reads this
     * field directly, so each replacement is followed by notifyDataSetChanged.
     */
    private List<Club> clubList;
    private ViewPager viewPager;
    private TextView clubSelectionActionBarName;
    private TextView clubSelectionFragmentItemName;
    private TextView clubSelectionFragmentItemLength;
    private TextView clubSelectionFragmentItemLie;
    private TextView clubSelectionFragmentItemLoft;
    private TextView clubSelectionFragmentItemFlex;

    /**
     * Set during scrolling whenever a club is in the centre and not in the 0.3 to 0.7 offset band;
     * it becomes the stored selection only when the select button is pressed.
     */
    private Club selectedClub;


    /**
     * Builds the view and wires the close button, the name label, the page-scroll listener and the
     * select button; the bag list and the adapter are only set later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.club_selection_fragment, container, false);

        // Find drawer close button and set onclick behavior
        View drawerCloseButton = view.findViewById(R.id.close_drawer);

        // Find action bar title element
        clubSelectionActionBarName = view.findViewById(R.id.club_selection_action_bar_club_name);

        // viewPager is assigned further down in this same method, so on the first call it is null
        // and the block is skipped; on a later call it still holds the previous view's pager, and
        // its current item gives the title.
        if (viewPager != null) {
            // Get the current club showing
            int position = viewPager.getCurrentItem();
            if (position < clubList.size()) {
                Club club = clubList.get(position);
                if (club != null) {
                    clubSelectionActionBarName.setText(club.fullName());
                }
            }
        }

        drawerCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        clubSelectionFragmentItemName = view.findViewById(R.id.club_selection_fragment_item_name);
        clubSelectionFragmentItemLength = view.findViewById(R.id.club_selection_fragment_item_length);
        clubSelectionFragmentItemLie = view.findViewById(R.id.club_selection_fragment_item_lie);
        clubSelectionFragmentItemLoft = view.findViewById(R.id.club_selection_fragment_item_loft);
        clubSelectionFragmentItemFlex = view.findViewById(R.id.club_selection_fragment_item_flex);
        // Tapping the club name closes the screen the same way as the close button.
        clubSelectionFragmentItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Find select club button and set onclick behavior
        View selectClubButton = view.findViewById(R.id.select_club_btn);

        // Get reference to view pager
        viewPager = view.findViewById(R.id.select_club_pager);

        // Set up listener for events
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // The pager reports the left-most visible page and a fraction of the way to the next
            // one. Rounding that fraction at one half picks a page index, for example position 2
            // at offset 0.6 gives 3, and the raw offset is passed on to drive scaling and the
            // glow.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Make decision on what position we think has the user's attention
                // Simplification is that if offset is more than half way, then assume next position
                int newPos = position;
                if (positionOffset > 0.5) {
                    newPos++;
                }

                ClubSelectionFragment.this.onPageSelected(newPos, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Handle button presses
        selectClubButton.setOnClickListener(new View.OnClickListener() {

            // Without a club centred since the last load, nothing is stored and a toast is shown
            // instead.
            @Override
            public void onClick(View v) {

                // Check we have a selected club
                if (selectedClub == null) {
                    Toast.makeText(Application.instance(), R.string.mbxNoClubSelected, Toast.LENGTH_LONG).show();
                    return;
                }

                // Set the new selected club
                Application.instance().ClubFactory().setSelectedClub(selectedClub);

                // Notify everybody!
                Application.instance().EventHub().publishEvent(new CurrentClubSelectedEvent(selectedClub));

                // Setting the factory selection before publishing matters, because this fragment's
                // own subscriber reads the selection back from the factory when the event arrives.
                getActivity().onBackPressed();
            }
        });

        return view;
    }

    /**
     * Called whenever we have found that the selected frame has changed
     */
    private void onPageSelected(int newPos, float positionOffset) {

        if (clubList.isEmpty()) {
            return;
        }

        // Get the entity relevant to this position
        Club mainClub = clubList.get(newPos);

        // Get the main view, and the views either side, if they exist
        View mainView = viewPager.findViewWithTag(mainClub);
        View rightView = null;
        View leftView = null;
        if (newPos > 0) {
            leftView = viewPager.findViewWithTag(clubList.get(newPos - 1));
        }
        if (newPos < clubList.size() - 1) {
            rightView = viewPager.findViewWithTag(clubList.get(newPos + 1));
        }
        // The page for this club may not have been created by the adapter yet, in which case
        // nothing is changed.
        if (mainView == null) {
            return;
        }
        ImageView mainImageView = (ImageView) mainView.findViewById(R.id.club_selection_fragment_item_image);
        if (mainImageView == null) {
            return;
        }

        // scale is the distance of the offset from one half, halved, plus one. At offset 0 it is
        // 0.5*0.5+1 = 1.25, so the image is drawn at 1.0. At offset 0.5 it is 1.0, so the image is
        // drawn at 0.75, the same as its neighbours. At offset 0.3 it is 1.1, drawn at 0.85.
        float scale = 0;
        if (positionOffset < 0.5) {
            scale += (0.5f - positionOffset);
        } else {
            scale += (positionOffset - 0.5f);
        }
        scale = scale * 0.5f + 1;

        Logger.info(getClass(), "scale = " + scale);

        float normalSize = 0.75f;

        mainImageView.setScaleX(scale - 0.25f);
        mainImageView.setScaleY(scale - 0.25f);
        mainImageView.setAlpha(1.0f);

        // Set the right image to normal
        if (rightView != null) {
            View rightImageView = rightView.findViewById(R.id.club_selection_fragment_item_image);
            if (rightImageView != null) {
                rightImageView.setScaleY(normalSize);
                rightImageView.setScaleX(normalSize);
                rightImageView.setAlpha(0.5f);
            }
        }

        // Set the left image to normal
        if (leftView != null) {
            View leftImageView = leftView.findViewById(R.id.club_selection_fragment_item_image);
            leftImageView.setScaleY(normalSize);
            leftImageView.setScaleX(normalSize);
            leftImageView.setAlpha(0.5f);
        }

        // The detail labels always follow the middle club while scrolling, even in the band where
        // it is not yet stored as selectedClub.
        clubSelectionFragmentItemName.setText( mainClub.fullName() );
        clubSelectionFragmentItemLength.setText( CommonClubData.formatClubLength(mainClub.clubType().id(), mainClub.length()) );
        clubSelectionFragmentItemLie.setText( CommonClubData.formatClubAngle(mainClub.clubType().id(), mainClub.lie()) );
        clubSelectionFragmentItemLoft.setText(CommonClubData.formatClubAngle(mainClub.clubType().id(), mainClub.loft()));
        // A clubType id of 4 shows "-" instead of a flex value. Otherwise the flex field shows the
        // flex description, or is cleared when the club has no flex.
        if (mainClub.clubType().id() != ClubTypeEnum.Putter) {
            ClubFlex flex = mainClub.clubFlex();
            if (flex != null) {
                clubSelectionFragmentItemFlex.setText(String.format("%1$s", flex.description()));
                clubSelectionFragmentItemFlex.setVisibility(View.VISIBLE);
            } else {
                clubSelectionFragmentItemFlex.setText(null);
            }
        } else {
            clubSelectionFragmentItemFlex.setText("-");
        }

        Logger.info(getClass(), "positionOffset = " + positionOffset);
        // Select the one which is most center and add glow
        if (positionOffset > 0.3 && positionOffset < 0.7) {

            // Inactive style, no glow
            Logger.info(getClass(), "positionOffset = INVISIBLE");
            Picasso.with(getActivity()).load(ClubTypeImageSelector.getClubImageBig(mainClub.clubSize().id())).into(mainImageView);
        } else {

            // Active style - add glow
            Logger.info(getClass(), "positionOffset = VISIBLE");
            // Outside the 0.3 to 0.7 band the middle club counts as settled, so it gets the glow
            // image and becomes the pending selection.
            Picasso.with(getActivity()).load(ClubTypeImageSelector.getClubImageBigGlow(mainClub.clubSize().id())).into(mainImageView);

            // Remember newly selected club
            selectedClub = mainClub;

            // Remove glow from every other club image in the pager
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View childView = viewPager.getChildAt(i);
                ImageView clubImage = childView.findViewById(R.id.club_selection_fragment_item_image);
                if (clubImage != null && clubImage != mainImageView) {
                    Club club2 = (Club) viewPager.getChildAt(i).getTag();
                    Picasso.with(getActivity()).load(ClubTypeImageSelector.getClubImageBig(club2.clubSize().id())).into(clubImage);
                }
            }
        }
    }

    /**
     * Lifecycle event
     */
    @Override
    public void onResume() {
        super.onResume();

        // Get the list of clubs in the bag
        clubList = Application.instance().ClubFactory().clubsInBag(Application.instance().UserFactory().getCurrentUser().localId());

        // Create pager adapter
        viewPager.setAdapter(new PagerAdapter());

        // Show the current club selected
        User currUser = Application.instance().UserFactory().getCurrentUser();
        selectedClub = Application.instance().ClubFactory().getSelectedClub(currUser.localId());
        // indexOf gives -1 when the stored club is null or not in this bag, so onPageSelected is
        // only called for a club found in the list.
        viewPager.setCurrentItem(clubList.indexOf(selectedClub));
        if (clubList.indexOf(selectedClub) != -1) {
            onPageSelected(clubList.indexOf(selectedClub), 0);
        }

        // The labels are filled here from the stored club itself, so they still show its details
        // when it is not found in the list and onPageSelected was skipped.
        if (selectedClub != null) {
            clubSelectionFragmentItemName.setText( selectedClub.fullName() );
            clubSelectionFragmentItemLength.setText( CommonClubData.formatClubLength(selectedClub.clubType().id(), selectedClub.length()) );
            clubSelectionFragmentItemLie.setText( CommonClubData.formatClubAngle(selectedClub.clubType().id(), selectedClub.lie()) );
            clubSelectionFragmentItemLoft.setText(CommonClubData.formatClubAngle(selectedClub.clubType().id(), selectedClub.loft()));
            if (selectedClub.clubType().id() != ClubTypeEnum.Putter) {
                ClubFlex flex = selectedClub.clubFlex();
                if (flex != null) {
                    clubSelectionFragmentItemFlex.setText(String.format("%1$s", flex.description()));
                    clubSelectionFragmentItemFlex.setVisibility(View.VISIBLE);
                } else {
                    clubSelectionFragmentItemFlex.setText(null);
                }
            } else {
                clubSelectionFragmentItemFlex.setText("-");
            }
        }

        // Show the selected club details, or clear them
        if (selectedClub != null) {
            clubSelectionFragmentItemName.setText( selectedClub.fullName() );
            clubSelectionFragmentItemLength.setText( CommonClubData.formatClubLength(selectedClub.clubType().id(), selectedClub.length()) );
            clubSelectionFragmentItemLie.setText( CommonClubData.formatClubAngle(selectedClub.clubType().id(), selectedClub.lie()) );
            clubSelectionFragmentItemLoft.setText(CommonClubData.formatClubAngle(selectedClub.clubType().id(), selectedClub.loft()));
            if (selectedClub.clubType().id() != ClubTypeEnum.Putter) {
                ClubFlex flex = selectedClub.clubFlex();
                if (flex != null) {
                    clubSelectionFragmentItemFlex.setText(String.format("%1$s", flex.description()));
                    clubSelectionFragmentItemFlex.setVisibility(View.VISIBLE);
                } else {
                    clubSelectionFragmentItemFlex.setText(null);
                }
            } else {
                clubSelectionFragmentItemFlex.setText("-");
            }
        } else {
            // With no stored selection, every detail label is emptied so that text from an earlier
            // club does not stay on screen.
            clubSelectionFragmentItemName.setText( null );
            clubSelectionFragmentItemLength.setText( null );
            clubSelectionFragmentItemLie.setText( null );
            clubSelectionFragmentItemLoft.setText(null);
            clubSelectionFragmentItemFlex.setText( null );
        }

        // Listen for a current club update
        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            // Updates the title to the newly selected club's name, or to the default selection
            // text when the event carries no club.
            @Override
            public void onEvent(CurrentClubSelectedEvent event) {
                if (clubSelectionActionBarName != null) {
                    String clubText = getResources().getString(R.string.club_selection_fragment_club_selection_text);
                    if (event.getSelectedClub() != null) {
                        clubText = event.getSelectedClub().fullName();
                    }

                    clubSelectionActionBarName.setText(clubText);
                }
            }
        });

        subscribe(new Subscription<CurrentClubSelectedEvent>() {
            // Reloads the bag and re-centres the pager on the selection held by the factory, using
            // the same p-to-middle mapping as in onResume.
            @Override
            public void onEvent(CurrentClubSelectedEvent event) {

                // Get the list of entities in the bag
                clubList = Application.instance().ClubFactory().clubsInBag(Application.instance().UserFactory().getCurrentUser().localId());

                // Update adapter
                viewPager.getAdapter().notifyDataSetChanged();

                // Show the current club selected
                User currUser = Application.instance().UserFactory().getCurrentUser();
                Club currClub = Application.instance().ClubFactory().getSelectedClub(currUser.localId());
                viewPager.setCurrentItem(clubList.indexOf(currClub));
                if (clubList.indexOf(currClub) != -1) {
                    onPageSelected(clubList.indexOf(currClub), 0);
                }
            }
        });


        // Listen for new clubs added
        subscribe(new Subscription<ClubCreatedOrDownloadedEvent>() {
            // Only reloads the list and refreshes the pages; the centred item and selectedClub
            // stay as they were.
            @Override
            public void onEvent(ClubCreatedOrDownloadedEvent event) {

                // Get the list of entities in the bag
                clubList = Application.instance().ClubFactory().clubsInBag(Application.instance().UserFactory().getCurrentUser().localId());

                // Update adapter
                viewPager.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds one empty padding page at each end, so with three pages visible at once the first and
     * the last club can each sit in the middle. Page p shows club p-1.
     */
    private class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private int currentItem;

        /**
         * Records the index of the club whose id matches the selection at the time the adapter is
         * built; if several ids match, the last one is kept.
         */
        private PagerAdapter() {

            for (int i = 0; i < clubList.size(); i++) {

                Club club = clubList.get(i);
                if (selectedClub != null) {
                    if (club.id() == selectedClub.id()) {
                        currentItem = i;
                    }
                }
            }
        }

        @Override
        public float getPageWidth(int position) {
            // A third of the width per page puts three pages on screen, which the middle-page
            // index mapping in onPageSelected depends on.
            return 0.33f;
        }


        @Override
        public Object instantiateItem(ViewGroup collection, int position) {

            View view;
            // Empty padding views at both ends
            if (position == 0 || position == clubList.size() + 1) {
                // Padding pages are empty TextViews with no tag, so findViewWithTag never returns
                // them.
                view = new TextView(getActivity());
            } else {
                Club club = clubList.get(position - 1);
                view = View.inflate(Application.instance(), R.layout.club_selection_fragment_item, null);
                // The club is used as the tag so onPageSelected can find this page with
                // findViewWithTag and the glow loop can read the club back.
                view.setTag(club);
                ImageView clubPic = view.findViewById(R.id.club_selection_fragment_item_image);
                Picasso.with(getActivity()).load(ClubTypeImageSelector.getClubImageBig(club.clubSize().id())).into(clubPic);
            }

            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }


        @Override
        public int getCount() {
            // An empty bag shows no pages at all rather than two bare padding pages; otherwise the
            // count is the number of clubs plus the two padding pages.
            if (clubList.isEmpty()) {
                return 0;
            }
            return clubList.size() + 2;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a plain identity
            // check is enough to match them.
            return view == object;
        }
    }
}
