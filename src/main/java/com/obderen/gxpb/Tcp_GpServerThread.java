/*
 * Reads from one client socket on its own thread and forwards recognized messages to the shared
 * handler. Each chunk read is decoded as UTF-8, split on "_;" and dispatched by its first field.
 * $ubase$ goes as 507, $chat$ as 505 and $lw$ as 504, each with the full text in obj; $good$ goes
 * as 506 with no payload. The loop closes the socket and ends when the stream ends or a read
 * throws IOException.
 */
package com.obderen.gxpb;

import android.os.Handler;
import android.os.Message;

import com.belvotia.gxpb.Item_PbZb_Msg;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 群Socket服务器端口
 */
public class Tcp_GpServerThread implements Runnable {

	// 成员变量
	private Handler handler;
	private InputStream inputStream;
	private OutputStream outputStream;
	private Socket socket = null;
	private int groupId = 0;
	private int ownerId = 0;
	private Item_PbZb_Msg currentMsg;

	/**
	 * 构造函数
	 *
	 * @param ownerId  拥有者id
	 * @param groupId  群组id
	 * @param socket   客户端socket
	 * @param handler  消息处理器
	 * @throws IOException
	 */
	public Tcp_GpServerThread(int ownerId, int groupId, Socket socket, Handler handler) throws IOException {
		this.ownerId = ownerId;
		this.groupId = groupId;
		this.socket = socket;
		this.handler = handler;

		// Both streams are fetched here, so a socket that fails throws IOException out of the
		// constructor before any thread starts.
		this.inputStream = socket.getInputStream();
		this.outputStream = socket.getOutputStream();
	}

	/**
	 * 字节数组转十六进制字符串
	 *
	 * @param src 字节数组
	 * @return 十六进制字符串
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input returns null, not an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking with 0xFF turns a signed byte into 0..255, and one-digit results get a
			// leading zero: byte 0x0A gives "0a" and byte -1 gives "ff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 发送消息
	 *
	 * @param what 消息类型
	 * @param obj  消息对象
	 */
	public void SendMsg(int what, Item_PbZb_Msg obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		handler.sendMessage(message);
	}

	@Override
	public void run() {
		while (true) {
			try {
				byte[] buffer = new byte[inputStream.available()];
				int length;
				// When nothing is buffered, one blocking read waits for data; whatever is then
				// available is read into the same buffer after that first byte.
				if (buffer.length == 0) {
					int first = inputStream.read(); // 阻塞等待数据
					if (first < 0) {
						socket.close();
						break;
					}
					buffer = new byte[1 + inputStream.available()];
					buffer[0] = (byte) first;
					// Math.max keeps length at 1 when the follow-up read returns -1 at end of
					// stream.
					length = 1 + Math.max(0, inputStream.read(buffer, 1, buffer.length - 1));
				} else {
					length = inputStream.read(buffer);
				}
				String receivedMsg = "";

				if (length > 0) {
					// The whole buffer is decoded, and trim also drops trailing zero bytes left
					// when fewer bytes arrived than were allocated. Each read is treated as one
					// complete message.
					receivedMsg = new String(buffer, "UTF-8").trim(); // 读取并解码消息

					// 正则表达式
					String[] parts = receivedMsg.split("_;");

					// One Message is made per chunk, and the prefixes differ, so at most one
					// branch below sends it; $beat$ and unknown prefixes send nothing.
					Message message = new Message();
					if (parts[0].equals("$beat$")) {
						// 判断是否是心跳包
					}

					if (parts[0].equals("$ubase$")) {
						message.what = 507; // 说明是获取监控人员的数据
						message.obj = receivedMsg;
						handler.sendMessage(message);
					}

					if (parts[0].equals("$chat$")) {
						message.what = 505; // 文字消息
						message.obj = receivedMsg;
						handler.sendMessage(message);
					}

					if (parts[0].equals("$lw$")) {
						message.what = 504; // 进入群
						message.obj = receivedMsg;
						handler.sendMessage(message);
					}

					if (parts[0].equals("$good$")) {
						message.what = 506;
						handler.sendMessage(message);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				try {
					socket.close();
				} catch (IOException ignored) {
				}
				break;
			}
		}
	}
}
