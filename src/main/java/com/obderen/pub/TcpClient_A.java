package com.obderen.pub;

/**
 * Helper that TcpClient holds a field of; TcpClient calls none of its members.
 */
public class TcpClient_A {
}
