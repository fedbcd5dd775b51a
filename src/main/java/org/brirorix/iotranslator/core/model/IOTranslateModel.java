/*
 * Mutable holder passed to the engines, carrying the source and target language codes, the text to
 * translate and a detect flag. The constructor sets all four, and each field has a plain getter
 * and setter.
 */
package org.brirorix.iotranslator.core.model;

public class IOTranslateModel {
	private String sourceLang;

	public IOTranslateModel(String sourceLang, String targetLang, String data ,boolean isDetect) {
		this.sourceLang = sourceLang;
		this.targetLang = targetLang;
		this.data = data;
		this.detect = isDetect;
	}

	private boolean detect = false;

	public void setDetect(boolean detect) {
		this.detect = detect;
	}

	public boolean isDetect() {
		return detect;
	}

	private String data;

	public void setSourceLang(String sourceLang) {
		this.sourceLang = sourceLang;
	}

	public String getSourceLang() {
		return sourceLang;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	private String targetLang;

	public void setTargetLang(String targetLang) {
		this.targetLang = targetLang;
	}

	public String getTargetLang() {
		return targetLang;
	}
}
