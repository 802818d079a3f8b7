/*
 * Tests the converters that turn similarity files into instance files, and supplies two helpers
 * the other tests share. The helper output swaps standard output for an in-memory stream while a
 * program runs, and write puts a text into a file. The tests run psym2HC on a matrix file and
 * protsym2hc on a tab separated pair list. They also feed malformed and missing files to the Utils
 * readers, and let sortCM rename a file in a folder.
 */
package benchmark.realWorldData;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import junit.framework.Assert;
import junit.framework.TestCase;

import solver.approximationHClustPivot.garraNo.Utils;

public class ConversionJobsTest extends TestCase {

    /**
     * Works like a Runnable that may throw, so test lambdas can call main methods that declare
     * checked exceptions.
     */
    public interface Program {
        void run() throws Exception;
    }

    /**
     * @return what the program printed to standard output.
     */
    public static String output(final Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // With autoflush on, printed text reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            program.run();
        } finally {
            // Restored in finally, so a failing program does not leave later tests printing into
            // the buffer.
            System.setOut(out);
        }
        return buffer.toString();
    }

    public static File write(final File file, final String text) throws IOException {
        // getBytes uses the platform default charset; the texts written here are plain ASCII.
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    public void testPsym2HC() throws Exception {
        File folder = Files.createTempDirectory("psym2HC").toFile();
        // similarity ranks: ab .9, bd .8, cd .4, bc .3, ac .2, ad .1; thresholds 6 * 0.5 = 3 and 6 * 0.25 = 1
        File in = write(new File(folder, "in.cm"), "4\na\nb\nc\nd\n0.9 0.2 0.1\n0.3 0.8\n0.4\n");
        final String[] args = { in.getPath(), new File(folder, "out.dat").getPath(), "2", "0.5" };
        psym2HC.main(args);
        // Higher similarity gives smaller distance: a and b, the most similar pair, end at 1, b-d
        // and c-d at 2, and the three least similar pairs at 3.
        Assert.assertEquals("4\n1 3 3\n3 2\n2\n", new String(Files.readAllBytes(new File(args[1]).toPath())));

        // With a single argument main prints its usage line instead of converting.
        String usage = output(() -> psym2HC.main(new String[] { args[0] }));
        Assert.assertEquals("Usage:psym2HC input_file output_file M fact", usage.trim());
    }

    public void testProtsym2hc() throws Exception {
        File folder = Files.createTempDirectory("protsym2hc").toFile();
        // 9 elements, 36 pairs: with thresholds 36/30 and 36/900 only the smallest value (e1, e7) gets distance 2
        StringBuilder pairs = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            for (int j = i + 1; j < 9; j++) {
                // Pair (1,7) gets the one small value; every other value is distinct and at least
                // 11, since i * 9 + j differs for each pair.
                double value = (i == 1 && j == 7) ? 0.5 : 10 + i * 9 + j;
                pairs.append("e").append(i).append('\t').append("e").append(j).append('\t').append(value).append('\n');
            }
        }
        File in = write(new File(folder, "pairs.txt"), pairs.toString());
        File out = new File(folder, "out.dat");
        protsym2hc.main(new String[] { in.getPath(), out.getPath() });
        SymmetricDiscreteDistanceFunction dist = SymmetricDiscreteDistanceFunction.createInstanceFromFile(out.getPath());
        Assert.assertEquals(9, dist.getNoOfElements());
        Assert.assertEquals(2, dist.get(1, 7));
        Assert.assertEquals(3, dist.get(0, 8));
        // Against an all-zero instance getDistance is the sum of all distances; 108 minus 1 gives
        // 107, which fits (1,7) at 2 and every other pair at 3.
        Assert.assertEquals(1, 36 * 3 - dist.getDistance(new SymmetricDiscreteDistanceFunction(9)));
    }

    public void testMalformedInputIsRefused() throws Exception {
        File folder = Files.createTempDirectory("malformed").toFile();
        File cm = write(new File(folder, "in.cm"), "3\na\nb\nc\n0.9 x\n0.4\n");
        File pairs = write(new File(folder, "pairs.txt"), "a\tb\t0.5\na\tc\tx\n");
        // The third file does not exist; each reader must report it, like a non-numeric value, as
        // IllegalArgumentException.
        for (File file : new File[] { cm, pairs, new File(folder, "missing") }) {
            try {
                // Only the pair list goes to readrd; the matrix file and the missing file both go
                // to read_cos.
                if (file == pairs) {
                    Utils.readrd(file.getPath(), 2, 0.5);
                } else {
                    Utils.read_cos(file.getPath(), 2, 0.5);
                }
                Assert.fail(file.getName() + " read as valid");
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }

    public void testSortCM() throws Exception {
        File folder = Files.createTempDirectory("sortCM").toFile();
        write(new File(folder, "nr_7_size_12_x.cm"), "");
        write(new File(folder, "notes.txt"), "");
        sortCM.main(new String[] { folder.getPath() });
        // Expected name: SIZE_, the 12 from the file name padded to five digits, _-_, then the old
        // name. notes.txt has no .cm ending and keeps its name.
        File renamed = new File(folder, "SIZE_00012_-_nr_7_size_12_x.cm");
        // the renaming runs in a separate process
        for (int wait = 0; wait < 100 && !renamed.exists(); wait++) {
            Thread.sleep(50);
        }
        Assert.assertTrue(renamed.exists());
        Assert.assertFalse(new File(folder, "nr_7_size_12_x.cm").exists());
        Assert.assertTrue(new File(folder, "notes.txt").exists());
    }
}
