/*
 * Builds and animates a min3d scene for one recorded swing: a parsed club mesh, a coloured trace
 * of the club path, plane projections and dashed reference lines, all held as children of one
 * container. generateFor must run first. It replaces every child and stores the stop position,
 * after which moveToProgress moves the club and cuts the trace and projections to the sample index
 * reached. That shared index carries into changeTraceLegend, which rebuilds only the trace with a
 * new colour scheme at the same index. colorMode and viewMode are read when children are rebuilt.
 */
package com.nortatra.Fragments.Swings.Rendering;

import android.content.Context;
import android.opengl.Matrix;

import com.nortatra.Fragments.ClubTypeImageSelector;
import com.nortatra.Model.SingleSwing;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.parser.IParser;
import min3d.parser.Parser;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.RenderType;
import min3d.vos.ShadeModel;
import min3d.vos.Uv;

class Swing3DModel extends Object3dContainer {

    /**
     * Trace colouring schemes passed to SwingTrace.populate: MODE_FIRST colours by club-face speed
     * and MODE_SECOND by linear acceleration; any other value leaves every vertex a
     * default-constructed Color4.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public  static final int PARAMETER_DISPLAY_SPEED = 1;
    public static final int PARAMETER_DISPLAY_ACCELERATION = 2;

    private Club3dModel clubModel;
    private SwingTrace swingTrace;
    private PathProjections planePath;
    private SwingLines swingLines;

    /**
     * Base point currently applied to the container position; moveBaseTo shifts by the difference
     * from it, so it starts at the origin.
     */
    private Number3d basePoint;

    private Renderer renderer;
    private Context context;

    /**
     * Sample index into the swing's position arrays up to which the club and trace are shown; set
     * by generateFor and moveToProgress.
     */
    private int position;
    private int viewMode;

    /**
     * Sideways offset of the club mesh, which is also used to derive its height.
     */
    private static float BALL_SIZE = 0.085f;

    /**
     * Read only when a new SwingTrace is built: 0 gives the speed gradient, while 1 and 2 give a
     * fixed colour. A change takes effect at the next generateFor or changeTraceLegend.
     */
    private int colorMode = 0;

    public void setColorMode(int mode){
        colorMode = mode;
    }

    public Swing3DModel(Context context, Number3d basePoint, Renderer renderer) {
        super(renderer);

        this.basePoint = new Number3d(0,0,0);

        this.context = context;
        this.renderer = renderer;
        // Because the stored base starts at the origin, this adds the full basePoint to the
        // container position.
        moveBaseTo(basePoint);
    }

    public void moveBaseTo(Number3d newBasePoint) {
        // Removes the old base and adds the new one, so any other offset in position survives;
        // moving from (1,0,0) to (3,0,0) shifts x by 2.
        position().subtract(basePoint);
        position().add(newBasePoint);
        basePoint = newBasePoint;
    }

    public void generateFor(SingleSwing swing) {
        updateClub(swing);
        // Starting at the stop position shows the full trace up to it; the literal 1 passed next
        // selects MODE_FIRST speed colouring.
        position = swing.StopPos;
        updateTrace(swing, 1, position);
        updatePlanePath(swing, viewMode);
        updateSwingLines(swing);
    }

    public void moveToProgress(SingleSwing swing, double progress) {
        // The index is stored before the null check, so a later changeTraceLegend uses it even if
        // nothing has been generated yet.
        position = swing.positionByProgress(progress);
        // Skipped until generateFor has created the children; swingLines is never moved here.
        if(clubModel == null || swingTrace == null || planePath == null) return;
        clubModel.moveToPosition(swing, position);
        swingTrace.moveToPosition(swing, position);
        planePath.moveToPosition(swing, position);
    }

    private void updateClub(SingleSwing swing) {

        Club3dModel model = Club3dModel.build(this.context, swing, this.renderer);
        if (clubModel == model) return;
        // The old mesh leaves the container before the new one is added, so only one club is
        // drawn.
        removeChild(clubModel);
        clubModel = model;
        addChild(clubModel);

    }

    private void updateTrace(SingleSwing swing, int mode, int position) {

            if(swingTrace != null) {
                this.removeChild(swingTrace);
            }
            // Capacity equals the number of samples, one vertex per sample.
            this.addChild(swingTrace = new SwingTrace(swing.HCorrPosition.length, this.renderer, colorMode));
        this.swingTrace.populate(swing, mode, position);
    }

    private void updateSwingLines(SingleSwing swing) {

        if(swingLines!=null){ this.removeChild(swingLines); }
        this.addChild(swingLines = new SwingLines(this.getRenderer()));
        swingLines.buildAngles(swing);
        swingLines.buildSmartLines(swing);
    }

    private void updatePlanePath(SingleSwing swing, int viewMode) {
        if(this.planePath!=null){ this.removeChild(this.planePath); }
        // The projections take the view mode at build time; changeViewMode only toggles visibility
        // on the existing one.
        this.addChild(planePath = new PathProjections(swing, viewMode,this.getRenderer()));
    }

    /**
     * Rebuilds only the trace with the given colouring mode at the current index and returns that
     * index; with a null swing nothing changes.
     */
    public int changeTraceLegend(SingleSwing swing, int traceType) {
        if (swing != null) {
            updateTrace(swing, traceType, position);
        }
        return position;
    }

    public void changeViewMode(int mode) {
        viewMode = mode;
        if (planePath != null)
            planePath.updateVisibility(mode);
    }

    //-----------------------------------------------
    // Nested Classes:
    //-----------------------------------------------

    private static class Club3dModel extends Object3dContainer {
        /**
         * Resets the parsed mesh's own rotation to identity and its scale to 1, offsets it
         * sideways by handedness, and places it at sample 0. For a right-handed swing ballSize is
         * -0.085, so x becomes 0.085; y is 0.0425 - 0.037 = 0.0055.
         */
        private Club3dModel(SingleSwing swing, Object3dContainer model, Renderer renderer) {
            super(renderer);

            float[] temp1 = new float[16];
            Matrix.setIdentityM(temp1, 0);
            model.rotateBuffer().position(0);
            model.rotateBuffer().put(temp1);
            model.scale().setAll(1.0f, 1.0f, 1.0f);
            float ballSize = swing.leftHanded ? BALL_SIZE : (0.0f - BALL_SIZE);
            position().x = 0.0f - ballSize;
            position().y = BALL_SIZE / 2 - 0.037f;

            addChild(model);
            lightingEnabled(true);

            // The container's transform comes from rotateBuffer, which moveToPosition rewrites for
            // each sample.
            useRotateBuffer(true);
            moveToPosition(swing, 0);
        }

        /**
         * Builds T * R * X90: the mesh is first turned 90 degrees about x, then oriented by the
         * 3x3 matrix Cs[position], then moved to HCorrPosition[position]. The column-packed copy
         * fills the upper-left 3x3 block column by column, matching the column-major layout of
         * Android Matrix.
         */
        public void moveToPosition(SingleSwing swing, int position) {
            Number3d point = swing.HCorrPosition[position];

            float[] temp1 = new float[16];
            float[] temp2 = new float[16];

            Matrix.setIdentityM(temp1, 0);
            Matrix.translateM(temp1, 0, point.x, point.y, point.z);

            double[] a = swing.Cs.elementAt(position).getColumnPackedCopy();
            float[] b = new float[]{
                    (float) a[0], (float) a[1], (float) a[2], 0.0f,
                    (float) a[3], (float) a[4], (float) a[5], 0.0f,
                    (float) a[6], (float) a[7], (float) a[8], 0.0f,
                    0.0f, 0.0f, 0.0f, 1.0f
            };

            float[] c = new float[16];
            Matrix.setIdentityM(c, 0);
            Matrix.rotateM(c, 0, 90, 1.0f, 0.0f, 0.0f);

            Matrix.multiplyMM(temp2, 0, temp1, 0, b, 0);
            float[] result = new float[16];
            Matrix.multiplyMM(result, 0, temp2, 0, c, 0);

            rotateBuffer().position(0);
            rotateBuffer().put(result);
        }

        public static Club3dModel build(Context context, SingleSwing swing, Renderer renderer) {

            // The OBJ resource is chosen by club type and handedness, and a new mesh is parsed on
            // every call.
            String modelName = ClubTypeImageSelector.club3dModelName(swing.config.clubTypeId, swing.leftHanded);
            IParser modelParser = Parser.createParser(Parser.Type.OBJ, context.getResources(), modelName, true, renderer);
            modelParser.parse();
            return new Club3dModel(swing, modelParser.getParsedObject(), renderer);
        }

    }

    private static class SwingTrace extends Object3dContainer {

        private final float TRACE_WIDTH = 5.0f;
        private int colorMode = 0;

        public SwingTrace(int numVertices, Renderer renderer, int colorMode) {
            super(numVertices, 0, renderer);
            // rendering
            vertexColorsEnabled(new Boolean(true));
            ignoreFaces(true);

            lineSmoothing(false);
            lineWidth(TRACE_WIDTH);
            renderType(RenderType.LINE_STRIP);
            shadeModel(ShadeModel.FLAT);

            // Lets renderSubsetLength limit drawing to the leading vertices, so the trace grows
            // with the club.
            vertices().renderSubsetEnabled(true);

            this.colorMode = colorMode;
        }

        /**
         * Appends one vertex per sample, so it expects the empty vertex list left by construction.
         */
        public void populate(SingleSwing swing, int mode, int position) {

            for (int i = 0; i < swing.HCorrPosition.length; i++) {

                // color

                Color4 color = new Color4();
                switch (mode) {
                    case MODE_FIRST:
                        color = getColorForVelocity(swing.getClubFaceSpeed(i), 0f, swing.maxSpeed());
                        break;
                    case MODE_SECOND:
                        color = getColorForAcceleration(swing.getLinearAccel(i), swing.minAccel(), 0f, swing.maxAccel());
                        break;
                }

                vertices().addVertex(
                        Number3d.subtract(swing.HCorrPosition[i], swing.HCorrPosition[0]), // relative to the first point
                        new Uv(0, 0),
                        new Number3d(0, 0, 0),
                        color);
            }
            // Only vertices before position are drawn; when position is StopPos, the trace is
            // shown up to the stop.
            vertices().renderSubsetLength(position);
        }

        /**
         * Maps value onto 0..1 with centerVal at 0.5, clamping to minVal and maxVal, then blends
         * blue to green to red. With minVal -10, maxVal 20 and value 10, vd is 0.5 + 10/20*0.5 =
         * 0.75, giving r 115, g 100, b 0.
         */
        private static Color4 getColorForAcceleration(float value, float minVal, float centerVal, float maxVal) {
            double vd;
            if (value < centerVal)
                vd = 0.5 * (Math.min(Math.max(value, minVal), centerVal) - minVal) / (centerVal - minVal);
            else
                vd = 0.5 + (Math.min(Math.max(value, centerVal), maxVal) - centerVal) / (maxVal - centerVal) * 0.5;
            float r, g, b;
            if (vd < 0.5)
            {
                r = 0;
                b = (float)(200 * (1.0 - 2.0 * vd));
                g = (float)(200 * (2.0 * vd));
            }
            else
            {
                b = 0;
                g = (float)(200 * (1.0 - (2 * vd - 1)));
                r = (float)(230 * (2.0 * vd - 1));
            }
            return new Color4(r, g, b, 255.0F);
        }

        /**
         * Modes 1 and 2 ignore value and return a fixed colour. Mode 0 or any other clamps value
         * to the range and uses the same blue-green-red ramp; with maxVal 60 and value 30, vd is
         * 0.5 and the colour is pure green at 200.
         */
        private Color4 getColorForVelocity(float value, float minVal, float maxVal){

            float vd, r, g, b;
            switch(colorMode){
                case 1:
                    return new Color4(0,189,226,255);
                case 2:
                    return new Color4(237,20,91,255);
                case 0:
                default:
                    vd = (float)(Math.min(Math.max(value, minVal), maxVal) - minVal) / (maxVal - minVal);
                    if (vd < 0.5)
                    {
                        r = 0;
                        b = (float)(200 * (1.0 - 2.0 * vd));
                        g = (float)(200 * (2.0 * vd));
                    }
                    else
                    {
                        b = 0;
                        g = (float)(200 * (1.0 - (2 * vd - 1)));
                        r = (float)(230 * (2.0 * vd - 1));
                    }
            }
            return new Color4(r, g, b, 255.0F);
        }

        /**
         * Changes only how many vertices are drawn; colours and positions stay as populated.
         */
        public void moveToPosition(SingleSwing swing, int position) {
            this.vertices().renderSubsetLength(position);
        }

    }

}
