/**
 * Something the scene can draw: it supplies a model through getModel.
 */
public abstract class Renderable extends AbstractAnimatedNode {
}
