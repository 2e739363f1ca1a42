/*
 * Declares a text connection that connects to a host with a timeout, writes and reads strings,
 * closes, and wraps a raw connection through generate.
 */
package ffm;

import java.io.IOException;
import java.net.SocketException;

public interface ISocket {
    public void connect(String host, int timeout) throws IOException, SocketException;
    public void write(String s) throws IOException;
    public void write(String[] s) throws IOException;
    public String read() throws IOException;
    public void close() throws IOException;
    public ISocket generate(Object o) throws IOException;
}
