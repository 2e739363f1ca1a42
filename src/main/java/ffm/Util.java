/*
 * Joins the array into one string, each element followed by a newline; an empty array gives "".
 */
package ffm;

public class Util {
	public static String joinArray(String[] lines){
		String s = "";
		for(int i = 0; i < lines.length; i++){
			s += lines[i] + "\n";
		}
		return s;
	}
}
