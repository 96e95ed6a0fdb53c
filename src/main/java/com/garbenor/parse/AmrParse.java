package com.garbenor.parse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AMR-NB 文件解析：按帧头计算时长。每帧 20 毫秒，帧长由帧头的编码模式决定。
 */
public class AmrParse {

	private static final byte[] HEADER = "#!AMR\n".getBytes();
	/** 各编码模式（0-15）每帧的数据字节数（不含帧头字节）。 */
	private static final int[] FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
	private static final int FRAME_DURATION = 20;

	/**
	 * 返回时长（毫秒）；文件不存在或不是 AMR-NB 时返回 0。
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
