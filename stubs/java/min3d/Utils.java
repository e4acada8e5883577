package min3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import min3d.core.Object3d;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the helpers the app calls.
 */
public class Utils {

    public static Bitmap makeBitmapFromResourceId(Context context, int id) {
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * Adds the quad as two triangles, upper-left/lower-right/upper-right and
     * upper-left/lower-left/lower-right.
     */
    public static void addQuad(Object3d o, int upperLeft, int upperRight, int lowerRight, int lowerLeft) {
        o.faces().add(upperLeft, lowerRight, upperRight);
        o.faces().add(upperLeft, lowerLeft, lowerRight);
    }
}
