/*
 * Runs a text exchange over a TCP socket, either by connecting to the stored port or by wrapping
 * an existing Socket through generate. Both paths build the buffered streams that read and write
 * need. Every line sent or received is echoed to standard output.
 */
package ffm.socket;

import ffm.ICallback;
import ffm.ISocket;
import ffm.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class TCPSocket implements ISocket {
	public Socket socket;
	public int port;
	public BufferedReader in;
	public BufferedWriter out;

	public TCPSocket(int port){
		this.port = port;
		this.socket = new Socket();
	}

	/**
	 * The argument must be a java.net.Socket or the cast throws ClassCastException; its local port
	 * is recorded and the streams are built at once.
	 */
	public ISocket generate(Object socket) throws IOException{
		Socket s = (Socket)socket;
		TCPSocket gen = new TCPSocket(s.getLocalPort());
		gen.socket = s;
		gen.setIO();
		return gen;
	}

	public void connect(String host, int timeout) throws IOException, SocketException{
		InetSocketAddress sockaddr = new InetSocketAddress(host, this.port);
		socket.connect(sockaddr, timeout);
		// The connect timeout doubles as the read timeout, so a blocked readLine throws
		// SocketTimeoutException after that many milliseconds.
		socket.setSoTimeout(timeout);
		setIO();
	}

	public void setIO() throws IOException{
		out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
		in  = new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	public void write(String[] lines) throws IOException {
		write(Util.joinArray(lines));
	}

	/**
	 * No line terminator is added, and the writer is flushed on every call; out stays null until
	 * connect or generate has run.
	 */
	public void write(String line) throws IOException{
		System.out.println(line);
		out.write(line);
		out.flush();
	}

	public String read() throws IOException{
		return read(null);
	}

	public String read(ICallback cb) throws IOException{
		String read = "", l = "";
		boolean end = false;

		while(end == false && (l = this.in.readLine()) != null){
			System.out.println(l);
			if(cb != null){
				// the callback answers each line; "END" stops reading
				String r = cb.call(l);
				if("END".equals(r)){
					end = true;
				}else{
					write(r);
				}
			}
			// readLine strips terminators, so lines are joined with no separator, and the line
			// whose reply was END is still included.
			read += l;
		}

		return read;
	}

	public void close() throws IOException{
		if(out != null){
			out.close();
		}
		if(in != null){
			in.close();
		}
		socket.close();
	}
}
