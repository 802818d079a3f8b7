/*
 * Writes text to a file opened in append mode, or to System.out for the no-argument constructor,
 * and can mirror every write and flush to the console through a second writer. It also reads the
 * file back to drop its last line, return its last line, or collect entries that contain "dat".
 * Those reading methods need the file constructor; otherwise they return early, an empty array or
 * null.
 */
package benchmark.helpClasses;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.util.Vector;

/**
 * Provides a log file stream, which prints directly to a file.
 * Optionally a secondary stream is created, which serves as the 
 * opportunity to write to the normal console at the same time.
 *
 */

public class LogFileWriter extends OutputStreamWriter{
	
	/**
	 * Console mirror; stays null unless the constructor is asked for console output.
	 */
	private OutputStreamWriter stream;
	private File file; 
	
	public LogFileWriter(){
		super(System.out);
	}
	
	public LogFileWriter(File file) throws FileNotFoundException{
		// Appending keeps earlier log lines across runs.
		super(new FileOutputStream(file, true));
		this.file = file;
	}
	
	public LogFileWriter(String filePath) throws FileNotFoundException{
		this(new File(filePath));
	}
	
	
	public LogFileWriter(String path, boolean toConsole) throws FileNotFoundException{
		this(path);
		if (toConsole){
			stream = new OutputStreamWriter(System.out);
		}
	}
	
	
	@Override
	public void close() throws IOException {
		super.close();
		if (stream!=null){
			stream.close();
		}
	}
	
	public void delLastLine() throws IOException{
		flush(); // the last line may still be in the buffer
		Vector<String> lines = new Vector<String>();
		if(file!=null){
			try {
				LineNumberReader reader = new LineNumberReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					lines.add(line);
				}
			    reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Also reached when there is no file, because nothing is read into lines.
		if (lines.isEmpty()) return; // no line to delete, or no file
		lines.remove(lines.size()-1);
		// FileWriter without the append flag truncates the file, which is then rebuilt from the
		// kept lines with "\n" endings.
		FileWriter writer = new FileWriter(file);
		for(String line: lines){
			writer.write(line+"\n");
		}
		writer.close();
	}
	
	
	@Override
	public void flush() throws IOException {
		super.flush();
		if (stream!=null){
			stream.flush();
		}
	}
	
	public String[] getAlreadyTreatedFiles(){
		Vector<String> treatedInstances = new Vector<String>();
		if(file!=null){
			try {
				LineNumberReader reader = new LineNumberReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					// Keeps the text up to and including the first "dat", e.g. "inst1.dat 12.3"
					// gives "inst1.dat".
					if(line.indexOf("dat")>=0)
						treatedInstances.add(line.substring(0, line.indexOf("dat")+3));
				}
			    reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return treatedInstances.toArray(new String[0]);
	}
	
	
	public String getLastEntry(){
		String out = null;
		if(file!=null){
			try {
				LineNumberReader reader = new LineNumberReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					out = line;
				}
			    reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return out;
	}
	
	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		// The same characters go to the file and, when set, to the console.
		super.write(cbuf, off, len);
		if (stream!=null){
			stream.write(cbuf, off, len);
		}
	}
	
	@Override
	public void write(String str) throws IOException {
		super.write(str);
		if (stream!=null){
			stream.write(str);
		}
	}
	
	public void writeln() throws IOException{
		// Goes through the overridden write, so the newline is mirrored too.
		write("\n");
	}
	public void writeln(int count) throws IOException{
		writeln(String.valueOf(count));
	}
	public void writeln(String text) throws IOException{
		write(text);
		writeln();
	}
	

}
