/*
 * Turns one swing parameter into a World for the dial: its borders, its value and unit, its two
 * side captions and one value in Values. The World is then handed to the DialItInView from the
 * layout.
 */
package com.nortatra.Activities;

import android.os.Bundle;

import com.nortatra.Application.Application;
import com.nortatra.Fragments.Swings.PairValueUnit;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;
import com.nortatra.UI.DialItIn.DialItInView;
import com.nortatra.UI.DialItIn.World;
import com.nortatra.UI.SwingParametersFormatter;

/**
 * Shows the dial-it-in dial, the DialItInView of its layout, on a screen of its own: the current
 * swing's value of the parameter whose id the intent carries (the first parameter without one).
 * With no current swing the dial keeps its own defaults.
 */
public class DialItInActivity extends EventActivity
{
    /**
     * The intent value is used as an index into SwingParametersFormatter.swingPairs(), so 0 picks
     * the first parameter.
     */
    public static final String EXTRA_PARAMETER_ID = "parameterId";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dial_it_in_activity);
        SingleSwing swing = Application.instance().SwingFactory().getCurrentSingleSwing();
        // The layout is already set at this point, so with no swing the dial still shows, without
        // a World.
        if (swing == null)
            return;
        // swingPairs holds the parameters in id order
        PairValueUnit pair = SwingParametersFormatter.swingPairs().get(getIntent().getIntExtra(EXTRA_PARAMETER_ID, 0));
        // The pair's value is filled from the swing's details first, because everything copied
        // into the world below is read from the pair.
        SwingParametersFormatter.dialItInFillPairInStopPos(pair, SwingParametersFormatter.getMySwingDetails(swing, 0.9));
        World world = new World();
        world.minValue(pair.minBorder());
        world.maxValue(pair.maxBorder());
        world.centralValue = pair.getValue();
        world.centralComment = pair.getUnit();
        // the pair's two captions are for its negative and its positive side
        world.leftBorderCaption = getString(pair.getPositiveCommentId());
        world.rightBorderCaption = getString(pair.getNegativeCommentId());
        // Values gets a single entry: the pair's numeric value as a float, set alongside
        // centralValue.
        world.Values.add(pair.getDoubleValue().floatValue());
        ((DialItInView) findViewById(R.id.dial_it_in_view)).setWorld(world);
    }
}
