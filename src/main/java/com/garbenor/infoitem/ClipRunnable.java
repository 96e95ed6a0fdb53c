/*
 * Walks indices 0 to size-1 in chunks of clip, handing each chunk to run(start, end) in a separate
 * Handler post. With size 10 and clip 4 the calls are (0,3), (4,7), then (8,9).
 */
package com.garbenor.infoitem;

import android.os.Handler;

public abstract class ClipRunnable implements Runnable{
	
	Handler mHandler;
	int clip;
	int temp;
	int start;
	int end;
	int size;
	
	public ClipRunnable(Handler handler,int size,int clip){
		mHandler = handler;
		this.size = size;
		this.clip = clip;
		temp = size;
		end = size - 1;
	}
	
	public void post(){
		mHandler.post(this);
	}

	@Override
	public void run() {
		if(size > 0){
			if(temp > clip){
				run(start, start + clip - 1);
				start += clip;
				temp = end - start;
				mHandler.post(this);
			}else{
				run(start, end);
			}
		}
	}
	
	public abstract void run(int start,int end);
}
