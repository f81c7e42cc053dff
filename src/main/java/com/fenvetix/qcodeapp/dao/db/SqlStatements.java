/*
 * Builds the ordered list of five schema statements that DatabaseHelper runs by index, one
 * BaseBean per database version. Versions 1 and 2 create TAB_STORE_INFO and TAB_MESSAGE, 3 and 4
 * add columns, and 5 creates TAB_CONFIG and alters TAB_STORE_INFO.
 */
package com.fenvetix.qcodeapp.dao.db;

import com.fenvetix.qcodeapp.dao.entity.BaseBean;
import com.fenvetix.qcodeapp.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlStatements {

	/**
	 * Has no where clause, so it clears these five columns in every TAB_STORE_INFO row.
	 */
	public static final String UPDATE_STORE_INFO_SQL ="update TAB_STORE_INFO set openStatus=null,isOpen=null,id=null,rejectReason=null" +
			",shopNo=null";
	private List<BaseBean> beans=null;

	SqlStatements() {
	}

	private String getSqlForVersion(int version){
		String sql = "";
		// A version outside 1 to 5 matches no case and keeps the initial value, which
		// executeMigrations skips as empty.
		switch (version) {
		case 1:
			sql = "create table if not exists TAB_STORE_INFO(sid integer primary key autoincrement,id,mobileNum,merName,auditStatus,shopNo,termNo,accountNo,accountBankIcon,clearBankName,accountName,idCard,merStatus,termStatus,accountKind,openStatus,isOpen,activeNo,activeStatus,registerStatus,registerTime,token,refreshToken,expireTime,currentTime,loginName,phone,isAudioOpen,name);";
			break;
		case 2:
			sql = "create table if not exists TAB_MESSAGE(sid integer primary key autoincrement,id,tradeDesc,tradeTime,readed,tradeStatus,tradeAmount,tradeNo,payType,receType,tradeType,merchantName,tradefee,loginName,tradeTypeName,icon,payTypeName,tradeStatusMsg,action,alert,badge,sound);";
			break;
		case 3:
			sql = "ALTER TABLE TAB_STORE_INFO ADD COLUMN rejectReason text;";
			break;
		case 4:
			// Five statements joined by ';', which DatabaseHelper.executeMigrations splits and
			// runs one by one.
			sql = "ALTER TABLE TAB_MESSAGE ADD COLUMN sRefNo text;" +
					"ALTER TABLE TAB_MESSAGE ADD COLUMN logNo text;" +
					"ALTER TABLE TAB_MESSAGE ADD COLUMN batNo text;" +
					"ALTER TABLE TAB_MESSAGE ADD COLUMN termId text;" +
					"ALTER TABLE TAB_MESSAGE ADD COLUMN billNo text;";
			break;
		case 5:
			sql = "create table if not exists TAB_CONFIG(sid integer primary key autoincrement,loginName,versionCode);" +
					"ALTER TABLE TAB_STORE_INFO ADD COLUMN isAudioOpen;";
			break;

		}
		return sql;
	}
	
	/**
	 * 返回所有sql语句，当数据库的版本号与sql语句完全对应，不存在脏数据
	 */
	List<BaseBean> buildBeans() {
			try{
				beans= new ArrayList<BaseBean>();
				// Bean i carries version i+1, so a version's statement sits at index version-1.
				for(int i=0;i<5;i++){
					BaseBean bean = new BaseBean();			
					bean.setSql(getSqlForVersion(i+1));
					bean.setVersionCode(String.valueOf(i+1));
					beans.add(bean);
				}
			}catch (Exception e) {
				// On an exception the list built so far is returned.
				LogUtils.d("get sql exception!");
			}
		return beans;
	}

}
