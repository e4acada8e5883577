package min3d.objectPrimitives;

import min3d.core.Object3d;
import min3d.core.Renderer;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.Uv;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: a tube along the Z axis, centred on the origin, with outer and inner walls joined by
 * flat rings at both ends.
 */
public class HollowCylinder extends Object3d {

    public HollowCylinder(float outerRadius, float innerRadius, float height, int segments, Renderer renderer) {
        super(segments * 4, segments * 8, true, true, true, renderer);

        Color4 color = new Color4();
        float top = height / 2;
        for (int i = 0; i < segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            Number3d outward = new Number3d(cos, sin, 0);
            Number3d inward = new Number3d(-cos, -sin, 0);
            Uv uv = new Uv((float) i / segments, 0);
            vertices().addVertex(new Number3d(cos * outerRadius, sin * outerRadius, top), uv, outward, color);
            vertices().addVertex(new Number3d(cos * outerRadius, sin * outerRadius, -top), uv, outward, color);
            vertices().addVertex(new Number3d(cos * innerRadius, sin * innerRadius, top), uv, inward, color);
            vertices().addVertex(new Number3d(cos * innerRadius, sin * innerRadius, -top), uv, inward, color);
        }

        for (int i = 0; i < segments; i++) {
            int o = i * 4;
            int n = ((i + 1) % segments) * 4;
            // outer wall
            faces().add(o, o + 1, n + 1);
            faces().add(o, n + 1, n);
            // inner wall
            faces().add(o + 2, n + 3, o + 3);
            faces().add(o + 2, n + 2, n + 3);
            // top ring
            faces().add(o, n, n + 2);
            faces().add(o, n + 2, o + 2);
            // bottom ring
            faces().add(o + 1, n + 3, n + 1);
            faces().add(o + 1, o + 3, n + 3);
        }
    }
}
