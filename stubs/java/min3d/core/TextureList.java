package min3d.core;

import java.util.ArrayList;

import min3d.vos.TextureVo;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the textures put on an object.
 */
public class TextureList {
    private final ArrayList<TextureVo> textures = new ArrayList<TextureVo>();

    public boolean add(TextureVo texture) {
        return textures.add(texture);
    }
}
