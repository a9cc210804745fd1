/*
 * Device description: five strings plus an int SDK version, embedded by reference in
 * LoginRequestTO and SignUpRequest.
 */
package com.syrara.ws.dto.core;

public class DeviceInfoTO {
	private String brand;
	private String manufacturer;
	private String model;
	private String serial;
	private String product;
	/**
	 * Primitive int, so an unset version reads as 0 rather than null, unlike the string fields.
	 */
	private int sdkVersion;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public int getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(int sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
