package benchmark.realWorldData;

import distanceFunction.SymmetricDiscreteDistanceFunction;

import garraNo.Utils;

/**
 * function used to convert symmetric protein distance matrix
 * to hclust matrix
 */
public class protsym2hc {
  public static void main(String[] args){
    int M = 2;
    double fact = 1/30.0;
    if(args.length==2){
      try{
        SymmetricDiscreteDistanceFunction D = Utils.readrd(args[0], M, fact);
        D.writeToFile(args[1]);
      }catch (Exception e){
        System.out.println("Error: " + e.getMessage());
      }
    }
  }
}
