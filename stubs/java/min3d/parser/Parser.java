package min3d.parser;

import android.content.res.Resources;

import min3d.core.Renderer;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: makes the parser for a model file.
 */
public class Parser {

    public enum Type { OBJ }

    /**
     * resourceId is the full resource name, such as "package:raw/name".
     */
    public static IParser createParser(Type type, Resources resources, String resourceId,
                                       boolean generateMipMap, Renderer renderer) {
        switch (type) {
            case OBJ:
                return new ObjParser(resources, resourceId, renderer);
        }
        return null;
    }
}
