/*
 * Records time spent on 2G, 3G and LTE for one date in the "t_stayinfo" table. Unlike the
 * time-keyed beans, the key here is a date string, and the three stay values are long. Getters and
 * setters store values as given, with no checks.
 */
package com.chinamobile.ots.homebb.db.auto.tbbean;

import com.chinamobile.ots.homebb.db.auto.annotation.ID;
import com.chinamobile.ots.homebb.db.auto.annotation.PrimaryKeyID;
import com.chinamobile.ots.homebb.db.auto.annotation.TableName;
import com.chinamobile.ots.homebb.db.auto.annotation.Transient;

@TableName(name = "t_stayinfo")
public class TStayInfo {

	@ID(autoIncrement = true)
	private String id;
	@Transient
	private String additional;

	/**
	 * The key is a String, so it may be null, and its format is whatever the caller supplies.
	 */
	@PrimaryKeyID
	private String date;

	/**
	 * Each stay value is a long and starts at 0 until set.
	 */
	private long stay2G;
	private long stay3G;
	private long stayLTE;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getStay2G() {
		return stay2G;
	}

	public void setStay2G(long stay2g) {
		// The parameter is lower-case stay2g, so the bare name stay2G here resolves to the field.
		stay2G = stay2g;
	}

	public long getStay3G() {
		return stay3G;
	}

	public void setStay3G(long stay3g) {
		stay3G = stay3g;
	}

	public long getStayLTE() {
		return stayLTE;
	}

	public void setStayLTE(long stayLTE) {
		this.stayLTE = stayLTE;
	}

	@Override
	public String toString() {
		// Fields are concatenated in order, so an unset date prints as "date=null".
		return "TTaskInfo [id=" + id + ", additional=" + additional + ", date=" + date + ", stay2G=" + stay2G + ", stay3G=" + stay3G + ", stayLTE=" + stayLTE + "]";
	}
}
