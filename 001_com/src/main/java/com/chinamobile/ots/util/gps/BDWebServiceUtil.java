package com.chinamobile.ots.util.gps;

import com.chinamobile.ots.util.jhttp.manager.OTSHttpClientManager;

/**
 * 百度地图Web服务工具类
 */
public class BDWebServiceUtil {

	/**
	 * The access key placeholder must be replaced before use.
	 */
	public static final String BAUDU_WEB_API_URL = 
		"http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&location=";
	
	public static final String WGS84LL  = "wgs84ll";
	public static final String GCJ02LL  = "gcj02ll";
	public static final String BD09LL  = "bd09ll";

	/**
	 * 根据（lat,lgn）反解析出地址
	 * @param longitude 经度,format ddd.dddddd
	 * @param latitude 纬度,format ddd.dddddd
	 * @param coordtype 地图类型
	 * @param inverseGeocoderListener 地址解析监听器
	 */
	public static void obtainAddressInfoByCoordinate(final String longitude, final String latitude, String coordtype, 
			InverseGeocoderListener inverseGeocoderListener) {
		// The query puts latitude before longitude, e.g. location=39.9,116.4.
		String apiUrl = BAUDU_WEB_API_URL + latitude + "," + longitude + "&coordtype=" + coordtype;
		
		OTSHttpClientManager.getAsyncHttpClient().get(apiUrl, new GeocoderResponseHandler(inverseGeocoderListener));
	}
	
	/**
	 * 百度地址解析监听器
	 */
	public interface InverseGeocoderListener {
		
		/**
		 * 解析定位信息成功回调方法
		 * @param msg gps地址信息
		 */
		public void onSuccess(String msg);
		
		/**
		 * 解析定位信息失败回调方法
		 * @param msg 错误信息
		 */
		public void onFailure(String msg);
	}
}
