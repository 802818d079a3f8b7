/*
 * Converts raw .cm instance files into distance-matrix files. main lists a fixed raw folder in
 * sorted name order and keeps files whose name ends in cm and whose size_ field is from 61 to 100.
 * It reads each one with Utils.read_cos using M=2 and c=0.66, then writes it into the sibling test
 * folder under a name built by getFileName.
 */
package benchmark.realWorldData;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;

public class WriteInstances {

  /**
   * Example: a name holding nr_7_ and size_80_ with c=0.66 and M=2 gives
   * nr_0007_n_80_c_0.66_M_2.dat, because the number after nr_ is padded to four digits.
   */
  private static String getFileName(String fileName, float c, int M) {
    NumberFormat nf = new DecimalFormat("0000");

    
    String name = "nr_";

    int bindex = fileName.indexOf("nr_") + 3;
    int eIndex = fileName.indexOf("_", bindex);

    name += nf.format(Integer.parseInt(fileName.substring(bindex, eIndex)));

    name += "_n_" + getN(fileName, "size_");

    name += "_c_" + c;
    name += "_M_" + M;


    name += ".dat";

    return name;
  }

  /**
   * Parses the text between prefix and the next underscore, so a name with size_80_ gives 80; text
   * there that is not an integer makes parseInt throw.
   */
  public static int getN(String fileName, String prefix) {
    int bindex = fileName.indexOf(prefix) + prefix.length();
    int eIndex = fileName.indexOf("_", bindex);

    String n = fileName.substring(bindex, eIndex);
    return Integer.parseInt(n);
  }

  public static void main(String[] args) {

    // gives access on file system
    String rawPath = "raw/";
    String filePath = "/home/user/testInstances/realWorld/";
    File rawDataFolder = new File(filePath + rawPath);
    System.out.println(rawDataFolder.isDirectory());


    String[] fileList = rawDataFolder.list();
    Arrays.sort(fileList);

    int i = 0;
    int M = 2;
    float fact = 0.66f;

    for (String fileName : fileList) {
      if (fileName.endsWith("cm") && getN(fileName, "size_") <= 100 & fileName.endsWith("cm") && getN(fileName, "size_") > 60) {

        SymmetricDiscreteDistanceFunction dist = Utils.read_cos(filePath + rawPath + fileName , M, fact);
        // A write failure only prints its stack trace, and the loop goes on with the next file.
        try {
          dist.writeToFile(filePath + "test/" + getFileName(fileName, fact, M) );
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
