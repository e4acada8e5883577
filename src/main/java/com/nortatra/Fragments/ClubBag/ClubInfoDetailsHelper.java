/*
 * Wires and fills the club details area inside a view owned by another fragment. It attaches click
 * handlers for recording a swing with the club and for editing it. It writes the club's brand,
 * name, image, loft, lie, length and flex into the views, and builds help overlays placed under
 * the two action controls. The view is stored by onCreateView and the club by setClub, and
 * updateClubInfo and fillHelpViewAdapter do nothing until a view is stored. Click handlers read
 * the club field at click time, so a later setClub changes which club they act on.
 */
package com.nortatra.Fragments.ClubBag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.nortatra.Activities.Base.BaseFragment;
import com.nortatra.Application.Application;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Fragments.ClubTypeImageSelector;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Models.ClubFlex;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.CommonClubData;

import java.util.Locale;

public class ClubInfoDetailsHelper implements IHelpingContainer {

    /**
     * Club currently shown; while it is null, updateClubInfo leaves the views unchanged.
     */
    private Club club;
    private View view;


    /**
     * Stores the given view for later updates and attaches listeners only to controls found in it,
     * so a layout lacking either button still inflates; returns the same view.
     */
    public View onCreateView(View view, final BaseFragment containerFragment){
        this.view = view;

        View swingThisClub = view.findViewById(R.id.club_info_swings_this_club);
        if( swingThisClub != null ) {
            swingThisClub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The club becomes the factory's selected club before the swing screen event
                    // is published, so handlers of that event can read the new selection.
                    Application.instance().ClubFactory().setSelectedClub(club);
                    Application.instance().EventHub().publishEvent(
                            new ShowScreenEvent(ShowScreenEvent.SWING_FRAGMENT), false);
                }
            });
        }

        View v = view.findViewById(R.id.club_info_edit_club);
        if( v != null )
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog gets the current club to edit. On phones it replaces the content
                    // of fragment_swing_container through the container fragment's own manager,
                    // with a back-stack entry so Back returns here. On other devices it is shown
                    // as a dialog through the child fragment manager.
                    NewClubFragmentDialog dialog = new NewClubFragmentDialog();

                    dialog.setCurrentClub(club);

                    if( Application.instance().isPhone() ){
                        containerFragment.getFragmentManager().beginTransaction()
                                .replace(R.id.fragment_swing_container, dialog)
                                .addToBackStack(null)
                                .commit();
                    } else {

                        dialog.show(containerFragment.getChildFragmentManager(), "newClubFragmentDialog");
                    }

                }
            });
        return view;
    }

    @Override
    public void fillHelpViewAdapter(HelpScreenAdapter adapter) {
        if( view == null )
            return;

        // The help layout is inflated from the application context without a parent. Each help
        // block is then given explicit layout params that place it below its matching control in
        // the stored view, with 3 as the last argument.
        LayoutInflater layoutInflater = LayoutInflater.from(Application.instance());
        View helpView = layoutInflater.inflate(R.layout.help_club_info, null);

        View helpViewContainer = helpView.findViewById(R.id.help_club_bag_record_swing);
        if( helpViewContainer != null ) {
            helpViewContainer.setLayoutParams(IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(
                    helpViewContainer,
                    view.findViewById(R.id.club_info_swings_this_club),
                    3
            ));

        }

        helpViewContainer = helpView.findViewById(R.id.help_club_bag_edit);
        if (helpViewContainer != null) {
            helpViewContainer.setLayoutParams(IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(
                    helpViewContainer,
                    view.findViewById(R.id.club_info_edit_club),
                    3
            ));
        }

        // The whole help layout is added even if neither block was found in it.
        adapter.addView(helpView);

    }


    public void setClub(Club club) {
        this.club = club;
    }


    public void updateClubInfo(){

        if( view == null )
            return;

        // Views are looked up on each call rather than cached; brand, nickname and image are
        // filled only when present in the layout.
        TextView txtClubBrand = (TextView)view.findViewById(R.id.txtClubBrand);
        TextView txtClubLoft = (TextView)view.findViewById(R.id.txtClubLoft);
        TextView txtClubLie = (TextView)view.findViewById(R.id.txtClubLie);
        TextView txtClubLength = (TextView)view.findViewById(R.id.txtClubLength);
        TextView txtClubFlex = (TextView)view.findViewById(R.id.txtClubFlex);
        TextView txtClubNickname = (TextView)view.findViewById(R.id.txtClubNickname);

        if( club != null ){

            if( txtClubBrand != null ) {
                // The brand is reloaded from the brand factory by the club's brand id and cast to
                // ClubBrand, so the name shown comes from the factory's entity.
                ClubBrand clubBrand = (ClubBrand)
                        Application.instance().ClubBrandFactory().getEntity(club.clubBrand().id());
                txtClubBrand.setText(clubBrand.name());
            }

            if( txtClubNickname != null ){
                Locale locale = Locale.getDefault();
                String language =  locale.getLanguage();
                // A Japanese default locale shows the abbreviated name; any other language shows
                // the full name.
                if( "ja".equals(language) ){
                    txtClubNickname.setText(club.abbrName());
                } else {
                    txtClubNickname.setText(club.fullName());
                }


            }

            final ImageView imageClubHead = (ImageView)view.findViewById(R.id.imageClubHead);
            if( imageClubHead != null ){
                // Picasso loads the small head image chosen by the club size id into the ImageView
                // asynchronously.
                Picasso.with(view.getContext())
                        .load(ClubTypeImageSelector.getClubImageSmall(club.clubSize().id()))
                        .into(imageClubHead);
            }
            // Loft, lie and length are each formatted according to the club type id.
            txtClubLoft.setText(CommonClubData.formatClubAngle(club.clubType().id(), club.loft()));
            txtClubLie.setText(CommonClubData.formatClubAngle(club.clubType().id(), club.lie()));
            txtClubLength.setText(CommonClubData.formatClubLength(club.clubType().id(), club.length()));

            // Flex is hidden for club type 4. For other types with a null flex, the text is cleared
            // and the visibility is left as it was.
            if( club.clubType().id() == ClubTypeEnum.Putter ){
                txtClubFlex.setVisibility(View.GONE);
            } else{
                ClubFlex flex = club.clubFlex();
                if( flex != null ){
                    txtClubFlex.setText(String.format("%1$s", flex.description()));
                    txtClubFlex.setVisibility(View.VISIBLE);
                } else {
                    txtClubFlex.setText(null);
                }
            }

        }
    }


}
