/*
 * Reads and writes TAB_CONFIG through BaseDao. Every read queries with an empty ConfigInfo example
 * and takes the first row, so the table is handled as a single row.
 */
package com.fenvetix.qcodeapp.dao.config;

import com.fenvetix.qcodeapp.dao.BaseDao;
import com.fenvetix.qcodeapp.dao.entity.ConfigInfo;

import java.util.List;

public class ConfigDao extends BaseDao<ConfigInfo> {

	private String buildUpdateSql(String key,String value){
		// Key and value go into the SQL verbatim and there is no where clause, so every row
		// changes; a text value must bring its own quotes.
		return "update TAB_CONFIG set "+key+"="+value;
	}

	public void saveOrUpdate(String key, String value, ConfigInfo info) {
		List<ConfigInfo> infoList = queryByExample(new ConfigInfo());
		if(infoList != null){
			// An empty table gets info inserted; otherwise only the key/value update runs and info
			// is not used.
			if(infoList.size() == 0){
				insert(info);
			}else{
				execSql(buildUpdateSql(key,value));
			}
		}
	}

	public String getLoginName() {
		String loginName = "";
		List<ConfigInfo> infoList = queryByExample(new ConfigInfo());
		if(infoList != null){
			if(infoList.size() > 0){
				loginName = infoList.get(0).getLoginName();
			}
		}
		return loginName;
	}

	public ConfigInfo getConfigInfo() {
		ConfigInfo info;
		List<ConfigInfo> infoList = queryByExample(new ConfigInfo());
		if(infoList != null && infoList.size() > 0){
			info = infoList.get(0);
		}else{
			return null;
		}
		return info;
	}

	public void updateConfig(ConfigInfo info,ConfigInfo selection) {
		saveOrUpdate(info, selection);
	}
}
