// Stands in for the AndEngine engine: the owner of the vertex buffers (there are none: nothing is
// drawn); entities are only handed it.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
