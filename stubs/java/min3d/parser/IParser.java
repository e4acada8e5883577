package min3d.parser;

import min3d.core.Object3dContainer;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: reads a model file, then builds objects from what it read.
 */
public interface IParser {
    void parse();

    /**
     * A new object on every call, built from the last parse.
     */
    Object3dContainer getParsedObject();
}
