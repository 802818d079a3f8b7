/*
 * Command-line converter that reads an input file with Utils.read_cos using the given M and fact
 * and writes the resulting distance function to the output file. A wrong argument count or any
 * exception prints the usage line.
 */
package benchmark.realWorldData;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

public class psym2HC {
  public static void main(String[] args){
    if(args.length==4){
      try{
        SymmetricDiscreteDistanceFunction D = Utils.read_cos(args[0],Integer.valueOf(args[2]).intValue()
            ,Double.valueOf(args[3]).doubleValue());
        D.writeToFile(args[1]);
      }catch (Exception e){
        System.out.println("Error: " + e.getMessage());
        System.out.println("Usage:psym2HC input_file output_file M fact");
      }
    }
    else{
      System.out.println("Usage:psym2HC input_file output_file M fact");
    }
  }
}
