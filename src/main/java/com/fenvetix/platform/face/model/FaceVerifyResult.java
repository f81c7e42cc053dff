/*
 * Builds a verification result by querying the request service in two steps as soon as it is
 * constructed. parseResponse first asks for a serial number with the payload for request type 208
 * or 101. If one comes back, it asks for the result tied to that number and copies its scores,
 * codes and status into the fields. An error_no of "0" marks success in both replies, and errorNo
 * and errorInfo reflect whichever reply was parsed last.
 */
package com.fenvetix.platform.face.model;

import android.text.TextUtils;

import com.fenvetix.platform.face.codec.Logger;
import com.fenvetix.platform.face.config.FaceConfig;
import com.fenvetix.platform.face.net.FaceApiClient;
import com.fenvetix.platform.face.net.RequestEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证结果解析
 * 
 */
public class FaceVerifyResult {
	/** 服务端返回的相似度 */
	private double mpsScore;
	
	/** 服务端返回的本地相似度 */
	private double localScore;
	
	/** 服务端返回的认证标识 */
	private String respCode;
	
	/** 服务端返回的认证状态 */
	private String status;
	
	/** 服务端返回的认证信息 */
	private String respInfo;
	
	/** 请求类型，为208或101时请求对应的流水号 */
	private int requestType=0;
    /** 服务端发来的错误信息 */
	private String errorInfo="网络异常，请稍候重试";
	/** 服务端发来的错误编码*/
	private String errorNo;
	/** 请求服务 */
	private RequestEncoder requestService;
	/** 配置文件 */
	private FaceConfig faceSession;
	

	/**
	 * With requestType left at 0 neither payload is built, so the empty response fails JSON
	 * parsing and no serial number is found. The second step is then skipped: errorNo stays null
	 * and errorInfo keeps its network-error default.
	 */
	public FaceVerifyResult() {
		requestService = FaceApiClient.getInstance();
		faceSession = FaceConfig.getInstance();
		parseResponse();
	}

	/**
	 * Only 208 and 101 produce a request; any other value behaves like the no-argument
	 * constructor.
	 */
	public FaceVerifyResult(int reqType) {
		this.requestType = reqType;
		requestService = FaceApiClient.getInstance();
		faceSession = FaceConfig.getInstance();
		parseResponse();
	}
	
	/**
	 * 获取请求流水号信息（两次请求），解析两次请求结果对象
	 */
	public void parseResponse() {
		// Fields are not cleared first, so a repeat call that fails before the second step keeps
		// the previous scores and codes.
		String sysseqnb = "";
		String response = "";
		if (requestType == 208) {
			response =requestService.buildPrimaryPayload(faceSession);
		} else if (requestType == 101) {
			response = requestService.buildSecondaryPayload(faceSession);
		}
		Logger.debug("请求流水号时后台返回的字符串.....",response);
		try {
			// A parse error or a missing results array lands in the catch below and leaves
			// sysseqnb empty, which skips the second step.
			JSONObject jsonObject2 = new JSONObject(response);
			errorNo = jsonObject2.optString("error_no");
			// A missing error_info falls back to the network-error text here, whereas in the
			// second reply optString yields an empty string.
			errorInfo = jsonObject2.optString("error_info", "网络异常，请稍后再试");
			if ("0".equals(errorNo)) {
				JSONArray jsonObjectA = jsonObject2
						.getJSONArray("results");
				if (jsonObjectA.length() > 0) {
					JSONObject json = jsonObjectA.getJSONObject(0);
					// Only the first entry of results is read.
					sysseqnb = json.optString("sysseqnb");
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(sysseqnb)) {
			// 获取请求返回的验证结果信息
			String cipherparam = requestService.encryptParams(sysseqnb,
					faceSession.getPartnerId(),
					faceSession.getSignKey());
			Logger.debug("请求颜值---->", cipherparam);
			try {
				JSONObject jsonObject = new JSONObject(cipherparam);
				if (jsonObject != null) {
					errorNo = jsonObject.optString("error_no");
					errorInfo = jsonObject.optString("error_info");
					if("0".equals(errorNo)){
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						if (jsonArray.length() > 0) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(0);
							// getString and getDouble throw when respcd, mpssim, localsim or
							// status is missing; the catch below then resets every field,
							// including those already assigned.
							respCode = jsonObject1.getString("respcd");
							mpsScore = jsonObject1.getDouble("mpssim");
							/* 保存后台返回的照片 */
							String photoBase64 = jsonObject1.optString("facePicMPS","");
							// Side effect on the shared FaceConfig: the returned photo, or an
							// empty string when it is absent, is stored through setNonce, and the
							// catch below does not undo it.
							faceSession.setNonce(photoBase64);
							/* 获取本地的分数 */
							localScore = jsonObject1.getDouble("localsim");
							respInfo = jsonObject1.optString("respinfo");
							status = jsonObject1.getString("status");
							Logger.debug("获得颜值分数--->", mpsScore+"");
							Logger.debug("获得认证标准--->", respCode+"");
						}else{
							// Here errorNo is "0", yet the scores, codes and status keep whatever
							// they held before.
							Logger.debug("","根据流水账号查询结果对象为空");
						}
					}	
				}
			} catch (JSONException e) {
				// Only JSONException is caught in this step; other runtime exceptions reach the
				// caller of parseResponse or the constructor.
				e.printStackTrace();
				respCode = null;
				mpsScore = 0;
				localScore = 0;
				respInfo = null;
				status = null;
				errorNo = null;
				errorInfo = "网络异常，请稍候重试";
			}
		}
	}

	public double getMpsScore() {
		return mpsScore;
	}

	public void setMpsScore(double mpsScore) {
		this.mpsScore = mpsScore;
	}

	public double getLocalScore() {
		return localScore;
	}

	public void setLocalScore(double localScore) {
		this.localScore = localScore;
	}
	
	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getRespInfo() {
		return respInfo;
	}

	public void setRespInfo(String respInfo) {
		this.respInfo = respInfo;
	}

	public RequestEncoder getRequestService() {
		return requestService;
	}

	/**
	 * Replacing the service does not re-run the requests; call parseResponse again to refresh the
	 * fields.
	 */
	public void setRequestService(RequestEncoder requestService) {
		this.requestService = requestService;
	}

	public FaceConfig getFaceSession() {
		return faceSession;
	}

	public void setFaceSession(FaceConfig faceSession) {
		this.faceSession = faceSession;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}

}
