package com.fenvetix.platform.face.net;

import com.fenvetix.platform.face.config.FaceConfig;

/**
 * 请求服务接口，各方法返回服务端响应串
 * 
 */
public interface RequestEncoder {
	/**
	 * 根据流水号请求验证结果
	 * 
	 * @return
	 */
	public String encryptParams(String sysseqnb, String partnerID, String signKey);

	/**
	 * 请求流水号（请求类型208）
	 * 
	 * @param faceSession
	 * @return
	 */
	public String buildPrimaryPayload(FaceConfig faceSession);

	/**
	 * 请求流水号（请求类型101）
	 * 
	 * @param faceSession
	 * @return
	 */
	public String buildSecondaryPayload(FaceConfig faceSession);
}
