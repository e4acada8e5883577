/*
 * Builds and drives a 3D scene for viewing up to two swings: a textured ground slab, a ball and
 * two Swing3DModel instances that each render one swing. setTextureManager must be called before
 * initScene, which loads the grass texture and creates every object. generateFor,
 * moveSwingToProgress and changeViewMode then work on the models created there. With one swing
 * both models use colour mode 0; with two they use modes 1 and 2. The swings passed to generateFor
 * are kept for the later progress and view-mode calls.
 */
package com.nortatra.Fragments.Swings.Rendering;

import android.content.Context;
import android.graphics.Bitmap;

import com.nortatra.Common.Logger;
import com.nortatra.Fragments.Swings.Rendering.GraphPrimitives.Plane;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.List;

import min3d.Utils;
import min3d.core.Object3d;
import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.core.Scene;
import min3d.core.TextureManager;
import min3d.interfaces.ISceneController;
import min3d.objectPrimitives.HollowCylinder;
import min3d.objectPrimitives.Sphere;
import min3d.vos.Color4;
import min3d.vos.FrustumManaged;
import min3d.vos.Light;
import min3d.vos.Number3d;
import min3d.vos.TextureVo;
import min3d.vos.Uv;

public class SceneBuilder extends Scene
{

    /**
     * A sphere of radius 0.03 sits at the container origin, with a flat ring and a longer shaft
     * placed below it; each cylinder is turned 90 degrees about x.
     */
    private static class Ball extends Object3dContainer
    {
        // all items sizes and positions are fixed
        private Sphere sphere;
        private HollowCylinder ringCylinder;
        private HollowCylinder shaftCylinder;

        /**
         * Base offset currently applied to the container. It starts at the origin, so the first
         * moveBaseTo simply adds the new base.
         */
        private Number3d currentBasePoint = new Number3d(0,0,0);

        public Ball(Number3d basePoint, Renderer renderer) {

            super(renderer);

            // sphere
            float r = 0.03f;
            Color4 c = new Color4(255,255,255,255);
            sphere = new Sphere(r, 10, 8, c, renderer);
            this.addChild(sphere);

            {
                // head
                r = 0.03f;
                float innerR = 0.01f;
                float h = 0.005f;
                ringCylinder = new HollowCylinder(r, innerR, h, 10, renderer);
                ringCylinder.position().y = -(0.037f);
                Number3d ringRotation = ringCylinder.rotation();
                ringRotation.x = 90;
                this.addChild(ringCylinder);
            }


            {
                // shaft
                float innerR = 0.005f;
                float outerR = 0.01f;
                float h = 0.06f;
                shaftCylinder = new HollowCylinder(outerR, innerR, h, 10, renderer);

                Number3d shaftPos = shaftCylinder.position();
                shaftPos.y = -(0.065f);
                Number3d shaftRotation = shaftCylinder.rotation();
                shaftRotation.x = 90;

                this.addChild(shaftCylinder);
            }

            moveBaseTo(basePoint);

        }

        /**
         * Shifts by the difference between the new and old base, so repeated calls do not pile up
         * offsets. It stores the passed object itself, not a copy.
         */
        public void moveBaseTo(Number3d basePoint)
        {
            position().subtract(currentBasePoint);
            position().add(basePoint);
            currentBasePoint = basePoint;
        }
    }

    private static class Earth extends Object3dContainer{

        private List<String> textureIds;


        /**
         * Half extents of the ground slab. The public constructor uses twice sizeH for the long
         * side, which gives a 6 by 12 slab.
         */
        static final float sizeH = 3;
        static final float sizeW = 3;

        private Earth(float x1, float y1, float x2, float y2, float zPoint, float zFar, Renderer renderer, List<String> textureIds){
            super(8, 6, true, true, true, renderer);
            this.textureIds = textureIds;
            makequad(x1, y1, x2, y2, zPoint, zFar);
        }

        /**
         * Builds the slab over x -3 to 3 and y 6 to -6, with its top layer at z 0 and its bottom
         * at z -0.2. It then rotates -90 degrees about x so that the slab lies flat. The top sits
         * 0.14 below the base point, which is y -1.24 for the scene's base y of -1.1.
         */
        public Earth(Number3d basePoint, Renderer renderer, List<String> textureIds) {

            this(-sizeW, 2*sizeH, sizeW, -2*sizeH, 0.0f, -0.2f, renderer, textureIds);

            Number3d pos = this.position();
            pos.y = basePoint.y - 0.14f;

            Number3d rotation = this.rotation();
            rotation.x = -(90);
        }

        /**
         * Creates two children: a grass-textured top and bottom, and a black frame of side walls
         * plus a thin strip. The vertex and face capacities given to each Object3d match the
         * counts added: 8 and 4 for the textured part, and 12 and 10 for the frame.
         */
        private void makequad(float x1, float y1, float x2, float y2, float z1, float z2)
        {
            Number3d normal=new Number3d(0,0,1);
            {
                Object3d quadO3d = new Object3d(8,4,true, true, true, getRenderer());
                Color4 color = new Color4(176, 225, 182, 255);

                // UVs run from 0 to 4 along each side. Every vertex shares the +z normal and the
                // same green colour.
                short i1=quadO3d.vertices().addVertex(new Number3d(x1,y1,z1),new Uv(0,0),normal,color);
                short i2=quadO3d.vertices().addVertex(new Number3d(x2,y1,z1),new Uv(4,0),normal,color);
                short i3=quadO3d.vertices().addVertex(new Number3d(x1,y2,z1),new Uv(0,4),normal,color);
                short i4=quadO3d.vertices().addVertex(new Number3d(x2,y2,z1),new Uv(4,4),normal,color);

                short i5=quadO3d.vertices().addVertex(new Number3d(x1,y1,z2),new Uv(0,0),normal,color);
                short i6=quadO3d.vertices().addVertex(new Number3d(x2,y1,z2),new Uv(4,0),normal,color);
                short i7=quadO3d.vertices().addVertex(new Number3d(x1,y2,z2),new Uv(0,4),normal,color);
                short i8=quadO3d.vertices().addVertex(new Number3d(x2,y2,z2),new Uv(4,4),normal,color);

                quadO3d.faces().add(i1,i3,i4);
                quadO3d.faces().add(i1,i4,i2);

                // The bottom triangles use the reverse winding of the top pair, so the two layers
                // face opposite ways.
                quadO3d.faces().add(i5,i8,i7);
                quadO3d.faces().add(i5,i6,i8);

                quadO3d.texturesEnabled(true);

                // Every id from getTextureIds is attached; initScene passes exactly one, the grass
                // tile.
                for (String textureId : textureIds)
                {
                    final TextureVo textureVo = new TextureVo(textureId);
                    quadO3d.textures().add(textureVo);
                }

                this.addChild(quadO3d);
            }
            {
                Object3d wireFrame = new Object3d(12,10,true, true, true, getRenderer());
                Color4 darkcolor = new Color4(0, 0, 0, 255);
                short i1=wireFrame.vertices().addVertex(new Number3d(x1,y1,z1),new Uv(0,0),normal,darkcolor);
                short i2=wireFrame.vertices().addVertex(new Number3d(x2,y1,z1),new Uv(0,8),normal,darkcolor);
                short i3=wireFrame.vertices().addVertex(new Number3d(x1,y2,z1),new Uv(8,0),normal,darkcolor);
                short i4=wireFrame.vertices().addVertex(new Number3d(x2,y2,z1),new Uv(8,8),normal,darkcolor);
                short i5=wireFrame.vertices().addVertex(new Number3d(x1,y1,z2),new Uv(0,0),normal,darkcolor);
                short i6=wireFrame.vertices().addVertex(new Number3d(x2,y1,z2),new Uv(0,8),normal,darkcolor);
                short i7=wireFrame.vertices().addVertex(new Number3d(x1,y2,z2),new Uv(8,0),normal,darkcolor);
                short i8=wireFrame.vertices().addVertex(new Number3d(x2,y2,z2),new Uv(8,8),normal,darkcolor);

                // Four side walls join the two layers: along y1, along y2, along x1 and along x2.
                wireFrame.faces().add(i1,i2,i5);
                wireFrame.faces().add(i5,i2,i6);
                wireFrame.faces().add(i3,i7,i4);
                wireFrame.faces().add(i7,i8,i4);
                wireFrame.faces().add(i1,i5,i3);
                wireFrame.faces().add(i5,i7,i3);
                wireFrame.faces().add(i2,i4,i6);
                wireFrame.faces().add(i6,i4,i8);

                // Dividing x by 200 narrows the strip to x -0.015 to 0.015 for the default slab.
                // The strip runs the full length, 0.03 above the top layer.
                short i9=wireFrame.vertices().addVertex(new Number3d(x1/200,y1,z1+0.03f),new Uv(0,0),normal,darkcolor);
                short i10=wireFrame.vertices().addVertex(new Number3d(x2/200,y1,z1+0.03f),new Uv(0,20),normal,darkcolor);
                short i11=wireFrame.vertices().addVertex(new Number3d(x1/200,y2,z1+0.03f),new Uv(20,0),normal,darkcolor);
                short i12=wireFrame.vertices().addVertex(new Number3d(x2/200,y2,z1+0.03f),new Uv(20,20),normal,darkcolor);
                wireFrame.faces().add(i9,i11,i12);
                wireFrame.faces().add(i9,i12,i10);

                this.addChild(wireFrame);
            }
        }
    }

    private Swing3DModel firstSwingModel;
    private Swing3DModel secondSwingModel;

    private SingleSwing firstSwing;
    private SingleSwing secondSwing;

    private Context context;

    /**
     * The same instance is handed to the ground, the ball and both swing models.
     */
    private Number3d basePoint = new Number3d(0.0f, -1.1f, 0.0f);

    private TextureManager textureManager;

    public SceneBuilder(final Context context, ISceneController sceneController) {
        super(sceneController);
        this.context = context;
    }

    /**
     * Loads each drawable resource as a bitmap and uploads it through textureManager. The bitmap
     * is recycled once its id is created. setTextureManager must run first, since textureManager
     * is otherwise null.
     */
    private List<String> getTextureIds(int ... ids)
    {
        final List<String> textureIds = new ArrayList<String>(3);

        for(int id : ids) {
            final Bitmap bitmap = Utils.makeBitmapFromResourceId(context, id);
            final String textureId = textureManager.createTextureId(bitmap, true);
            bitmap.recycle();
            textureIds.add(textureId);
        }

        return textureIds;
    }

    public void initScene()
    {

        final List<String> earthTextureIds = getTextureIds(R.drawable.grass_tile);

        Light light1 = new Light();
        light1.position.setAllFrom(new Number3d(0,0,50));
        lights().add(light1);

        camera().frustum.zFar(30);

        lightingEnabled(false);

        backgroundColor().setAll(255, 255, 255, 255);

        this.addChild(new Earth(basePoint, super.getRenderer(),earthTextureIds));

        this.addChild(new Ball(basePoint, super.getRenderer()));

        firstSwingModel = new Swing3DModel(context, basePoint, super.getRenderer());
        this.addChild(firstSwingModel);

        secondSwingModel = new Swing3DModel(context, basePoint, super.getRenderer());
        this.addChild(secondSwingModel);
    }

    public void setTextureManager(TextureManager textureManager)
    {
        this.textureManager = textureManager;
    }

    private static final float BACKGROUND_SHIFT = 25;

    /**
     * Sizes a plane to fill the view at depth BACKGROUND_SHIFT by similar triangles: the
     * near-plane width and height are divided by zNear, then multiplied by 25. Example: near
     * extents of 1 by 1.5 at zNear 1 give a 25 by 37.5 plane. The bottom edge reaches 1.3 times
     * half the height below the centre, so it extends past the lower view edge.
     */
    private Plane getBackgr()
    {
        FrustumManaged frustum = camera().frustum;
        final float[] LRBT = getRenderer().getLRBT(frustum);

        float background_depth = BACKGROUND_SHIFT;

        float plane_lr = (LRBT[1] - LRBT[0])/frustum.zNear()*background_depth;
        float plane_tb = (LRBT[3] - LRBT[2])/frustum.zNear()*background_depth;

        float tb_scale = 1.3f;

        Plane res = new Plane(
                -plane_lr/2, plane_tb/2,
                plane_lr/2, -plane_tb*tb_scale/2,
                new Color4(215, 0, 0, 255), new Color4(255, 0, 0, 255), 0.1f,
                getRenderer());
        res.useRotateBuffer(true);

        return res;
    }

    /**
     * Stores the swings first, so that moveSwingToProgress and changeViewMode see them. It then
     * chooses colour modes: 0 for both models when there is no second swing, and 1 and 2 when
     * comparing. A null first swing leaves the first model's previous geometry in place.
     */
    public void generateFor(SingleSwing firstSwing, SingleSwing secondSwing) {

        this.firstSwing = firstSwing;
        this.secondSwing = secondSwing;

        if(secondSwing == null) {
            firstSwingModel.setColorMode(0);
            secondSwingModel.setColorMode(0);
        } else {
            firstSwingModel.setColorMode(1);
            secondSwingModel.setColorMode(2);
        }

        if(firstSwing != null) {
            firstSwingModel.generateFor(firstSwing);
        }

        if(secondSwing != null) {
            secondSwingModel.generateFor(secondSwing);
        } else {
            // replace the second model with a fresh one
            this.removeChild(secondSwingModel);
            secondSwingModel = new Swing3DModel(context, basePoint, super.getRenderer());
            this.addChild(secondSwingModel);
        }
    }

    /**
     * Moves both models to the same progress value; the second model moves only when a second
     * swing is set.
     */
    public void moveSwingToProgress(double position) {
        Logger.verbose(getClass(), "moveSwingToProgress, progress : " + position);
        firstSwingModel.moveToProgress(firstSwing, position);
        if(secondSwing != null) {
            secondSwingModel.moveToProgress(secondSwing, position);
        }
    }

    public SingleSwing getCurrentSwing() {
        return firstSwing;
    }

    public SingleSwing getSecondSwing() {
        return secondSwing;
    }

    public int changeTraceLegend(int swingMode)
    {
        throw new IllegalStateException();
    }

    /**
     * Only models with a stored swing get the new view mode, so an empty second model is skipped.
     */
    public void changeViewMode(int swingMode)
    {
        if (firstSwing != null) {
            firstSwingModel.changeViewMode(swingMode);
        }

        if (secondSwing != null) {
            secondSwingModel.changeViewMode(swingMode);
        }
    }


}
