/*
 * Checks the symmetric discrete distance function: writing it to a file and reading it back, its
 * conflict and ultrametric tests, its copy constructor and its random constructor. Each instance
 * is built from upper-triangle rows. Row i lists the distances from element i to each higher
 * element, so rows of length 3, 2 and 1 give four elements.
 */
package distanceFunction;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.Assert;
import junit.framework.TestCase;

public class SymmetricDiscreteDistanceFunctionTest extends TestCase {

    public void testInstanceFileWrittenAndReadBack() throws IOException {
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(new int[][] { { 3, 1, 2 },
                { 3, 3 }, { 2 } });
        File file = File.createTempFile("instance", ".dat");
        file.deleteOnExit();
        dist.writeToFile(file.getPath(), new String[] { "time", "12.3" });
        // The file holds the element count, then the rows as given, then the extra strings on one
        // line, separated by a space.
        Assert.assertEquals("4\n3 1 2\n3 3\n2\ntime 12.3\n", new String(Files.readAllBytes(file.toPath())));
        SymmetricDiscreteDistanceFunction read = SymmetricDiscreteDistanceFunction.createInstanceFromFile(file.getPath());
        Assert.assertEquals(4, read.getNoOfElements());
        // A distance of 0 to the written instance means the read instance matches it on every
        // pair.
        Assert.assertEquals(0, read.getDistance(dist));
        Assert.assertEquals(3, read.get(2, 1));
    }

    public void testConflictUltrametricAndDistance() {
        SymmetricDiscreteDistanceFunction ultrametric = new SymmetricDiscreteDistanceFunction(new int[][] {
                { 3, 1, 2 }, { 3, 3 }, { 2 } });
        Assert.assertTrue(ultrametric.isUltrametric());
        // two largest distances equal: no conflict
        Assert.assertNull(ultrametric.isConflict(0, 1, 3));

        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(ultrametric);
        // Lowering d(1,2) from 3 to 1 makes the copy break the ultrametric property.
        dist.set(1, 2, 1);
        // d(0,1) = 3 is strictly the largest of d(0,1), d(0,2) = 1, d(1,2) = 1, in any argument order
        Assert.assertEquals("[0, 1, 2]", java.util.Arrays.toString(dist.isConflict(2, 1, 0)));
        // d(1,3) = 3 over d(1,2) = 1 and d(2,3) = 2
        Assert.assertEquals("[1, 3, 2]", java.util.Arrays.toString(dist.isConflict(1, 2, 3)));
        Assert.assertFalse(dist.isUltrametric());
        // The copy differs from the original only at (1,2), by 3 − 1 = 2, and the original stays
        // ultrametric after the copy is changed.
        Assert.assertEquals(2, dist.getDistance(ultrametric));
        Assert.assertTrue(ultrametric.isUltrametric());
    }

    public void testRandomInstanceWithOneDistanceValue() {
        // every distance is 1, so no variation can be made; the instance is returned as it is
        SymmetricDiscreteDistanceFunction dist = new SymmetricDiscreteDistanceFunction(5, 1, 3);
        Assert.assertEquals(1, dist.getMaxValue());
        // Five elements have 10 pairs, and the distance 10 to a fresh five-element instance is 1
        // per pair.
        Assert.assertEquals(10, dist.getDistance(new SymmetricDiscreteDistanceFunction(5)));
    }
}
