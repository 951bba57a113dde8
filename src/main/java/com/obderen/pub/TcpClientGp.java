/*
 * Runs a TCP chat-room client on its own thread and reports what it receives to a Handler as
 * Message codes. The constructor builds one '$'-delimited join frame: it opens a room when
 * optionsChecked is 1 and otherwise enters openRoomId. run() connects, writes that frame, then
 * polls the socket. It cuts the byte stream into '$...$' frames and dispatches them by keyword,
 * passing '$message' payloads on to F_ReadInfo. Clearing the run flag ends the loop, and so does
 * any read or parse error; the socket is then closed and code 304 is posted. send() works only
 * after run() has connected.
 */
package com.obderen.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class TcpClientGp extends Thread {
    private String logTag = "TcpClientGp";
    private boolean run = true;
    private Socket socket = null;
    private PrintWriter writer;
    private OutputStream outputStream;
    private InputStream inputStream;
    private DataInputStream dataInputStream;
    byte[] buf = new byte[1024 * 4];
    private String Address = "";
    private int port = 0;
    /**
     * The field initializer builds a Handler on the constructing thread's Looper before the
     * constructor replaces it, so the object must be constructed on a thread that has a Looper.
     */
    public Handler mHandler = new Handler();
    private String result = "";
    /**
     * Copied from optionsChecked. With 1, the client sends the open-room frame and gets the 5xx
     * message codes; with 0, it sends the enter-room frame and gets the low codes. The checks test
     * only these two values.
     */
    private int type = 0;
    private String name = "";
    private String pubName = "";
    private String t = "";
    private String del = "";
    private Context context;
    private String openRoomId;
    /**
     * Holds undispatched input, one char per byte, kept between reads so that a frame split across
     * reads is completed on a later pass.
     */
    private String spareText = "";
    private int spareCount;
    private int joinRoomId = 0;

    /**
     * 群聊
     *
     * @param ip
     * @param port
     */
    public TcpClientGp(String ip, int port, int roomId, String userId, String nickName, String signature, Handler handler, Context context,
                       int optionsChecked, String openRoomId) {
        mHandler = handler;
        Address = ip;
        this.port = port;
        this.joinRoomId = roomId;
        this.name = userId;
        this.pubName = nickName;
        this.t = signature;
        this.context = context;
        this.type = optionsChecked;
        this.openRoomId = openRoomId;

        try {
            // The frame is '$openroom,' or '$inroom,', then roomId (or openRoomId), a comma and
            // roomId. After that come Base64 userId, plain nickName and Base64 signature, joined
            // by "_;" and closed by '$'.
            if (optionsChecked == 1)
                result = "$openroom," + String.valueOf(roomId) + "," + String.valueOf(roomId) + "_;" + Base64.encodeToString(userId.getBytes("utf-8"), Base64.DEFAULT) + "_;" + nickName + "_;" + Base64.encodeToString(signature.getBytes("utf-8"), Base64.DEFAULT) + "$";
            else
                result = "$inroom," + openRoomId + "," + String.valueOf(roomId) + "_;" + Base64.encodeToString(userId.getBytes("utf-8"), Base64.DEFAULT) + "_;" + nickName + "_;" + Base64.encodeToString(signature.getBytes("utf-8"), Base64.DEFAULT) + "$";
        } catch (Exception ex) {
            // If encoding fails or userId or signature is null, result stays empty and run() sends
            // no join frame after connecting.
            ex.printStackTrace();
        }
    }

    /**
     * Joins the numeric char codes with commas; for example "Ab" gives "65,98" and an empty string
     * gives "".
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //将字符串转为字符数组
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * 反复去掉两端的标记字符
     */
    public static String trimU(String str, String u) {
        if (str != null && !str.equals("")) {
            int tip1;
            int tip2;

            // Each pass drops one leading and one trailing copy of u, whose length is taken as one
            // char, and the loop repeats while either end still matches. For example, "$$a$"
            // becomes "$a" and then "a". Null or empty input is returned unchanged.
            do {
                tip1 = str.indexOf(u) == 0 ? 1 : 0;
                tip2 = str.lastIndexOf(u) + 1 == str.length() ? str.lastIndexOf(u) : str.length();

                str = str.substring(tip1, tip2);
            } while ((str.indexOf(u) == 0) || (str.lastIndexOf(u) + 1 == str.length()));
        }

        return str;
    }

    /**
     * 运行开关
     *
     * @param b
     */
    public void B_IsRun(boolean b) {
        this.run = b;
    }

    /**
     * 释放Socket
     */
    public void CloseSk() {
        // Before the first connect the socket is still null, so this does nothing; errors while
        // closing are ignored.
        if (socket != null) {
            try {
                run = false;
                writer.close();
                inputStream.close();
                dataInputStream.close();
                socket.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 读取自己消息属性
     */
    public void F_ReadInfo(String str) throws UnsupportedEncodingException {
        try {
            // The input is the third comma field of a '$message' frame. Its fields are separated
            // by "_;", and the marker text in field 0 chooses which message is posted.
            String[] Single = str.split("_\\;");
            Message msg = new Message();

            // Strings of 10 chars or fewer are ignored. A string lacking the fields a branch reads
            // throws out of bounds, and the catch drops it without posting anything.
            if (str.length() > 10) {

                if (Single[0].contains("@beat@")) {
                }

                if (Single[0].contains("@dw@") && (this.type == 0)) {
                    msg.what = 1;
                    // Fields 1 to 6 are rejoined with "_;" for the type-0 client only.
                    msg.obj = Single[1] + "_;" + Single[2] + "_;" + Single[3] + "_;" + Single[4] + "_;" + Single[5] + "_;" + Single[6];
                    mHandler.sendMessage(msg);
                }

                if (Single[0].contains("@lw@") && (this.type == 1)) {
                    msg.what = 504;
                    msg.obj = str;
                    mHandler.sendMessage(msg);
                }

                if (Single[0].contains("@good@")) {
                    msg.what = (type == 0) ? 3 : 506;
                    mHandler.sendMessage(msg);
                }

                if (Single[0].contains("@lwfk@") && (this.type == 0)) {
                    msg.what = 4;
                    msg.obj = Single[1] + "_;" + Single[2] + "_;" + Single[3];
                    mHandler.sendMessage(msg);
                }


                if (Single[0].contains("@chat@")) {

                    if (this.type == 0) {
                        // Fields 4 and 2 arrive as Base64 of UTF-8 text and are decoded and
                        // trimmed; the type-1 client gets the raw string instead.
                        byte[] base64Bytes = Base64.decode(Single[4], Base64.DEFAULT);
                        String utfName = new String(base64Bytes, "utf-8").trim();
                        base64Bytes = Base64.decode(Single[2], Base64.DEFAULT);
                        String utfName1 = new String(base64Bytes, "utf-8").trim();

                        msg.what = 2;
                        msg.obj = Single[1] + "_;" + utfName1 + "_;" + Single[3] + "_;" + utfName;
                    } else {
                        msg.what = 505;
                        msg.obj = str;
                    }

                    mHandler.sendMessage(msg);
                }
            }


        } catch (Exception ex) {
        }
    }

    public void closeSelf() {
        run = false;
    }

    /**
     * 启动发送命令
     */
    @Override
    public void run() {
        String[] Single;
        try {
            CloseSk();
            socket = new Socket(Address, port);
            socket.setSoTimeout(5000);
            writer = new PrintWriter(socket.getOutputStream(), true);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
            dataInputStream = new DataInputStream(inputStream);
            outputStream.write(this.result.getBytes());
            outputStream.flush();
            // Set after a good connect, so the loop starts even if CloseSk or closeSelf cleared
            // the flag earlier.
            run = true;
        } catch (Exception ex) {
            Message msg = new Message();
            // On connect failure, type 1 gets 302 and any other type 305, with the exception text.
            // The loop is then skipped, and 304 still follows.
            msg.what = this.type == 1 ? 302 : 305;
            msg.obj = ex.getMessage().toString();
            mHandler.sendMessage(msg);
            run = false;
        }

        while (run) {
            try {
                // The buffer is sized to what is already available, so len can be 0 and then only
                // leftover spareText is scanned.
                byte[] buffer = new byte[this.dataInputStream.available()];
                int len = this.dataInputStream.read(buffer);

                if (len > 0)
                    spareText = spareText + new String(buffer, 0, len, "ISO-8859-1");
                int end;
                // Each complete "$...$" frame is handled on its own; a partial frame stays in
                // spareText until the rest of it arrives.
                while ((end = spareText.indexOf("$", spareText.indexOf("$") + 1)) > 0) {
                    //用UTF-8编码读取内容
                    String t = new String(spareText.substring(spareText.indexOf("$"), end + 1).getBytes("ISO-8859-1"), "utf-8").trim();
                    // Text before the first '$' and the frame itself are dropped. For example,
                    // "x$inroom,a$$op" yields the frame "$inroom,a$" and leaves "$op". In UTF-8,
                    // '$' is one byte and never sits inside a multibyte sequence, so cutting on it
                    // cannot split a character. The t used here is a local that hides the
                    // signature field.
                    spareText = spareText.substring(end + 1);
                    // A type-1 client first receives every frame raw as 501; the keyword checks
                    // below still apply afterwards.
                    if (this.type == 1) {
                        Message msg = new Message();
                        msg.what = 501;
                        msg.obj = t;
                        mHandler.sendMessage(msg);
                    }

                    // Keyword checks are independent, so one frame is tested against each; a
                    // '$message' frame hands its third comma field to F_ReadInfo.
                    if (t.contains("$message")) {
                        t = trimU(t, "$");
                        Single = t.split(",");
                        F_ReadInfo(Single[2]);
                    }
                    if (t.contains("$openroom")) {
                        t = trimU(t, "$");
                        Single = t.split(",");
                        Message msg = new Message();
                        msg.what = 502;
                        msg.obj = Single[1];
                        mHandler.sendMessage(msg);
                    }
                    if (t.contains("$inroom")) {
                        t = trimU(t, "$");

                        Single = t.split(",");
                        Message msg = new Message();
                        // A frame with no comma is reported as 305. Otherwise the second comma
                        // field is split on "_;" and its fields 1 and 3 are Base64-decoded, while
                        // the third comma field, parsed as an int, goes into arg1.
                        if (Single.length == 1) {
                            msg.what = 305;
                        } else {
                            String[] Single1 = Single[1].split("_;");

                            msg.what = this.type == 0 ? 7 : 507;
                            msg.arg1 = Integer.valueOf(Single[2]);
                            byte[] base64Bytes = Base64.decode(Single1[1], Base64.DEFAULT);
                            String utfName = new String(base64Bytes, "utf-8").trim();
                            base64Bytes = Base64.decode(Single1[3], Base64.DEFAULT);
                            String utfName1 = new String(base64Bytes, "utf-8").trim();
                            msg.obj = Single1[0] + "_;" + utfName + "_;" + Single1[2] + "_;" + utfName1;
                        }

                        mHandler.sendMessage(msg);
                    }
                    if (t.contains("$closeroom")) {
                        Message msg = new Message();
                        Single = trimU(t, "$").split(",");
                        Single[1].split("_;");

                        // The third comma field decides the code: 0 posts 513 and any other number
                        // posts 512, with the value in arg1. A non-number throws and ends the
                        // loop.
                        if (Integer.valueOf(Single[2]) == 0) {
                            msg.what = 513;
                            msg.arg1 = Integer.valueOf(Single[2]);
                        } else {
                            msg.what = 512;
                            msg.arg1 = Integer.valueOf(Single[2]);
                        }

                        mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Any exception while reading or dispatching ends the connection.
                run = false;
            }
        }

            /*
             * 发送断开消息
             */
        try {
            // Closes the streams and socket, then posts 304 on both the success and the failure
            // path, so the handler learns that the loop ended.
            if (socket != null) {
                writer.close();
                inputStream.close();
                dataInputStream.close();
                socket.close();
            }
            Message msg = new Message();
            msg.what = 304;
            mHandler.sendMessage(msg);
        } catch (Exception ex) {
            Message msg = new Message();
            msg.what = 304;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 手机自己发送命令
     *
     * @param s
     */
    public void send(String s) {
        final String sb = s;
        // Each call writes on its own new thread, so quick successive sends are not ordered
        // against each other. The text is encoded with the platform default charset. Before run()
        // has connected, outputStream is null and the write fails with only a printed stack trace.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    outputStream.write(sb.getBytes());//发过去
                    outputStream.flush();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }
}
