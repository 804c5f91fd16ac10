/*
 * Exposes one GlobalConfig whose UserSessionCfg reads device facts on every call instead of
 * caching them. The model, SDK level and release come from Build, and the network details come
 * from the live interfaces. getIP and getMAC each walk NetworkInterface.getNetworkInterfaces in
 * its enumeration order and return the first match, so their results follow that order and can
 * change between calls. A SocketException is logged as a warning and becomes an empty string.
 */
package com.syberel.common.util;

import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 全局配置，提供本机设备信息（DriverInfo 写入请求头的内容）
 */
public final class GlobalConfig {

	/**
	 * Created when the class initialises, so getInstance needs no locking and never returns null.
	 */
	private static final GlobalConfig instance = new GlobalConfig();

	private final UserSessionCfg userSessionCfg = new UserSessionCfg();

	private GlobalConfig() {
	}

	public static GlobalConfig getInstance() {
		return instance;
	}

	public UserSessionCfg getUserSessionCfg() {
		return userSessionCfg;
	}

	/**
	 * 本机设备信息
	 */
	public static class UserSessionCfg {

		/**
		 * @return 手机型号
		 */
		public String getDevice_model() {
			return Build.MODEL;
		}

		/**
		 * @return SDK版本
		 */
		public String getVersion_sdk() {
			return String.valueOf(Build.VERSION.SDK_INT);
		}

		/**
		 * @return 系统版本
		 */
		public String getVersion_release() {
			return Build.VERSION.RELEASE;
		}

		/**
		 * @return 第一个非回环的IPv4地址，没有时为""
		 */
		public String getIP() {
			try {
				for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					for (InetAddress address : Collections.list(ni.getInetAddresses())) {
						// Loopback and IPv6 addresses are passed over, so a device with only IPv6
						// gives "".
						if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
							return address.getHostAddress();
						}
					}
				}
			} catch (SocketException e) {
				Logger.w("getIP error.", e);
			}
			return "";
		}

		/**
		 * @return 第一个有硬件地址的网卡的MAC（XX:XX:XX:XX:XX:XX），没有时为""
		 */
		public String getMAC() {
			try {
				for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					byte[] mac = ni.getHardwareAddress();
					if (mac != null && mac.length > 0) {
						StringBuilder sb = new StringBuilder();
						for (byte b : mac) {
							if (sb.length() > 0) {
								sb.append(':');
							}
							// %02X pads to two uppercase hex digits and treats a negative byte as
							// unsigned, e.g. byte -1 becomes "FF" and 10 becomes "0A".
							sb.append(String.format("%02X", b));
						}
						return sb.toString();
					}
				}
			} catch (SocketException e) {
				Logger.w("getMAC error.", e);
			}
			return "";
		}
	}
}
