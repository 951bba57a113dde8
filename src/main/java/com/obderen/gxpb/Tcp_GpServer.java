/*
 * Runs a TCP server that binds its port on construction, accepts clients on a background thread
 * and broadcasts strings to every connected client. Each accepted socket goes into the static
 * socketList and gets its own Tcp_GpServerThread reader. That list is shared by all instances and
 * guarded by locking on it. Status reaches the handler as what codes: 510 for a bind failure, 502
 * or 509 for the listen result, 503 for a dropped client. Call order is the constructor,
 * StartServer once, send as needed, then StopServer to end accepting.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.utils.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class Tcp_GpServer {
	// 成员变量
	private Handler handler;
	private ServerSocket serverSocket = null; // 服务器socket
	private Socket clientSocket = null; // 客户端socket
	private OutputStream outputStream; // 输出流
	private DataInputStream dataInputStream; // 数据输入流
	private InputStream inputStream; // 输入流
	private String host = ""; // 主机地址
	private PrintWriter writer; // 打印写入器
	private int port = 0; // 端口
	private int ownerId = 0; // 拥有者id
	private int groupId = 0; // 群组id
	/**
	 * Mirrors socketList.size(); it is written under the list lock and read without it by
	 * getIgprs.
	 */
	public int Igprs = 0; // 客户端连接数
	private int timeout = 0; // 超时时间
	private int mode = 0; // 模式
	private boolean serverStarted = false; // 服务器是否启动

	// 客户端socket列表
	public static ArrayList<Socket> socketList = new ArrayList<>();

	/**
	 * 构造函数
	 *
	 * @param handler  消息处理器
	 * @param port     端口
	 * @param host     主机地址
	 * @param ownerId  拥有者id
	 * @param groupId  群组id
	 * @param mode     模式
	 * @param timeout  超时时间
	 */
	public Tcp_GpServer(Handler handler, int port, String host, int ownerId, int groupId, int mode, int timeout) {
		this.handler = handler;
		this.host = host;
		this.port = port;
		this.groupId = groupId;
		this.ownerId = ownerId;
		this.timeout = timeout;
		this.mode = mode;

		try {
			// Binding happens here rather than in StartServer, so a busy port fails at
			// construction and serverStarted records the outcome.
			serverSocket = new ServerSocket(port); // 创建服务器socket
			serverStarted = true; // 标记服务器已启动
		} catch (IOException e) {
			e.printStackTrace();
			serverStarted = false; // 标记服务器未启动
			Message message = new Message();
			message.what = 510; // 服务异常
			message.obj = e.getMessage().toString();
			this.handler.sendMessage(message);
			Log.i("tcp服务错误", "服务器启动出错\n");
		}
	}

	/**
	 * 开始服务器
	 */
	public void StartServer() {
		Message message = new Message();
		if (serverStarted) {
			// acceptThread is a single Thread object, so StartServer may start it only once per
			// instance; a second start would throw IllegalThreadStateException.
			this.acceptThread.start(); // 启动接受新连接的线程
			message.what = 502; // 服务端监听成功
			message.obj = "服务端监听成功！";
		} else {
			message.what = 509; // 服务端监听失败
			message.obj = "服务端监听失败！";
		}
		handler.sendMessage(message);
	}

	/**
	 * 停止服务器
	 */
	public void StopServer() {
		try {
			// Closing makes the blocked accept throw and the isClosed check end acceptThread;
			// client sockets already in socketList stay open.
			serverSocket.close(); // 关闭服务器socket
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接受新连接线程
	 */
	private Thread acceptThread = new Thread() {
		@Override
		public void run() {
			// A failed accept is caught and the loop rechecks isClosed, so errors other than
			// closing keep the thread listening.
			while (!serverSocket.isClosed()) {
				try {
					clientSocket = serverSocket.accept(); // 接受新连接
					synchronized (Tcp_GpServer.socketList) {
						socketList.add(clientSocket); // 将新连接添加到客户端socket列表
						Igprs = Tcp_GpServer.socketList.size(); // 更新客户端连接数
					}
					outputStream = clientSocket.getOutputStream(); // 获取输出流

					// 创建并启动服务器线程
					Tcp_GpServerThread mn = new Tcp_GpServerThread(ownerId, groupId, clientSocket, handler);
					// Each client gets its own reader thread, and all of them share this server's
					// handler.
					new Thread(mn).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 获取客户端连接数
	 *
	 * @return 客户端连接数
	 */
	public int getIgprs() {
		return this.Igprs;
	}

	/**
	 * 发送消息
	 *
	 * @param msg 消息内容
	 */
	public void send(final String msg) {
		// 创建新线程发送消息
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (Tcp_GpServer.socketList) {
					// The whole broadcast holds the list lock, so acceptThread cannot add a socket
					// while it runs.
					for (int i = 0; i < Tcp_GpServer.socketList.size(); i++) {
						try {
							outputStream = Tcp_GpServer.socketList.get(i).getOutputStream(); // 获取输出流
							// The bytes come from String.getBytes, so the platform default charset
							// applies.
							outputStream.write(msg.getBytes()); // 发送消息
							outputStream.flush(); // 刷新输出流
						} catch (Exception e) {
							Tcp_GpServer.socketList.remove(i); // 移除无效socket
							// Example: with [A, B, C] and B failing at i = 1, removal leaves [A,
							// C], i drops to 0, and the loop's i++ then tries index 1, which is
							// now C.
							i--; // 下一个socket已前移到当前位置
							Igprs = Tcp_GpServer.socketList.size(); // 更新客户端连接数
							Message message = new Message();
							message.what = 503; // 断开某一台手机
							handler.sendMessage(message);
						}
					}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
