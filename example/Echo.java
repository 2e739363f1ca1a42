// Example: a peer in a thread answers each line in upper case until "bye"; the client prints the reply.
import ffm.socket.TCPSocket;

import java.net.ServerSocket;

public class Echo {
	public static void main(String[] args) throws Exception{
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			try{
				TCPSocket peer = (TCPSocket)new TCPSocket(0).generate(server.accept());
				peer.read(l -> "bye".equals(l) ? "END" : l.toUpperCase() + "\n");
				peer.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}).start();
		TCPSocket client = new TCPSocket(server.getLocalPort());
		client.connect("localhost", 5000);
		client.write(args);
		System.out.println("reply: " + client.read());
		client.close();
		server.close();
	}
}
