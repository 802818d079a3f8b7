/*
 * Renames every .cm file in the folder given as the first argument so that a plain name sort
 * orders the files by size. The token after a size token is left-padded with zeros to five
 * characters, and the file is renamed to SIZE_<size>_-_<original name>. Each mv is printed and
 * then run with Runtime.exec, in TreeMap key order.
 */
package benchmark.realWorldData;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class sortCM {
  public static void main(String[] args) throws Exception{
    TreeMap<String, String> names = new TreeMap<String,String>();
    String filePath = args[0];
    File folder = new File(filePath);
    class containsSuffix implements FilenameFilter{
      public String sfx;
      public containsSuffix(String s){
	this.sfx = s;
    }
    public boolean accept(File dir, String name){
      if(name.endsWith(sfx)){
	return true;
      }
      return false;
      }
    }
    for (String fileName : folder.list(new containsSuffix(".cm"))) {
      StringTokenizer st = new StringTokenizer(fileName,"_");
      // A file with no size token is not renamed; a size token with nothing after it makes
      // nextToken throw.
      while(st.hasMoreTokens()){
	String s = st.nextToken();
	if(s.equals("size")){
	  String size = st.nextToken();
	  // For size 42, pre becomes 000, giving 00042; a size of five or more characters is left
	  // unchanged.
	  if(size.length()<=5){
	    String pre = "";
	    for(int i = 0;i<5-size.length();i++)
	      pre += "0";
	    size = pre + size;
	  }
	  names.put(fileName,"SIZE_"+size+"_-_" + fileName);
	  break;
	}
      }
    }
    Iterator<Map.Entry<String,String>> I = names.entrySet().iterator();
    while(I.hasNext()){
      Map.Entry<String,String> e = I.next();
      String command = "mv " + filePath + "/" + e.getKey() + " " + filePath + "/" + e.getValue();
      System.out.println(command);
      // pass the paths as separate arguments so names with spaces stay intact
      Runtime.getRuntime().exec(new String[] {"mv", filePath + "/" + e.getKey(), filePath + "/" + e.getValue()});
    }
  }
}
