/*
 * Checks that both tree builders turn a one-element distance function into a tree of exactly two
 * vertices.
 */
package garraNo;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import junit.framework.Assert;
import junit.framework.TestCase;

public class BuildTreeTest extends TestCase {

    public void testSingleElement() {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(1);
        // the root and one leaf
        Assert.assertEquals(2, new BuildTree().buildTree(dist).vertexSet().size());
        // The builder from the pivot approximation package must give the same vertex count.
        Assert.assertEquals(2, new solver.approximationHClustPivot.garraNo.BuildTree().buildTree(dist).vertexSet()
                .size());
    }
}
