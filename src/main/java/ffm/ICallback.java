/*
 * Defines one method that turns a received line into a reply string.
 */
package ffm;

public interface ICallback {
    public String call(String line);
}
