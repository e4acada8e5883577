package min3d.core;

import java.util.ArrayList;

import min3d.vos.Face;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: an object's triangles as vertex index triples.
 */
public class FacesBufferedList {
    private final ArrayList<Face> faces;

    /**
     * maxElements is only a starting capacity here, and the list grows past it; min3d sizes its
     * face buffer from it.
     */
    public FacesBufferedList(int maxElements) {
        faces = new ArrayList<Face>(maxElements);
    }

    public void add(Face face) {
        faces.add(new Face(face.a, face.b, face.c));
    }

    public void add(int a, int b, int c) {
        faces.add(new Face((short) a, (short) b, (short) c));
    }
}
