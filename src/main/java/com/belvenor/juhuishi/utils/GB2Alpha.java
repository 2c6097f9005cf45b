package com.belvenor.juhuishi.utils;

import java.nio.charset.Charset;

/**
 * 取汉字拼音首字母(按GB2312一级汉字的编码区间)
 */
public class GB2Alpha {
	/** 各字母区间的第一个汉字 */
	private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** 一级汉字的末尾编码 */
	private static final int END = 0xD7FA;
	private static final Charset GB2312 = Charset.forName("GB2312");

	/**
	 * 返回source第一个字符的首字母,mode为"b"时大写,否则小写;无法识别时返回"#"
	 */
	public String String2AlphaFirst(String source, String mode) {
		if (source == null || source.trim().length() == 0) {
			return "#";
		}
		char ch = source.trim().charAt(0);
		String letter = "#";
		if (ch < 128) {
			if (Character.isLetter(ch)) {
				letter = String.valueOf(ch).toUpperCase();
			}
		} else {
			int code = gbCode(ch);
			for (int i = LETTERS.length() - 1; i >= 0; i--) {
				if (code >= gbCode(FIRST_CHARS.charAt(i)) && code <= END) {
					letter = String.valueOf(LETTERS.charAt(i));
					break;
				}
			}
		}
		return "b".equals(mode) ? letter : letter.toLowerCase();
	}

	private static int gbCode(char ch) {
		byte[] bytes = String.valueOf(ch).getBytes(GB2312);
		if (bytes.length < 2) {
			return 0;
		}
		return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
	}
}
