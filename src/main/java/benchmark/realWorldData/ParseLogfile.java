/*
 * Command-line entry that takes a lower bound, an upper bound and a file name and passes them to
 * Utils.parse, together with six fixed time values from 0.5 to 180.
 */
package benchmark.realWorldData;

import garraNo.Utils;

import java.util.Vector;

public class ParseLogfile {
  public static void main(String[] args) throws Exception{
    String filename;
    int lb,up;
   
    // With any argument count other than three, main does nothing.
    if(args.length==3){
    lb = Integer.valueOf(args[0]).intValue();
    up = Integer.valueOf(args[1]).intValue();  
    filename = args[2];
    Vector<Double> times = new Vector<Double>();
    times.add(new Double(0.5));
    times.add(new Double(1));
    times.add(new Double(20));
    times.add(new Double(60));
    times.add(new Double(120));
    times.add(new Double(180));
    Utils.parse(filename,lb,up,times,true );
    }
  }
}
