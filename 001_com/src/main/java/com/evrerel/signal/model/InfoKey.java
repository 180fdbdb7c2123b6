package com.evrerel.signal.model;

/**
 * One signal metric: its index in the parsed signal string, its radio type and the bounds
 * BaseMetricSource.toPercent scales it with.
 */
public class InfoKey {

	private final int id;
	private final int radioType;
	private final int ascendingMax;
	private final int descendingMax;
	private final int offset;
	private final int boost;
	private final String name;

	/**
	 * All fields are final; an InfoKey cannot change after construction.
	 */
	public InfoKey(int id, int radioType, int ascendingMax, int descendingMax,
			int offset, int boost, String name) {
		this.id = id;
		this.radioType = radioType;
		this.ascendingMax = ascendingMax;
		this.descendingMax = descendingMax;
		this.offset = offset;
		this.boost = boost;
		this.name = name;
	}

	public int getRadioType() {
		return radioType;
	}

	public int getAscendingMax() {
		return ascendingMax;
	}

	public int getDescendingMax() {
		return descendingMax;
	}

	public int getOffset() {
		return offset;
	}

	public int getBoost() {
		return boost;
	}

	public String getName() {
		return name;
	}

	/**
	 * The key is the name, not the index id, so InfoKeys with the same name share one key.
	 */
	public String getKey() {
		return name;
	}
}
