/*
 * Keeps one TAB_STORE_INFO row per login through BaseDao, selecting by a login name that comes
 * either from DataBaseOperateUtil for the given Context or from the caller. Readers build an
 * example holding just that login name, take the first match and run FieldCipher.decryptFields on
 * it. Writers pair an update object with a selection holding only the login name and hand both to
 * saveOrUpdate. updateOpenStatus and saveStoreInfo run FieldCipher.encryptFields first, while
 * updateAudioOpen and updateStoreInfo pass the values on as given.
 */
package com.fenvetix.qcodeapp.dao.config;

import android.content.Context;

import com.fenvetix.qcodeapp.dao.BaseDao;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;

import java.util.List;

public class DefaultStoreDao extends BaseDao<DefaultStoreInfo> {
	/**
	 * Returns the first row for the current login, after FieldCipher.decryptFields. With no match,
	 * returns the example object, which holds only the login name.
	 */
	public DefaultStoreInfo getDefaultStoreInfo(Context context) {
		DefaultStoreInfo storeInfo = new DefaultStoreInfo();
		storeInfo.setLoginName(DataBaseOperateUtil.getLoginName(context));
		List<DefaultStoreInfo> storeInfoList = queryByExample(storeInfo);
		if (storeInfoList.size() > 0) {
			storeInfo = storeInfoList.get(0);
			FieldCipher.decryptFields(storeInfo);
		}
		return storeInfo;
	}

	public void queryDefaultStore(Context context) {
		DefaultStoreInfo info = new DefaultStoreInfo();
		info.setLoginName(DataBaseOperateUtil.getLoginName(context));
		queryByExample(info);
	}

	public void queryByLoginName(String loginName) {
		DefaultStoreInfo info = new DefaultStoreInfo();
		info.setLoginName(loginName);
		queryByExample(info);
	}

	/**
	 * Same lookup as getDefaultStoreInfo but for an explicit login name; with no match the caller
	 * gets back the example, holding only that login name.
	 */
	public DefaultStoreInfo getStoreInfoByLoginName(String loginName) {
		DefaultStoreInfo info = new DefaultStoreInfo();
		info.setLoginName(loginName);
		List<DefaultStoreInfo> storeInfoList = queryByExample(info);
		if (storeInfoList.size() > 0) {
			info = storeInfoList.get(0);
			FieldCipher.decryptFields(info);
		}
		return info;
	}

	public void updateOpenStatus(Context context,int openStatus){
		DefaultStoreInfo selection = new DefaultStoreInfo();
		selection.setLoginName(DataBaseOperateUtil.getLoginName(context));
		DefaultStoreInfo info = new DefaultStoreInfo();
		// The status is stored as its decimal text, so 1 becomes "1"; openStatus is the only field
		// set on this object.
		info.setOpenStatus(String.valueOf(openStatus));
		saveOrUpdate((DefaultStoreInfo) FieldCipher.encryptFields(info),selection);
	}

	public void saveStoreInfo(Context context, DefaultStoreInfo storeInfo) {
		DefaultStoreInfo selection=new DefaultStoreInfo();
		selection.setLoginName(DataBaseOperateUtil.getLoginName(context));
		// The reverse of the getters, which apply decryptFields on read. Here encryptFields runs
		// before the row is written.
		FieldCipher.encryptFields(storeInfo);
		saveOrUpdate(storeInfo,selection);
	}

	public void executeSql(String sql){
		execSql(sql);
	}

	public String getToken(Context context) {
		DefaultStoreInfo info = new DefaultStoreInfo();
		info.setLoginName(DataBaseOperateUtil.getLoginName(context));
		List<DefaultStoreInfo> storeInfoList = queryByExample(info);
		// With no match, info is still the example, so the token returned is whatever a fresh
		// DefaultStoreInfo carries.
		if(storeInfoList.size() > 0){
			info = storeInfoList.get(0);
			FieldCipher.decryptFields(info);
		}
		return info != null ? info.getToken() : null;
	}

	/**
	 * The login name comes from the caller rather than from a Context, and audioOpen is written
	 * without encryptFields.
	 */
	public void updateAudioOpen(String audioOpen,String loginName){
		DefaultStoreInfo info = new DefaultStoreInfo();
		info.setIsAudioOpen(audioOpen);
		DefaultStoreInfo selection = new DefaultStoreInfo();
		selection.setLoginName(loginName);
		saveOrUpdate(info, selection);
	}

	/**
	 * Both objects reach saveOrUpdate unchanged, so any encryption is the caller's job.
	 */
	public void updateStoreInfo(DefaultStoreInfo info,DefaultStoreInfo selection) {
		saveOrUpdate(info,selection);
	}
}
