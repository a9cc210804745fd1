/*
 * One dictionary entry: its own id, the id of the dictionary it belongs to, a name, a code and an
 * order number, all with plain accessors.
 */
package com.syrara.ws.dto.core;

public class DictItemTO {
	private int id;
	private int dictId;
	private String name;
	private String code;
	/**
	 * Int defaulting to 0; the class does not sort by it, so any ordering is up to the reader.
	 */
	private int orderNumber;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDictId() {
		return dictId;
	}

	public void setDictId(int dictId) {
		this.dictId = dictId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}
}
