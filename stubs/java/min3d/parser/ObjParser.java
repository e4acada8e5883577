/*
 * Only v, vt, vn and f lines are read; min3d's ObjParser also handles lines such as o, mtllib and
 * usemtl, building one child per object and applying materials and textures. Here the container
 * holds a single child whose vertices all take the default Color4, opaque white, with no texture.
 */
package min3d.parser;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import min3d.core.Object3d;
import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.Uv;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: reads a Wavefront OBJ raw resource (v, vt, vn and f lines; other lines are skipped).
 * The parsed object is a container with one child holding a vertex per face corner, polygons
 * split into triangle fans.
 */
class ObjParser implements IParser {
    private final Resources resources;
    private final String resourceId;
    private final Renderer renderer;

    private final ArrayList<Number3d> points = new ArrayList<Number3d>();
    private final ArrayList<Uv> uvs = new ArrayList<Uv>();
    private final ArrayList<Number3d> normals = new ArrayList<Number3d>();
    /** Each face is a list of corners, each corner {point, uv, normal} indices, -1 when absent. */
    private final ArrayList<int[][]> faces = new ArrayList<int[][]>();

    ObjParser(Resources resources, String resourceId, Renderer renderer) {
        this.resources = resources;
        this.resourceId = resourceId;
        this.renderer = renderer;
    }

    @Override
    public void parse() {
        points.clear();
        uvs.clear();
        normals.clear();
        faces.clear();

        int id = resources.getIdentifier(resourceId, null, null);
        InputStream stream = resources.openRawResource(id);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts[0].equals("v")) {
                    points.add(new Number3d(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                } else if (parts[0].equals("vt")) {
                    uvs.add(new Uv(Float.parseFloat(parts[1]), parts.length > 2 ? Float.parseFloat(parts[2]) : 0));
                } else if (parts[0].equals("vn")) {
                    normals.add(new Number3d(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
                } else if (parts[0].equals("f")) {
                    int[][] face = new int[parts.length - 1][];
                    for (int i = 1; i < parts.length; i++) {
                        String[] refs = parts[i].split("/");
                        face[i - 1] = new int[]{
                                index(refs, 0, points.size()),
                                index(refs, 1, uvs.size()),
                                index(refs, 2, normals.size())};
                    }
                    faces.add(face);
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("Can't read " + resourceId, e);
        }
    }

    /**
     * Zero-based index of reference i; OBJ counts from 1, and negative values count back from the
     * end.
     */
    private static int index(String[] refs, int i, int count) {
        if (refs.length <= i || refs[i].length() == 0) {
            return -1;
        }
        int value = Integer.parseInt(refs[i]);
        return value < 0 ? count + value : value - 1;
    }

    @Override
    public Object3dContainer getParsedObject() {
        int corners = 0;
        int triangles = 0;
        for (int[][] face : faces) {
            corners += face.length;
            triangles += face.length - 2;
        }

        Object3d object = new Object3d(corners, triangles, true, true, true, renderer);
        Color4 color = new Color4();
        for (int[][] face : faces) {
            short first = -1;
            short previous = -1;
            for (int[] corner : face) {
                short vertex = object.vertices().addVertex(
                        points.get(corner[0]),
                        corner[1] < 0 ? new Uv(0, 0) : uvs.get(corner[1]),
                        corner[2] < 0 ? new Number3d(0, 0, 0) : normals.get(corner[2]),
                        color);
                if (first < 0) {
                    first = vertex;
                } else if (previous != first) {
                    object.faces().add(first, previous, vertex);
                }
                previous = vertex;
            }
        }

        Object3dContainer container = new Object3dContainer(renderer);
        container.addChild(object);
        return container;
    }
}
