/*
 * JUnit tests run TCPSocket against a local ServerSocket bound to port 0, which picks a free port,
 * each under a 5000 ms limit. They check that arrays arrive as lines, that read joins lines, that
 * close works after a failed connect, that reads time out, and that callback reads stop at END.
 */
package ffm.socket;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class TCPSocketTest {
	@Test(timeout = 5000)
	public void connectWriteReadClose() throws Exception{
		ServerSocket server = new ServerSocket(0);
		TCPSocket client = new TCPSocket(server.getLocalPort());
		client.connect("localhost", 2000);
		Socket peer = server.accept();
		client.write(new String[]{"a", "b"});
		BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
		assertEquals("a", in.readLine());
		assertEquals("b", in.readLine());
		Writer out = new OutputStreamWriter(peer.getOutputStream());
		out.write("c\nd\n");
		// Closing the peer's writer ends the stream, so client.read returns the lines "c" and "d"
		// joined without newlines.
		out.close();
		assertEquals("cd", client.read());
		client.close();
		assertTrue(client.socket.isClosed());
	}

	@Test(timeout = 5000)
	public void closeAfterFailedConnect() throws Exception{
		ServerSocket server = new ServerSocket(0);
		// With the server closed nothing listens on the port, so the connect below is refused with
		// an IOException.
		server.close();
		TCPSocket client = new TCPSocket(server.getLocalPort());
		try{
			client.connect("localhost", 2000);
			fail();
		}catch(IOException e){
		}
		client.close();
		assertTrue(client.socket.isClosed());
	}

	@Test(timeout = 5000, expected = SocketTimeoutException.class)
	public void readTimesOut() throws Exception{
		ServerSocket server = new ServerSocket(0);
		TCPSocket client = new TCPSocket(server.getLocalPort());
		// Nothing is ever written, so read is expected to throw once the 200 ms passed to connect
		// runs out.
		client.connect("localhost", 200);
		client.read();
	}

	@Test(timeout = 5000)
	public void generateAnswersUntilEnd() throws Exception{
		ServerSocket server = new ServerSocket(0);
		TCPSocket client = new TCPSocket(server.getLocalPort());
		client.connect("localhost", 2000);
		TCPSocket wrapped = (TCPSocket)new TCPSocket(0).generate(server.accept());
		client.write("hi\nbye\nlater\n");
		// "hi" gets the reply "HI" and "bye" maps to END, so "hibye" shows read returns the lines
		// up to and including the END one.
		assertEquals("hibye", wrapped.read(l -> "bye".equals(l) ? "END" : l.toUpperCase() + "\n"));
		assertEquals("HI", client.in.readLine());
		// "later" is still unread, so the read stopped at END.
		assertEquals("later", wrapped.in.readLine());
	}
}
