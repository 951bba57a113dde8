/*
 * Keeps one TCP connection to a fixed host and port open from the first bind until the service is
 * destroyed, and relays traffic between that connection and the app through broadcasts. Binding
 * reads the uid, tears down any old connection, registers a receiver for outgoing commands and
 * starts a background thread. That thread connects, starts a 30-second heartbeat, sends a
 * $login,uid$ command and then loops reading chunks. The chunks are reassembled into $-delimited
 * messages, and each message is broadcast with the action com.obderen.pub.tcp. A read or heartbeat
 * failure tears everything down and, unless the service is being destroyed, starts a fresh
 * connection thread.
 */
package com.obderen.pub;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SocketService extends Service
{
    private Socket socket; // 客户端Socket
    private String serverHost;
    private String serverPort;
    private Thread connectThread;
    private OutputStream sendStream;
    /**
     * closeConnection and handleDisconnect cancel this timer and set it to null, and
     * startHeartbeat then creates a new one, because a cancelled Timer cannot schedule tasks
     * again.
     */
    private Timer timer = new Timer(); // 定义心跳线程
    private TimerTask heartbeatTask;
    /**
     * This field is shared by sendOrder and the heartbeat task, and both overwrite it with the
     * socket's current output stream before writing.
     */
    private OutputStream heartbeatStream;
    private final Random random = new Random();

    private SocketBinder binder = new SocketBinder();
    /**
     * Read-loop flag, cleared only in onDestroy.
     */
    private boolean running = true;

    private int uid = 0;
    private DataInputStream dataInput;
    private InputStream inputStream;
    private PrintWriter writer;

    byte[] buffer = new byte[4096];
    /**
     * Cleared in onDestroy before the socket is closed, so the read failure caused by that close
     * ends in handleDisconnect without starting a new connection.
     */
    private boolean autoReconnect = true;

    // 主线程Handler
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate()
    {
        super.onCreate();
        System.out.println("服务：onCreate()...");
    }

    // bindService启动服务调用
    @Override
    public IBinder onBind(Intent intent)
    {
        System.out.println("服务：onBind()...");

        // The port is kept as a string and parsed with Integer.valueOf inside the connect thread,
        // so a non-numeric value would fail there and go through handleDisconnect.
        serverHost = "server.example";
        serverPort = "5657";

        // Defaults to 0 when the extra is absent, which triggers the stored-uid fallback below.
        uid = intent.getIntExtra("uid",0);


        // Clearing socket and connectThread here lets the guard in connect2 pass. It also cancels
        // the timer created with the field, so startHeartbeat builds a fresh one.
        closeConnection(); // 关闭可能存在的连接
        // 尝试获取UID（若UID为0则读取本地存储）
        if (uid == 0)
        {
            F_Read_Uid();
        }

        IntentFilter sendFilter = new IntentFilter();
        sendFilter.addAction("com.obderen.pub.tcpsend");
        // From API 33 a runtime receiver must declare whether it is exported, and
        // RECEIVER_NOT_EXPORTED limits it to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(sendReceiver, sendFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(sendReceiver, sendFilter);
        }

        connect2(); // 建立连接

        return binder; // 返回绑定对象
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    // 自定义Binder，提供Service对象引用
    public class SocketBinder extends Binder
    {
        public SocketService getService()
        {
            return SocketService.this;
        }
    }

    // 解绑后调用;
    @Override
    public boolean onUnbind(Intent intent)
    {
        System.out.println("服务：onUnbind()...");
        // Returning false means later binds get onBind again rather than onRebind. The connection
        // is not closed here and stays up until onDestroy.
        return false;
    }

    // Service销毁时调用
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        autoReconnect = false;
        running = false;
        closeConnection();
        stopSelf();
    }

    public void sendOrder(final String str)
    {
        // Writes are dropped silently when no socket has been created yet or it never connected.
        if (socket == null || !socket.isConnected())
        {
            return;
        }
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // getBytes uses the platform default charset, while incoming data is decoded
                    // as GBK.
                    heartbeatStream = socket.getOutputStream();
                    if (heartbeatStream != null)
                    {
                        heartbeatStream.write(str.getBytes());
                        heartbeatStream.flush();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Tears down the heartbeat, timer, stream and socket without reconnecting. Dropping
     * connectThread does not stop that thread, whose blocked read fails once the socket is closed.
     */
    private void closeConnection()
    {
        if (heartbeatTask != null)
        {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (timer != null)
        {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (heartbeatStream != null)
        {
            try
            {
                heartbeatStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            heartbeatStream = null;
        }
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            { /* 忽略关闭异常 */ }
            socket = null;
        }
        if (connectThread != null)
        {
            connectThread = null;
        }
    }

    private void connect2()
    {
        System.out.println("服务：initSocket()...");
        // A new connect thread starts only when neither a socket nor a connect thread is recorded,
        // so repeated calls do not open parallel connections.
        if (socket == null && connectThread == null)
        {
            connectThread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    socket = new Socket();
                    try
                    {
                        // 连接超时10秒
                        socket.connect(new InetSocketAddress(serverHost, Integer.valueOf(serverPort)), 10000);

                        // The connect call above waits at most 10 000 ms and throws on timeout, so
                        // this loop is reached only with a connected socket.
                        if (socket.isConnected())
                        {
                            // The heartbeat fires at delay 0, so a $beat$ may reach the server
                            // before the login command below.
                            startHeartbeat(); // 启动心跳
                            writer = new PrintWriter(socket.getOutputStream(), true);
                            sendStream = socket.getOutputStream();
                            // 发送登录协议
                            String data="";
                            // send writes through sendStream on a new thread, which relies on
                            // sendStream having been set just above.
                            send("$login," + String.valueOf(uid) + "$");

                            inputStream = socket.getInputStream();
                             dataInput = new DataInputStream(inputStream);

                            String ppp="";

                            while (running)
                            {
                                // Each read gets a fresh zeroed buffer and all 4096 bytes are
                                // decoded, so trim() strips the unused NUL characters because they
                                // sort below a space.
                                byte[] buf = new byte[4096];
                                int n = dataInput.read(buf);
                                // A result of -1 means the peer closed the stream; throwing sends
                                // the thread into the catch block and through handleDisconnect.
                                if (n < 0)
                                {
                                    throw new IOException("connection closed");
                                }
                                ppp = new String(buf, "GBK").trim();

                                // Heartbeat echoes are removed only from chunks longer than 30
                                // characters. A lone $beat$ chunk passes through and is broadcast
                                // with info set to beat.
                                if (ppp.length() > 30)
                                {
                                    ppp = ppp.replace("$beat$", "");
                                }
                                // Chunks of zero or one character after trimming are ignored.
                                if (!(ppp.trim().length() > 1)) continue;

                                // A chunk such as $abc$ that both starts and ends with $ is a
                                // complete message, and abc is broadcast at once.
                                if (ppp.substring(0, 1).equals("$"))
                                {
                                    if (ppp.substring(ppp.length() - 1, ppp.length()).equals("$"))
                                    {
                                        String dd = ppp.substring(1, ppp.length() - 1);
                                        Intent it = new Intent();
                                        it.putExtra("info", dd);
                                        it.setAction("com.obderen.pub.tcp");
                                        sendBroadcast(it); // 发送广播
                                        data = "";
                                        continue;
                                    }
                                    else
                                    {
                                        // A chunk that starts with $ but has no closing $ starts a
                                        // new partial message and replaces any unfinished one.
                                        data = ppp;
                                        continue;
                                    }
                                }
                                // Continuation chunks are appended until the text ends with $. For
                                // example, $abc followed by def$ gives $abcdef$, and abcdef is
                                // broadcast.
                                data += ppp;
                                if (data.substring(data.length() - 1, data.length()).equals("$"))
                                {
                                    String ddd = data.substring(1, data.length() - 1);
                                    Intent it = new Intent();
                                    it.putExtra("info", ddd);
                                    it.setAction("com.obderen.pub.tcp");
                                    sendBroadcast(it); // 发送广播
                                    data = "";
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // If handleDisconnect itself throws, it is called once more to retry the
                        // teardown and reconnect.
                        e.printStackTrace();
                        try
                        {
                            handleDisconnect();
                        }
                        catch (Exception ex)
                        {
                            handleDisconnect();
                        }
                    }
                }
            });
            connectThread.start();
        }
    }

    // 关闭连接，需要时重新连接
    private void handleDisconnect()
    {
        if (heartbeatTask != null)
        {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        if (timer != null)
        {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (heartbeatStream != null)
        {
            try
            {
                heartbeatStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            heartbeatStream = null;
        }
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            { /* 忽略关闭异常 */ }
            socket = null;
        }
        if (connectThread != null)
        {
            connectThread = null;
        }
        if (autoReconnect)
        {
            connect2();
        }
    }

    private void startHeartbeat()
    {
        if (timer == null)
        {
            timer = new Timer(); // 确保定时器已初始化
        }
        if (heartbeatTask == null)
        { // 保证是新任务
            // A new task is built only when none exists, because a TimerTask cannot be scheduled
            // twice.
            heartbeatTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    try
                    {
                        heartbeatStream = socket.getOutputStream();
                        heartbeatStream.write("$beat$".getBytes());
                        heartbeatStream.flush();
                    }
                    catch (Exception e)
                    {
                        // A failed heartbeat write is treated as a lost connection and goes
                        // through the same teardown and reconnect as a failed read.
                        try
                        {
                            handleDisconnect();
                        }
                        catch (Exception ex)
                        {
                            handleDisconnect();
                        }
                        e.printStackTrace();
                    }
                }
            };
        }
        // Runs immediately and then every 30 000 ms on the timer's own thread.
        timer.schedule(heartbeatTask, 0, 30_000);
    }

    /**
     * Posting to the main-looper handler lets background threads show a Toast, which must be
     * created on the UI thread.
     */
    private void showToast(final String message)
    {
        // 确保运行在 UI 线程
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    // ================== 广播接收器 ==================
    private final BroadcastReceiver sendReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("com.obderen.pub.tcpsend"))
            {
                Bundle bd = intent.getExtras();
                // Only commands whose sendml contains $login are forwarded. For example, $login,5$
                // is sent and $msg$ is ignored.
                if (!bd.getString("sendml").contains("$login"))
                {
                    return;
                }
                send(bd.getString("sendml"));
            }
        }
    };

    /**
     * Loads uid from the wdkp preferences. An empty or missing value gives 0, and a non-numeric
     * value makes Integer.valueOf throw NumberFormatException.
     */
    public void F_Read_Uid()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("wdkp", Context.MODE_PRIVATE);
        String userid = sharedPreferences.getString("uid", "");
        if (userid.equals(""))
        {
            uid = 0;
        }
        else
        {
            uid = Integer.valueOf(userid);
        }
    }

    /**
     * Each call writes on its own new thread, so two quick calls have no guaranteed order on the
     * wire.
     */
    public void send(final String message)
    {
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    sendStream.write(message.getBytes());
                    sendStream.flush();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Returns -1 when the first comma field contains exit, or the whole string does when there is
     * no comma. For example, exit,1 gives -1, while a,exit gives 0.
     */
    public int F_ReadInfo(String str) throws UnsupportedEncodingException
    {
        int res = 0;
        String[] splstr = str.split(",");
        int lengths = str.length();
        String sstr = str.substring(0, lengths);
        if (splstr.length > 1)
        {
            if (splstr[0].contains("exit"))
            {
                res = -1;
            }
        }
        else
        {
            if (sstr.contains("exit"))
            {
                res = -1;
            }
        }
        return res;
    }

    public int getRandomNumber()
    {
        // Any int value, negatives included.
        return random.nextInt();
    }
}
