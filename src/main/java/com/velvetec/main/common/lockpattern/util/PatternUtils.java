package com.velvetec.main.common.lockpattern.util;

import com.velvetec.main.common.lockpattern.widget.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class PatternUtils {

	/**
	 * 两点x1,y1与x2,y2之间的距离
	 */
	public static float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt(((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
	}

	/**
	 * 由x方向差值与两点间距离l求角度(度):angle=acos(dX/l)
	 */
	public static float angleFromX(float x1, float y1, float x2, float y2, float l) {
		return (float) Math.toDegrees(Math.acos((x2 - x1) / l));
	}

	/**
	 * 由y方向差值与两点间距离l求角度(度):angle=acos(dY/l)
	 */
	public static float angleFromY(float x1, float y1, float x2, float y2, float l) {
		return (float) Math.toDegrees(Math.acos((y2 - y1) / l));
	}

	/**
	 * @return true, if the offset point lies within radius R of the center
	 */
	public static boolean isHit(float x, float y, float R, float centerX, float centerY, float offset) {
		final double distance = Math.sqrt((x - centerX + offset) * (x - centerX + offset) + (y - centerY + offset) * (y - centerY + offset));
		return distance < R;
	}

	/**
	 * check select cells to pattern
	 * 
	 * @param selectCells
	 *            list of Cell
	 * @param savePatternBytes
	 *            encoded pattern
	 * @return true,if match
	 */
	public static boolean verifyPattern(List<LockPatternView.Cell> selectCells, byte[] savePatternBytes) {
		if (selectCells == null || savePatternBytes == null)
			return false;
		return Arrays.equals(savePatternBytes, patternToHash(selectCells));
	}

	/**
	 * Encode the drawn pattern as the SHA-1 hash of its cell indexes
	 * 
	 * @param pattern
	 *            user input
	 * @return the hash, the raw bytes if SHA-1 is unavailable, or null if pattern is null
	 */
	public static byte[] patternToHash(List<LockPatternView.Cell> pattern) {
		if (pattern == null) {
			return null;
		}

		final int patternSize = pattern.size();

		byte[] res = new byte[patternSize];
		for (int i = 0; i < patternSize; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			res[i] = (byte) (cell.getIndex());
		}
		try {
			return MessageDigest.getInstance("SHA-1").digest(res);
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
			return res;
		}
	}

}
