/*
 * Draws dashed 3D reference lines as children of one container, each line a single LINES-mode
 * Object3d made of short dash segments. Every AddLine call appends one child and records its start
 * and end in parallel lists, so a line's index matches its child index for getCenterPoint and
 * hideChild. buildAngles and buildSmartLines take directions from the swing's orientation matrices
 * and add fixed-length lines from the origin.
 */
package com.nortatra.Fragments.Swings.Rendering;

import com.nortatra.Common.JMatrix;
import com.nortatra.Model.SingleSwing;

import java.util.ArrayList;

import min3d.core.Object3d;
import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.RenderType;
import min3d.vos.ShadeModel;
import min3d.vos.Uv;

public class SwingLines extends Object3dContainer {
    private final int cWidth = 3;
    /**
     * Kept parallel with ends and with the children, in order of AddLine calls.
     */
    private ArrayList<Number3d> starts = new ArrayList<Number3d>();
    private ArrayList<Number3d> ends = new ArrayList<Number3d>();
    public SwingLines(Renderer renderer){
        super(renderer);
    }

    /**
     * Returns the point lineFract of the way from start to end, plus this container's position;
     * 0.5 on a line from (0,0,0) to (0,0,2) gives (0,0,1) plus position. The clones leave the
     * stored points unchanged.
     */
    public Number3d getCenterPoint(int id, float lineFract){
        Number3d centerPoint = ends.get(id).clone();
        centerPoint.subtract(starts.get(id).clone());
        centerPoint.multiply(lineFract);
        centerPoint.add(starts.get(id).clone());
        centerPoint.add(position());
        return centerPoint;
    }

    public void AddLine(Number3d start, Number3d end, float gap, float length_dash, Color4 color){
        ArrayList<Number3d> lines = new ArrayList<Number3d>();
        Number3d swingLine = Number3d.subtract(end, start);
        float x = swingLine.x, y = swingLine.y, z = swingLine.z;
        starts.add(start);
        ends.add(end);
        float currX = start.x, currY = start.y, currZ = start.z;
        float length = swingLine.length();

        // Each pass lays a dash of length_dash times the direction and advances by (length_dash +
        // gap) times it, stopping once the squared offset reaches length squared. Here the
        // direction is end minus start itself, so step sizes are multiples of that vector.
        for(float i=0, j=0, k=0; i*i+j*j+k*k < length*length; i+=(length_dash+gap)*x, j+=(length_dash+gap)*y, k+=(length_dash+gap)*z){
            Number3d v1 = new Number3d(),
                    v2 = new Number3d();
            v1.y=currY+j;
            v1.x=currX+i;
            v1.z=currZ+k;

            v2.y = currY+j+(length_dash)*y;
            v2.x = currX+i+(length_dash)*x;
            v2.z = currZ+k+(length_dash)*z;

            lines.add(v1); lines.add(v2);
        }
        // Sized to two vertices per dash from the collected points.
        Object3d line = new Object3d(lines.size(), 0, false, false, true, getRenderer());
        line.colorMaterialEnabled(true);
        for(Number3d v:lines){
            line.vertices().addVertex(v, new Uv(0, 0), new Number3d(0, 0, 1), color);
        }
        line.vertexColorsEnabled(true);
        line.ignoreFaces(true);
        line.lineSmoothing(false);
        line.lineWidth(cWidth);
        line.renderType(RenderType.LINES);
        line.shadeModel(ShadeModel.FLAT);

        addChild(line);
    }

    /**
     * Draws from the origin along direction and stores direction times length as the end for
     * getCenterPoint. With a unit direction, gap and dash of 0.05 and a length of 2, dashes start
     * every 0.1 and about 20 are drawn.
     */
    public void AddLine(Number3d direction, float gap, float length_dash, float length, Color4 color){
        ArrayList<Number3d> lines = new ArrayList<Number3d>();
        float x = direction.x, y = direction.y, z = direction.z;
        starts.add(new Number3d(0, 0, 0));
        ends.add(new Number3d(0+ x*length,0+y*length,0+z*length));
        float currX = 0, currY = 0, currZ = 0;

        for(float i=0, j=0, k=0; i*i+j*j+k*k < length*length; i+=(length_dash+gap)*x, j+=(length_dash+gap)*y, k+=(length_dash+gap)*z){
            Number3d v1 = new Number3d(),
                    v2 = new Number3d();
            v1.y=currY+j;
            v1.x=currX+i;
            v1.z=currZ+k;

            v2.y = currY+j+(length_dash)*y;
            v2.x = currX+i+(length_dash)*x;
            v2.z = currZ+k+(length_dash)*z;

            lines.add(v1); lines.add(v2);
        }
        Object3d line = new Object3d(lines.size(), 0, false, false, true, getRenderer());
        line.colorMaterialEnabled(true);
        for(Number3d v:lines){
            line.vertices().addVertex(v, new Uv(0, 0), new Number3d(0, 0, 1), color);
        }
        line.vertexColorsEnabled(true);
        line.ignoreFaces(true);
        line.lineSmoothing(false);
        line.lineWidth(cWidth);
        line.renderType(RenderType.LINES);
        line.shadeModel(ShadeModel.FLAT);

        addChild(line);
    }

    /**
     * Angle in radians measured from +z toward +y.
     */
    public void AddLineYZ(float angle, float gap, float length_dash, float length, Color4 color){
        AddLine(new Number3d(0, (float) Math.sin(angle), (float) Math.cos(angle)), gap, length_dash, length, color);
    }

    /**
     * Angle in radians measured from +z toward +x; 0 points along +z and pi along -z.
     */
    public void AddLineXZ(float angle, float gap, float length_dash, float length, Color4 color){
        AddLine(new Number3d((float) Math.sin(angle), 0, (float) Math.cos(angle)), gap, length_dash, length, color);
    }


    public void showAll(){
        for(Object3d child:_children){
            child.isVisible(true);
        }
    }

    /**
     * num is a child index, which follows the order of AddLine calls.
     */
    public void hideChild(int num){
        Object3d child = getChildAt(num);
        child.isVisible(false);
    }

    public void buildSmartLines(SingleSwing swing){
        float gap = 0.05f,
                l_d = 0.05f,
                length = 2f;
        Color4 color = new Color4(0,166,88,255);

        // The direction is the first column of the first orientation matrix.
        JMatrix cs = swing.Cs.get(0);
        AddLine(new Number3d((float) cs.get(0,0), (float) cs.get(1,0), (float) cs.get(2,0)), gap, l_d, length, color);
    }

    public void buildAngles(SingleSwing swing) {
        float gap = 0.05f,
                l_d = 0.05f,
                length = 2f;

        Color4 color = new Color4(237, 28, 40,255);

        JMatrix betta = swing.getCsLoft(swing.StopPos);
        AddLine(new Number3d((float) -betta.get(0,2), (float) -betta.get(1,2), (float) -betta.get(2,2)), gap, l_d, length, color);
        color = new Color4(109,109,109,255);
        AddLineXZ(0, gap, l_d, length, color);
        AddLineXZ(3.1415927f, gap, l_d, length, color);
    }
}
