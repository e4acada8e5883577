package min3d.objectPrimitives;

import min3d.core.Object3d;
import min3d.core.Renderer;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.Uv;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: a sphere around the origin, built from rows+1 rings of columns+1 vertices.
 */
public class Sphere extends Object3d {

    public Sphere(float radius, int columns, int rows, Color4 color, Renderer renderer) {
        super((columns + 1) * (rows + 1), columns * rows * 2, true, true, true, renderer);

        for (int r = 0; r <= rows; r++) {
            double theta = Math.PI * r / rows;
            for (int c = 0; c <= columns; c++) {
                double phi = 2 * Math.PI * c / columns;
                Number3d normal = new Number3d(
                        Math.cos(phi) * Math.sin(theta),
                        Math.cos(theta),
                        Math.sin(phi) * Math.sin(theta));
                Number3d point = normal.clone();
                point.multiply(radius);
                vertices().addVertex(point, new Uv((float) c / columns, (float) r / rows), normal, color);
            }
        }

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                int a = r * (columns + 1) + c;
                int b = a + columns + 1;
                faces().add(a, b, a + 1);
                faces().add(a + 1, b, b + 1);
            }
        }
    }
}
