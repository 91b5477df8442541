/*
 * This is not a BaseJson subclass: format.duration is read as a string, and streams stay untyped
 * objects.
 */
package com.mitenor.student.bean.course;

import java.util.List;

/** 课堂录音的媒体信息（七牛 avinfo） */
public class GetVoiceBean {
	private Format format;
	private List<Object> streams;

	public Format getFormat() {
		return format;
	}

	public List<Object> getStreams() {
		return streams;
	}

	public static class Format {
		private String duration;

		public String getDuration() {
			return duration;
		}
	}
}
