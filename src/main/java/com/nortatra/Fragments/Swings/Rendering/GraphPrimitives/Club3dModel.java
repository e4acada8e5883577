/*
 * Places a club mesh in the 3D scene and poses it along a recorded swing. The mesh comes from a
 * parser cached per model name, is scaled to the club length, and is wrapped in this container,
 * whose own rotate buffer then carries the whole pose. After attachSwing, setPosition picks a
 * sample and updatePosition rebuilds the pose from it; both lock on the instance.
 */
package com.nortatra.Fragments.Swings.Rendering.GraphPrimitives;

import android.content.res.Resources;
import android.opengl.Matrix;

import com.nortatra.Fragments.ClubTypeImageSelector;
import com.nortatra.Model.SingleSwing;

import java.nio.Buffer;
import java.util.Hashtable;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.parser.IParser;
import min3d.parser.Parser;
import min3d.vos.Number3d;

public class Club3dModel extends Object3dContainer {
	private static final Object syncObj = new Object();
	/**
	 * Parsers per model file name, shared by all instances and guarded by syncObj.
	 */
	private static Hashtable<String, IParser> htClubs = new Hashtable<String, IParser>();
	private SingleSwing swing = null;
	private int clubPos = 0;
	private float[] clubRotation = new float[16];
	private Number3d pShift = null;
	private int typeId;

	public Club3dModel(Resources resources, float length, Number3d raiseShift,
			int typeId, boolean singleHanded, Renderer renderer) {
		super(renderer);
		pShift=raiseShift;
		this.typeId = typeId;
		
		Object3dContainer club = getClub(resources, length, ClubTypeImageSelector.club3dModelName(typeId, singleHanded), renderer);
		float[] identityMatrix = new float[16];

		// The child's transform is reset to identity so that only this container's pose, enabled
		// by useRotateBuffer, moves the club.
		Matrix.setIdentityM(identityMatrix, 0);

		((Buffer) club.rotateBuffer()).position(0);
		club.rotateBuffer().put(identityMatrix);

		addChild(club);
		lightingEnabled(true);
		useRotateBuffer(true);
	}

	public void attachSwing(SingleSwing swing) {
		this.swing = swing;
	}

	public static Object3dContainer getClub(Resources resources, float length,
			String clubName, Renderer renderer) {
		synchronized (syncObj) {
			if (!htClubs.containsKey(clubName)) {
				IParser parser = Parser.createParser(Parser.Type.OBJ, resources,
						clubName, true, renderer);
				htClubs.put(clubName, parser);
			}

			IParser parser = htClubs.get(clubName);

			// The cached parser is parsed again on each call, and the result is scaled uniformly,
			// so length 1.2 gives scale (1.2, 1.2, 1.2).
			parser.parse();

			Object3dContainer container = (Object3dContainer) parser
					.getParsedObject();

			container.scale().setAll(length, length, length);

			return container;
		}
	}

	public void updatePosition() {
		if (swing == null) {
			return;
		}
		synchronized (this) {
			Number3d currentPos = swing.HCorrPosition[clubPos];
			Number3d zeroPos = swing.HCorrPosition[0];
			
			float clubModelMatrix[] = new float[16];
			float rotationBuffer[] = new float[16];
			Matrix.setIdentityM(clubModelMatrix, 0);
			// Offset from the first sample plus the raise shift: current (3,2,1), first (1,1,1)
			// and shift (0,0.5,0) give (2,1.5,0).
			Matrix.translateM(clubModelMatrix, 0, currentPos.x-zeroPos.x + pShift.x,currentPos.y-zeroPos.y + pShift.y,currentPos.z-zeroPos.z + pShift.z);

			double[] values = swing.Cs.elementAt(clubPos).getColumnPackedCopy();
			float[] data = new float[]{
	                (float) values[0],	(float) values[1],	(float) values[2], 	0.0f,
	                (float) values[3],	(float) values[4],	(float) values[5],	0.0f,
	                (float) values[6],	(float) values[7],	(float) values[8],	0.0f,
	                0.0f,		0.0f,       	0.0f,   		1.0f
				};

			float[] ninetyDegreeRotationBuffer = new float[16];
			Matrix.setIdentityM(ninetyDegreeRotationBuffer, 0);
			
			Matrix.rotateM(ninetyDegreeRotationBuffer, 0 ,90.0f ,1.0f ,0.0f , 0.0f);
			
			// Translation times orientation times a 90 degree turn about X, so the mesh is turned
			// in its own frame, then oriented, then moved.
			Matrix.multiplyMM(rotationBuffer, 0, clubModelMatrix, 0, data, 0);
			Matrix.multiplyMM(clubRotation, 0, rotationBuffer, 0,
					ninetyDegreeRotationBuffer, 0);
			((Buffer) rotateBuffer()).position(0);
			rotateBuffer().put(clubRotation);
		}
	}

	public void updateShift(Number3d pShift) {
		this.pShift = pShift;
		
	}

	/**
	 * Ignored until a swing is attached; pos must index both HCorrPosition and Cs.
	 */
	public void setPosition(int pos) {
		if (swing == null) {
			return;
		}
		synchronized (this) {
			clubPos = pos;
		}
	}

	public int getTypeId() {
		return typeId;
	}

}
