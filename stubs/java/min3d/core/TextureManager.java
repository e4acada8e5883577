package min3d.core;

import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: hands out an id for each texture bitmap. Nothing is uploaded, so the bitmap may be
 * recycled right after.
 */
public class TextureManager {
    private final Set<String> textureIds = new HashSet<String>();
    private int counter = 0;

    /**
     * The bitmap and generateMipMap are ignored here; min3d uploads the bitmap to GL.
     */
    public String createTextureId(Bitmap bitmap, boolean generateMipMap) {
        String id = "texture" + (counter++);
        textureIds.add(id);
        return id;
    }

    public boolean contains(String textureId) {
        return textureIds.contains(textureId);
    }
}
