package com.evrerel.report.map.db.bean;

import com.evrerel.report.map.db.annotation.PrimaryKeyID;
import com.evrerel.report.map.db.annotation.TableName;

/**
 * A Baidu location fix, one row of DataBaseOpenHelper's bdmessage table.
 */
@TableName(name = "bdmessage")
public class BDMapMessage {
	/**
	 * The key column used by delete, loadByPrimaryKey and updateByPrimaryKey, stored as text.
	 */
	@PrimaryKeyID
	public String _id;
	public String bdlat;
	public String bdlon;
	public String location;
	public String city;
	public String province;
}
