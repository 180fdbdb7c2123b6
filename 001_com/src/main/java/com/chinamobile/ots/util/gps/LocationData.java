/*
 * Holds one location reading as public fields, filled by AndroidLocationUtil and read by report
 * code.
 */
package com.chinamobile.ots.util.gps;

/**
 * 位置数据类，封装位置信息
 */
public class LocationData {

	/**
	 * -1 marks latitude, longitude and speed as unknown. Readers compare against it exactly, so a
	 * real value of -1 is treated as unknown.
	 */
	public double latitude = -1;// 纬度
	public double longitude = -1;// 经度
	public float radius; // 位置半径
	public float direction;// 手机方向
	public float speed = -1;// 车速
	public int satelliteNumber; // GPS卫星数目
	public String addrStr; // 地址信息
	public String time;
	public int operators;
	public String provider;
	public String province;
	public String city;
	public String district;
	public double altitude;

	/**
	 * Builds a one-line debug text of every field, with nulls printed as "null".
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("time:").append(time).append(", latitude:")
				.append(latitude).append(", longitude:").append(longitude)
				.append(", addrStr:").append(addrStr).append(", radius:")
				.append(radius).append(", speed:").append(speed)
				.append(", satelliteNumber:").append(satelliteNumber)
				.append(", direction:").append(direction).append(", operators:")
				.append(operators).append(", altitude").append(altitude)
				.append(", provider").append(provider).append(", province")
				.append(province).append(", city").append(city)
				.append(", district").append(district);
		return builder.toString();
	}
}
