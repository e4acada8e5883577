/*
 * Builds the add/edit form for a golf club in the user's bag and turns the chosen values into a
 * saved Club. The type and brand lists load in the constructor. The size, flex, length, lie and
 * loft lists are rebuilt each time the type or size spinner changes. Length, lie and loft are
 * stored as Double tags on their TextViews, and each one is edited through a two-column
 * DualNumberPicker. On save, createClub copies the form into a new Club, and saveAndBack removes
 * any club being edited, stores the new one, starts a sync and closes the form. When currentClub
 * is set the form edits that club; otherwise it adds a new one.
 */
package com.nortatra.Fragments.ClubBag;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.nortatra.Application.Application;
import com.nortatra.Enums.Enums;
import com.nortatra.Events.ClubCreatedOrDownloadedEvent;
import com.nortatra.Model.IdDoublePair;
import com.nortatra.Model.IdStrPair;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubBrand;
import com.nortatra.Models.ClubFlex;
import com.nortatra.Models.ClubSize;
import com.nortatra.Models.ClubType;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.Models.User;
import com.nortatra.R;
import com.nortatra.SwingbyteUtils.CommonClubData;
import com.nortatra.UI.Controls.DualNumberPicker;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Works both as a dialog and as a fragment embedded in an activity, which is detected through
 * getDialog(). setCurrentClub has to be called before the view is created so the titles and
 * preselections reflect edit mode.
 */
public class NewClubFragmentDialog extends DialogFragment {
    /**
     * Bundle key under which only the edited club's id survives a configuration change;
     * onActivityCreated reloads the club from ClubFactory by that id.
     */
    private static final String CURRENT_CLUB_KEY = "CURRENT_CLUB_KEY_FOR_SAVE";

    /**
     * Null means a new club is being added. Non-null means this club is being edited: its values
     * are preselected, it is cloned as the starting point and it is removed from the bag when the
     * replacement is saved.
     */
    private Club currentClub;

    private Spinner spnClubSize;
    private Spinner addClubType;
    private Spinner addClubBrand;
    private EditText nickName;
    private Spinner spnFlex;

    private TextView viewClubLength;
    private TextView clubLieView;
    private TextView clubLoftView;

    /**
     * Each of these lists is the backing list handed straight to an ArrayAdapter or read by index,
     * so the fill methods clear and refill the same object instead of replacing it. Spinner
     * positions therefore map one-to-one to list indices, which createClub relies on.
     */
    private List<IdStrPair> clubTypes = new ArrayList<IdStrPair>();
    private List<IdStrPair> clubSizes = new ArrayList<IdStrPair>();
    private List<IdStrPair> clubBrands = new ArrayList<IdStrPair>();
    /**
     * Built by the fill methods at 0.125 steps. An entry's index is used as its id, so a selection
     * index reads straight back into its value.
     */
    private List<IdDoublePair> clubLieAngles = new ArrayList<IdDoublePair>();
    private List<IdDoublePair> clubLengths = new ArrayList<IdDoublePair>();
    private List<IdDoublePair> clubLoftAngles = new ArrayList<IdDoublePair>();
    private List<IdStrPair> clubFlexes = new ArrayList<IdStrPair>();

    public void setCurrentClub(Club currentClub) {
        this.currentClub = currentClub;
    }

    /**
     * fillTypes and fillBrands run here, before any view exists, because they only query factories
     * and fill lists. Application.instance() must therefore be usable whenever the fragment is
     * constructed.
     */
    public NewClubFragmentDialog() {
        fillTypes();
        fillBrands();
    }

    /**
     * Saving is delete-then-insert: the edited club is removed first and the form's values go in
     * as a brand-new record with a fresh UUID and database id.
     */
    private void saveAndBack() {
        //delete old club instead of updating it
        if (currentClub != null) {
            Application.instance().ClubFactory().removeClubFromBag(currentClub);
        }
        Club clubToInsert = createClub();

        // club type 4 carries no flex or head data
        if (clubToInsert.clubType().id() == ClubTypeEnum.Putter) {
            clubToInsert.clubFlex(null);
            clubToInsert.tFlex(null);
            clubToInsert.cFlex(null);
            clubToInsert.kF(null);
            clubToInsert.centerOfGravityY(null);
            clubToInsert.headMass(null);
            clubToInsert.torsion(null);
            clubToInsert.lastName("");
        }

        // Only an edited club with a non-null high watermark affects the new one: a value of -1 is
        // carried over, and any other value is cleared to null.
        if (currentClub != null && currentClub.highWatermark() != null)
            clubToInsert.highWatermark((currentClub.highWatermark() == -1) ? -1 : null);
        // createClub sets the UUID to Enums.EMPTY_UUID, so a random one is assigned here before
        // saving. The id returned by saveOrUpdate is then narrowed to int and written back so the
        // selected club matches the stored row.
        clubToInsert.uuid(UUID.randomUUID());
        long id = Application.instance().ClubFactory().saveOrUpdate(clubToInsert);
        clubToInsert.id((int) id);

        Application.instance().Synchronizer().synchronize();
        Application.instance().ClubFactory().setSelectedClub(clubToInsert);
        // When embedded in an activity, getDialog() is null, so the screen closes through the
        // activity's back handling instead of dismiss().
        if (getDialog() != null) {
            dismiss();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_club_fragment, container, false);

        viewClubLength = (TextView) rootView.findViewById(R.id.add_club_lenght);
        clubLieView = (TextView) rootView.findViewById(R.id.add_club_lie);
        clubLoftView = (TextView) rootView.findViewById(R.id.add_club_loft);
        spnFlex = (Spinner) rootView.findViewById(R.id.add_club_flex);

        TextView title = (TextView) rootView.findViewById(R.id.fragment_dialog_header_text);
        // The header view is optional in the layout; when present it says add or edit depending on
        // whether currentClub is set.
        if (title != null)
            title.setText(currentClub == null ? R.string.add_club_fragment_title_add : R.string.add_club_fragment_title_edit);

        View backSaveButton = rootView.findViewById(R.id.add_club_save);
        if (backSaveButton != null)
            backSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveAndBack();
                }
            });

        // The adapters wrap the field lists themselves, so refilling clubSizes and calling
        // notifyDataSetChanged updates the size spinner without a new adapter.
        final ArrayAdapter<IdStrPair> adapter = new ArrayAdapter<>(Application.instance(),
                R.layout.add_club_fragment_spinner_textview, R.id.add_club_fragment_spinner_text, clubTypes);

        final ArrayAdapter<IdStrPair> sizeAdapter = new ArrayAdapter<>(Application.instance(),
                R.layout.add_club_fragment_spinner_textview, R.id.add_club_fragment_spinner_text, clubSizes);

        final ArrayAdapter<IdStrPair> brandAdapter= new ArrayAdapter<>(Application.instance(),
                R.layout.add_club_fragment_spinner_textview, R.id.add_club_fragment_spinner_text, clubBrands);

        addClubType = (Spinner) rootView.findViewById(R.id.add_club_text_type);
        addClubType.setAdapter(adapter);
        // A type change cascades: sizes (and flexes through fillSizes) are rebuilt for the new
        // type, then length, lie and loft are rebuilt from the first size. spnClubSize is assigned
        // further down; this listener reads it only when a selection callback runs.
        addClubType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fillSizes();
                sizeAdapter.notifyDataSetChanged();
                ClubType currentClubType = (ClubType) Application.instance().ClubTypeFactory().getEntity(
                        ((IdStrPair) addClubType.getSelectedItem()).Id());
                ClubSize currentClubSize = Application.instance().ClubSizeFactory().getEntity(
                        ((IdStrPair) spnClubSize.getSelectedItem()).Id());

                fillLengths(currentClubType, currentClubSize);
                fillLieAngles(currentClubType, currentClubSize);
                fillLoftAngles(currentClubType, currentClubSize);
                // The flex spinner is disabled for putters; createClub and saveAndBack then clear
                // flex data for that type.
                if (((IdStrPair) addClubType.getSelectedItem()).Id() == ClubTypeEnum.Putter) {
                    spnFlex.setEnabled(false);
                } else {
                    spnFlex.setEnabled(true);
                }

                // Hybrid size labels are built as empty strings in fillSizes, and the size spinner
                // is hidden for that type while still supplying a size id.
                if (((IdStrPair) addClubType.getSelectedItem()).Id() == ClubTypeEnum.Hybrid) {
                    spnClubSize.setVisibility(View.INVISIBLE);
                } else {
                    spnClubSize.setVisibility(View.VISIBLE);
                }

                // When editing, the club's own size is reselected. The lookup pair uses an empty
                // label for hybrids because that is how fillSizes labels them, so getPosition can
                // match the list entry.
                if (currentClub != null && currentClub.clubSize() != null) {
                    IdStrPair selectedClubSize = new IdStrPair(currentClub.clubSize().id(),
                            (((IdStrPair) addClubType.getSelectedItem()).Id() == ClubTypeEnum.Hybrid ? "" : currentClub.clubSize().fullName()));
                    int selectedClubSizeIndex = ((ArrayAdapter)spnClubSize.getAdapter()).getPosition(selectedClubSize);
                    spnClubSize.setSelection(selectedClubSizeIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        addClubBrand = (Spinner) rootView.findViewById(R.id.add_club_text_brand);
        addClubBrand.setAdapter(brandAdapter);
        // A putter-only brand searches the type list for the putter entry, selects it and locks
        // the type spinner. Any other brand unlocks it but leaves the current type selected.
        addClubBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClubBrand currentClubBrand = (ClubBrand) Application.instance().ClubBrandFactory().getEntity(
                        clubBrands.get((int)position).Id());
                if(currentClubBrand.putterOnly()){
                    for(IdStrPair type: clubTypes){
                        ClubType clubType = (ClubType) Application.instance().ClubTypeFactory().getEntity(type.Id());
                        if(clubType.id() == ClubTypeEnum.Putter){
                            addClubType.setSelection(clubTypes.indexOf(type));
                            break;
                        }
                    }
                    addClubType.setEnabled(false);
                }
                else{
                    addClubType.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        nickName = (EditText) rootView.findViewById(R.id.add_club_text_nick);

        // Fills sizes for the type the type spinner shows after setAdapter, before the size
        // spinner is looked up; fillSizes skips resetting the selection while spnClubSize is still
        // null. Its fillFlexibilities call needs spnFlex, which is assigned above.
        fillSizes();

        spnClubSize = (Spinner) rootView.findViewById(R.id.add_club_text_size);
        spnClubSize.setAdapter(sizeAdapter);
        // A size change rebuilds length, lie and loft around the new size's standard values. When
        // editing, it reselects the club's flex by matching its id and description pair.
        spnClubSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ClubType currentClubType = (ClubType) Application.instance().ClubTypeFactory().getEntity(
                        ((IdStrPair) addClubType.getSelectedItem()).Id());
                ClubSize currentClubSize = Application.instance().ClubSizeFactory().getEntity(
                        ((IdStrPair) spnClubSize.getSelectedItem()).Id());

                fillLengths(currentClubType,currentClubSize);
                fillLieAngles(currentClubType, currentClubSize);
                fillLoftAngles(currentClubType,currentClubSize);

                if(currentClub != null && currentClub.clubFlex() != null){
                    ArrayAdapter<IdStrPair> flexAdapter = (ArrayAdapter<IdStrPair>)spnFlex.getAdapter();
                    int selectedIndex = flexAdapter.getPosition(
                            new IdStrPair(currentClub.clubFlex().id(),currentClub.clubFlex().description()));
                    spnFlex.setSelection(selectedIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // In dialog mode the window title is set here, although onCreateDialog already removed the
        // title bar. In embedded mode the activity's support action bar shows the add or edit
        // title, so the host must be an AppCompatActivity with an action bar.
        if (getDialog() != null)
            getDialog().setTitle(R.string.add_club_fragment_title_add);
        else {
            AppCompatActivity activity = (AppCompatActivity) getActivity();

            if(currentClub == null)
                activity.getSupportActionBar().setTitle(R.string.add_club_fragment_title_add);
            else
                activity.getSupportActionBar().setTitle(R.string.add_club_fragment_title_edit);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden whenever the form resumes, so the nickname field does not
        // open it automatically.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Edit-mode preselection of type and brand. Each selection fires the spinner listeners
        // above, which rebuild the dependent lists and apply the brand's putter lock. getPosition
        // relies on equality between the built pair and a list entry.
        if (currentClub != null) {
            if (currentClub.clubType() != null) {
                int selectedClubType = ((ArrayAdapter<IdStrPair>)
                        addClubType.getAdapter()).getPosition(new IdStrPair(currentClub.clubType().id(), currentClub.clubType().name()));

                addClubType.setSelection(selectedClubType);
            }

            if (currentClub.clubBrand() != null) {
                int selectedClubBrand = ((ArrayAdapter<IdStrPair>)
                        addClubBrand.getAdapter()).getPosition(new IdStrPair(currentClub.clubBrand().id(), currentClub.clubBrand().name()));

                addClubBrand.setSelection(selectedClubBrand);
            }

            // Fills the nickname field only when the stored first name differs from the generated
            // one, meaning a custom nickname was saved earlier.
            if (!CommonClubData.firstName(currentClub.clubSize(), currentClub.loft()).equals(currentClub.firstName()))
                nickName.setText(currentClub.fullName());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Published after every dismiss() call, including the one in saveAndBack, so listeners can
        // refresh the club list.
        Application.instance().EventHub().publishEvent(new ClubCreatedOrDownloadedEvent());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the add_club menu, whose save item runs the same saveAndBack path as the
        // on-screen save button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_club, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_club_txtSaveClub) {
            saveAndBack();
            return true;
        }
        // Returning false lets other menu handlers process items other than the save item.
        return false;
    }

    /**
     * Sorted with ClubType's natural ordering before conversion to id/name pairs for the type
     * spinner.
     */
    private void fillTypes() {
        clubTypes.clear();
        List<ClubType> types = Application.instance().ClubTypeFactory().getAllEntities();
        Collections.sort(types);
        for (ClubType type : types) {
            IdStrPair pair = new IdStrPair(type.id(), type.name());
            clubTypes.add(pair);
        }
    }

    private void fillSizes() {
        clubSizes.clear();
        // Sizes are fetched for the type currently shown in the type spinner, so addClubType must
        // already have its adapter set.
        List<ClubSize> sizes = Application.instance().ClubSizeFactory().getEntitiesWithType(((IdStrPair) addClubType.getSelectedItem()).Id());
        for (ClubSize size : sizes) {
            IdStrPair pair = new IdStrPair(size.id(), (((IdStrPair) addClubType.getSelectedItem()).Id() == ClubTypeEnum.Hybrid ?
                    "" : size.fullName()));
            clubSizes.add(pair);
        }
        // Resets the size spinner to its first entry, because a previous index may not exist in
        // the new size list.
        if (spnClubSize != null)
            spnClubSize.setSelection(0);

        fillFlexibilities();
    }

    private void fillBrands() {
        clubBrands.clear();
        List<ClubBrand> brands = Application.instance().ClubBrandFactory().getAllEntities();
        for (ClubBrand brand : brands) {
            IdStrPair pair = new IdStrPair(brand.id(), brand.name());
            clubBrands.add(pair);
        }

        // The brand with id 1 always sorts first. All others follow in case-insensitive name
        // order, for example id 1 "Other", then "acme", then "Zeta".
        Collections.sort(clubBrands, new Comparator<IdStrPair>() {
            @Override
            public int compare(IdStrPair lhs, IdStrPair rhs) {
                if (lhs.Id() == 1)
                    return -1;
                else if (rhs.Id() == 1)
                    return 1;
                return lhs.Str().compareToIgnoreCase(rhs.Str());
            }
        });
    }

    /**
     * Builds every length from base length minus 20 to base length plus 20 in 0.125 steps, where
     * the base is the size's standard length plus a user-specific adjustment. Hybrids use a fixed
     * 36 to 45 range.
     */
    private void fillLengths(ClubType clubType, ClubSize clubSize) {
        clubLengths.clear();
        User currentUser = Application.instance().UserFactory().getCurrentUser();
        // Height is divided by 12 before going to the adjustment, together with gender and wrist.
        double userHeight = currentUser.height() / 12.0;
        double lengthAdjustment = Application.instance().ClubAdjustment().lengthAdjustment(
                userHeight, currentUser.isFemale(), currentUser.wrist());

        final double min, max;
        min = clubSize.length() - 20.0 + lengthAdjustment;
        max = clubSize.length() + 20.0 + lengthAdjustment;

        double finalMin = min;
        double finalMax = max;

        if (clubType.id() == ClubTypeEnum.Hybrid) {
            finalMin = 36;
            finalMax = 45;
        }

        int iter = 0;
        // Non-positive lengths are skipped. Example: standard 40 with adjustment 0.5 gives 20.5 to
        // 60.5, which is 321 entries.
        for (double i = finalMin; i <= finalMax; i += 0.125) {
            if (i <= 0)
                continue;

            IdDoublePair pair = new IdDoublePair(iter, i, CommonClubData.formatClubLength(clubType.id(), i));
            clubLengths.add(iter++, pair);
        }

        // The default is the middle entry, which equals the adjusted standard length in the
        // non-hybrid range (index 160 gives 40.5 in the example above). Hybrids default to the
        // first entry, 36.
        int selected = clubLengths.size() / 2;
        if (clubType.id() == ClubTypeEnum.Hybrid)
            selected = 0;

        // An edited club's length is matched within 0.001 to tolerate floating-point drift from
        // the repeated 0.125 additions; with no match the default remains.
        if (currentClub != null) {
            for (int i = 0; i < clubLengths.size(); i++) {
                if (Math.abs(clubLengths.get(i).Double() - currentClub.length()) < 0.001) {
                    selected = i;
                    break;
                }
            }
        }

        // The picker columns come from UnitConverter for this range and standard length,
        // separately from clubLengths, which only supplies the initial value.
        final DualNumberPicker.Adapter adapter = UnitConverter.getInstance(Application.instance()).
                getClubLengthsForDual(finalMin, finalMax, clubType, clubSize.length() + lengthAdjustment);

        final DualNumberPicker inchesNumberPicker = new DualNumberPicker();
        inchesNumberPicker.setTitle(R.string.add_club_text_length);
        inchesNumberPicker.setAdapter(adapter);

        final double selectedLength = clubLengths.get(selected).Double();
        viewClubLength.setText(CommonClubData.formatClubLength(clubType.id(), selectedLength));
        // The tag carries the current value as a Double; createClub reads it back, and the
        // picker's save listener overwrites it.
        viewClubLength.setTag(selectedLength);
        viewClubLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the picker opens, the first column is positioned on the integer part of the
                // tagged value and the second on the remainder looked up in that column's
                // sub-list.
                final double d = (Double) viewClubLength.getTag();
                final int newfirstSelection = UnitConverter.getInstance(Application.instance())
                        .indexOf(adapter.getFirstList(), (int) d);
                inchesNumberPicker.setSelection(newfirstSelection,
                        UnitConverter.getInstance(Application.instance()).indexOf(
                                adapter.getSecondList(adapter.getFirstList().get(newfirstSelection)),
                                (d - (int) d) % 8.0));
                inchesNumberPicker.setOnSaveListener(new DualNumberPicker.OnSaveListener() {
                    @Override
                    public void onSave(UnitConverter.Unit first, UnitConverter.Unit second) {
                        // The saved value is the sum of the two column values, for example 40 plus
                        // 0.5 giving 40.5.
                        double selected = first.getValueOriginal() + second.getValueOriginal();
                        viewClubLength.setTag(selected);
                        viewClubLength.setText(CommonClubData.formatClubLength(clubType.id(), selected));
                    }
                });
                inchesNumberPicker.show(getFragmentManager(), "inchesNumberPicker");
            }
        });
    }

    /**
     * Same scheme as fillLengths, for lie angle, with the height in feet as the lie table keys it.
     */
    private void fillLieAngles(ClubType clubType, ClubSize clubSize) {
        clubLieAngles.clear();
        User currentUser = Application.instance().UserFactory().getCurrentUser();
        // Unlike fillLengths, gender is not passed to the lie adjustment.
        double lieAdjustment = Application.instance().ClubAdjustment().lieAdjustment(
                currentUser.height() / 12.0,
                currentUser.wrist());

        double tempMax, tempMin;
        // Non-hybrids span 20 degrees either side of the adjusted standard lie; hybrids use a
        // fixed 50 to 72.
        if (clubType.id() == ClubTypeEnum.Hybrid) {
            tempMax = 72;
            tempMin = 50;
        } else {
            tempMax = clubSize.lie() + 20.0 + lieAdjustment;
            tempMin = clubSize.lie() - 20.0 + lieAdjustment;
        }

        final double max = tempMax;
        final double min = tempMin;

        int iter = 0;
        for (double i = min; i <= max; i += 0.125) {
            if (i <= 0)
                continue;

            IdDoublePair angle = new IdDoublePair(iter, i, CommonClubData.formatClubAngle(clubType.id(), i));
            clubLieAngles.add(iter++, angle);
        }

        // Middle index by default. For hybrids, index 40 in the 50-to-72 list is 50 + 40 × 0.125 =
        // 55.
        int selected = clubLieAngles.size() / 2;
        if (clubType.id() == ClubTypeEnum.Hybrid)
            selected = 40;

        if (currentClub != null) {
            for (int i = 0; i < clubLieAngles.size(); i++) {
                if (Math.abs(clubLieAngles.get(i).Double() - currentClub.lie()) < 0.001) {
                    selected = i;
                    break;
                }
            }
        }

        // The first picker column lists whole degrees from (int) min up to, but not including,
        // max. The one equal to the truncated adjusted standard lie is labelled with the std
        // string.
        final List<UnitConverter.Unit> first = new ArrayList<>();
        for (int i = (int) min; i < max; ++i) {
            String text = (int) (clubSize.lie() + lieAdjustment) == i ?
                    Application.instance().getResources().getString(R.string.add_club_std_string) : "";

            first.add(new UnitConverter.Unit(String.valueOf(i) + " " + text, i));
        }

        DualNumberPicker.Adapter adapter = new DualNumberPicker.Adapter() {
            @Override
            public List<UnitConverter.Unit> getFirstList() {
                return first;
            }

            // The second column offers eighths 0 to 0.875, keeping only those whose total stays
            // inside min..max. Example: with min 30.5, whole degree 30 offers only 0.5 to 0.875.
            // The eighth that lands exactly on the adjusted standard lie is formatted through the
            // three-argument formatClubAngle with the standard's fractional part.
            @Override
            public List<UnitConverter.Unit> getSecondList(UnitConverter.Unit first) {
                List<UnitConverter.Unit> second = new ArrayList<>();
                for (double q = 0.0; q < 1.0; q += 0.125) {
                    if(first.getValueOriginal() + q <= max && first.getValueOriginal() + q >= min) {
                        if(first.getValueOriginal() + q == (clubSize.lie() + lieAdjustment)) {
                            second.add(new UnitConverter.Unit(CommonClubData
                                    .formatClubAngle(clubType.id(),
                                            clubSize.lie() + lieAdjustment - (int)(clubSize.lie() + lieAdjustment),
                                            q), q));
                        }
                        else
                            second.add(new UnitConverter.Unit(CommonClubData.formatClubAngle(clubType.id(),q),q));
                    }
                }
                return second;
            }
        };

        final DualNumberPicker inchesNumberPicker = new DualNumberPicker();
        inchesNumberPicker.setTitle(R.string.add_club_text_lie);
        inchesNumberPicker.setAdapter(adapter);

        // The chosen lie is shown formatted and stored as a Double tag; createClub casts that tag
        // directly, so this method must have run before saving.
        double selectedAngle = clubLieAngles.get(selected).Double();
        clubLieView.setTag(selectedAngle);
        clubLieView.setText(CommonClubData.formatClubAngle(clubType.id(), selectedAngle));
        clubLieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final double d = (Double) clubLieView.getTag();
                final int newfirstSelection = UnitConverter.getInstance(Application.instance())
                        .indexOf(first, (int) d);
                inchesNumberPicker.setSelection(newfirstSelection,
                        UnitConverter.getInstance(Application.instance()).indexOf(
                                adapter.getSecondList(adapter.getFirstList().get(newfirstSelection)),
                                (d - (int) d) % 8.0));
                inchesNumberPicker.setOnSaveListener(new DualNumberPicker.OnSaveListener() {
                    @Override
                    public void onSave(UnitConverter.Unit first, UnitConverter.Unit second) {
                        double selected = first.getValueOriginal() + second.getValueOriginal();
                        clubLieView.setTag(selected);
                        clubLieView.setText(CommonClubData.formatClubAngle(clubType.id(), selected));

                    }
                });
                inchesNumberPicker.show(getFragmentManager(), "inchesNumberPicker");
            }
        });
    }

    /**
     * Uses the size's plain standard loft, with no user adjustment.
     */
    private void fillLoftAngles(ClubType clubType, ClubSize clubSize) {
        clubLoftAngles.clear();

        double minTemp,maxTemp;
        minTemp = clubSize.loft() - 20.0;
        maxTemp = clubSize.loft() + 20.0;

        // Every type except putters starts the loft range at 7 regardless of the standard; only
        // putters keep standard minus 20. Example: standard 10 on a non-putter gives 7 to 30,
        // which is 185 entries.
        minTemp = clubType.id() != ClubTypeEnum.Putter ? 7 : minTemp;

        // Hybrids override both ends with a fixed 12 to 47 range.
        if (clubType.id() == ClubTypeEnum.Hybrid) {
            minTemp = 12;
            maxTemp = 47;
        }

        final double min = minTemp;
        final double max = maxTemp;

        int iter = 0;
        for (double i = min; i <= max; i += 0.125) {
            IdDoublePair angle = new IdDoublePair(iter, i, CommonClubData.formatClubAngle(clubType.id(), i));
            clubLoftAngles.add(iter++, angle);
        }

        // Fallback selection: the middle index, or for hybrids index 72, which is 12 + 72 × 0.125
        // = 21.
        int selected = clubLoftAngles.size() / 2;
        if (clubType.id() == ClubTypeEnum.Hybrid)
            selected = 72;

        // Preference order: the edited club's loft, otherwise the size's standard loft, otherwise
        // the fallback. In the 7-to-30 example the standard 10 sits at index 24.
        if (currentClub != null) {
            for (int i = 0; i < clubLoftAngles.size(); ++i) {
                if (Math.abs(clubLoftAngles.get(i).Double() - currentClub.loft()) < 0.001) {
                    selected = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < clubLoftAngles.size(); ++i) {
                if (Math.abs(clubLoftAngles.get(i).Double() - clubSize.loft()) < 0.001) {
                    selected = i;
                    break;
                }
            }
        }

        final List<UnitConverter.Unit> first = new ArrayList<>();
        // Whole degrees from (int) min below max. The truncated standard loft carries the std
        // label.
        for (int i = (int)min; i < max; ++i) {
            String text = (int)(clubSize.loft()) == i ? Application.instance().getResources().getString(R.string.add_club_std_string) : "";
            first.add(new UnitConverter.Unit(String.valueOf(i) + " " + text, i));
        }

        DualNumberPicker.Adapter adapter = new DualNumberPicker.Adapter() {
            @Override
            public List<UnitConverter.Unit> getFirstList() {
                return first;
            }

            // The same eighths scheme as for lie: only eighths inside min..max are offered, and
            // the exact standard value gets the three-argument formatting.
            @Override
            public List<UnitConverter.Unit> getSecondList(UnitConverter.Unit first) {
                List<UnitConverter.Unit> second = new ArrayList<>();
                for (double q = 0.0; q < 1.0; q += 0.125) {
                    if(first.getValueOriginal() + q <= max && first.getValueOriginal() + q >= min) {

                        if(first.getValueOriginal() + q == (clubSize.loft())) {
                            second.add(new UnitConverter.Unit(CommonClubData
                                    .formatClubAngle(clubType.id(),
                                            clubSize.loft() - (int)clubSize.loft(),
                                            q), q));
                        }
                        else{
                        second.add(new UnitConverter.Unit(CommonClubData.formatClubAngle(clubType.id(),q), q));}
                    }
                }

                return second;
            }
        };

        final DualNumberPicker inchesNumberPicker = new DualNumberPicker();
        inchesNumberPicker.setTitle(R.string.add_club_text_loft);
        inchesNumberPicker.setAdapter(adapter);

        final double selectedAngle = clubLoftAngles.get(selected).Double();
        clubLoftView.setText(CommonClubData.formatClubAngle(clubType.id(), selectedAngle));
        clubLoftView.setTag(selectedAngle);
        clubLoftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final double d = (Double) clubLoftView.getTag();
                final int newFirstSelection = UnitConverter.getInstance(Application.instance())
                        .indexOf(first, (int)d);
                        inchesNumberPicker.setSelection(newFirstSelection, UnitConverter.getInstance(Application.instance()).
                                indexOf(adapter.getSecondList(first.get(newFirstSelection)),
                                        (d - (int)d) % 8.0));

                inchesNumberPicker.setOnSaveListener(new DualNumberPicker.OnSaveListener() {
                    @Override
                    public void onSave(UnitConverter.Unit first, UnitConverter.Unit second) {
                        double selected = first.getValueOriginal() + second.getValueOriginal();
                        clubLoftView.setTag(selected);
                        clubLoftView.setText(CommonClubData.formatClubAngle(clubType.id(), selected));
                    }
                });
                inchesNumberPicker.show(getFragmentManager(), "inchesNumberPicker");
            }
        });
    }

    /**
     * Uses the type spinner's position as an index into clubTypes, relying on the spinner showing
     * that list.
     */
    private void fillFlexibilities() {
        clubFlexes.clear();
        IdStrPair clubType = clubTypes.get(addClubType.getSelectedItemPosition());
        List<ClubFlex> flexibilities =
                Application.instance().ClubFlexFactory().getEntitiesWithType(clubType.Id());

        IdStrPair selectedFlex = null;
        // While the pairs are built, the edited club's flex is found by id so it can be reselected
        // after the adapter swap.
        for (ClubFlex flex: flexibilities) {
            IdStrPair flexPair = new IdStrPair(flex.id(), flex.description());
            clubFlexes.add(flexPair);
            if (currentClub != null && currentClub.clubFlex() != null && currentClub.clubFlex().id() == flex.id()) {
                selectedFlex = flexPair;
            }
        }

        ArrayAdapter<IdStrPair> adapter = new ArrayAdapter<>(
                Application.instance(),
                R.layout.add_club_fragment_spinner_textview,
                R.id.add_club_fragment_spinner_text,
                clubFlexes);
        // A fresh adapter is installed each time, so earlier flex selections are lost and
        // reapplied here.
        spnFlex.setAdapter(adapter);
        // Selects the edited club's flex when found, otherwise the middle entry. An empty list
        // leaves the spinner without a selection, and createClub then uses a null flex.
        if (clubFlexes.size() > 0) {
            if (selectedFlex != null) {
                int selectedFlexPos = adapter.getPosition(selectedFlex);
                if (selectedFlexPos != -1)
                    spnFlex.setSelection(selectedFlexPos);
            } else {
                spnFlex.setSelection(clubFlexes.size() / 2);
            }
        }
    }

    private Club createClub() {
        // Spinner positions are used directly as indices into the backing lists, so every list
        // must be non-empty with a valid selection when save runs.
        IdStrPair selectedBrand = clubBrands.get(addClubBrand.getSelectedItemPosition());
        IdStrPair selectedType = clubTypes.get(addClubType.getSelectedItemPosition());
        IdStrPair selectedSize = clubSizes.get(spnClubSize.getSelectedItemPosition());
        double selectedLie = (double) clubLieView.getTag();
        double selectedLoft = (double) clubLoftView.getTag();
        IdStrPair selectedFlex = clubFlexes.size() == 0 ? null : clubFlexes.get(spnFlex.getSelectedItemPosition());
        int currentUserId = Application.instance().UserFactory().getCurrentUser().localId();
        Club cloneClub;
        try {
            // Editing starts from a clone so attributes the form does not touch carry over; adding
            // starts from an empty Club.
            cloneClub = currentClub != null ? (Club)currentClub.clone() : new Club();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError("Cannot clone " + currentClub.getClass());
        }

        // Identity is reset so the result is stored as a new row; saveAndBack assigns the real
        // UUID and id afterwards.
        cloneClub.uuid(Enums.EMPTY_UUID);
        cloneClub.id(0);
        cloneClub.userLocalId(currentUserId);
        cloneClub.isInBag(true);

        ClubSize cSize = Application.instance().ClubSizeFactory().getEntity(selectedSize.Id());
        cloneClub.clubType((ClubType) Application.instance().ClubTypeFactory().getEntity(selectedType.Id()));
        cloneClub.clubSize(cSize);
        cloneClub.clubBrand((ClubBrand) Application.instance().ClubBrandFactory().getEntity(selectedBrand.Id()));

        // Head data from the size and flex values from the chosen ClubFlex are copied only for
        // types other than id 4.
        if (selectedType.Id() != 4) {
            cloneClub.centerOfGravityY(cSize.centerOfGravityY());
            cloneClub.headMass(cSize.headMass());
            if (selectedFlex != null) {
                cloneClub.clubFlex(Application.instance().ClubFlexFactory().getEntity(selectedFlex.Id()));
                cloneClub.tFlex(Double.valueOf(cloneClub.clubFlex().tFlex()));
                cloneClub.kF(Double.valueOf(cloneClub.clubFlex().kF()));
                cloneClub.cFlex(Double.valueOf(cloneClub.clubFlex().cFlex()));
                cloneClub.torsion(Double.valueOf(cloneClub.clubFlex().torsion()));
            }
        }

        // Without a length tag, the edited club's length is used, or else the first entry of
        // clubLengths.
        double clubLength = 0;
        if (viewClubLength.getTag() == null)
            clubLength = currentClub != null ? currentClub.length() : clubLengths.get(0).Double();
        else
            clubLength = (double) viewClubLength.getTag();

        viewClubLength.toString();

        cloneClub.length(clubLength);
        cloneClub.lie(selectedLie);
        cloneClub.loft(selectedLoft);

        String nickNameString = nickName.getText().toString().trim();
        // All name variants are generated from the size and loft, so a nickname set afterwards can
        // override some of them.
        cloneClub.shortName(CommonClubData.shortName(cloneClub.clubSize(),cloneClub.loft()));
        cloneClub.longName(CommonClubData.longName(cloneClub.clubSize(),cloneClub.loft()));
        cloneClub.firstName(CommonClubData.firstName(cloneClub.clubSize(),cloneClub.loft()));
        cloneClub.lastName(CommonClubData.lastName(cloneClub.clubSize(),cloneClub.loft()));
        cloneClub.abbrName(CommonClubData.abbrName(cloneClub.clubSize(),cloneClub.loft()));

        // A nickname counts only when it is non-empty and differs from the field's hint. It then
        // replaces the first name, clears the last name and uses its initials as the short name.
        if (!nickNameString.isEmpty() && !nickNameString.equals(nickName.getHint().toString())) {
            cloneClub.firstName(nickNameString);
            cloneClub.lastName("");
            cloneClub.shortName(cutString(nickNameString));
        }

        return cloneClub;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentClub != null) {
            // Only the id is stored; the full club is fetched again in onActivityCreated.
            outState.putInt(CURRENT_CLUB_KEY, currentClub.id());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // -1 marks that no club was being edited, so currentClub stays null and the form comes
            // back in add mode.
            int currentClubId = savedInstanceState.getInt(CURRENT_CLUB_KEY, -1);
            if (currentClubId != -1) {
                currentClub = Application.instance().ClubFactory().getEntity(currentClubId);
            }
        }
    }

    /**
     * Returns the first character of each space-separated word, for example "Big  Bertha" giving
     * "BB". Empty pieces produced by repeated spaces are skipped, and null or empty input gives
     * "".
     */
    private String cutString(String str) {
        if (str == null || str.isEmpty())
            return "";

        String[] source = str.split(" ");

        StringBuilder sb = new StringBuilder();
        for (String s : source) {
            if (s.trim().isEmpty())
                continue;

            sb.append(s.charAt(0));
        }

        return sb.toString();
    }
}
