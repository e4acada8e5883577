package min3d.core;

import android.opengl.Matrix;

import java.nio.FloatBuffer;

import min3d.vos.Number3d;
import min3d.vos.RenderType;
import min3d.vos.ShadeModel;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: one object with its vertices, faces, textures, placement (position, rotation in
 * degrees, scale, or a whole 4x4 column-major matrix in rotateBuffer when useRotateBuffer is on)
 * and the drawing settings the app gives it.
 */
public class Object3d {
    private final Renderer renderer;

    private final Vertices vertices;
    private final FacesBufferedList faces;
    private final TextureList textures = new TextureList();

    private final Number3d position = new Number3d(0, 0, 0);
    private final Number3d rotation = new Number3d(0, 0, 0);
    private final Number3d scale = new Number3d(1, 1, 1);
    private final FloatBuffer rotateBuffer = FloatBuffer.allocate(16);
    private boolean useRotateBuffer = false;

    /**
     * These settings are only stored here; min3d reads them when drawing.
     */
    private boolean isVisible = true;
    private boolean lightingEnabled = true;
    private boolean vertexColorsEnabled = true;
    private boolean texturesEnabled = true;
    private boolean colorMaterialEnabled = false;
    private boolean ignoreFaces = false;
    private boolean lineSmoothing = false;
    private float lineWidth = 1f;
    private RenderType renderType = RenderType.TRIANGLES;
    private ShadeModel shadeModel = ShadeModel.SMOOTH;

    /**
     * useUvs, useNormals and useVertexColors are ignored here, and all four vertex lists are
     * always kept; min3d's Object3d allocates only the buffers they ask for.
     */
    public Object3d(int maxVertices, int maxFaces, Boolean useUvs, Boolean useNormals,
                    Boolean useVertexColors, Renderer renderer) {
        this.renderer = renderer;
        vertices = new Vertices(maxVertices);
        faces = new FacesBufferedList(maxFaces);

        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        rotateBuffer.put(identity);
        rotateBuffer.position(0);
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public Vertices vertices() {
        return vertices;
    }

    public FacesBufferedList faces() {
        return faces;
    }

    public TextureList textures() {
        return textures;
    }

    public Number3d position() {
        return position;
    }

    public Number3d rotation() {
        return rotation;
    }

    public Number3d scale() {
        return scale;
    }

    public FloatBuffer rotateBuffer() {
        return rotateBuffer;
    }

    public void useRotateBuffer(boolean use) {
        useRotateBuffer = use;
    }

    public void isVisible(Boolean visible) {
        isVisible = visible;
    }

    public void lightingEnabled(Boolean enabled) {
        lightingEnabled = enabled;
    }

    public void vertexColorsEnabled(Boolean enabled) {
        vertexColorsEnabled = enabled;
    }

    public void texturesEnabled(Boolean enabled) {
        texturesEnabled = enabled;
    }

    public void colorMaterialEnabled(Boolean enabled) {
        colorMaterialEnabled = enabled;
    }

    public void ignoreFaces(Boolean ignore) {
        ignoreFaces = ignore;
    }

    public void lineSmoothing(Boolean smoothing) {
        lineSmoothing = smoothing;
    }

    public void lineWidth(float width) {
        lineWidth = width;
    }

    public void renderType(RenderType type) {
        renderType = type;
    }

    public void shadeModel(ShadeModel model) {
        shadeModel = model;
    }
}
