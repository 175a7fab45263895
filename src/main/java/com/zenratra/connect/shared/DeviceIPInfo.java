/*
 * Static helpers that read Wi-Fi and DHCP data through Android's WifiManager and convert addresses
 * between forms. DHCP addresses arrive as ints whose low byte is the first octet. IntToInetAddress
 * turns such an int into an InetAddress, and IPStringToPackedLong and PackedLongToIPString map
 * dotted strings to and from a long with the first octet highest. RefreshARPTable chains these to
 * probe each address of the current subnet, and DeviceIPFromARP looks up the IP for a MAC in
 * /proc/net/arp. The getters return 0 or null when Wi-Fi data is unavailable.
 */
package com.zenratra.connect.shared;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeviceIPInfo {
	
	// get the current device IP.
	public static int GetDeviceIp(Context context) {
        if (context != null) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				DhcpInfo dhcpInfo = wifi.getDhcpInfo();
				if (dhcpInfo != null) {
					return dhcpInfo.ipAddress;
				}
			}
        }
		
		// 0 means no context, Wi-Fi service or DHCP info was available; callers cannot tell it
		// apart from a real 0.0.0.0.
		return 0;
	}
	
	public static int GetRouterIp(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			DhcpInfo dhcpInfo = wifi.getDhcpInfo();
			if (dhcpInfo != null) {
				return dhcpInfo.gateway;
			}
		}
		
		return 0;
	}
	
	public static int GetNetworkIp(Context context) {
        if (context != null) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				DhcpInfo dhcpInfo = wifi.getDhcpInfo();
				if (dhcpInfo != null) {
					int ipAddress = dhcpInfo.ipAddress;
					return ipAddress & dhcpInfo.netmask;
				}
			}
        }
		
		return 0;
	}
	
	public static int GetBroadcastIp(Context context) {
        if (context != null) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				DhcpInfo dhcpInfo = wifi.getDhcpInfo();
				if (dhcpInfo != null) {
					int ipAddress = dhcpInfo.ipAddress;
					return (ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
				}
			}
        }
		
		return 0;
	}

	public static InetAddress IntToInetAddress(int addr) {
		// The low byte becomes the first octet, matching the layout of the DHCP ints read above.
		byte[] bytes = {
			(byte)(addr & 0xFF),
			(byte)((addr >> 8) & 0xFF),
			(byte)((addr >> 16) & 0xFF),
			(byte)((addr >> 24) & 0xFF)};
		
		InetAddress result = null;
		try {
			result = InetAddress.getByAddress(bytes);
		} catch (UnknownHostException e) {
			result = null;
	    }
		return result;
	}
	
	public static Long IPStringToPackedLong(String IP) {
		String[] addrArray = IP.split("\\.");
		long num = 0;
		for (int i=0;i<addrArray.length;i++) {
			int power = 3-i;
			int ip = Integer.parseInt(addrArray[i]);
			num += ((ip%256 * Math.pow(256,power)));
	    }
	    return num;
	}
	
	public static String PackedLongToIPString(long IP) {
		long oct1=0, oct2=0, oct3=0, oct4 = 0;
		oct1 = ((IP >> 24) & 0xFF);
		oct2 = ((IP >> 16) & 0xFF);
		oct3 = ((IP >> 8) & 0xFF);
		oct4 = (IP & 0xFF);	
		return oct1 + "." + oct2 + "." + oct3 + "." + oct4;
	}
	
	public static boolean RefreshARPTable(Context context) {
		InetAddress testIp = null;
		long i;
		// Each end goes from int to InetAddress to dotted string to packed long, turning the DHCP
		// byte order into a numerically ordered value the loop can count through.
		long startIp = IPStringToPackedLong(IntToInetAddress(GetNetworkIp(context)).getHostAddress());
		if (startIp == 1) return false;
		long endIp = IPStringToPackedLong(IntToInetAddress(GetBroadcastIp(context)).getHostAddress());
		// a zero netmask gives the all-ones broadcast: there is no subnet to probe
		if (endIp == 0xFFFFFFFFL) return false;
		
		// Probes every address from network to broadcast inclusive, 256 for a /24. Each
		// isReachable waits up to 30 ms and failures are ignored, so the call can block for
		// several seconds.
		for (i=startIp; i<=endIp; i++) { 
			try {
				testIp = InetAddress.getByName(PackedLongToIPString(i));
				testIp.isReachable(30);
		    } catch (UnknownHostException e) {
		    } catch (IOException e) {
		    } 
		}
		
		return true;
	}

	public static String DeviceIPFromARP(String mac) {
		String ip = "Unknown IP";
		if (mac == null) return ip;
		
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				// Splits on runs of spaces; column 0 holds the IP and column 3 the hardware
				// address, and the header row's fourth token never looks like a MAC.
				String [] splitted = line.split(" +");
				if (splitted != null && splitted.length >= 4) {
					if (mac.compareToIgnoreCase(splitted[3]) == 0) {
						ip = splitted[0];
						// Returns on the first matching row, and gives the IP only if it looks
						// like a dotted quad; the finally block still closes the reader.
						return ip.matches("\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b")?ip:"Unknown IP";
					}	
				}
			}
			
		} catch (Exception e) {
			// A read error is only logged, so the result stays "Unknown IP".
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return ip;
	}
	
	// get the current device MAcAddress
	public static String GetMACAddress(Context context) {
		// On an emulator a fixed string is returned without touching WifiManager.
		if (CCManager.RunningOnEmulator()) {
			return new String("00:00:00:00:00:00");	
        }
                
		if (context != null) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					return info.getMacAddress();
				}
			}
        }
  
		return null;
	}

	// get SSID name
	public static String GetSSIDName(Context context) {
		if (CCManager.RunningOnEmulator()) {
			return new String("ssid-emulator");	
        }
        
		if (context != null) {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				if (info != null) {
					return info.getSSID();
				}
			}
        }

		return null;
	}
	
}
