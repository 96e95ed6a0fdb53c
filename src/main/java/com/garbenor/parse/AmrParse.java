package com.garbenor.parse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AMR-NB file parsing: the duration is counted from the frame headers. Each frame is 20 ms; its
 * length follows from the header's coding mode.
 */
public class AmrParse {

	private static final byte[] HEADER = "#!AMR\n".getBytes();
	/** Data bytes of a frame for each coding mode (0-15), without the header byte. */
	private static final int[] FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
	private static final int FRAME_DURATION = 20;

	/**
	 * The duration (ms); 0 when the file does not exist or is no AMR-NB file.
	 */
	public static long parseDuration(String path){
		if(path == null){
			return 0;
		}
		File file = new File(path);
		if(!file.isFile()){
			return 0;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] header = new byte[HEADER.length];
			if(in.read(header) != HEADER.length){
				return 0;
			}
			for(int i = 0; i < HEADER.length; i++){
				if(header[i] != HEADER[i]){
					return 0;
				}
			}
			long frames = 0;
			int toc;
			while((toc = in.read()) != -1){
				int size = FRAME_SIZES[(toc >> 3) & 0x0f];
				if(in.skip(size) < size){
					break;
				}
				frames++;
			}
			return frames * FRAME_DURATION;
		} catch (IOException e) {
			return 0;
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
