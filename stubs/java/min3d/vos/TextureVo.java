package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: a reference to a texture by the id the TextureManager gave it.
 */
public class TextureVo {
    public String textureId;

    public TextureVo(String textureId) {
        this.textureId = textureId;
    }
}
